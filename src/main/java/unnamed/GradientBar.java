/*
 * Paints a vertical strip 10 px wide ending at the given x, one column per stepColors entry and
 * each tw pixels tall. Then it covers, with the background colour, the part that starts filled
 * pixels down and is over pixels tall.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends ItemRenderer2
{
	private static final int SCROLL_BAR_WIDTH = 10;



	public final int getPreferredHeight()
	{
		return SCROLL_BAR_WIDTH;
	}

	public final void paintArea(Graphics g, int tx, int ty, int tw, int filled, int over)
	{
		// Shifts left by the strip width so the strip ends at the given x; tw serves as the
		// strip's height.
		tx -= SCROLL_BAR_WIDTH;

		// draw gradient
		for (int i = 0; i < SCROLL_BAR_WIDTH; i++)
		{
			g.setColor(impl.StyleManager.stepColors[i]);
			g.fillRect(tx + i, ty, 1, tw);
		}

		// erase left-over
		g.setColor(impl.StyleManager.backgroundColor);
		g.fillRect(tx, ty + filled, SCROLL_BAR_WIDTH, over);
	}
}
