package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Chat events without a push stream: the phone's timed buddy-list polls bring chat events and presence. */
public class ChatPollingTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        ChatSteps.signIn(false);
    }

    @Test
    public void messageAndPresenceArriveByPolling() throws Exception {
        Buddy chat = ChatSteps.startChat(0);
        Phone.request("send_txt.pl?sid=" + ChatSteps.bob + "&chatroom=" + chat.id + "&message=polled");
        ChatSteps.waitForChat("polled");

        Phone.request("change_own_state.pl?sid=" + ChatSteps.bob + "&status=AWAY");
        ChatSteps.showContacts();
        Phone.waitFor("bobby1 away", () -> "Away".equals(CallLogScreen.getInstance().getSubtitle(0)));
        assertTrue(Phone.gateway.requests.toString().indexOf("/push") < 0);
    }
}
