package unnamed;

/**
 * Receives the help link fetched from the server.
 */
public interface LabelListener extends Callback
{
    /**
     * Called once the help request has been answered or has failed.
     *
     * @param record the result; on success its label holds the link
     */
    void onLabel(LabelRecord record);
}
