/*
 * Checks that, with push turned off, chat messages and presence changes still reach a signed-in
 * phone through its timed buddy-list polls. The phone signs in once for the whole class, and both
 * tests share that session. Peer accounts act by sending gateway requests under ChatSteps.bob's
 * session id. Each test then waits on the phone's screens or on Phone.gateway.requests, the log of
 * requests the phone made, which the two tests also share.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Chat events without a push stream: the phone's timed buddy-list polls bring chat events and presence. */
public class ChatPollingTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        // Passing false sets the gateway's pushOff and a one-second poll interval, so events can
        // only arrive with the next poll.
        ChatSteps.signIn(false);
    }

    @Test
    public void messageAndPresenceArriveByPolling() throws Exception {
        Buddy chat = ChatSteps.startChat(0);
        // bobby1 posts into the room over HTTP, as a second phone would; the phone has no push
        // stream to receive it on.
        Phone.request("send_txt.pl?sid=" + ChatSteps.bob + "&chatroom=" + chat.id + "&message=polled");
        ChatSteps.waitForChat("polled");

        Phone.request("change_own_state.pl?sid=" + ChatSteps.bob + "&status=AWAY");
        ChatSteps.showContacts();
        Phone.waitFor("bobby1 away", () -> "Away".equals(CallLogScreen.getInstance().getSubtitle(0)));
        // No request in the log contains "/push", so both the message and the Away state came in
        // through polls.
        assertTrue(Phone.gateway.requests.toString().indexOf("/push") < 0);
    }

    /** The phone's own message, sent after a poll answered in the background, brings back foreground polling. */
    @Test
    public void ownMessageAfterBackgroundPollResumesPolling() throws Exception {
        Buddy chat = ChatSteps.startChat(0);
        // Counts background polls before the key press, so the wait below needs a poll that is
        // new.
        int before = backgroundPolls();
        Phone.key(Phone.LSK);
        Phone.waitFor("a poll from behind the text box", () -> backgroundPolls() > before);
        Phone.pause(500);
        Phone.type("back again");
        // The space in "back again" is percent-encoded as %20 in the request the phone sends.
        Phone.waitFor("the message sent", () -> Phone.gateway.requests.toString().indexOf("message=back%20again") >= 0);
        Phone.request("send_txt.pl?sid=" + ChatSteps.bob + "&chatroom=" + chat.id + "&message=welcome%20back");
        ChatSteps.waitForChat("welcome back");
    }

    private static int backgroundPolls() {
        int polls = 0;
        for (Object request : Phone.gateway.requests.toArray()) {
            // A request counts only if "&bg=1&" occurs after its first character, with another
            // parameter following the flag. A request ending in "&bg=1" is not counted, and a
            // request counts once however often the flag repeats.
            polls += ((String) request).indexOf("&bg=1&") > 0 ? 1 : 0;
        }
        return polls;
    }
}
