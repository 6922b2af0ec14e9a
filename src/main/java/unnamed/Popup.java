package unnamed;

/**
 * Base of the boxes shown over a screen (PopupDialog, SplashPopup). Like every layer it lies
 * over the screen below it, which stays painted, and goes away with popScreen.
 */
public abstract class Popup extends Screen
{
    /**
     * @param keys the soft keys; null or SoftKeyBar.empty for none
     */
    public Popup(SoftKeyBar keys)
    {
        // Screen turns a null bar into an empty one of its own, so a popup without keys may pass
        // null.
        super(keys);
    }

    /**
     * @return the kind of layer: 0 dialog, 3 splash (menus answer 1 or 2 through getRowCount)
     */
    public abstract int getType();
}
