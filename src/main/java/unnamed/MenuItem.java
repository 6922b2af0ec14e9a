/*
 * Pairs a soft-key or menu label with either a BackgroundTask or an action object. activate()
 * shows the action if it is a Screen, else hands it to the current screen if that screen is an
 * ActionListener, and otherwise starts the task.
 */
package unnamed;

public final class MenuItem {
    /**
     * A bare null is taken by the more specific BackgroundTask constructor, so these shared keys
     * carry neither a task nor an action.
     */
    public static final MenuItem SELECT = new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_SELECT), null);
    public static final MenuItem CANCEL = new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_CANCEL), null);
    public static final MenuItem OK = new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_OK), null);
    private BackgroundTask task;
    private Object action;
    private String label;

    public MenuItem(final String paramString, final BackgroundTask paramTask) {
        label = paramString;
        task = paramTask;
    }

    /**
     * For a non-null object, activate takes the action branch and never reads task.
     */
    public MenuItem(final String paramString, final Object paramObject) {
        label = paramString;
        action = paramObject;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean activate() {
        // an action object is handed to the current screen, otherwise the task is started
        if (action != null) {
            final Controller manager = Controller.getInstance();
            // A screen (a ConfirmScreen with more text) is shown instead.
            if (action instanceof Screen) {
                manager.show((Screen) action);
                return true;
            }
            final BaseScreen screen = manager.getCurrentScreen();
            if ((screen instanceof ActionListener)) {
                final ActionListener handler = (ActionListener) screen;
                handler.onSubmit(action);
                return true;
            }
            // No screen can take the action, so the key is reported as unhandled and the task is
            // not tried.
            return false;
        }
        return BackgroundTask.start(task);
    }
}
