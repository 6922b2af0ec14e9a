package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

/** The error path of sending: a message that cannot reach the gateway at all is marked undelivered. */
public class SendFailureTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        ChatSteps.signIn(false);
    }

    @Test
    public void messageSentWithoutConnectionIsMarkedUndelivered() throws Exception {
        ChatSteps.startChat(0);
        // Stopped after the chat opens, so the send fails at the connection rather than at the
        // server.
        Phone.gateway.stop();
        Phone.key(Phone.LSK);
        Phone.type("lost");
        ChatSteps.waitForChat("Cannot deliver message: lost");
    }
}
