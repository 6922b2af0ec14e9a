package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

/**
 * Form row with a caption above a framed box; the box shows the item's value in labelText.
 */
public abstract class LabeledItem extends FormItem
{
    /** space between caption and box, and inside the box around the value */
    private static final int GAP = 2;
    /**
     * Inside the box, around the value on every side.
     */
    private static final int BOX_PADDING = 3;

    private TextBlock caption;

    /** the value shown in the box */
    protected TextBlock labelText;

    public LabeledItem(String title)
    {
        caption = new TextBlock(title);
        caption.setFont(StyleManager.smallFont);
        caption.setWrap(true);

        labelText = new TextBlock();
        labelText.setFont(StyleManager.inputFont);

        focusable = true;
    }

    private int getBoxHeight()
    {
        // At least one input-font line even when the value is empty, plus padding above and below;
        // e.g. 12 + 6 = 18.
        return Math.max(StyleManager.inputFont.getHeight(), labelText.getTextHeight()) + (BOX_PADDING << 1);
    }

    public int getPreferredHeight()
    {
        return caption.getPreferredHeight() + GAP + getBoxHeight();
    }

    public void setWidth(int newValue)
    {
        super.setWidth(newValue);
        caption.setWidth(newValue);
        // The value is narrower than the row by padding on both sides, so it stays inside the
        // frame.
        labelText.setWidth(newValue - (BOX_PADDING << 1));
    }

    public void invalidate()
    {
        caption.invalidate();
        labelText.invalidate();
    }

    public void paint(Graphics g)
    {
        // Both blocks are placed from the row's current x and y on every paint.
        caption.setPosition(x, y);
        caption.paint(g);

        int boxY = y + caption.getPreferredHeight() + GAP;
        // A focused box gets a thicker border in the focus colour.
        Painter.drawBox(g, x, boxY, width, getBoxHeight(), 3, isFocused() ? 2 : 1,
                new int[]{isFocused() ? StyleManager.focusColor : StyleManager.popupBorderColor, 0xFFFFFF});

        labelText.setPosition(x + BOX_PADDING, boxY + BOX_PADDING);
        labelText.paint(g);
    }
}
