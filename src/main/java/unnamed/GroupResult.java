package unnamed;

/**
 * The result of opening a chat: on success it carries the chat.
 */
public final class GroupResult extends Response
{
    /**
     * The chat, null until setBuddy is called.
     */
    private Buddy buddy = null;

    public GroupResult(byte code)
    {
        super(code);
    }

    public final void setBuddy(Buddy buddy)
    {
        this.buddy = buddy;
    }

    public final Buddy getBuddy()
    {
        return this.buddy;
    }
}
