package unnamed;

/**
 * A person asking to be added as a contact, as the buddy list reports it.
 */
public final class UserProfile {

    private String number;

    private String name;

    private String text;

    /**
     * @param number the id the server knows the request by; it is sent back to answer it
     * @param name the requester's name
     * @param text the greeting sent with the request, may be empty
     */
    public UserProfile(String number, String name, String text) {
        // Values are stored as given; nothing checks them for null.
        this.number = number;
        this.name = name;
        this.text = text;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getName() {
        return this.name;
    }

    public final String getText() {
        return this.text;
    }
}
