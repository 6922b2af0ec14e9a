package unnamed;

/**
 * The result of a sign-in: the code, the server's notice (message, link and its caption), the
 * incoming-call entry (number and name) and the number-match flag.
 */
public final class LoginResult extends Response
{
    /**
     * Each field is null until its setter is called, and its getter returns null until then.
     */
    private String detail = null;
    private String label = null;
    private String incomingNumber = null;
    private String incomingName = null;
    private String match = null;
    private boolean failed = false;

    public LoginResult(byte code)
    {
        super(code);
    }

    /**
     * Sets the incoming-call entry.
     *
     * @param number the number (in_num)
     * @param name the name (in_name)
     */
    public final void setIncoming(String number, String name)
    {
        this.incomingNumber = number;
        this.incomingName = name;
    }

    /**
     * Sets the server's notice.
     *
     * @param message the message, or null
     * @param url the link, or null
     * @param caption the caption of the link, or null
     */
    public final void setNotice(String message, String url, String caption)
    {
        // The message goes to Response; the link and caption are kept here.
        setMessage(message);
        this.detail = url;
        this.label = caption;
    }

    /**
     * @param match the server's match value, or null
     */
    public final void setMatch(String match)
    {
        this.match = match;
    }

    /**
     * Marks the sign-in as failed, whatever code the result carries.
     */
    public final void setFailed()
    {
        this.failed = true;
    }

    public final boolean isSuccess()
    {
        // The failed flag overrides a success code; a failure code stays a failure either way.
        return !this.failed && super.isSuccess();
    }

    /** @return the link of the notice, or null */
    public final String getDetail()
    {
        return this.detail;
    }

    /** @return the caption of the link, or null */
    public final String getLabel()
    {
        return this.label;
    }

    /** @return the name of the incoming-call entry */
    public final String getUserName()
    {
        return this.incomingName;
    }

    /** @return the number of the incoming-call entry */
    public final String getPassword()
    {
        return this.incomingNumber;
    }

    /**
     * @return false when the server says the mobile number does not match (match=0)
     */
    public final boolean isComplete()
    {
        // Only an exact "0" counts as a mismatch; null or any other value counts as complete.
        return !"0".equals(this.match);
    }
}
