package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of full screens (BaseScreen) and of the layers shown over them (menus, popups,
 * splashes): a root panel whose items keep the bounds the screen gives them, and the soft-key
 * bar painted below it.
 */
public class Screen
{
    /** the soft keys; never null */
    protected SoftKeyBar commandBar;

    /** the root container */
    private final Panel content = new Panel(new Layout(0));

    /**
     * @param bar the soft keys; null gives the screen its own empty bar, whose slots it may set
     *            later
     */
    public Screen(SoftKeyBar bar)
    {
        // commandBar is never null, so paint draws it without a check.
        commandBar = (bar != null) ? bar : new SoftKeyBar(null, null);
    }

    /**
     * @return the root container; items added to it keep their own bounds
     */
    public final Panel getContent()
    {
        return content;
    }

    /**
     * Same as getContent.
     */
    public final Panel getContainer()
    {
        return content;
    }

    /**
     * Adds one item to the root container.
     */
    public final void add(FormItem item)
    {
        // Goes through addItems, which keeps the current focus and scroll.
        content.addItems(new FormItem[]{item});
    }

    /**
     * Called when this screen comes to the top of the Controller's stack.
     *
     * @param previous what was on top before, or null
     * @param isNew true when the screen was just shown, false when what covered it went away
     */
    public void onEnter(Screen previous, boolean isNew)
    {
    }

    /**
     * Handles a logical key (KeyTable index, or a character code). By default the root
     * container passes it on to the focused item.
     *
     * @return true if the key was used
     */
    public boolean handleCommand(int key)
    {
        // Only presses reach the content here; nothing in this method passes key repeats on.
        return content.onKey(key);
    }

    /**
     * Paints the content, then the soft-key bar.
     */
    public void paint(Graphics g)
    {
        // Content first, so the soft keys are drawn over any item reaching into the bar.
        content.paint(g);
        commandBar.paint(g);
    }
}
