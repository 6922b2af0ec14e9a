/*
 * Starts a fresh phone, accepts the first notice and declines the second with the right soft key.
 * It then expects the application to end with ClientState not marked ready, so nothing was saved.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

import impl.ClientState;

/** Declining the first-run notices ends the application unsaved. */
public class FirstRunDeclineTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void decliningTheSecondNoticeEndsTheApplicationNotReady() throws Exception {
        Phone.waitForText("For your information");
        Phone.key(Phone.LSK);
        Phone.waitForText("No Emergency Calls");
        Phone.key(Phone.RSK);
        Phone.waitFor("the application to end", Phone::ended);
        assertFalse(ClientState.getInstance().isReady());
    }
}
