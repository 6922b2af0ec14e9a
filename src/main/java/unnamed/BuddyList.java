package unnamed;

import java.util.Vector;

/**
 * The list of conversations (Buddy), found by their server room id. The engine applies chat
 * events here; a true first argument marks an event from the server, which may name a room not
 * yet known (it is then created), while the user's own actions (false) only touch known rooms.
 */
public final class BuddyList {

    /**
     * Elements are Buddy. Steps that read and then change the vector lock on it.
     */
    private Vector rooms = new Vector();

    public final int size() {
        // Not locked, so the size can change before a following get. get answers null when out of
        // range.
        return rooms.size();
    }

    public final int getCount() {
        return size();
    }

    /**
     * @return the conversation at the index, or null when the index is out of range
     */
    public final Buddy get(int index) {
        synchronized (rooms) {
            if (index < 0 || index >= rooms.size()) {
                return null;
            }
            return (Buddy) rooms.elementAt(index);
        }
    }

    public final Buddy getItem(int index) {
        return get(index);
    }

    public final Buddy getRoom(int index) {
        return get(index);
    }

    /**
     * @return the conversation with the room id, or null
     */
    public final Buddy findBuddy(String roomId) {
        if (roomId == null) {
            return null;
        }
        synchronized (rooms) {
            for (int i = 0; i < rooms.size(); i++) {
                Buddy buddy = (Buddy) rooms.elementAt(i);
                // Room ids match exactly, case included. Member ids are compared by isOwn ignoring
                // case.
                if (roomId.equals(buddy.id)) {
                    return buddy;
                }
            }
        }
        return null;
    }

    /**
     * Returns the conversation with the room id, adding a new one if there is none.
     */
    public final Buddy getOrCreateBuddy(String roomId) {
        // The lock spans the find and the add, so two threads cannot add the same id twice.
        // findBuddy takes the same monitor again, which Java allows.
        synchronized (rooms) {
            Buddy buddy = findBuddy(roomId);
            if (buddy == null) {
                buddy = new Buddy(roomId, AppState.getInstance().getOwnNumber());
                buddy.id = roomId;
                rooms.addElement(buddy);
            }
            return buddy;
        }
    }

    private Buddy room(boolean remote, String roomId) {
        // Server events may create rooms. The user's own actions touch only rooms already listed
        // and are dropped otherwise.
        return remote ? getOrCreateBuddy(roomId) : findBuddy(roomId);
    }

    /**
     * Adds a text message: type 4 from the server, type 5 for the user's own. A server message
     * makes its sender a member of the room.
     */
    public final void addMessage(boolean remote, String roomId, String from, String text, long time) {
        Buddy buddy;
        if ((buddy = room(remote, roomId)) != null) {
            // The user's own messages echoed by the server do not make the user a member.
            if (remote && !isOwn(from)) {
                buddy.addContact(from, null);
            }
            buddy.addMessage(remote ? (byte) 4 : (byte) 5, from, text, time);
        }
    }

    /**
     * Notes that a sent message failed; the message itself stays in the conversation.
     */
    public final void markFailed(String roomId, String participants, long time, String note) {
        Buddy buddy;
        if ((buddy = findBuddy(roomId)) != null) {
            // A type 3 note under the user's own number. The failed message keeps its place.
            buddy.addMessage((byte) 3, AppState.getInstance().getOwnNumber(), note, time);
        }
    }

    /**
     * Notes a message the server could not deliver.
     */
    public final void addUndelivered(String roomId, String to, long time, String note) {
        Buddy buddy;
        if ((buddy = findBuddy(roomId)) != null) {
            // Empty sender, because the note comes from the server.
            buddy.addMessage((byte) 3, "", note, time);
        }
    }

    /**
     * Removes the messages with the given time, which undoes a change that failed.
     */
    public final void removeMessage(String roomId, long time) {
        Buddy buddy;
        if ((buddy = findBuddy(roomId)) != null) {
            synchronized (buddy.messages) {
                // Runs backwards so a removal does not skip the next entry. Every message with
                // this time goes, which removes all the entries one rollback added with a shared
                // timestamp.
                for (int i = buddy.messages.size() - 1; i >= 0; i--) {
                    if (((ChatMessage) buddy.messages.elementAt(i)).date == time) {
                        buddy.messages.removeElementAt(i);
                    }
                }
            }
        }
    }

