package unnamed;

/**
 * Enumeration of contact types.<br/>
 */
public final class ContactType
{
    /** contact type zero */
    public static final ContactType TYPE_ZERO = new ContactType(0);

    /** contact type one */
    public static final ContactType TYPE_ONE = new ContactType(1);

    /** contact type two */
    public static final ContactType TYPE_TWO = new ContactType(2);

    /** contact type three */
    public static final ContactType TYPE_THREE = new ContactType(3);

    /**
     * Constructor.
     *
     */
    private ContactType(int type)
    {
        // The type value is not stored; instances differ only by identity, so compare them with
        // ==.
        super();
    }
}
