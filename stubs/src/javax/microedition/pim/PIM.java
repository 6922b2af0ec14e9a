/*
 * Stand-in for the JSR-75 PIM API, which MicroEmulator does not have. It holds one contact list in
 * memory for as long as the MIDlet runs and gives only the members the client calls.
 */
package javax.microedition.pim;

public class PIM {

    public static final int CONTACT_LIST = 1;

    public static final int READ_WRITE = 3;

    private static PIM instance;

    private final ContactList contacts = new ContactList();

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    /** Opens the contact list; no other list type exists in this stand-in. */
    public ContactList openPIMList(int listType, int mode) throws PIMException {
        // The mode is ignored; unlike JSR-75, a read-only list stays writable.
        if (listType != CONTACT_LIST) {
            throw new PIMException("list type not supported: " + listType);
        }
        contacts.open();
        return contacts;
    }
}
