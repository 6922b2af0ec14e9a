package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Text input row. Selecting it edits the text in the phone's own TextBox; a phone number field
 * also starts editing on a digit key, with that digit added.
 */
public final class TextField extends LabeledItem implements Selectable, CommandListener
{
    /** field types */
    public static final int TEXT = 1;
    public static final int PASSWORD = 2;
    public static final int PHONE_NUMBER = 3;

    /**
     * Static and shared by all fields, so the labels are read once, in the language set at class
     * load. commandAction tells them apart by identity.
     */
    private static Command okCommand = new Command(
            impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_OK), Command.OK, 0);

    private static Command cancelCommand = new Command(
            impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_CANCEL), Command.CANCEL, 1);

    private int type;
    private int maxLength;
    private String text;

    /** title of the TextBox */
    private String editTitle;

    /** the TextBox while editing */
    private TextBox editor;

    /**
     * @param type TEXT, PASSWORD or PHONE_NUMBER
     * @param maxLength the most characters the text may have
     * @param text the first text
     * @param label the caption above the field
     * @param editTitle the title of the TextBox
     */
    public TextField(int type, int maxLength, String text, String label, String editTitle)
    {
        super(label);
        this.type = type;
        this.maxLength = maxLength;
        this.editTitle = editTitle;
        setText(text);
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String value)
    {
        text = (value != null) ? value : "";
        // A longer value is cut to maxLength without notice.
        if (text.length() > maxLength) text = text.substring(0, maxLength);

        String shown = text;
        if (type == PASSWORD)
        {
            // a password shows one star per character
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) stars.append('*');
            shown = stars.toString();
        }
        // invalidate makes the shown text lay out again.
        labelText.setText(shown);
        labelText.invalidate();
    }

    public final boolean isSelected()
    {
        // Editing starts from the current text, and selection always counts as handled.
        edit(text);
        return true;
    }

    public final boolean onKey(int key)
    {
        // Key codes are compared with the characters '0' to '9', '*' and '#'.
        if (type == PHONE_NUMBER && ((key >= '0' && key <= '9') || key == '*' || key == '#'))
        {
            // The key's character is appended; edit cuts it off again when the text is already
            // maxLength long.
            edit(text + (char) key);
            return true;
        }
        return false;
    }

    private void edit(String start)
    {
        // The TextBox refuses a start text longer than its maximum size.
        if (start.length() > maxLength) start = start.substring(0, maxLength);

        int constraints;
        switch (type)
        {
            case PASSWORD:
                constraints = javax.microedition.lcdui.TextField.ANY | javax.microedition.lcdui.TextField.PASSWORD;
                break;
            case PHONE_NUMBER:
                constraints = javax.microedition.lcdui.TextField.PHONENUMBER;
                break;
            default:
                constraints = javax.microedition.lcdui.TextField.ANY;
                break;
        }

        try
        {
            editor = new TextBox(editTitle, start, maxLength, constraints);
        }
        catch (IllegalArgumentException e)
        {
            // the text does not suit the constraints (e.g. letters in a number): start empty
            editor = new TextBox(editTitle, "", maxLength, constraints);
        }
        editor.addCommand(okCommand);
        editor.addCommand(cancelCommand);
        editor.setCommandListener(this);

        Controller.getInstance().showDisplayable(editor);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // A command arriving after the editor was dropped changes nothing.
        if (command == okCommand && editor != null)
        {
            setText(editor.getString());
        }
        // Cancel keeps the old text; both commands drop the editor and return to the previous
        // screen.
        editor = null;

        Controller.getInstance().restoreScreen();
    }
}
