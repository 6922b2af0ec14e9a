package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Chats, run with the keys on the phone signed in as alice1; bobby1 and
 * carol1 answer by HTTP.
 */
public class ChatJobsTest {

    /**
     * Runs once for the class, so every test shares one signed-in phone and the chats left by
     * earlier tests.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        // With push on, the poll interval is 60 seconds, so the events in these tests arrive over
        // the push stream.
        ChatSteps.signIn(true);
    }

    /** A chat that brought a message is marked in the Chats list until it is opened. */
    @Test
    public void chatsListMarksTheUnreadChatUntilItIsOpened() throws Exception {
        RecentChatsScreen chats = ChatSteps.showChats();
        // A single target opens a one-to-one room; the room id is whatever follows the last '=' of
        // the reply.
        String room = ChatSteps.room(Phone.request("createChatRoom.pl?sid=" + ChatSteps.bob + "&target=alice1"));
        // The message is URL-encoded: "lunch%3F" arrives as "lunch?", the text the row is found
        // by.
        Phone.request("send_txt.pl?sid=" + ChatSteps.bob + "&chatroom=" + room + "&message=lunch%3F");
        Phone.waitFor("the chat in the list", () -> ChatSteps.row(chats, "lunch?") >= 0);
        int row = ChatSteps.row(chats, "lunch?");
        // The Chats row index is used directly as the buddy list index, so both must list the
        // chats in the same order.
        Buddy chat = AppFacade.getCore().getBuddyList().getItem(row);
        assertEquals("bobby1", chats.getTitle(row));
        // The dirty flag of the chat's log is what marks it unread.
        assertTrue(DownloadManager.getInstance().getEntry(chat).getDirty());

        ChatSteps.select(chats, "lunch?");
        Phone.key(Phone.LSK);
        Phone.waitFor("the chat", () -> Phone.top() == ChatScreen.getInstance());
        assertEquals(chat, ChatScreen.getInstance().getContact());
        ChatSteps.waitForChat("lunch?");
        // Checked only after the message is shown, since opening the chat is what clears the flag.
        assertFalse(DownloadManager.getInstance().getEntry(chat).getDirty());
    }

    /** "Start chat" on a contact opens a chat with it; a list of two opens a group chat. */
    @Test
    public void startChatWithOneContactAndWithTwo() throws Exception {
        // Index 0 is bobby1, the first of the two contacts.
        Buddy chat = ChatSteps.startChat(0);
        Phone.waitForText("bobby1");
        assertFalse(chat.isGroup());

        // A comma-separated list of two names opens a group chat. It runs in the background, hence
        // the waits.
        BackgroundTask.execute(new ConnectAction("bobby1,carol1"));
        Phone.waitFor("the group chat", () -> ChatScreen.getInstance().getContact().isGroup());
        // The count in the title covers the other participants only, not alice1.
        Phone.waitForText("Group Chat[2]");
        Buddy group = ChatScreen.getInstance().getContact();
        assertEquals("bobby1", group.buildContactList().get(0).getName());
        assertEquals("carol1", group.buildContactList().get(1).getName());
    }

    /** The numbers a chat is started with or people are added by reach the server. */
    @Test
    public void chatRequestsEncodeTheNumbers() {
        UrlBuilder urls = new UrlBuilder(new ConfigStore());
        // '+' must go out as %2B, or the query would read it as a space. The '&' on both sides
        // shows the whole value was encoded and nothing else is glued on.
        assertTrue(urls.getCreateChatRoomUrl("+4930123456").indexOf("&target=%2B4930123456&") > 0);
        assertTrue(urls.getCreateChatRoomHintUrl("+4930123456", "r").indexOf("&target=%2B4930123456&") > 0);
        // The comma between the names is encoded too (%2C), so the list travels as one value.
        assertTrue(urls.getAddChatBuddiesUrl("7", "+4930123456,bobby1").indexOf("&buddies=%2B4930123456%2Cbobby1&") > 0);
    }

    /** A typed message and a template reach the other side; one nobody can get is marked. */
    @Test
    public void sendTypedMessageAndTemplateThenAnUndeliverableOne() throws Exception {
        // Index 1 is carol1.
        Buddy chat = ChatSteps.startChat(1);
        Phone.key(Phone.LSK);
        Phone.type("see you at noon");
        ChatSteps.waitForChat("see you at noon");
        // The peer's events hold the body URL-encoded, with spaces as %20.
        Phone.waitFor("carol1 gets it", () -> ChatSteps.events(ChatSteps.carol).indexOf("body:see%20you%20at%20noon") >= 0);

        Phone.key(Phone.RSK);
        ChatSteps.choose("Templates");
        ChatSteps.choose("What's going on?");
        ChatSteps.waitForChat("What's going on?");
        // The apostrophe comes through as %27 and the question mark as %3F.
        Phone.waitFor("carol1 gets it", () -> ChatSteps.events(ChatSteps.carol).indexOf("body:What%27s%20going%20on%3F") >= 0);

        Phone.request("leaveChat.pl?sid=" + ChatSteps.carol + "&chatroom=" + chat.id);
        ChatSteps.waitForChat("carol1 has left this chat");
        Phone.key(Phone.LSK);
        Phone.type("still there");
        // With the only other party gone, the message is kept in the chat with this prefix.
        ChatSteps.waitForChat("Cannot deliver message: still there");
    }