    /**
     * @return the topic of the room, or null if the room is unknown
     */
    public final String getLastText(String roomId) {
        Buddy buddy = findBuddy(roomId);
        // Returns the topic, not a message text. archiveMessage keeps it to restore the topic on
        // failure.
        return buddy == null ? null : buddy.title;
    }

    /**
     * Sets the topic and adds the note that tells who changed it.
     */
    public final void setTopic(boolean remote, String roomId, String changer, String topic, long time, String note) {
        Buddy buddy;
        if ((buddy = room(remote, roomId)) != null) {
            buddy.title = topic;
            buddy.addMessage((byte) 2, changer, note, time);
        }
    }

    /**
     * The user's own topic change; same as setTopic.
     */
    public final void addArchivedMessage(boolean remote, String roomId, String changer, String topic, long time, String note) {
        setTopic(remote, roomId, changer, topic, time, note);
    }

    /**
     * Adds a member and the note that tells who added whom. When the user is the one added to an
     * unknown room, the adder is taken as a member instead.
     */
    public final void addMember(boolean remote, String roomId, String adder, String member, String fullName, long time, String note) {
        Buddy buddy;
        if ((buddy = room(remote, roomId)) != null) {
            // Example: if the user added "111", 111 joins. If someone else added the user, the
            // adder joins instead, so the room still has a member.
            if (!isOwn(member)) {
                buddy.addContact(member, fullName);
            } else if (!isOwn(adder)) {
                buddy.addContact(adder, null);
            }
            buddy.addMessage((byte) 1, adder, note, time);
        }
    }

    /**
     * The user's own addition of a member; same as addMember.
     */
    public final void addHistoryEntry(boolean remote, String roomId, String adder, String member, String fullName, long time, String note) {
        addMember(remote, roomId, adder, member, fullName, time, note);
    }

    /**
     * Removes a member and adds the note that tells who left.
     */
    public final void removeMember(boolean remote, String roomId, String fullName, String member, long time, String note) {
        Buddy buddy;
        // The room is only looked up, never created, even for server events.
        if ((buddy = findBuddy(roomId)) != null) {
            buddy.removeContact(member);
            buddy.addMessage((byte) 1, member, note, time);
        }
    }

    /**
     * Sets what the server reports about a room: its chat name and, when given, its topic.
     */
    public final void updateRoom(String roomId, String chatName, String topic, String adder) {
        Buddy buddy = getOrCreateBuddy(roomId);
        // A null chat name keeps the old one. A blank topic keeps the old topic.
        if (chatName != null) {
            buddy.rawId = chatName;
        }
        if (topic != null && topic.trim().length() > 0) {
            buddy.title = topic;
        }
    }

    /**
     * Adds a member the server lists for a room; the user is not a member of his own rooms.
     */
    public final void addRoomMember(String roomId, String member, String fullName) {
        if (!isOwn(member)) {
            getOrCreateBuddy(roomId).addContact(member, fullName);
        }
    }

    /**
     * Updates a member of a known room, adding it if missing.
     */
    public final void updateMember(String roomId, String member, String fullName) {
        Buddy buddy;
        if ((buddy = findBuddy(roomId)) != null && !isOwn(member)) {
            buddy.addContact(member, fullName);
        }
    }

    /**
     * Moves a room to the id the server gave it anew.
     */
    public final void changeRoomId(String oldId, String newId) {
        Buddy buddy;
        // An empty new id is ignored.
        if (newId != null && newId.length() > 0 && (buddy = findBuddy(oldId)) != null) {
            buddy.id = newId;
        }
    }

    /**
     * Drops the room from the list after the user has left it.
     */
    public final void clearHistory(String roomId) {
        Buddy buddy;
        if ((buddy = findBuddy(roomId)) != null) {
            rooms.removeElement(buddy);
        }
    }

    /**
     * Drops all rooms.
     */
    public final void reset() {
        rooms.removeAllElements();
    }

    private static boolean isOwn(String id) {
        // Case-insensitive, matching AppState.selectUser.
        return StringUtil.compareIgnoreCase(id, AppState.getInstance().getOwnNumber()) == 0;
    }
}
