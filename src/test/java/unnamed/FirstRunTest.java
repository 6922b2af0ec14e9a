/*
 * Starts a fresh phone and accepts both first-run notices with the left soft key. It then expects
 * the welcome screen for existing users and expects ClientState to report ready.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/** The MIDlet starts on the first-run notices; accepting both is remembered. */
public class FirstRunTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void acceptingTheNoticesLeadsToTheWelcomeScreenAndIsSaved() throws Exception {
        Phone.waitForText("For your information");
        Phone.key(Phone.LSK);
        Phone.waitForText("No Emergency Calls");
        Phone.key(Phone.LSK);
        Phone.waitForText("For existing users");
        assertTrue(ClientState.getInstance().isReady());
    }
}
