package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * After a sign-in with "Sign in automatically" checked, the next start signs in with the
 * stored name and password by itself.
 */
public class AutoSignInTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void theNextStartSignsInWithTheSavedCredentials() throws Exception {
        SessionSteps.newAccount("autouser", "secret");
        SessionSteps.acceptNotices();
        // true checks "Sign in automatically".
        SessionSteps.fillSignInForm("autouser", "secret", true);
        Phone.key(Phone.LSK);
        Phone.waitFor("signed in", () -> ClientState.getInstance().isLoggedIn());
        // a start that reuses the session reads its push stream from the record store
        ConfigStore stored = new ConfigStore();
        // For example, session key 42 gives a push URL ending in "/push?sid=42".
        assertTrue(stored.getPushUrl(), stored.getPushUrl().endsWith("/push?sid=" + stored.getSessionKey()));

        // The application was ended without signing out: the server session is gone, the
        // settings are read again from the record store at the next start.
        ClientEngine.getInstance().logout(null);
        Phone.waitFor("signed out", () -> !ClientEngine.getInstance().isLoggedIn());
        SessionSteps.forgetState();
        // The same task MainMIDlet runs at a start, with the 0 it passes.
        BackgroundTask.execute(new StartupScreen(0));

        Phone.waitFor("signed in again", () -> ClientState.getInstance().isLoggedIn());
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        // The stored settings outlived the restart.
        assertTrue(ClientState.getInstance().isAutoSignIn());
        assertEquals("autouser", ClientState.getInstance().getUserName());
    }
}
