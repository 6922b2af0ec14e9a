package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/**
 * Job 26: the server has a newer client; after the sign-in its notice offers Upgrade, which hands
 * the download link to the phone and ends the application.
 */
public class UpgradeNoticeTest {

    private static final StringBuffer platformRequests = new StringBuffer();

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("2.0", new String[0]);
        org.microemu.app.ui.Message.addListener((level, title, text, error) -> platformRequests.append(text));
    }

    @Test
    public void upgradeOpensTheDownloadLinkAndEnds() throws Exception {
        SessionSteps.newAccount("oldclient", "secret");
        SessionSteps.acceptNotices();
        SessionSteps.fillSignInForm("oldclient", "secret", false);
        Phone.key(Phone.LSK);
        Phone.waitForText("Version 2.0 is available.");
        assertTrue(ClientState.getInstance().isLoggedIn());
        assertTrue(Phone.text(), Phone.text().indexOf("Upgrade") >= 0);

        Phone.key(Phone.LSK);
        Phone.waitFor("the application to end", Phone::ended);
        Phone.waitFor("the link handed to the phone",
                () -> platformRequests.toString().endsWith(Phone.base + "/download"));
    }
}
