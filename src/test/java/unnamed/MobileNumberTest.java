package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server knows another mobile number than this phone, so the sign-in ends on "Verify
 * Mobile Info". Too short and too long numbers show their errors; a good one is sent to the
 * server with "receive calls" on; when the server refuses one, OK leads back to the form.
 */
public class MobileNumberTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void badNumbersAreRefusedAndAGoodOneIsSent() throws Exception {
        String other = SessionSteps.newAccount("mobile01", "secret");
        // A forwarding number set through the other session differs from this phone's, so sign-in
        // stops on "Verify Mobile Info".
        Phone.request("set_call_fwd.pl?sid=" + other + "&act=0&nbr=%2B4670999888");
        SessionSteps.acceptNotices();
        SessionSteps.fillSignInForm("mobile01", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitForText("Verify Mobile Info");
        // The form shows the number the server has.
        Phone.waitForText("+4670999888");

        // Five digits: refused as too short.
        enter("12345");
        Phone.waitForText("This number is too short");
        Phone.key(Phone.LSK);
        // Thirty-one digits: refused as too long.
        enter("1234567890123456789012345678901");
        Phone.waitForText("This number is too long");
        Phone.key(Phone.LSK);

        Phone.waitForText("Verify Mobile Info");
        Phone.key(Phone.FIRE);
        Phone.type("+46701234567");
        Phone.key(Phone.DOWN);
        // DOWN, FIRE turns "receive calls" on; RSK is Continue.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.RSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        // Reading the account from the other session shows the number sent in fwdnbr.
        String seen = Phone.request("get_reg_key.pl?sid=" + other + "&name=mobile01&pass=secret");
        assertTrue(seen, seen.indexOf("&fwdnbr=+46701234567&") >= 0);
        // The form's auto box was never toggled, yet remember-me ends up set after the verified
        // sign-in.
        assertTrue(ClientEngine.getInstance().isRememberMe());

        // the server refuses the number: OK on its message leads back to the form
        new LoginTask2("+46701234567", true).onResponse(new Response((byte) 2));
        Phone.waitForText("Currently unable to connect.");
        Phone.key(Phone.LSK);
        Phone.waitForText("Verify Mobile Info");
    }

    /** Types a number into the field of "Verify Mobile Info" and presses Continue. */
    private static void enter(String number) throws Exception {
        // After an error, OK returns here, so the form is awaited before typing.
        Phone.waitForText("Verify Mobile Info");
        Phone.key(Phone.FIRE);
        Phone.type(number);
        Phone.key(Phone.RSK);
    }
}
