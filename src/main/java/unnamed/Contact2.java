package unnamed;

import impl.LanguageSetter;

/**
 * Contact keyed by name, which serves as its id. The display name falls back to that id.
 */
public final class Contact2 {
    private String name = "";

    private String displayName = "";

    private String address = "";

    private int level = 5;

    private boolean changed = false;

    /**
     * A null or empty display name is replaced by the id.
     */
    public Contact2(String name, String displayName, String address, int level) {
        this.name = name;
        this.address = address;
        this.displayName = displayName;
        this.level = level;
        if (this.displayName == null || this.displayName.length() == 0 ||
                this.displayName.equals(" ")) {
            this.displayName = this.name;
        }
        this.changed = false;
    }

    /**
     * Gets the name attribute of the Contact object
     *
     * @returns contact id
     */
    public final String getName() {
        return this.name;
    }


    /**
     * Gets the displayName attribute of Contact object
     *
     * @returns display name, or the contact id if none was given
     */
    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * Gets the address attribute of the Contact object
     */
    public final String getAddress() {
        return this.address;
    }

    /**
     * Gets the level attribute of the Contact object
     *
     * @returns contact level
     */
    public final int getLevel() {
        return this.level;
    }

    /**
     * Gets the changed attribute of the Contact object
     *
     * @returns Returns true if any attribute of contact object is changed after last update
     */
    public final boolean isChanged() {
        return this.changed;
    }

    /**
     * Sets the displayName attribute of the Contact object
     *
     * @param name
     */
    public final void setDisplayName(String name) {
        // Same fallback as the constructor: null or empty resets the display name to the id.
        if (name == null || name.length() == 0) {
            this.displayName = this.name;
        } else {
            this.displayName = name;
        }
        this.changed = true;
    }

    /**
     * Sets the address attribute of the Contact object
     *
     * @param address
     */
    public final void setAddress(String address) {
        this.address = address;
        this.changed = true;
    }

    /**
     * Sets the level attribute of the Contact object
     *
     * @param level
     */
    public final void setLevel(int level) {
        this.level = level;
        this.changed = true;
    }

    /**
     * @returns the contact id, the same as getName
     */
    public final String getId() {
        return this.name;
    }

    /**
     * @returns the contact id, which is the number for a phone contact
     */
    public final String getNumber() {
        return this.name;
    }

    /**
     * Pending contacts (level 6) and phone contacts (level 8) cannot take part in a chat.
     */
    public final boolean isLocked() {
        return this.level == 6 || this.level == 8;
    }

    /**
     * @returns the presence text for online, away, not available and invisible; otherwise the id
     */
    public final String getDescription() {
        switch (this.level) {
            case 0:
                return LanguageSetter.getText(4, 0);
            case 3:
                return LanguageSetter.getText(4, 1);
            case 2:
                return LanguageSetter.getText(4, 2);
            case 7:
                return LanguageSetter.getText(4, 3);
            default:
                return this.name;
        }
    }

    /**
     * Reset changed flag
     */
    public final void clearChanged() {
        this.changed = false;
    }
}
