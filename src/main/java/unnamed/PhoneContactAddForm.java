package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

/**
 * Form for adding a phone-number contact (NavigateTask 9, from the item in PstnAddForm), with
 * the credit balance the buddy list last reported. Done adds the number through the engine's
 * updateBuddy (AddContactAction in its second mode).
 */
public final class PhoneContactAddForm extends BaseScreen implements ActionListener
{
    private static MenuItem doneCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.DONE), "DONE");
    private static MenuItem backCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BACK), new CommandHandler());

    private TextField numberField;

    public PhoneContactAddForm()
    {
        // The left slot starts empty; paint fills it once the number is valid.
        commandBar = new SoftKeyBar(null, backCommand);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_ADD_PHONE_CONTACT), 0);

        // Numbers have at most 21 characters, as in the dialer.
        numberField = new TextField(TextField.PHONE_NUMBER, 21, "", LanguageSetter.getText(0, LanguageSetter.NUMBER_FIELD_LABEL), LanguageSetter.getText(7, 7));

        // The credit, e.g. "12.34 EUR" under its caption, appears once the server has reported a balance.
        String balance = AppState.getInstance().getBalance();
        FormItem[] items;
        if (CommonUtils.isNotEmpty(balance))
        {
            TextBlock credit = new TextBlock(LanguageSetter.getText(0, LanguageSetter.LABEL_CREDIT) + "\n" + balance + " " + AppState.getInstance().getCurrency());
            credit.setFont(StyleManager.smallFont);
            TextBlock topUp = new TextBlock(LanguageSetter.getText(0, LanguageSetter.TOP_UP_TEXT));
            topUp.setFont(StyleManager.smallFont);
            items = new FormItem[] {numberField, credit, topUp};
        }
        else
        {
            items = new FormItem[] {numberField};
        }

        Panel panel = new Panel(new Layout(1));
        // The panel fills the space between the title bar and the soft-key bar.
        panel.setBounds(0, titleBar.getHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        panel.setItems(items);

        // The root container keeps bounds as given, so the title and the panel stay where they
        // were placed.
        getContainer().setItems(new FormItem[] {titleBar, panel});
    }

    /**
     * Done is shown only while the field holds a number (the dialer's check).
     */
    public final void paint(Graphics g)
    {
        // Checked on every paint, so Done appears and disappears as the user types, with no
        // listener on the field.
        if (DialerScreen.isValidNumber(numberField.getText()))
        {
            commandBar.left = doneCommand;
        }
        else
        {
            commandBar.left = null;
        }
        super.paint(g);
    }

    public final void onSubmit(Object param)
    {
        // The number goes to the action exactly as it stands in the field.
        BackgroundTask.execute(new AddContactAction(numberField.getText(), true, CallLogScreen.getInstance()));
    }
}
