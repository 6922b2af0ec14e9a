package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Authorisation requests from the buddy list. The server repeats a request in every list until
 * it is answered, so each id is offered to the user only once.
 */
public final class AuthStore {

    /** requests not yet shown, oldest first */
    private Vector pending = new Vector();

    /** ids of every request seen in this session */
    private Hashtable known = new Hashtable();

    /**
     * Adds a request unless its id was seen before. A blank name falls back to the label, then
     * to the id.
     */
    public final synchronized void addEntry(String id, String name, String label, String text) {
        // An empty id is dropped. So is a repeat of any id seen in this session, whether answered
        // or not.
        if (id == null || id.length() == 0 || known.containsKey(id)) {
            return;
        }
        if (name == null || name.trim().length() == 0) {
            // Example: name " ", label "" and id "42" give the name "42".
            name = (label == null || label.trim().length() == 0) ? id : label;
        }
        // Marked before queuing, so a second entry with the same id in the same list is dropped.
        known.put(id, id);
        pending.addElement(new UserProfile(id, name, text == null ? "" : text.trim()));
    }

    public final synchronized boolean hasProfile() {
        return !pending.isEmpty();
    }

    /**
     * Hands the oldest request to the caller and removes it from the pending ones.
     *
     * @return the request, or null if none is pending
     */
    public final synchronized UserProfile getProfile() {
        if (pending.isEmpty()) {
            return null;
        }
        // Oldest first. The request leaves the queue, so the next call returns the next one.
        UserProfile profile = (UserProfile) pending.elementAt(0);
        pending.removeElementAt(0);
        return profile;
    }

    /**
     * Records that the request has been answered.
     */
    public final synchronized void setProfile(UserProfile profile) {
        // The removal usually finds nothing, because getProfile already took the request out.
        // Recording the id keeps later lists from offering it again.
        pending.removeElement(profile);
        known.put(profile.getNumber(), profile.getNumber());
    }

    /**
     * Forgets all requests, for a new session.
     */
    public final synchronized void reset() {
        pending.removeAllElements();
        // After a reset, ids from the earlier session can be offered again.
        known.clear();
    }
}