    /** "Add people" adds a ticked contact to the chat; "View participants" lists both; Add on none. */
    @Test
    public void addPeopleThenViewParticipants() throws Exception {
        Buddy chat = ChatSteps.startChat(0);
        Phone.key(Phone.RSK);
        ChatSteps.choose("Add people");
        Phone.waitFor("the contacts to add", () -> Phone.top() instanceof ContactSelectScreen);
        ContactSelectScreen select = (ContactSelectScreen) Phone.top();
        // Only contacts not yet in the chat are offered; bobby1 is in it, so carol1 is the single
        // row.
        assertEquals(1, select.getColumnCount());
        assertEquals("carol1", select.getTitle(0));
        // FIRE ticks the selected row; LSK adds the ticked contacts.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LSK);
        Phone.waitFor("the chat", () -> Phone.top() == ChatScreen.getInstance());
        ChatSteps.waitForChat("alice1 added carol1 to this chat");
        // Adding a third person turns the one-to-one chat into a group.
        assertTrue(chat.isGroup());
        Phone.waitFor("bobby1 is told", () -> ChatSteps.events(ChatSteps.bob).indexOf("member:carol1+carol1;adder:alice1") >= 0);

        Phone.key(Phone.RSK);
        ChatSteps.choose("View participants");
        Phone.waitFor("the participants", () -> Phone.top() instanceof BuddyListScreen);
        BuddyListScreen people = (BuddyListScreen) Phone.top();
        // alice1 herself is not listed among the participants.
        assertEquals(2, people.getColumnCount());
        assertEquals("bobby1", people.getTitle(0));
        assertEquals("carol1", people.getTitle(1));
        Phone.key(Phone.LSK);
        Phone.waitFor("the chat", () -> Phone.top() == ChatScreen.getInstance());

        // with both contacts in the chat the list is empty, and Add leaves it open
        Phone.key(Phone.RSK);
        ChatSteps.choose("Add people");
        Phone.waitFor("the empty list", () -> Phone.top() instanceof ContactSelectScreen);
        assertEquals(0, ((ContactSelectScreen) Phone.top()).getColumnCount());
        Phone.key(Phone.LSK);
        // With nothing to add, Add keeps the selection screen on top.
        assertTrue(Phone.top() instanceof ContactSelectScreen);
    }

    /** Leave a group chat, close a chat, then clear all (one-to-one and group), each after Yes. */
    @Test
    public void leaveGroupChatCloseAChatThenClearAll() throws Exception {
        RecentChatsScreen chats = ChatSteps.showChats();
        // Two targets make a group room; the "hey" and "later" chats stay behind so Clear all
        // meets both kinds.
        String group = chatFrom(ChatSteps.bob, "alice1,carol1", "plans");
        String single = chatFrom(ChatSteps.carol, "alice1", "ping");
        chatFrom(ChatSteps.bob, "alice1", "hey");
        chatFrom(ChatSteps.carol, "alice1,bobby1", "later");
        Phone.waitFor("the chats", () -> ChatSteps.row(chats, "plans") >= 0 && ChatSteps.row(chats, "ping") >= 0
                && ChatSteps.row(chats, "hey") >= 0 && ChatSteps.row(chats, "later") >= 0);

        // a message arriving while the menu is open leaves the menu open
        openMenuOn(chats, "plans");
        Phone.request("send_txt.pl?sid=" + ChatSteps.bob + "&chatroom=" + group + "&message=meanwhile");
        // Waiting on the chat's entry shows the message was taken in before the menu is checked.
        Phone.waitFor("the message", () -> "meanwhile".equals(AppState.getConversations().findBuddy(group).getLastErrorText()));
        // Gives a redraw caused by the message time to replace the menu before the check.
        Phone.pause(500);
        assertTrue(Phone.top() instanceof MenuScreen);
        ChatSteps.choose("Leave chat");
        Phone.waitForText("Are you sure you want to leave this chat?");
        Phone.key(Phone.LSK);
        // Leaving removes the conversation from the phone entirely, not just from the screen.
        Phone.waitFor("the chat gone", () -> Phone.top() == chats && AppState.getConversations().findBuddy(group) == null);
        // bobby1's events record alice1 as having left this room.
        Phone.waitFor("bobby1 is told", () -> ChatSteps.events(ChatSteps.bob).indexOf("leftmember=roomid:" + group + ";member:alice1") >= 0);

        openMenuOn(chats, "ping");
        ChatSteps.choose("Close chat");
        Phone.waitForText("Clear chat from list?");
        Phone.key(Phone.LSK);
        Phone.waitFor("the chat gone", () -> Phone.top() == chats && AppState.getConversations().findBuddy(single) == null);

        Phone.key(Phone.RSK);
        ChatSteps.choose("Clear all");
        Phone.waitForText("Clear all chats from list?");
        Phone.key(Phone.LSK);
        Phone.waitFor("an empty list", () -> Phone.top() == chats && chats.getColumnCount() == 0);
    }

    /** A peer opens a room with the targets and says something in it; returns the room id. */
    private static String chatFrom(String peer, String targets, String text) throws Exception {
        // targets is comma-separated; more than one name gives a group room.
        String room = ChatSteps.room(Phone.request("createChatRoom.pl?sid=" + peer + "&target=" + targets));
        // The text goes into the URL unencoded, so it must contain no reserved characters.
        Phone.request("send_txt.pl?sid=" + peer + "&chatroom=" + room + "&message=" + text);
        return room;
    }

    /** Selects the row whose last message is the text and opens the Chats menu. */
    private static void openMenuOn(RecentChatsScreen chats, String text) {
        ChatSteps.select(chats, text);
        Phone.key(Phone.RSK);
    }
}
