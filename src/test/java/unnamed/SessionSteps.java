package unnamed;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;

import impl.ClientState;
import impl.DeviceConfig;

/** Steps the first-run, account and sign-in tests share. */
final class SessionSteps {

    /** The number and name the gateway stand-in gives for the incoming-call entry. */
    static final String INCOMING_NUMBER = "+15550100", INCOMING_NAME = "Gateway calls";

    private SessionSteps() {
    }

    /** Accepts both first-run notices and waits for the welcome screen. */
    static void acceptNotices() {
        Phone.waitForText("For your information");
        Phone.key(Phone.LSK);
        Phone.waitForText("No Emergency Calls");
        Phone.key(Phone.LSK);
        Phone.waitForText("For existing users");
    }

    /** Creates an account as a second phone does; returns that phone's session id. */
    static String newAccount(String name, String password) throws Exception {
        // The reply holds "sid=<digits>"; the pattern keeps the digits. With no match, the whole
        // reply is returned.
        String session = Phone.request("create_session.pl").replaceAll(".*sid=(\\d+).*", "$1");
        // new=1 creates the account; name and password go into the URL as given, unescaped.
        Phone.request("get_reg_key.pl?sid=" + session + "&name=" + name + "&pass=" + password + "&new=1");
        return session;
    }

    /** From the welcome screen: opens the sign-in form and fills it in (the name replaces any shown). */
    static void fillSignInForm(String name, String password, boolean auto) throws Exception {
        Phone.key(Phone.FIRE);
        Phone.waitForText("Sign in automatically");
        Phone.key(Phone.FIRE);
        Phone.type(name);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type(password);
        // The auto box is the third field; FIRE toggles it.
        if (auto) {
            Phone.key(Phone.DOWN);
            Phone.key(Phone.FIRE);
        }
    }

    /** Opens the menu of the screen shown and chooses the item with this label. */
    static void choose(String label) throws Exception {
        Phone.key(Phone.RSK);
        Phone.waitFor("the menu", () -> Phone.top() instanceof MenuScreen);
        // At most 20 downs; if no label matches, FIRE chooses whatever is focused then.
        for (int i = 0; i < 20 && !label.equals(focusedLabel()); i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    private static Object focusedLabel() throws Exception {
        // The menu's Panel, then its focused item's label, then that label's text.
        return field(field(((Panel) field(Phone.top(), "list")).getFocusedItem(), "label"), "text");
    }

    /** Forgets the settings object, as a new start of the application does; the next use reloads "DATA". */
    static void forgetState() throws Exception {
        Field instance = ClientState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The next getInstance() builds a new object from the record store.
        instance.set(null, null);
    }

    /**
     * How many phone-book entries hold the incoming-call name and number. Read from the stand-in's
     * fields, without opening the list, which the client's writer thread opens and closes meanwhile.
     */
    static int incomingEntries() {
        try {
            Object list = field(PIM.getInstance(), "contacts");
            Vector items = (Vector) field(list, "items");
            int n = 0;
            // Iterates under the list's lock, so no code holding that lock runs meanwhile.
            synchronized (list) {
                for (int i = 0; i < items.size(); i++) {
                    Hashtable fields = (Hashtable) field(items.elementAt(i), "fields");
                    // Fields are keyed by Integer ids; the name field id comes from DeviceConfig.
                    if (INCOMING_NAME.equals(fields.get(new Integer(DeviceConfig.contactNameField)))
                            && INCOMING_NUMBER.equals(fields.get(new Integer(Contact.TEL)))) {
                        n++;
                    }
                }
            }
            return n;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses; throws only when none is left.
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
