package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Title bar at the top of a screen. Style 1 is a plain title, style 2 the title of a tab, with
 * arrows (bit 1 left, bit 2 right) towards the tabs LEFT and RIGHT switch to. The static marks
 * show new activity on a side, e.g. new chat messages on the right.
 */
public class Header extends FormItem
{
    /** size of an arrow, and of the activity mark */
    private static final int ARROW_SIZE = 5;

    /**
     * Static, so every header shares them: a mark set once shows on each header with an arrow on
     * that side.
     */
    private static boolean leftMarked;
    private static boolean rightMarked;

    private int style;
    private String title;
    private int arrows;

    public Header(int style, String title, int arrows)
    {
        this.style = style;
        this.title = title;
        this.arrows = arrows;
    }

    public static void setLeftVisible(boolean newValue)
    {
        leftMarked = newValue;
    }

    public static void setRightVisible(boolean newValue)
    {
        rightMarked = newValue;
    }

    public final void setText(String newTitle)
    {
        title = newTitle;
    }

    /**
     * Takes the current screen width, as the title bar always spans the screen.
     */
    public final void refresh()
    {
        setWidth(StyleManager.screenWidth);
    }

    public int getPreferredHeight()
    {
        // Title font height plus padding above and below; e.g. 14 + (3 << 1) = 20.
        return StyleManager.titleFont.getHeight() + (StyleManager.titlePadding << 1);
    }

    //------------------------------------------------------------------------------------

    public void paint(Graphics g)
    {
        // Until a width is given, the bar spans the screen.
        int w = (width > 0) ? width : StyleManager.screenWidth;
        int h = getPreferredHeight();
        int[] colors = (style == 2) ? StyleManager.titleHighlightColors : StyleManager.titleColors;
        // Plain titles draw black (0) text; tab titles use the second tab-selected colour.
        int textColor = (style == 2) ? StyleManager.tabSelectedColors[1] : 0;

        // vertical gradient: colors[0] at the top, colors[1] in the middle, colors[2] at the bottom
        int half = h / 2;
        // With h = 20, rows 0-9 go from colors[0] to colors[1], and rows 10-19 go from colors[1]
        // towards colors[2].
        for (int i = 0; i < h; i++)
        {
            int c = (i < half) ? blend(colors[0], colors[1], i, half) : blend(colors[1], colors[2], i - half, h - half);
            g.setColor(c);
            g.drawLine(x, y + i, x + w - 1, y + i);
        }

        int middle = y + h / 2;
        int left = x + StyleManager.titlePadding;
        int right = x + w - 1 - StyleManager.titlePadding;
        if ((arrows & 1) != 0) paintArrow(g, left, middle, -1, textColor, leftMarked);
        if ((arrows & 2) != 0) paintArrow(g, right, middle, 1, textColor, rightMarked);

        if (title != null)
        {
            Font f = StyleManager.titleFont;
            // The title keeps clear of both arrows: w minus four paddings and two arrow sizes;
            // e.g. 176 - 12 - 10 = 154.
            int room = w - 4 * StyleManager.titlePadding - 2 * ARROW_SIZE;
            // Characters are cut one at a time; if room is zero or less, the loop ends at an empty
            // string.
            String text = title;
            // a title too long for the bar is cut at the end
            while (text.length() > 0 && f.stringWidth(text) > room) text = text.substring(0, text.length() - 1);
            g.setFont(f);
            g.setColor(textColor);
            g.drawString(text, x + w / 2, y + StyleManager.titlePadding, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Paints an arrow with its point at (tipX, middle), pointing left (direction -1) or right
     * (1); a marked arrow gets a dot behind it.
     */
    private static void paintArrow(Graphics g, int tipX, int middle, int direction, int color, boolean marked)
    {
        // The base sits ARROW_SIZE behind the tip, away from the pointing side; e.g. tip 3 with
        // direction -1 gives base 8.
        int baseX = tipX - direction * ARROW_SIZE;
        g.setColor(color);
        g.fillTriangle(tipX, middle, baseX, middle - ARROW_SIZE, baseX, middle + ARROW_SIZE);
        if (marked)
        {
            g.setColor(StyleManager.focusColor);
            // The dot is one more arrow size and a pixel past the base; e.g. base 8 on the left
            // centres a 7-pixel dot near 14.
            int dotX = baseX - direction * (ARROW_SIZE + 1);
            g.fillArc(dotX - ARROW_SIZE / 2 - 1, middle - ARROW_SIZE / 2 - 1, ARROW_SIZE + 2, ARROW_SIZE + 2, 0, 360);
        }
    }

    /** @return the colour step/steps of the way from c1 to c2 */
    private static int blend(int c1, int c2, int step, int steps)
    {
        // Avoids division by zero; a blend with no steps returns the start colour.
        if (steps <= 0) return c1;
        // Each channel moves linearly with integer division; e.g. red 0 to 255 at step 5 of 10
        // gives 127. The result has no alpha bits.
        int r = ((c1 >> 16) & 0xFF) + (((c2 >> 16) & 0xFF) - ((c1 >> 16) & 0xFF)) * step / steps;
        int gr = ((c1 >> 8) & 0xFF) + (((c2 >> 8) & 0xFF) - ((c1 >> 8) & 0xFF)) * step / steps;
        int b = (c1 & 0xFF) + ((c2 & 0xFF) - (c1 & 0xFF)) * step / steps;
        return (r << 16) | (gr << 8) | b;
    }
}
