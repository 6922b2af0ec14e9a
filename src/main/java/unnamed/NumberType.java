package unnamed;

/**
 * Enumeration of the results of the number, name and password checks.<br/>
 * Instances are compared with ==.
 */
public final class NumberType
{
    /** the value passed the check */
    public static final NumberType VALID = new NumberType();

    /** name shorter than 6 characters */
    public static final NumberType DIAL_TOO_SHORT = new NumberType();

    /** name longer than 32 characters */
    public static final NumberType DIAL_TOO_LONG = new NumberType();

    /** name contains a space */
    public static final NumberType DIAL_WHITESPACE = new NumberType();

    /** name does not begin with a letter */
    public static final NumberType INVALID_HANDLE = new NumberType();

    /** password too short */
    public static final NumberType PIN_TOO_SHORT = new NumberType();

    /** password too long */
    public static final NumberType PIN_TOO_LONG = new NumberType();

    /** phone number too short (error 20) */
    public static final NumberType NUMBER_TOO_SHORT = new NumberType();

    /** phone number too long (error 31) */
    public static final NumberType NUMBER_TOO_LONG = new NumberType();

    /** the screens' name for a number that is too long */
    public static final NumberType INVALID = NUMBER_TOO_LONG;

    /** the screens' name for a number that is too short */
    public static final NumberType UNSUPPORTED = NUMBER_TOO_SHORT;

    /**
     * Private, so the nine constants are the only instances, which is what makes comparing with ==
     * sound. INVALID and UNSUPPORTED are the very objects NUMBER_TOO_LONG and NUMBER_TOO_SHORT, so
     * each compares equal to its twin.
     */
    private NumberType()
    {
    }
}
