/*
 * Signs the account leaver1 in on the phone, then picks Exit and checks two things. The server
 * session must be over, while the saved sign-in must still be kept. The session key is read from
 * ConfigStore before exiting because afterwards it is needed to ask the gateway about that
 * session.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/** Exit signs out at the server and ends the application, keeping the saved sign-in. */
public class ExitTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void exitSignsOutAtTheServerAndEnds() throws Exception {
        SessionSteps.newAccount("leaver1", "secret");
        SessionSteps.acceptNotices();
        SignOutTest.signIn();
        String sid = new ConfigStore().getSessionKey();

        SessionSteps.choose("Exit");
        Phone.waitFor("the application to end", Phone::ended);
        // status=8 for the old session id shows the gateway no longer accepts it.
        assertEquals("status=8", Phone.request("buddy_txt_list.pl?sid=" + sid));
        // The in-memory state is forgotten, so the values checked are the ones that outlasted it.
        SessionSteps.forgetState();
        assertEquals("secret", ClientState.getInstance().getPassword());
        assertTrue(ClientState.getInstance().isAutoSignIn());
    }
}
