package unnamed;

/**
 * Receives the answer to a request that opens a chat with a list of contacts.
 */
public interface GroupCallback extends Callback
{
    /**
     * Called once the chat has been created or the request has failed.
     *
     * @param result the result; on success it carries the chat
     */
    void onGroupResult(GroupResult result);
}
