package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * A wrong password shows the error and its help text; Cancel on the progress popup stops
 * the sign-in; the right password leads to Contacts, and job 25: the incoming-call entry is then
 * in the phone book.
 */
public class SignInTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void wrongPasswordThenCancelThenSignedIn() throws Exception {
        SessionSteps.newAccount("walter1", "secret");
        SessionSteps.acceptNotices();

        SessionSteps.fillSignInForm("walter1", "wrong", false);
        Phone.key(Phone.LSK);
        Phone.waitForText("couldn't sign you in");
        // RSK on the error opens the help text; LSK then returns to the form.
        Phone.key(Phone.RSK);
        Phone.waitForText("retrieving your username or password");
        Phone.key(Phone.LSK);
        Phone.waitForText("Sign in automatically");
        assertFalse(ClientState.getInstance().isLoggedIn());

        // The form keeps the name; DOWN and FIRE reach the password field.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type("secret");
        Phone.key(Phone.LSK);
        Phone.waitForText("Signing in");
        // RSK on the progress popup cancels the sign-in.
        Phone.key(Phone.RSK);
        Phone.waitForText("For existing users");
        assertFalse(ClientState.getInstance().isLoggedIn());
        // The sign-in never finished, so no phone-book entry was written.
        assertEquals(0, SessionSteps.incomingEntries());

        SessionSteps.fillSignInForm("walter1", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        assertTrue(ClientState.getInstance().isLoggedIn());
        // The entry appears after Contacts is shown, so it is waited for.
        Phone.waitFor("the phone-book entry", () -> SessionSteps.incomingEntries() == 1);
    }
}
