package unnamed;

/**
 * Implemented by screens that take the object of a selected soft key or menu row
 * ("DONE", "SAVE", "CALL", ...).
 */
public interface ActionListener
{
    /**
     * Called on the current screen when a soft key or row carrying an object is chosen.
     *
     * @param action the object of the key or row
     */
    void onSubmit(Object action);
}
