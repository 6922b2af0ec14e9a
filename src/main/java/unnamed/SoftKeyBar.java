package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The two soft keys along the bottom of the screen: left (slot 0) and right (slot 1).
 * Either slot may be null, which shows no key there.
 */
public final class SoftKeyBar
{
    /** height of the bar */
    public static final int barHeight = StyleManager.dialogButtonFont.getHeight() + 2 * StyleManager.softkeyPadding;

    /** the y where the bar starts; screen content ends here */
    public static final int top = StyleManager.screenHeight - barHeight;

    /** a bar with no keys, shared: never set its slots */
    public static final SoftKeyBar empty = new SoftKeyBar(null, null);

    /** the left soft key */
    public MenuItem left;

    /** the right soft key */
    public MenuItem right;

    public SoftKeyBar(MenuItem left, MenuItem right)
    {
        this.left = left;
        this.right = right;
    }

    /**
     * @param slot 0 for the left key, 1 for the right key
     * @return the key in that slot, or null
     */
    public MenuItem get(int slot)
    {
        // Any slot other than 0 gives the right key.
        return (slot == 0) ? left : right;
    }

    /**
     * Paints the bar background and the labels of the keys present.
     */
    public void paint(Graphics g)
    {
        int width = StyleManager.screenWidth;
        int[] colors = StyleManager.softkeyGradient;
        // One gradient step per band of rows, top to bottom.
        for (int row = 0; row < barHeight; row++)
        {
            // row * length / barHeight runs from 0 to length - 1: with 4 colours and a 20-row bar,
            // each colour covers 5 rows.
            g.setColor(colors[row * colors.length / barHeight]);
            g.drawLine(0, top + row, width - 1, top + row);
        }

        Font font = StyleManager.dialogButtonFont;
        g.setFont(font);
        g.setColor(0);
        // barHeight is the font height plus padding on both sides, so this is always top +
        // softkeyPadding.
        int textY = top + (barHeight - font.getHeight()) / 2;
        // A key with a null label fills its slot but draws nothing.
        if (left != null && left.getLabel() != null)
        {
            g.drawString(left.getLabel(), StyleManager.softkeyPadding, textY, Graphics.TOP | Graphics.LEFT);
        }
        if (right != null && right.getLabel() != null)
        {
            g.drawString(right.getLabel(), width - StyleManager.softkeyPadding, textY, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
