package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * Terms, then the create-account form. A taken name shows its error; passwords that
 * don't match are refused on the phone (the name stays free); then the account is made.
 */
public class CreateAccountTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void takenNameAndMismatchAreRefusedThenTheAccountIsCreated() throws Exception {
        // The name is registered through the gateway first, so the form's later attempt with it
        // gets the server's taken-name error.
        SessionSteps.newAccount("taken01", "secret");
        SessionSteps.acceptNotices();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitForText("Terms of Service");
        Phone.key(Phone.LSK);
        Phone.waitForText("Repeat password");

        // This fills the name field with the name that is already registered; the error shows only
        // after Done sends the form.
        Phone.key(Phone.FIRE);
        Phone.type("taken01");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type("secret");
        typeRepeat("secret");
        Phone.waitForText("already taken");
        Phone.key(Phone.LSK);

        // The name field sits two rows above the repeat field, so two ups from there reach it; the
        // password field keeps "secret".
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.type("newuser1");
        Phone.key(Phone.DOWN);
        // "secreT" differs from "secret" only in case, so the match check must be case-sensitive
        // for this error to show.
        typeRepeat("secreT");
        Phone.waitForText("Passwords don't match");
        Phone.key(Phone.LSK);

        // Focus is still on the repeat field; typing "secret" there makes the pair match.
        Phone.key(Phone.FIRE);
        Phone.type("secret");
        Phone.key(Phone.LSK);
        Phone.waitForText("Welcome!");
        Phone.key(Phone.LSK);
        // Contacts is the CallLogScreen singleton; reaching it means sign-in finished.
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        assertTrue(ClientState.getInstance().isLoggedIn());
        assertEquals("newuser1", ClientState.getInstance().getUserName());
    }

    /** From the password field: types the repeated password and presses Done. */
    private static void typeRepeat(String repeat) throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type(repeat);
        Phone.key(Phone.LSK);
    }
}
