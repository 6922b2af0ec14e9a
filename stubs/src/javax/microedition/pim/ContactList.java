/*
 * Stand-in for the JSR-75 contact list (see PIM): the phone book kept in memory. Every field is a
 * plain string field here; none is stored as a string array.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public class ContactList {

    private final Vector items = new Vector();

    private boolean open;

    synchronized void open() {
        open = true;
    }

    public synchronized Contact createContact() {
        return new Contact(this);
    }

    /**
     * Every field counts as supported here, unlike a real JSR-75 list, which reports only the
     * fields the device stores.
     */
    public boolean isSupportedField(int field) {
        return true;
    }

    public boolean isSupportedArrayElement(int field, int element) {
        return false;
    }

    public int stringArraySize(int field) {
        throw new IllegalArgumentException("not an array field: " + field);
    }

    /** The stored items that match every field of the template. */
    public synchronized Enumeration items(PIMItem template) throws PIMException {
        checkOpen();
        Vector found = new Vector();
        for (int i = 0; i < items.size(); i++) {
            PIMItem item = (PIMItem) items.elementAt(i);
            if (item.matches(template)) {
                found.addElement(item);
            }
        }
        return found.elements();
    }

    public synchronized void removeContact(Contact contact) throws PIMException {
        checkOpen();
        if (!items.removeElement(contact)) {
            throw new PIMException("contact not in list");
        }
    }

    public synchronized void close() throws PIMException {
        checkOpen();
        open = false;
    }

    synchronized void store(PIMItem item) throws PIMException {
        checkOpen();
        if (!items.contains(item)) {
            items.addElement(item);
        }
    }

    private void checkOpen() throws PIMException {
        if (!open) {
            throw new PIMException("list is closed");
        }
    }
}
