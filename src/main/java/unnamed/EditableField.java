package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An editable list item.
 */
public final class EditableField extends FormItem implements Checkable, KeyNavigator
{
    /** the host */
    private CallLogScreen host;

    /** the menu */
    private ItemRenderer menu;

    /** the text input */
    private T9TextField input;

    /** if editing */
    private boolean editing;

    /**
     * Creates a new <code>EditableField</code>.
     *
     * @param host the host screen
     * @param menu the main menu
     * @param input the input field
     */
    public EditableField(CallLogScreen host, ItemRenderer menu, T9TextField input)
    {
        this.host = host;
        this.menu = menu;
        this.input = input;
        focusable = true;
    }

    /**
     * Closes the editor.
     */
    public final void closeEditor()
    {
        // Does nothing unless editing, so calling it twice is harmless.
        if (editing)
        {
            // clear text
            input.reset();
            editing = false;
            // Lays out again so the menu takes back the height the input used.
            layout();

            host.showCallMenu();

            host.loadCategory("");
        }
    }

    /**
     * Removes the last character; closes the editor once the text is empty.
     */
    public final void updateText()
    {
        // Deleting the last character leaves edit mode, the same as closing it.
        input.deleteChar();

        if (input.isEmpty())
        {
            closeEditor();
            return;
        }

        host.loadCategory(input.getText());
    }

    /**
     * @return the text being edited
     */
    public final String getText()
    {
        return input.getText();
    }

    /**
     * @see KeyNavigator#onKeyUp(int)
     */
    public final boolean onKeyUp(int keyCode)
    {
        boolean done;
        // Keys are offered to the text input first; only keys it does not take reach the menu.
        if (done = input.handleKey(keyCode))
        {
            // A key that empties the text ends editing.
            if ((editing) && input.isEmpty())
            {
                closeEditor();
            }
            else
            {
                if (!editing)
                {
                    editing = true;

                    layout();

                    // show controls
                    host.showClearMenu();
                }

                host.loadCategory(input.getText());
            }

            return true;
        }

        return menu.onKeyUp(keyCode);
    }

    /**
     * @see KeyNavigator#onKeyDown(int)
     */
    public final boolean onKeyDown(int keyCode)
    {
        // Key presses are forwarded to the menu's key-up handler.
        return menu.onKeyUp(keyCode);
    }

    /**
     * @see Checkable#isChecked()
     */
    public final boolean isChecked()
    {
        return false;
    }

    public final void layout()
    {
        if (editing)
        {
            // While editing, the input sits in the bottom strip of its preferred height and the
            // menu gets the rest.
            menu.setBounds(x, y, width, height - input.getPreferredHeight());
            input.setWidth(width);
            input.setPosition(x, y + height - input.getPreferredHeight());
        }
        else
        {
            menu.setBounds(x, y, width, height);
        }

        // invalidate menu
        menu.layout();
    }

    /**
     * @see FormItem#paint(Graphics)
     */
    public final void paint(Graphics g)
    {
        menu.paint(g);

        if (editing)
        {
            input.paint(g);
        }
    }
}
