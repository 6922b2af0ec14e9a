package unnamed;

import java.lang.reflect.Field;

/**
 * Steps the chat tests share: the phone signs in as alice1, whose contacts bobby1 and carol1 are
 * played by HTTP against the stand-in (the way a second phone sends its requests).
 */
final class ChatSteps {

    /** Session ids of bobby1 and carol1 at the stand-in. */
    static String bob, carol;

    private ChatSteps() {
    }

    /**
     * Starts the phone and signs it in as alice1 with two contacts; without push the stand-in gives
     * no push stream and has the phone poll every second.
     */
    static void signIn(boolean push) throws Exception {
        Phone.start();
        // each request of the phone waits for the next line of the push stream it closes
        Phone.gateway.pingMillis = 100;
        Phone.gateway.pushOff = !push;
        // With push, the 60-second poll stays out of the way; without it, one-second polls carry
        // the events.
        Phone.gateway.pollSeconds = push ? 60 : 1;
        String alice = SessionSteps.newAccount("alice1", "pass1");
        bob = peer("bobby1");
        carol = peer("carol1");
        Phone.request("addbuddy.pl?sid=" + alice + "&buddy=bobby1");
        Phone.request("addbuddy.pl?sid=" + alice + "&buddy=carol1");
        // resp=11 accepts the request, as getAuthUrl(..., true) builds it.
        Phone.request("auth.pl?sid=" + bob + "&id=alice1&resp=11");
        Phone.request("auth.pl?sid=" + carol + "&id=alice1&resp=11");
        // Ends alice1's HTTP session before the phone signs in as her.
        Phone.request("logoff.pl?sid=" + alice);
        SessionSteps.acceptNotices();
        SessionSteps.fillSignInForm("alice1", "pass1", false);
        Phone.key(Phone.LSK);
        Phone.waitFor("Contacts", () -> {
            try {
                // Two rows means both contacts are loaded; until the list is built the call can
                // throw NullPointerException.
                return Phone.top() == CallLogScreen.getInstance() && CallLogScreen.getInstance().getColumnCount() == 2;
            } catch (NullPointerException notLoadedYet) {
                return false;
            }
        });
    }

    /** An account signed in by HTTP; returns its session id. */
    private static String peer(String name) throws Exception {
        String session = SessionSteps.newAccount(name, "pass1");
        Phone.request("buddy_txt_list.pl?sid=" + session + "&full=1");
        return session;
    }

    /** The events the stand-in holds for the peer's session. */
    static String events(String session) {
        try {
            // lastevent=-1 asks for every event held; callers search the returned text.
            return Phone.request("getChatData.pl?sid=" + session + "&lastevent=-1");
        } catch (Exception e) {
            // Unchecked, so it can be called inside the waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    /** The room id in a createChatRoom reply. */
    static String room(String reply) {
        // No '=' in the reply gives back the whole reply.
        return reply.substring(reply.lastIndexOf('=') + 1);
    }

    /** The row of the Chats list whose last message is the text, or -1. */
    static int row(RecentChatsScreen chats, String text) {
        // A null selection means the list shows nothing yet, and -1 is returned.
        for (int i = 0; chats.getSelectedItem() != null && i < chats.getColumnCount(); i++) {
            if (text.equals(chats.getSubtitle(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Starts a chat with the contacts from the Contacts menu (the contact with the index). */
    static Buddy startChat(int contact) {
        showContacts();
        // Two UP presses put the selection on the first of the two contacts.
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        for (int i = 0; i < contact; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.RSK);
        choose("Start chat");
        Phone.waitFor("the chat", () -> Phone.top() == ChatScreen.getInstance());
        return ChatScreen.getInstance().getContact();
    }

    /** Goes to the Contacts tab from the tabs or a chat. */
    static void showContacts() {
        // Bounded to six steps so a stuck screen ends in the waitFor failure instead of a hang.
        for (int i = 0; i < 6 && Phone.top() != CallLogScreen.getInstance(); i++) {
            if (Phone.top() == ChatScreen.getInstance()) {
                Phone.key(Phone.RSK);
                choose("Back");
            } else {
                // a tab goes left; a menu, popup or other screen is closed with its right key
                Phone.key(Phone.top() == RecentChatsScreen.getInstance() || Phone.top() instanceof DialerScreen
                        ? Phone.LEFT : Phone.RSK);
            }
        }
        Phone.waitFor("Contacts", () -> Phone.top() == CallLogScreen.getInstance());
    }

    /** Goes to the Chats tab from Contacts or a chat. */
    static RecentChatsScreen showChats() {
        showContacts();
        // Chats is two tabs to the right of Contacts.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.waitFor("Chats", () -> Phone.top() == RecentChatsScreen.getInstance());
        return RecentChatsScreen.getInstance();
    }

    /** Moves the selection of the Chats list to the row whose last message is the text. */
    static void select(RecentChatsScreen chats, String text) {
        Buddy chat = AppFacade.getCore().getBuddyList().getItem(row(chats, text));
        // The target may be above or below: go up first, then down. Each loop is bounded by the
        // row count.
        for (int i = 0; i < chats.getColumnCount() && chats.getSelectedItem() != chat; i++) {
            Phone.key(Phone.UP);
        }
        for (int i = 0; i < chats.getColumnCount() && chats.getSelectedItem() != chat; i++) {
            Phone.key(Phone.DOWN);
        }
    }

    /** Picks the menu row with the label from the menu on top. */
    static void choose(String label) {
        Phone.waitFor("a menu", () -> Phone.top() instanceof MenuScreen);
        // Reflection reads the private menu list and item label; getDeclaredField sees only fields
        // declared on the given class.
        FormItem[] rows = ((Panel) field(Phone.top(), MenuScreen.class, "list")).getItems();
        int row = 0;
        // A label missing from the menu runs past the end of the rows and throws
        // ArrayIndexOutOfBoundsException.
        while (!label.equals(((TextBlock) field(rows[row], ActionItem.class, "label")).text)) {
            row++;
        }
        // Counts from the first row, where a new menu's selection starts.
        for (int i = 0; i < row; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.LSK);
    }

    /** The texts of the chat shown, headers and bodies, one a line. */
    static String chat() {
        Buddy buddy = ChatScreen.getInstance().getContact();
        ChatLog log = buddy == null ? null : DownloadManager.getInstance().getEntry(buddy);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; log != null && i < log.count; i++) {
            // A row without a header prints just its body.
            sb.append(log.headers[i] == null ? "" : log.headers[i].text + " ").append(log.bodies[i].text).append('\n');
        }
        return sb.toString();
    }

    /** Waits until the chat shown holds the text. */
    static void waitForChat(String text) {
        // The description is built once, so a failure shows the chat as it was when the wait
        // began.
        Phone.waitFor("\"" + text + "\" in the chat:\n" + chat(), () -> chat().indexOf(text) >= 0);
    }

    private static Object field(Object o, Class c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
