package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chat events by the push stream, and the rules they rest on: how chat events are parsed and ordered,
 * room id changes, the 200-message cap of a chat, and the push commands.
 */
public class ChatEventsTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        ChatSteps.signIn(true);
    }

    /** A message, a topic change and a presence change reach the waiting phone. */
    @Test
    public void messageTopicAndPresenceArriveByPush() throws Exception {
        Buddy chat = ChatSteps.startChat(0);
        // The body is percent-encoded as TextUtils.encode does it, with a space as %20.
        Phone.request("send_txt.pl?sid=" + ChatSteps.bob + "&chatroom=" + chat.id + "&message=are%20you%20there");
        ChatSteps.waitForChat("are you there");
        Phone.request("changeChatTopic.pl?sid=" + ChatSteps.bob + "&chatroom=" + chat.id + "&topic=Lunch");
        ChatSteps.waitForChat("bobby1 changed the chat topic to Lunch");
        Phone.waitForText("Lunch");

        Phone.request("change_own_state.pl?sid=" + ChatSteps.bob + "&status=AWAY");
        ChatSteps.showContacts();
        // The subtitle of row 0 shows the contact's state.
        Phone.waitFor("bobby1 away", () -> "Away".equals(CallLogScreen.getInstance().getSubtitle(0)));
    }

    /**
     * The events of one reply apply in the order they were sent, after the room id changes they
     * carry; modchat makes a room with its members; a reply taken in again adds nothing.
     */
    @Test
    public void eventsApplyInSentOrderAfterRoomIdChangesAndOnlyOnce() throws Exception {
        Buddy chat = ChatSteps.startChat(1);
        String moved = "r" + chat.id;
        Phone.gateway.postEvents("alice1", new String[] {
            "message=roomid:" + moved + ";body:second;from:carol1;evtid:%d;sent:200;",
            "message=roomid:" + moved + ";body:first;from:carol1;evtid:%d;sent:100;",
            "newindex=oldid:" + chat.id + ";newid:" + moved + ";",
            "modchat=id:trio;chatname:trio;adder:bobby1;start:1;topic:Plans;members:bobby1+Bob|carol1+Carol|alice1+Alice;"});
        ChatSteps.waitForChat("second");
        // The same Buddy object took the new id.
        assertEquals(moved, chat.id);
        String shown = ChatSteps.chat();
        // Shown by sent value, 100 before 200, not in arrival order.
        assertTrue(shown, shown.indexOf("first") < shown.indexOf("second"));
        Buddy trio = AppState.getConversations().findBuddy("trio");
        // Three members listed, alice1 among them, give [2].
        assertEquals("Plans[2]", trio.getDisplayName());

        // an event id the stand-in gives to no one else: a repeat of it comes in two replies
        Phone.gateway.postEvents("bobby1", new String[] {"topic=roomid:none;name:x;changer:x;evtid:%d;sent:1;"});
        String held = ChatSteps.events(ChatSteps.bob);
        // The evtid value between the last "evtid:" and ";sent:".
        String id = held.substring(held.lastIndexOf("evtid:") + 6, held.lastIndexOf(";sent:"));
        String reply = "status=ok&message=roomid:" + moved + ";body:third;from:carol1;evtid:" + id + ";sent:300;";
        // getTracker is not public, so it is reached by reflection.
        Method tracker = ClientEngine.class.getDeclaredMethod("getTracker");
        tracker.setAccessible(true);
        ((ChatEventThread) tracker.invoke(ClientEngine.getInstance())).loadMessages(reply);
        ((ChatEventThread) tracker.invoke(ClientEngine.getInstance())).loadMessages(reply);
        // first, second and third: the second load of the same reply added nothing.
        assertEquals(3, chat.getMessages().length);
    }

    /** Members given without a full name (or with no member) and a topic without its changer apply. */
    @Test
    public void membersWithoutFullNameAndTopicWithoutChangerApply() throws Exception {
        // Members without "+full name", a modmember and a newmember without a member, and a topic
        // without a changer.
        Phone.gateway.postEvents("alice1", new String[] {
            "modchat=id:plain;chatname:plain;adder:bobby1;start:1;topic:;members:bobby1|alice1;",
            "modmember=roomid:plain;member:bobby1;adder:bobby1;",
            "modmember=roomid:plain;adder:bobby1;",
            "newmember=roomid:plain;adder:bobby1;evtid:%d;sent:1;",
            "newmember=roomid:plain;member:carol1;adder:bobby1;evtid:%d;sent:1;",
            "topic=roomid:plain;name:Quiet;evtid:%d;sent:2;",
            "message=roomid:plain;body:after;from:bobby1;evtid:%d;sent:3;"});
        Phone.waitFor("the message", () -> AppState.getConversations().findBuddy("plain") != null
                && "after".equals(AppState.getConversations().findBuddy("plain").getLastErrorText()));
        // The topic applied without a changer; with carol1 added there are three members, alice1
        // among them, so [2] again.
        assertEquals("Quiet[2]", AppState.getConversations().findBuddy("plain").getDisplayName());
    }

    /** A chat keeps its newest 200 messages. */
    @Test
    public void chatKeepsItsNewest200Messages() throws Exception {
        // 205 messages, five over the cap.
        String[] events = new String[205];
        for (int i = 0; i < events.length; i++) {
            // sent rises with i, so m0 is the oldest.
            events[i] = "message=roomid:many;body:m" + i + ";from:bobby1;evtid:%d;sent:" + (1000 + i) + ";";
        }
        Phone.gateway.postEvents("alice1", events);
        Phone.waitFor("the messages", () -> AppState.getConversations().findBuddy("many") != null
                && "m204".equals(AppState.getConversations().findBuddy("many").getLastErrorText()));
        ChatMessage[] kept = AppState.getConversations().findBuddy("many").getMessages();
        assertEquals(200, kept.length);
        // The five oldest, m0 to m4, were dropped.
        assertEquals("m5", kept[0].getText());
    }

    /**
     * PING keeps the stream open; BTL and END fetch the buddy list (with and without chat
     * events), GCD the chat events, and LOGOFF (the session ended) signs in anew.
     */
    @Test
    public void pushCommands() throws Exception {
        ChatSteps.showContacts();
        List requests = Phone.gateway.requests;
        int before = requests.size();
        // PING goes first: no /push request may come before the buddy list END leads to.
        Phone.gateway.sendPush("PING");
        Phone.gateway.sendPush("END");
        int end = waitForRequest(before, "buddy_txt_list.pl");
        // END asks for the buddy list without chat events.
        assertTrue(requests.get(end).toString(), requests.get(end).toString().indexOf("gcd=1") < 0);
        for (int i = before; i < end; i++) {
            assertTrue("the stream stayed open after PING", requests.get(i).toString().indexOf("/push") < 0);
        }
        int btl = waitForRequest(before = requests.size(), "buddy_txt_list.pl", "BTL");
        // BTL asks for the short list with chat events.
        assertTrue(requests.get(btl).toString().indexOf("full=0&gcd=1") >= 0);
        waitForRequest(requests.size(), "getChatData.pl", "GCD");
        // the session ends at the stand-in, which then sends LOGOFF
        String push = requests.get(waitForRequest(btl, "/push")).toString();
        // Ends the phone's own session, using the sid from its push request.
        Phone.request("logoff.pl?" + push.substring(push.indexOf("sid=")));
        // Signing in anew asks for a registration key again.
        waitForRequest(requests.size(), "get_reg_key.pl");
        Phone.waitFor("signed in again", () -> AppFacade.getCore().isLoggedIn() && Phone.top() == CallLogScreen.getInstance());
    }

    /** Sends the push command, then waits for the request it leads to; returns its index. */
    private static int waitForRequest(int from, String script, String command) throws Exception {
        // The caller takes from before sending the command, so the request found comes after it.
        Phone.gateway.sendPush(command);
        return waitForRequest(from, script);
    }

    private static int waitForRequest(int from, String script) {
        List requests = Phone.gateway.requests;
        Phone.waitFor(script, () -> find(requests, from, script) >= 0);
        // Searched again, since the index found inside the wait is not kept.
        return find(requests, from, script);
    }

    private static int find(List requests, int from, String script) {
        // Only requests from index from onward count, so earlier ones cannot match.
        for (int i = from; i < requests.size(); i++) {
            if (requests.get(i).toString().indexOf(script) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
