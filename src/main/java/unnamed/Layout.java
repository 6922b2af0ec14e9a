package unnamed;

/**
 * How a Panel places its items. Style 0 keeps each item's own bounds (a screen's root);
 * 1 stacks form items; 2 and 3 stack menu rows in a framed box (full width and corner menus);
 * 4 stacks popup text with no margins.
 */
public final class Layout
{
    final int style;

    /** space above the first and below the last item */
    final int marginTop;

    /** space left and right of the items */
    final int marginSide;

    /** space between two items */
    final int spacing;

    /** true if the panel paints a framed box behind its items */
    final boolean framed;

    public Layout(int style)
    {
        this.style = style;
        // Any other style, including 0 and 4, takes the default: no margins and no frame.
        switch (style)
        {
            case 1:
                marginTop = 4;
                marginSide = 4;
                spacing = 4;
                framed = false;
                break;
            case 2:
            case 3:
                // MenuScreen sizes its box as 4 + rows + 4.
                marginTop = 4;
                marginSide = 2;
                spacing = 0;
                framed = true;
                break;
            default:
                marginTop = 0;
                marginSide = 0;
                spacing = 0;
                framed = false;
                break;
        }
    }

    /**
     * @return true if items are stacked from top to bottom; false if they keep their own bounds
     */
    final boolean isStacked()
    {
        // Only style 0 keeps the items' bounds; any other number stacks, even an unknown one.
        return style != 0;
    }
}
