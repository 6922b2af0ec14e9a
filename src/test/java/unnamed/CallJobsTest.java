package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls on a signed-in phone of the SE family, whose dial strings put ";postd=" between
 * the gateway's number and the digits sent after it.
 */
public class CallJobsTest {

    @BeforeClass
    public static void signIn() throws Exception {
        // Before Phone.start, so every platform request is recorded.
        Accounts.watchCalls();
        Phone.start();
        String bob = Accounts.create("bobby1"); // the stand-in reaches the first account at extension 1000
        String alice = Accounts.create("alice1");
        Accounts.befriend("bobby1", bob, "alice1", alice);
        // alice1's own session ends so that the phone signs in anew.
        Phone.request("logoff.pl?sid=" + alice);
        Accounts.signIn("alice1");
        // Waits until bobby1 is row 0, the contact the Call key test expects to reach.
        Phone.waitFor("bobby1 listed", () -> Accounts.row("bobby1") == 0);
    }

    /** The Call key on a contact. */
    @Test
    public void callingAContactDialsTheGatewayAndItsExtension() throws Exception {
        // calls is shared by all tests, so only entries added after this count.
        int before = Accounts.calls.size();
        Phone.key(Phone.SEND);
        Phone.waitFor("a call", () -> Accounts.calls.size() > before);
        // The gateway's number, then bobby1's extension after ";postd=".
        assertEquals("tel:+15550100;postd=1000", Accounts.calls.lastElement());
    }

    /** A number from the dialer, with the error for a too short number. */
    @Test
    public void dialingANumberFromTheDialer() throws Exception {
        Phone.key(Phone.RIGHT);
        Phone.waitFor("dialer", () -> Phone.top() instanceof DialerScreen);
        Phone.key(Phone.FIRE);
        Phone.type("+12345678");
        Phone.key(Phone.LSK);
        // "+12345678" is refused as too short, and LSK closes the error.
        Phone.waitForText("This number is too short.");
        Phone.key(Phone.LSK);
        int before = Accounts.calls.size();
        Phone.key(Phone.FIRE);
        Phone.type("0049301234567");
        Phone.key(Phone.LSK);
        Phone.waitFor("a call", () -> Accounts.calls.size() > before);
        // The leading 00 is dropped: 0049301234567 is sent as 49301234567.
        assertEquals("tel:+15550100;postd=49301234567", Accounts.calls.lastElement());
        Phone.key(Phone.RSK);
        Accounts.waitForContacts();
    }
}
