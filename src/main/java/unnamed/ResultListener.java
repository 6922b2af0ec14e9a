package unnamed;

/**
 * Callback that receives a Result.
 */
public interface ResultListener extends Listener {
	void handle(Result result);
}
