package unnamed;

import impl.LanguageSetter;

/**
 * The result of an engine request: a code and an optional message. Code 1 is success; every
 * other code is the index of its text in the error texts (text group 8).
 */
public class Response
{
    /** the result code */
    private byte code;

    /** the message set by the engine or the server; null if none */
    private String message = null;

    /** the value that fills {0} of the code's text; null if none */
    private String argument = null;

    public Response(byte code)
    {
        this.code = code;
    }

    /**
     * @param code the result code
     * @param argument the value that fills {0} of the code's text
     */
    public Response(byte code, String argument)
    {
        this.code = code;
        this.argument = argument;
    }

    public final byte getCode()
    {
        return this.code;
    }

    public final void setCode(byte code)
    {
        this.code = code;
    }

    public boolean isSuccess()
    {
        // Only code 1 is success; zero and negative codes are failures too.
        return this.code == 1;
    }

    /**
     * @return the message; without one, a failure gives the text of its code
     */
    public final String getMessage()
    {
        // A message that was set wins even on failure; a success without a message gives null.
        if ((this.message == null) && !isSuccess())
        {
            return formatText(this.code, this.argument);
        }
        return this.message;
    }

    public final void setMessage(String message)
    {
        this.message = message;
    }

    /** Same as {@link #getCode()}. */
    public final int getErrorCode()
    {
        // Widened from byte, so negative codes stay negative.
        return getCode();
    }

    /** Same as {@link #getMessage()}. */
    public final String getErrorMessage()
    {
        return getMessage();
    }

    /** Same as {@link #isSuccess()}. */
    public final boolean isSuccessful()
    {
        return isSuccess();
    }

    /**
     * @return the text of the code with {0} replaced by the argument
     */
    public static String formatText(byte code, String argument)
    {
        // The byte code is used directly as the index into text group 8.
        return LanguageSetter.getFormattedString(8, code, argument);
    }

    /**
     * @return the text of the code with {0} and {1} replaced by the arguments
     */
    public static String formatEvent(byte code, String first, String second)
    {
        // Uses the same group 8 texts as formatText, with two values filled in.
        return LanguageSetter.getFormattedString(8, code, first, second);
    }
}
