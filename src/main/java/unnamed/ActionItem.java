package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A selectable form item that runs an action or submits an object to the current screen.
 */
public class ActionItem extends FormItem implements Selectable, KeyNavigator
{
    /** arrow graphic element */
    private static Image arrowImage = StyleManager.getImage("navigate_right.png");

    /** active arrow graphic element */
    private static Image arrowActiveImage = StyleManager.getImage("navigate_right.png");

    /** the horizontal and vertical spacing between components, for each style */
    private static int[] hPadding = {3, 3, 4};
    /**
     * Arrays are indexed by sizeIndex, which must be 0 to 2. Example: style 2 gives 4 px each way.
     */
    private static int[] vPadding = {3, 4, 4};

    /** fonts to be used for each style */
    private static Font[] fonts = {StyleManager.smallFont, StyleManager.largeFont, StyleManager.largeFont};

    /** action command */
    private BackgroundTask action;

    /** the object to send when selected */
    private Object target;

    /** label */
    private TextBlock label;

    /** icon to paint as this item's icon */
    Image icon;

    /** the style index */
    private int sizeIndex;

    /** true if this item should have an arrow */
    private boolean hasArrow;

    public ActionItem(BackgroundTask action, String text)
    {
        this(action, text, null, 2, false);
    }

    /**
     * The boolean only selects this overload; it always adds the arrow.
     */
    public ActionItem(BackgroundTask action, String text, boolean dummy)
    {
        this(action, text, null, 2, true);
    }

    public ActionItem(Object target, String text)
    {
        this(target, text, null, 2, false);
    }

    /**
     * Constructor.
     *
     * @param action the BackgroundTask executable
     * @param text the text
     * @param icon the menu item icon
     * @param sizeIndex the style index
     * @param hasArrow true if the item has an arrow
     */
    public ActionItem(BackgroundTask action, String text, Image icon, int sizeIndex, boolean hasArrow)
    {
        this(text, icon, sizeIndex, hasArrow);
        this.action = action;
    }

    /**
     * Constructor. The icon, style index and flag are not used.
     *
     * @param target the object to signal selection to
     * @param text the text
     */
    private ActionItem(Object target, String text, Image icon, int sizeIndex, boolean dummy)
    {
        // Target items always use style 2 with no icon and no arrow, whatever is passed.
        this(text, null, 2, false);
        this.target = target;
    }

    /**
     * Constructor.
     *
     * @param text the item's title
     * @param icon the item's icon
     * @param sizeIndex the item's style index
     * @param hasArrow true if the item has an arrow
     */
    private ActionItem(String text, Image icon, int sizeIndex, boolean hasArrow)
    {
        this.sizeIndex = sizeIndex;
        this.icon = icon;
        this.hasArrow = hasArrow;

        label = new TextBlock();
        label.setText(text);
        label.setFont(fonts[sizeIndex]);
        label.setAlignment(0, 1);

        focusable = true;
    }

    /**
     * @see FormItem#getPreferredHeight()
     */
    public final int getPreferredHeight()
    {
        // Example: style 2 with a 12 px label and no icon gives 4 + 12 + 4 = 20.
        return vPadding[sizeIndex] + getContentHeight() + vPadding[sizeIndex];
    }

    /**
     * The item's title height.
     *
     * @return the item's title height
     */
    private int getContentHeight()
    {
        // The content is as tall as the tallest of arrow, label and icon.
        int arrowHeight = hasArrow?arrowImage.getHeight():0;
        int labelHeight = label.getTextHeight();
        int compositeHeight = Math.max(arrowHeight, labelHeight);

        compositeHeight = Math.max(compositeHeight, (icon!=null)?icon.getHeight():0);
        return compositeHeight;
    }

    /**
     * @see FormItem#paint(Graphics)
     */
    public final void paint(Graphics graphics)
    {
        int x = this.x;
        int y = this.y;

        if (isFocused())
        {
            Painter.drawBox(graphics, x, y, width, getPreferredHeight(), 5, 1, StyleManager.menuColors);
        }

        // current vertical offset
        y += vPadding[sizeIndex];

        // current horizontal offset
        int cx = hPadding[sizeIndex];

        // current horizontal size offset - width = total width - cx - extraOffsets
        int extraOffsets = 0;
        int textHeight =  getContentHeight();

        if (icon != null)
        {
            graphics.drawImage(icon, x + hPadding[sizeIndex], y + (textHeight / 2), Graphics.LEFT | Graphics.VCENTER);

            // With an icon, the text starts after the icon and padding on each side.
            cx = hPadding[sizeIndex] + icon.getWidth() + hPadding[sizeIndex];
        }

        if (hasArrow)
        {
            // render arrow at right side of this item
            graphics.drawImage(isFocused()?arrowActiveImage:arrowImage, x + width - hPadding[sizeIndex], y + (textHeight / 2), Graphics.RIGHT | Graphics.VCENTER);

            // width offset needed around arrow
            extraOffsets = arrowImage.getWidth() + hPadding[sizeIndex];
        }

        label.setBounds(
                x + cx,
                y,
                width - hPadding[sizeIndex] - cx - extraOffsets,
                textHeight
                );

        label.setScrollMode(0);

        label.layout();

        // paint the menu item
        label.paint(graphics);
    }

    /**
     * Submits the target to the current screen if there is a target,
     * otherwise runs the action.
     *
     */
    public boolean isSelected()
    {
        if (target != null)
        {
            BaseScreen currentScreen = Controller.getInstance().getCurrentScreen();
            // A target is submitted only when the current screen listens; otherwise it returns
            // false.
            if (currentScreen instanceof ActionListener)
            {
                ((ActionListener)currentScreen).onSubmit(target);
                return true;
            }

            return false;
        }

        return BackgroundTask.execute(action);
    }

    /**
     * @see KeyNavigator#onKeyUp(int)
     */
    public final boolean onKeyUp(int keyState)
    {
        // Only items with an arrow react to key state 3, which selects them.
        if (hasArrow && (keyState == 3))
        {
            return isSelected();
        }

        return false;
    }

    /**
     * @see KeyNavigator#onKeyDown(int)
     */
    public final boolean onKeyDown(int keyState)
    {
        return false;
    }
}
