package unnamed;

public final class SoftKey {
    public static final SoftKey SELECT = new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_SELECT), null);
    public static final SoftKey CANCEL = new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_CANCEL), null);
    public static final SoftKey OK = new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_OK), null);
    private Task task;
    private Object action;
    private String label;

    public SoftKey(final String paramString, final Task paramTask) {
        label = paramString;
        task = paramTask;
    }

    /**
     * Overload for an action object. A String argument resolves here, but null resolves to the
     * Task overload.
     */
    public SoftKey(final String paramString, final Object paramObject) {
        label = paramString;
        action = paramObject;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean activate() {
        // an action object is handed to the current screen, otherwise the task is started
        if (action != null) {
            final ScreenManager manager = ScreenManager.getInstance();
            final AppScreen screen = manager.screen;
            if ((screen instanceof ActionHandler)) {
                final ActionHandler handler = (ActionHandler) screen;
                handler.onAction(action);
                return true;
            }
            return false;
        }
        // With neither an action nor a task, null is passed to Task.start.
        return Task.start(task);
    }
}
