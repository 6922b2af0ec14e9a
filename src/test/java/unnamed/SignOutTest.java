package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * Minimise keeps the session; Sign out returns to the welcome screen, forgets the
 * saved password and automatic sign-in, and removes the incoming-call entry from the phone book.
 */
public class SignOutTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void minimiseThenSignOut() throws Exception {
        SessionSteps.newAccount("leaver1", "secret");
        SessionSteps.acceptNotices();
        signIn();

        SessionSteps.choose("Minimise");
        Phone.waitFor("the menu to close", () -> Phone.top() == CallLogScreen.getInstance());
        assertTrue(ClientState.getInstance().isLoggedIn());

        SessionSteps.choose("Sign out");
        Phone.waitForText("For existing users");
        assertFalse(ClientState.getInstance().isLoggedIn());
        // The entry is removed after the welcome screen shows, so it is waited for.
        Phone.waitFor("the phone-book entry to go", () -> SessionSteps.incomingEntries() == 0);
        // Reloads the state so that the checks below read what was saved, not what is in memory.
        SessionSteps.forgetState();
        assertEquals("leaver1", ClientState.getInstance().getUserName());
        assertEquals("", ClientState.getInstance().getPassword());
        assertFalse(ClientState.getInstance().isAutoSignIn());
    }

    /** On exit the application waits for the sign-out; a refused one must not keep it waiting. */
    @Test
    public void aFailedSignOutStillWakesTheWaitingCaller() throws Exception {
        Object lock = new Object();
        long start = System.currentTimeMillis();
        synchronized (lock) {
            // The thread starts while the lock is held, so its notify cannot come before wait has
            // released the lock.
            new Thread(() -> new SignOutTask(lock).onResponse(new Response((byte) 2))).start();
            lock.wait(5000);
        }
        // A wait that ran out would take about 5000 ms; under 4000 means the caller was woken.
        assertTrue(System.currentTimeMillis() - start < 4000);
    }

    /** Signs in from the welcome screen with the password saved; waits for the phone-book entry. */
    static void signIn() throws Exception {
        SessionSteps.fillSignInForm("leaver1", "secret", true);
        Phone.key(Phone.LSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        Phone.waitFor("the phone-book entry", () -> SessionSteps.incomingEntries() == 1);
    }
}
