/*
 * A form item that draws a square box, a check mark when checked, and a wrapped label to its
 * right. The box side is StyleManager.maxTextWidth. The row is as tall as the larger of box and
 * label, plus badgeSize above and badgeMargin below, and paint uses the same sizes so the drawing
 * matches getPreferredHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CheckBoxItem extends FormItem implements Selectable
{
	/**
	 * Loaded once when the class loads and shared by every check box.
	 */
	public static Image checkmark = impl.StyleManager.getImage("checkmark.png");



	private TextBlock label;
	private boolean checked;



	public CheckBoxItem(boolean isChecked, String title)
	{
		checked = isChecked;
		label = new TextBlock();
		label.setFont(impl.StyleManager.smallFont);
		label.setWrap(true);
		label.setMarginTop(0);
		label.setText(title);
		focusable = true;
	}

	//------------------------------------------------------------------------------------

	public final boolean isChecked()
	{
		return checked;
	}

	public final void setChecked(boolean newValue)
	{
		checked = newValue;
	}

	public final boolean isSelected()
	{
		// Selecting flips the state and reports the selection as handled.
		checked = !checked;
		return true;
	}

	//------------------------------------------------------------------------------------

	public final int getPreferredHeight()
	{
		return (impl.StyleManager.badgeSize + Math.max(impl.StyleManager.maxTextWidth, label.getHeight()) + impl.StyleManager.badgeMargin);
	}

	public final void setWidth(int newValue)
	{
		super.setWidth(newValue);
		// The label gets the width left after the box and the gap.
		label.setWidth(newValue - impl.StyleManager.maxTextWidth - impl.StyleManager.textGap);
	}

	public final void invalidate()
	{
		label.invalidate();
	}

	public final void paint(Graphics g)
	{
		final int x = this.x;
		final int y = this.y + impl.StyleManager.badgeSize;
		// Box and label are centred on this height; with a 12 px box and a 30 px label, the box is
		// drawn 9 px lower.
		final int h = Math.max(impl.StyleManager.maxTextWidth, label.getHeight());

		// draw check box
		Painter.drawBox(g, x, y + (h - impl.StyleManager.maxTextWidth) / 2, impl.StyleManager.maxTextWidth, impl.StyleManager.maxTextWidth, 3, isFocused() ? 3 : 1, isFocused() ? impl.StyleManager.gridColors : impl.StyleManager.selectionColors);

		// draw checkmark
		if (checked) g.drawImage(checkmark, x + impl.StyleManager.maxTextWidth / 2, y + h / 2, 3);

		// draw label
		label.setPosition(x + impl.StyleManager.maxTextWidth + impl.StyleManager.textGap, y + (h - label.getHeight()) / 2);
		// The label's position is set on every paint, so it follows any move of the item.
		label.paint(g);
	}
}
