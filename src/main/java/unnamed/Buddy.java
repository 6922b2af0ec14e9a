/*
 * Holds one chat: its participants as Contact2 entries and its messages as ChatMessages. It finds
 * display names by checking the global contact list from AppState first and its own sorted contact
 * list second. The contact Vector and the message Vector are each guarded by synchronizing on the
 * Vector. hasAlert and the unread count grow when others post type-4 messages, and resetUnread
 * clears them.
 */
package unnamed;

import java.util.Vector;

public final class Buddy {

    String name = "";

    /** the server's room id */
    String id = "";

    String rawId = "";

    String title = "";

    /**
     * The user's own id. addMessage checks it so that the user's own type-4 messages raise no
     * alert, and parseDisplayName checks it so the user's own id is skipped.
     */
    private String selfId = "";

    /**
     * Contact2 entries compared by name, ignoring case. More than one entry makes this a group
     * chat.
     */
    Vector contacts = new Vector();

    /**
     * ChatMessage entries, oldest first, capped at 200 by addMessage.
     */
    Vector messages = new Vector();

    boolean hasAlert = false;

    boolean favorite;

    boolean sendPending = false;

    /**
     * Bytes of the text of every message added since the last clearMessages, in the platform's
     * default encoding.
     */
    int byteCount;


    /**
     * Count of type-4 messages from others since the last resetUnread.
     */
    private int errorCount;


    public final String getTitle() {
        return title;
    }


    public final boolean isGroup() {
        return contacts.size() > 1;
    }






    Buddy(String name, String selfId) {
        this.byteCount = 0;
        this.errorCount = 0;
        this.name = name;
        this.selfId = selfId;
    }



    Buddy(String name, String rawId, String title, String fullName, String selfId) {
        this.byteCount = 0;
        this.errorCount = 0;
        this.name = name;
        this.rawId = rawId;
        this.title = title;
        this.selfId = selfId;
    }




    /**
     * The sender's name comes from the global contacts when guid is listed there and has a
     * non-empty display name. Failing that, it comes from this buddy's own contact list. Failing
     * both, the raw guid is used. Any added message clears sendPending.
     */
    final void addMessage(byte type, String guid, String text, long date) {
        String name = "";

        // find a display name of sender

        ContactGroup model;

        if (guid != null && guid.length() != 0) {
            name = guid;

            // if sender is in contact list then use his display name
            if ((model = AppState.getContacts()).contains(guid)) {
                Contact2 descriptor = model.findContact(guid);
                if (descriptor != null) {
                    name = descriptor.getDisplayName();
                }
            }
        }

        if (name == null || name.length() <= 0) {
            if ((model = buildContactList()).findContact(guid) != null) {
                name = model.findContact(guid).getDisplayName();
            } else {
                name = guid;
            }
        }

        ChatMessage message =
                new ChatMessage(type, guid, name, text, date);

        // When the list is full, the oldest message is removed first, so there are never more than
        // 200. The 201st call drops message 0 and appends the new one.
        synchronized (this.messages) {

            // limit messages count to 200
            if (this.messages.size() >= 200) {
                this.messages.removeElementAt(0);
            }

            this.messages.addElement(message);
            this.byteCount += text.getBytes().length;
        }

        if (type == 4 &&
                !StringUtil.equalsIgnoreCase(guid, this.selfId)) {
            this.hasAlert = true;
            this.errorCount++;
        }

        this.sendPending = false;
    }

    /**
     * Ignores an empty id. If the id is already present, ignoring case, it only refreshes that
     * entry's level and display name from the global contacts. Otherwise it adds the shared global
     * descriptor, or, for an unknown id, a new level-6 Contact2 with address "-1".
     */
    final void addContact(String id, String displayName) {
        if (id == null || id.length() == 0) {
            return;
        }
        if (displayName == null) {
            displayName = id;
        }
        synchronized (this.contacts) {
            for (int i = 0; i < this.contacts.size(); i++) {
                Contact2 contact = (Contact2) this.contacts.elementAt(i);
                if (StringUtil.compareIgnoreCase(contact.getName(), id) == 0) {
                    ContactGroup model = AppState.getContacts();
                    if (model.contains(contact.getName())) {
                        Contact2 descriptor1 = model.findContact(contact.getName());
                        if (descriptor1 != null) {
                            contact.setLevel(descriptor1.getLevel());
                            contact.setDisplayName(descriptor1.getDisplayName());
                        }
                    }
                    return;
                }
            }


            ContactGroup model = AppState.getContacts();
            // If the global list contains the id but findContact returns null, nothing is added.
            if (model.contains(id)) {
                Contact2 descriptor = model.findContact(id);
                if (descriptor != null) {
                    this.contacts.addElement(descriptor);
                    return;
                }
            } else {
                this.contacts.addElement(new Contact2(id, displayName, "-1", 6));
            }
        }
    }

