package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * Settings saves the sign-in mode and the language for the next start; a language change
 * asks to restart, also when a new mobile number is sent with it.
 */
public class SettingsTest {

    /**
     * The second phone's session, used to read what the server stored.
     */
    private static String other;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        // each request of the phone waits for the next line of the push stream it closes
        Phone.gateway.pingMillis = 100;
        other = SessionSteps.newAccount("settle1", "secret");
        SessionSteps.acceptNotices();
        SessionSteps.fillSignInForm("settle1", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
    }

    @Test
    public void modeLanguageAndNumberAreSavedAndARestartIsOffered() throws Exception {
        openSettings();
        // FIRE toggles the sign-in mode; DOWN, FIRE opens the language choice.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        ChatSteps.choose("Deutsch");
        Phone.key(Phone.DOWN);
        // The mobile-number field.
        Phone.key(Phone.FIRE);
        Phone.type("+46701234567");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // LSK saves the form.
        Phone.key(Phone.LSK);

        // the question comes once the number is set, and No leaves the restart for later
        Phone.waitForText("Restart now?");
        // The number is already on the server while the question shows.
        String seen = Phone.request("get_reg_key.pl?sid=" + other + "&name=settle1&pass=secret");
        assertTrue(seen, seen.indexOf("&fwdnbr=+46701234567&") >= 0);
        // RSK answers No.
        Phone.key(Phone.RSK);
        Phone.waitForText("will be changed the next time");
        Phone.key(Phone.LSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());

        // what the next start reads from the record store
        SessionSteps.forgetState();
        assertTrue(ClientState.getInstance().isAutoSignIn());
        assertEquals("secret", ClientState.getInstance().getPassword());
        // 1 is the stored value for Deutsch.
        assertEquals(1, ClientState.getInstance().getState());
        assertEquals("+46701234567", new ConfigStore().getForwardNumber());
    }

    @Test
    public void anUnchangedLanguageSavesWithoutAskingAndManualSignInForgetsThePassword() throws Exception {
        // Kept to show that saving an unchanged language leaves the state alone.
        int language = ClientState.getInstance().getState();
        for (int save = 0; save < 2; save++) {
            openSettings();
            // Toggles only when the mode differs from the wanted one: auto on the first pass,
            // manual on the second.
            if (ClientState.getInstance().isAutoSignIn() != (save == 0)) {
                Phone.key(Phone.FIRE);
            }
            Phone.key(Phone.LSK);
            Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
            assertEquals(save == 0, ClientState.getInstance().isAutoSignIn());
            // Manual sign-in stores an empty password.
            assertEquals(save == 0 ? "secret" : "", ClientState.getInstance().getPassword());
        }
        assertEquals(language, ClientState.getInstance().getState());
    }

    private static void openSettings() {
        Phone.key(Phone.RSK);
        ChatSteps.choose("Settings");
        Phone.waitForText("Sign me in");
    }
}
