package unnamed;

/**
 * The result of a call request: the number to dial and the digits to send after it.
 */
public final class ValidationResult extends Response
{
    private String number = null;
    private String extension = null;
    private String name = null;

    public ValidationResult(byte code)
    {
        super(code);
    }

    /**
     * @param message the server's message, or null
     * @param number the number to dial (dial=)
     * @param extension the digits to send after it (secret=)
     * @param name the name of the destination (dial_name=)
     */
    public final void setDetails(String message, String number, String extension, String name)
    {
        // A null or empty message keeps the message already set.
        if ((message != null) && (message.length() > 0))
        {
            setMessage(message);
        }
        // These three are replaced on every call, even with null.
        this.number = number;
        this.extension = extension;
        this.name = name;
    }

    public final String getNumber()
    {
        return this.number;
    }

    public final String getExtension()
    {
        return this.extension;
    }
}
