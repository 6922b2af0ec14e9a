package unnamed;

import java.util.Vector;

/**
 * Test helper for the other side and the signed-in phone: accounts made and answered through the
 * gateway stand-in by HTTP, sign-in through the phone's own screens, the Contacts rows, and the
 * URIs the MIDlet hands to the platform (MicroEmulator logs each one as an info message).
 */
final class Accounts {

    static final String PASSWORD = "secret";

    /** URIs handed to MIDlet.platformRequest, oldest first. */
    static final Vector calls = new Vector();

    private Accounts() {
    }

    /** Records platform requests; call before Phone.start. */
    static void watchCalls() {
        final String prefix = "following URL: ";
        // The listener stays for the whole run, so calls only grows; tests compare its size before
        // and after.
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> {
            if (text != null && text.indexOf(prefix) >= 0) {
                calls.addElement(text.substring(text.indexOf(prefix) + prefix.length()));
            }
        });
    }

    /** Creates an account that is signed in (its first buddy list asked for); returns its session id. */
    static String create(String name) throws Exception {
        return session(name, "&new=1");
    }

    /** Signs an existing account in on another device; returns that session's id. */
    static String signInElsewhere(String name) throws Exception {
        return session(name, "");
    }

    private static String session(String name, String more) throws Exception {
        // Keeps the digits after "sid=": a reply "status=ok&sid=42" gives "42".
        String sid = Phone.request("create_session.pl").replaceAll(".*sid=(\\d+).*", "$1");
        // With "&new=1" the account is created; without it, the existing account signs in.
        Phone.request("get_reg_key.pl?sid=" + sid + "&name=" + name + "&pass=" + PASSWORD + more);
        // Asking for the first buddy list completes the sign-in of the session.
        Phone.request("buddy_txt_list.pl?sid=" + sid);
        return sid;
    }

    /** The buddy list the stand-in gives the session now. */
    static String list(String sid) {
        try {
            return Phone.request("buddy_txt_list.pl?sid=" + sid);
        } catch (Exception e) {
            // Rethrown unchecked so callers, wait conditions included, need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Makes each pair of accounts contacts of each other: the first asks, the second accepts. */
    static void befriend(String name, String sid, String otherName, String otherSid) throws Exception {
        Phone.request("addbuddy.pl?sid=" + sid + "&buddy=" + otherName);
        // The other session answers, naming the asker as id.
        Phone.request("auth.pl?sid=" + otherSid + "&id=" + name + "&resp=11");
    }

    /** From the first-run notices, signs in through the sign-in form and waits for Contacts. */
    static void signIn(String name) throws Exception {
        // each request of the phone waits for the next line of the push stream it closes
        Phone.gateway.pingMillis = 100;
        SessionSteps.acceptNotices();
        SessionSteps.fillSignInForm(name, PASSWORD, false);
        Phone.key(Phone.LSK);
        waitForContacts();
    }

    static void waitForContacts() {
        Phone.waitFor("Contacts", () -> Phone.top() instanceof CallLogScreen);
    }

    /** The rows of the Contacts list, each "title|subtitle". */
    static Vector rows() {
        CallLogScreen contacts = CallLogScreen.getInstance();
        Vector rows = new Vector();
        // One entry per contact row, in list order.
        for (int i = 0; i < contacts.getColumnCount(); i++) {
            rows.addElement(contacts.getTitle(i) + "|" + contacts.getSubtitle(i));
        }
        return rows;
    }

    /** The row index of the contact in the Contacts list, or -1. */
    static int row(String title) {
        CallLogScreen contacts = CallLogScreen.getInstance();
        for (int i = 0; i < contacts.getColumnCount(); i++) {
            // The first row with that title counts.
            if (contacts.getTitle(i).equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
