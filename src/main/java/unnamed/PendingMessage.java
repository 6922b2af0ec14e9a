/*
 * Read-only holder for a message's title, timestamp and text, plus a comma-separated list of
 * participant names built from a ContactGroup.
 */
package unnamed;

final class PendingMessage {

    private String title;

    private long timestamp;

    private String text;

    private String participants;


    /**
     * Without a contact group, the participant list stays "".
     */
    public PendingMessage(ClientEngine engine, String title, long timestamp, String text) {
        this.title = title;
        this.timestamp = timestamp;
        this.text = text;
        this.participants = "";
    }


    public PendingMessage(ClientEngine engine, String title, long timestamp, ContactGroup contactGroup, String text) {
        this.title = title;
        this.timestamp = timestamp;
        this.text = text;
        this.participants = "";
        Contact2 ct = null;

        // Each contact's name goes through ClientEngine.lookupName, and the result replaces the id
        // when it is not empty. Entries are joined with ", " and no separator follows the last
        // one. For example, ids "a" and "b", where only "a" resolves to "Ann", give "Ann, b". An
        // empty group gives "".
        for (int i = 0; i < contactGroup.size(); i++) {
            String str;
            ct = contactGroup.get(i);
            str = ct.getName();
            // lookupName must not return null, or the length check throws.
            String displayName = ClientEngine.lookupName(str);
            if (displayName.length() > 0) {
                str = displayName;
            }
            participants += str;
            if (i + 1 < contactGroup.size()) {
                participants += ", ";
            }
        }
    }

    /**
     * Gets the title attribute of PendingMessage object
     */
    public final String getBuddyId() {
        return title;
    }

    /**
     * Gets the timestamp attribute of PendingMessage object
     */
    public final long getTime() {
        return timestamp;
    }

    /**
     * Gets the text attribute of PendingMessage object
     */
    public final String getText() {
        return text;
    }

    /**
     * Gets the participants attribute of PendingMessage object
     */
    public final String getContacts() {
        return participants;
    }
}
