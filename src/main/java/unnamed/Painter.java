package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Box drawing shared by the items.
 */
public final class Painter
{
    private Painter()
    {
    }

    /**
     * Fills a rounded box with a border.
     *
     * @param radius the corner radius
     * @param border the border width; 0 draws no border
     * @param colors {border colour, fill colour}
     */
    public static void drawBox(Graphics g, int x, int y, int w, int h, int radius, int border, int[] colors)
    {
        // A zero or negative size returns before any colour is set, so nothing is painted.
        if (w <= 0 || h <= 0) return;
        if (border > 0)
        {
            g.setColor(colors[0]);
            // The border is the outer box filled whole; the fill painted over it leaves a band
            // border pixels wide. The arc arguments are diameters, hence the doubled radius.
            g.fillRoundRect(x, y, w, h, radius << 1, radius << 1);
        }
        // The inner corners shrink with the border so the border keeps its width round them.
        int r = Math.max(0, radius - border);
        g.setColor(colors[1]);
        g.fillRoundRect(x + border, y + border, w - (border << 1), h - (border << 1), r << 1, r << 1);
    }
}
