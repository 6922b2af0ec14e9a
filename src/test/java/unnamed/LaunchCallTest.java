package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * On the LG U990 a number the phone hands over at start (system property
 * launchparameters) is called once signed in. This family dials with "p" before the digits sent
 * after the gateway's number and adds the call type and callee to the URI.
 */
public class LaunchCallTest {

    @Test
    public void theHandedOverNumberIsCalledAfterSignIn() throws Exception {
        // Calls are recorded from before the start, so the call made right after sign-in is
        // caught.
        Accounts.watchCalls();
        // Set before the MIDlet starts; for that reason this class has no @BeforeClass start.
        System.setProperty("launchparameters", "+4930123456");
        Phone.start(new String[] {"DeviceName: LG/U990", "FamilyRef: LG/U990"});
        Accounts.create("alice1");
        Accounts.signIn("alice1");
        Phone.waitFor("a call", () -> Accounts.calls.size() > 0);
        String uri = (String) Accounts.calls.elementAt(0);
        assertTrue(uri, uri.startsWith("tel:+15550100p4930123456;call-type=") && uri.endsWith("_id=+4930123456"));
    }
}
