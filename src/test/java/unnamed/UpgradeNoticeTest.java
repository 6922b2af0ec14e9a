package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * The server has a newer client; after the sign-in its notice offers Upgrade, which hands
 * the download link to the phone and ends the application, and OK, which goes on with the sign-in.
 */
public class UpgradeNoticeTest {

    private static final StringBuffer platformRequests = new StringBuffer();

    @BeforeClass
    public static void startPhone() throws Exception {
        // The server offers version 2.0, newer than this client, so every sign-in gets the upgrade
        // notice.
        Phone.start("2.0", new String[0]);
        // The link handed to the phone arrives as the text of a message, so these texts are
        // collected.
        org.microemu.app.ui.Message.addListener((level, title, text, error) -> platformRequests.append(text));
    }

    @Test
    public void upgradeOpensTheDownloadLinkAndEnds() throws Exception {
        String other = SessionSteps.newAccount("oldclient", "secret");
        // The new account stores another mobile number than the one the form sends.
        Phone.request("set_call_fwd.pl?sid=" + other + "&act=0&nbr=%2B4670999888");
        SessionSteps.acceptNotices();
        SessionSteps.fillSignInForm("oldclient", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitForText("Version 2.0 is available.");
        // another mobile number is known: OK leads on to the number form, not to Contacts
        Phone.key(Phone.RSK);
        Phone.waitForText("Verify Mobile Info");
        Phone.key(Phone.RSK);
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
        SessionSteps.choose("Sign out");
        Phone.waitForText("For existing users");

        // Signing in again shows the notice once more, and the client is already signed in while
        // it is up.
        SessionSteps.fillSignInForm("oldclient", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitForText("Version 2.0 is available.");
        assertTrue(ClientState.getInstance().isLoggedIn());
        assertTrue(Phone.text(), Phone.text().indexOf("Upgrade") >= 0);

        // LSK is Upgrade.
        Phone.key(Phone.LSK);
        Phone.waitFor("the application to end", Phone::ended);
        Phone.waitFor("the link handed to the phone",
                () -> platformRequests.toString().endsWith(Phone.base + "/download"));
    }
}
