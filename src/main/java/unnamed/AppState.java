package unnamed;

/**
 * The engine's data store: the address book, the conversations, the authorisation requests and
 * what the server tells about the user (own number, credit). It holds the data of one user at a
 * time.
 */
public final class AppState {

    /**
     * Created on the first getInstance call. Every static accessor goes through it.
     */
    private static AppState instance;

    private ContactGroup contacts = new ContactGroup();

    private BuddyList conversations = new BuddyList();

    private AuthStore authStore = new AuthStore();

    /**
     * Empty rather than null, so isOwn comparisons and new rooms always get a string.
     */
    private String ownNumber = "";

    /** the user the data belongs to */
    private String clientId = "";

    private String balance = "";

    private String currency = "";

    /** true once a buddy list has arrived for the user */
    private boolean ready;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * @return the address book, never null
     */
    public static ContactGroup getContacts() {
        return getInstance().contacts;
    }

    /**
     * Replaces the address book with a newly received one.
     */
    public static void setContacts(ContactGroup group) {
        // A null group changes nothing, and ready keeps its old value.
        AppState state = getInstance();
        if (group != null) {
            state.contacts = group;
            state.ready = true;
        }
    }

    public static BuddyList getConversations() {
        return getInstance().conversations;
    }

    public static BuddyList getBuddyList() {
        return getConversations();
    }

    public static AuthStore getAuthStore() {
        return getInstance().authStore;
    }

    public final ContactGroup getAddressBook() {
        return this.contacts;
    }

    /**
     * @return the next authorisation request to show, or null
     */
    public final UserProfile getProfile() {
        return this.authStore.getProfile();
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final String getClientId() {
        return this.clientId;
    }

    /**
     * @return "", as the server hands out no key for the user
     */
    public final String getClientKey() {
        return "";
    }

    public final String getOwnNumber() {
        return this.ownNumber;
    }

    public final void setOwnNumber(String number) {
        // Null is stored as "".
        this.ownNumber = (number == null) ? "" : number;
    }

    /**
     * Makes the store hold the data of the given user; the data of another user is dropped.
     */
    public final void selectUser(String user) {
        if (user == null) {
            user = "";
        }
        // Ids that differ only in case count as the same user and keep the data. The first call
        // with "" matches the initial clientId and clears nothing.
        if (StringUtil.compareIgnoreCase(user, this.clientId) != 0) {
            // Cleared before the new id is set. ownNumber is not touched.
            clearSession();
            this.clientId = user;
        }
    }

    /**
     * Drops the data of the session after signing out.
     */
    public final void clearSession() {
        // The address book becomes a new object, while conversations and requests are emptied in
        // place. A caller still holding the old ContactGroup keeps seeing its entries.
        this.contacts = new ContactGroup();
        this.conversations.reset();
        this.authStore.reset();
        this.balance = "";
        this.currency = "";
        this.ready = false;
    }

    public final String getBalance() {
        return this.balance;
    }

    /**
     * @param balance the credit, formatted like "12.34"
     */
    public final void setBalance(String balance) {
        // Stored as given. Unlike setOwnNumber, null is not turned into "".
        this.balance = balance;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }
}
