package unnamed;

/**
 * One entry of a conversation. Types: 4 text from others, 5 own text, 1 to 3 chat events
 * (1 members, 2 topic, 3 delivery notes). A message is unread until the chat log has shown it.
 */
public final class ChatMessage {

    private byte type;

    private String from;

    private String name;

    private String text;

    /**
     * Package-private so BuddyList.removeMessage can match messages by time.
     */
    long date;

    /**
     * New messages start unread.
     */
    private boolean unread = true;

    /**
     * @param type message type
     * @param from id of the sender
     * @param name display name of the sender at the time of arrival
     * @param text message text
     * @param date time in milliseconds
     */
    public ChatMessage(byte type, String from, String name, String text, long date) {
        this.type = type;
        // A null sender becomes "", so getSender never returns null. Name and text are kept as
        // given, null included.
        this.from = from == null ? "" : from;
        this.name = name;
        this.text = text;
        this.date = date;
    }

    public final byte getType() {
        return this.type;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * @return the sender id, never null
     */
    public final String getSender() {
        return this.from;
    }

    public final boolean isUnread() {
        return this.unread;
    }

    /**
     * Marks the message as shown, so the chat log does not add it again.
     */
    public final void markProcessed() {
        this.unread = false;
    }

    /**
     * @return the message time, which the bundles format as the header time
     */
    public final long getTextKey() {
        // The same value as date.
        return this.date;
    }
}
