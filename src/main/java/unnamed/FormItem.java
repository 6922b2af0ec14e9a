package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every item on a screen: bounds, padding, focus, layout, painting and keys.
 * Containers give an item its width (layoutWidth) and ask for its height (getPreferredHeight).
 */
public abstract class FormItem
{
    /** top-left corner, in screen coordinates */
    protected int x;
    protected int y;

    /** size set by the container or by setBounds */
    protected int width;
    protected int height;

    /** inner spacing */
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;

    /** true if the item can take the focus */
    protected boolean focusable;

    /** true if the item is neither painted nor laid out */
    protected boolean hidden;

    /** true while the item has the focus */
    private boolean focused;

    /** clip saved by saveClip */
    private int clipX, clipY, clipWidth, clipHeight;

    //------------------------------------------------------------------------------------

    public boolean isFocusable()
    {
        // A hidden item never takes the focus, whatever focusable says.
        return focusable && !hidden;
    }

    public final boolean isFocused()
    {
        return focused;
    }

    public final boolean hasFocus()
    {
        return focused;
    }

    /**
     * Gives or takes the focus. Containers pass it on to their focused child.
     */
    public void setFocused(boolean newValue)
    {
        focused = newValue;
    }

    //------------------------------------------------------------------------------------

    public int getWidth()
    {
        return width;
    }

    /**
     * @return the height the item takes; the preferred height unless a subclass says otherwise
     */
    public int getHeight()
    {
        // Overriding getPreferredHeight also changes this value, unless a subclass overrides
        // getHeight.
        return getPreferredHeight();
    }

    /**
     * @return the height the item needs; by default the height it was given
     */
    public int getPreferredHeight()
    {
        // An item whose height was never set reports 0.
        return height;
    }

    public void setBounds(int newX, int newY, int newWidth, int newHeight)
    {
        // Goes through the three setters, so a subclass override of any of them also applies here.
        setPosition(newX, newY);
        setWidth(newWidth);
        setHeight(newHeight);
    }

    public void setPosition(int newX, int newY)
    {
        x = newX;
        y = newY;
    }

    public void setWidth(int newValue)
    {
        width = newValue;
    }

    public void setHeight(int newValue)
    {
        height = newValue;
    }

    public void setPadding(int left, int top, int right, int bottom)
    {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    //------------------------------------------------------------------------------------

    /**
     * Sets the width and lays the contents out for it.
     */
    public void layoutWidth(int newWidth)
    {
        setWidth(newWidth);
        // The width is set first, so layout sees the new width.
        layout();
    }

    /**
     * Lays the contents out for the current bounds.
     */
    public void layout()
    {
    }

    /**
     * Marks the contents as changed so the next layout measures them again.
     */
    public void invalidate()
    {
    }

    /**
     * Returns transient state (scrolling text, animation) to its start.
     */
    public void resetState()
    {
    }

    /**
     * Called when the item is shown (true) or hidden (false) on the display.
     */
    public void show(boolean shown)
    {
    }

    //------------------------------------------------------------------------------------

    public abstract void paint(Graphics g);

    /**
     * Remembers the current clip so restoreClip can put it back.
     */
    protected final void saveClip(Graphics g)
    {
        // One saved clip per item: a second saveClip before restoreClip overwrites the first.
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
    }

    protected final void restoreClip(Graphics g)
    {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    //------------------------------------------------------------------------------------

    /**
     * Handles a key press (a logical key from KeyTable or a character code).
     *
     * @return true if the key was used
     */
    public boolean onKey(int key)
    {
        // Keys are unused by default, so a container can pass them on to other items.
        return false;
    }

    /**
     * Handles a repeated key while it is held.
     *
     * @return true if the key was used
     */
    public boolean onKeyRepeat(int key)
    {
        return false;
    }
}
