package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints an area of items.
 */
public abstract class ItemRenderer2
{
    /**
     * Paints an area.
     *
     * @param g the graphics object
     * @param clipX the drawing area x coordinate offset
     * @param clipY the drawing area y coordinate offset
     * @param clipWidth the drawing area width
     * @param clipHeight the drawing area height
     * @param focusedIndex the index of the item that has selection (focus)
     */
    public abstract void paintArea(Graphics g, int clipX, int clipY, int clipWidth, int clipHeight, int focusedIndex);

    /**
     * @return the preferred height of this ItemRenderer2
     */
    public abstract int getPreferredHeight();
}
