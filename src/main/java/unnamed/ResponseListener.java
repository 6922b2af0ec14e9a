package unnamed;

/**
 * Receives the result of an operation once it completes.
 */
public interface ResponseListener extends Callback
{
    /**
     * Will be called once the operation completes.
     *
     * @param response the result of the operation
     */
    void onComplete(LoginResult response);
}