    /**
     * Same duplicate handling as addContact, but it appends the given descriptor itself when no
     * entry of that name exists.
     */
    final void addContactEntry(Contact2 descriptor) {
        synchronized (this.contacts) {
            for (int i = 0; i < this.contacts.size(); i++) {
                Contact2 descriptor1 = (Contact2) this.contacts.elementAt(i);
                if (StringUtil.compareIgnoreCase(descriptor1.getName(), descriptor.getName()) == 0) {
                    ContactGroup contacts = AppState.getContacts();
                    if (contacts.contains(descriptor1.getName())) {
                        Contact2 descriptor2 = contacts.findContact(descriptor1.getName());
                        if (descriptor2 != null) {
                            descriptor1.setLevel(descriptor2.getLevel());
                            descriptor1.setDisplayName(descriptor2.getDisplayName());
                        }
                    }
                    return;
                }
            }

            this.contacts.addElement(descriptor);
        }
    }

    /**
     * Removes only the first entry whose name matches, ignoring case. An id that matches nothing
     * leaves the list unchanged.
     */
    final void removeContact(String id) {
        synchronized (this.contacts) {
            int k = -1;
            for (int i = 0; i < this.contacts.size(); i++) {
                Contact2 descriptor = (Contact2) this.contacts.elementAt(i);
                if (StringUtil.compareIgnoreCase(descriptor.getName(), id) == 0) {
                    k = i;
                    break;
                }
            }
            if (k != -1) {
                this.contacts.removeElementAt(k);
            }
        }
    }

    /**
     * Clears the alert and the count of unread messages from others.
     */
    public final void resetUnread() {
        this.hasAlert = false;
        this.errorCount = 0;
    }

    /**
     * Also resets byteCount under the same lock, so the two always change together.
     */
    public final synchronized void clearMessages() {
        synchronized (this.messages) {
            this.messages.removeAllElements();
            byteCount = 0;
        }
    }




    /**
     * Takes two values that StringUtil.getDelimitedValue pulls from rawId with the markers
     * "#"/"/$" and "/$"/";". It prefers the first unless that equals selfId, then falls back to
     * the second. It returns "" when neither is found or rawId is empty.
     */
    private String parseDisplayName() {
        if (rawId != null && rawId.length() > 0) {
            String str1 = StringUtil.getDelimitedValue(rawId, "#", "/$");
            String str2 = StringUtil.getDelimitedValue(rawId, "/$", ";");
            if (str1 != null) {
                if (!str1.equals(this.selfId)) {
                    return str1;
                } else if (str2 != null) {
                    return str2;
                } else {
                    return "";
                }
            } else if (str2 != null) {
                return str2;
            } else {
                return "";
            }
        }
        return "";
    }




    /**
     * Copies into a new array under the lock, so callers can go through the result while messages
     * are still being added.
     */
    public final ChatMessage[] getMessages() {
        synchronized (this.messages) {
            ChatMessage array[] = new ChatMessage[this.messages.size()];
            this.messages.copyInto(array);
            return array;
        }
    }

    /**
     * Returns the text of the newest message of type 4 or 5, or "" if there is none.
     */
    public final String getLastErrorText() {
        synchronized (this.messages) {
            for (int i = this.messages.size() - 1; i >= 0; i--) {
                ChatMessage message = (ChatMessage) this.messages.elementAt(i);
                if (message.getType() == 4 ||
                        message.getType() == 5) {
                    return message.getText();
                }
            }
            return "";
        }
    }

    public final void markSendPending() {
        this.sendPending = true;
    }

    /**
     * A group shows its title, or "Group Chat", followed by the contact count. For example, title
     * "Team" with 3 contacts gives "Team[3]". A non-group shows its title, then its single
     * contact's name, then the name parsed from rawId, looked up in the global contacts where
     * possible.
     */
    public final String getDisplayName() {
        ContactGroup model;
        if (isGroup()) {
            int contactCount = buildContactList().size();
            return (title == null || title.length() <= 0) ? "Group Chat[" + contactCount + "]" :
                    title + "[" + contactCount + "]";
        }
        if (title != null && title.length() > 0) {
            return this.title;
        }

        // Buddy has only one contact in buddy list,
        // so we may try to lookup display name using contact list model
        if ((model = buildContactList()).size() == 1) {
            return model.get(0).getDisplayName();
        }

        // name parsed from the raw id
        String parsedPhoneBuddy = parseDisplayName();
        if (parsedPhoneBuddy != null && parsedPhoneBuddy.length() > 0) {
            // lookup display name using contact model
            if ((model = AppState.getContacts()).contains(parsedPhoneBuddy)) {
                Contact2 descriptor = model.findContact(parsedPhoneBuddy);
                if (descriptor != null) {
                    return descriptor.getDisplayName();
                }
            }
        }
        return parseDisplayName();
    }


    /**
     * Sorts this buddy's own contacts Vector in place by NameComparator before wrapping it. The
     * order of contacts therefore changes as a side effect of every display-name lookup.
     */
    public final ContactGroup buildContactList() {
        ResponseParser cmp = new ResponseParser(new NameComparator());
        ContactGroup model = new ContactGroup();
        cmp.sort(this.contacts, 1);
        return model.withContacts(this.contacts);
    }
}
