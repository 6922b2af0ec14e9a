package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;
import impl.LanguageSetter;

/**
 * The next start: the language chosen in Settings (stored as the state) wins over the
 * JAD's Lang, and the first screen shows it.
 */
public class NextStartLanguageTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // The record store is empty when the emulator starts, so the settings a run of Settings
        // left (notices accepted, Deutsch chosen) go into the object the start would fill from it.
        ClientState.getInstance().setReady();
        // 1 is the state Settings stores when Deutsch is chosen; SettingsTest asserts that value.
        ClientState.getInstance().setState(1);
        // The JAD says EN, so German on screen shows the stored state wins.
        Phone.start(new String[] {"Lang: EN"});
    }

    @Test
    public void theNextStartShowsTheLanguageChosenInSettings() {
        Phone.waitForText("Für bereits bestehende Benutzer");
        assertEquals("DE", LanguageSetter.getLanguage());
    }
}
