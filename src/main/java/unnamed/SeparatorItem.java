/*
 * Draws a one-line label centred across the item's width, with a horizontal line running to each
 * edge at the text's middle height.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SeparatorItem extends FormItem {
	
	private static Font labelFont = StyleManager.smallFont;
	
	private String text;
	
	public SeparatorItem(final String paramString) {
		text = paramString;
	}
	
	public final int getPreferredHeight() {
		// Leaves 2 pixels above and below the text.
		return labelFont.getHeight() + 4;
	}
	
	public final void paint(final Graphics paramGraphics) {
		final int strWidth = labelFont.stringWidth(text);
		final int strHeight = labelFont.getHeight();
		
		// For example, a width of 200 and text 60 wide put the text at x+70.
		final int textPosX = x + (width - strWidth) / 2;
		final int textPosY = y + 2;
		final int horizontalLineY = textPosY + strHeight / 2;
		
		paramGraphics.setFont(labelFont);
		paramGraphics.setColor(0x000000);
		paramGraphics.drawString(text, textPosX, textPosY, Graphics.TOP | Graphics.LEFT);
		
		paramGraphics.setColor(0x000000);
		// Both line segments stop short of the text; the left one ends 5 pixels before it and the
		// right one starts 4 pixels after it.
		paramGraphics.drawLine(x, horizontalLineY, textPosX - 4 - 1, horizontalLineY);
		paramGraphics.drawLine(textPosX + strWidth + 4, horizontalLineY, x + width - 1, horizontalLineY);
	}
}
