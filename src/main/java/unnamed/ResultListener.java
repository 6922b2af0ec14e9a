package unnamed;

/**
 * Callback that receives the result of a call request.
 */
public interface ResultListener extends Listener {
	void handle(ValidationResult result);
}
