package unnamed;

import java.util.Vector;

/**
 * A list of contacts (Contact2), such as the address book or the members of a chat. Contacts are
 * looked up by their key (getName), ignoring case; a key is held at most once.
 */
public final class ContactGroup {

    private Vector items = new Vector();

    /**
     * Makes this group work on the given vector itself, not a copy.
     *
     * @return this group
     */
    public final ContactGroup withContacts(Vector contacts) {
        // The vector is shared, not copied. Changes made through either side show in both, and the
        // locks here are taken on that vector.
        this.items = contacts;
        return this;
    }

    public final int size() {
        return items.size();
    }

    public final int getCount() {
        return size();
    }

    /**
     * @return the contact at the index, or null when the index is out of range
     */
    public final Contact2 get(int index) {
        // The range check and the read share one lock, so a concurrent remove cannot make
        // elementAt throw.
        synchronized (items) {
            if (index < 0 || index >= items.size()) {
                return null;
            }
            return (Contact2) items.elementAt(index);
        }
    }

    public final Contact2 elementAt(int index) {
        return get(index);
    }

    public final Contact2 getBuddy(int index) {
        return get(index);
    }

    /**
     * @return the contact with the key, or null
     */
    public final Contact2 find(String key) {
        synchronized (items) {
            int i = indexOf(key);
            return i < 0 ? null : (Contact2) items.elementAt(i);
        }
    }

    public final Contact2 findContact(String key) {
        return find(key);
    }

    public final Contact2 get(String key) {
        return find(key);
    }

    public final boolean contains(String key) {
        synchronized (items) {
            return indexOf(key) >= 0;
        }
    }

    /**
     * Adds the contact; an entry with the same key is replaced in place.
     */
    public final void add(Contact2 contact) {
        if (contact == null) {
            return;
        }
        synchronized (items) {
            // Replacing in place keeps the contact's position in the list.
            int i = indexOf(contact.getName());
            if (i < 0) {
                items.addElement(contact);
            } else {
                items.setElementAt(contact, i);
            }
        }
    }

    /**
     * Removes the contact with the key; an unknown key changes nothing.
     */
    public final void remove(String key) {
        synchronized (items) {
            int i = indexOf(key);
            if (i >= 0) {
                items.removeElementAt(i);
            }
        }
    }

    public final void reset() {
        items.removeAllElements();
    }

    /**
     * Builds a new group, sorted by name, of the contacts of the given type whose name, a word of
     * the name, or key begins with the filter (case ignored). TYPE_THREE keeps only contacts that
     * can take part in a chat; the other types keep all.
     *
     * @param type the contact type
     * @param filter the typed text; null or "" keeps all
     */
    public final ContactGroup getGroup(ContactType type, String filter) {
        String prefix = (filter == null) ? "" : filter.toLowerCase();
        Vector found = new Vector();
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                Contact2 contact = (Contact2) items.elementAt(i);
                if (type == ContactType.TYPE_THREE && contact.isLocked()) {
                    continue;
                }
                if (prefix.length() > 0) {
                    String name = String.valueOf(contact.getDisplayName()).toLowerCase();
                    // Matches the start of any later word, e.g. filter "sm" matches "John Smith".
                    if (!name.startsWith(prefix) && name.indexOf(" " + prefix) < 0
                            && !contact.getName().toLowerCase().startsWith(prefix)) {
                        continue;
                    }
                }
                found.addElement(contact);
            }
        }
        // Sorts the new vector outside the lock; items itself is left unchanged.
        new ResponseParser(new NameComparator()).sort(found, 1);
        return new ContactGroup().withContacts(found);
    }

    private int indexOf(String key) {
        // A null key never matches, so find, contains and remove treat it as unknown.
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            // A linear scan that ignores case, so "Bob" and "bob" are the same key.
            if (StringUtil.compareIgnoreCase(((Contact2) items.elementAt(i)).getName(), key) == 0) {
                return i;
            }
        }
        return -1;
    }
}
