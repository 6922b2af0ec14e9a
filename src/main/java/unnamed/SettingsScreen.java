package unnamed;

import impl.Settings;
import impl.TextResources;
import impl.Theme;

/**
 * The settings screen.
 */
public final class SettingsScreen extends BaseScreen implements ActionListener
{
    /** display mode strings */
    private static String[] choices = {TextResources.getText(0, TextResources.LABEL_MODE_OFF), TextResources.getText(0, TextResources.LABEL_MODE_ON)};

    /** the save menu button */
    private static MenuItem saveOption = new MenuItem(TextResources.getText(2, TextResources.CMD_SAVE), "SAVE");

    /** the more menu button */
    private static MenuItem moreOption = new MenuItem(TextResources.getText(2, TextResources.CMD_MORE), new CommandHandler());

    /** mode selector */
    private OptionItem modeSelector;

    /** startup selector */
    private OptionItem autoSelector;

    /** the user name field */
    private static TextField nameField;

    /** the remember me check box */
    private static CheckBoxItem checkbox;

    /**
     * Constructor.
     * Creates a new <code>SettingsScreen</code> object.
     *
     */
    public SettingsScreen()
    {
        menuBar = new Bounds(saveOption, moreOption);
        softKeys = new Label(1, TextResources.getText(1, TextResources.TITLE_SETTINGS), 0);

        // The alternate-mode flag maps to index 1 of the off/on choices.
        int initialValue = Settings.getInstance().isAlternateMode()?1:0;
        modeSelector = new OptionItem(false, choices, initialValue, TextResources.getText(0, TextResources.LABEL_MODE));

        initialValue = Settings.getInstance().getStartupOption();
        autoSelector = new OptionItem(true, TextResources.startupChoices, initialValue, TextResources.getText(0, TextResources.LABEL_STARTUP));

        // These fields are static, so the newest settings or sign-in screen replaces the ones used
        // when submitting.
        nameField = new TextField(3, 32, "", TextResources.getText(0, TextResources.LABEL_USER_NAME), TextResources.getText(7, 10));
        nameField.setText(Core.get().getUserName());

        boolean selectedOption = Core.get().isRememberMe();
        checkbox = new CheckBoxItem(selectedOption, TextResources.getText(0, TextResources.LABEL_REMEMBER_ME));

        Panel c = new Panel(new Layout(1));
        c.setBounds(0, softKeys.getPreferredHeight(), Theme.screenWidth, Bounds.contentBottom - softKeys.getPreferredHeight());

        // The user name and remember-me items appear only when sign-in is enabled, and only then
        // are they submitted.
        if (Core.get().isSignInEnabled())
        {
            c.setItems(new FormItem[]{modeSelector, autoSelector, nameField, checkbox});
        }
        else
        {
            c.setItems(new FormItem[]{modeSelector, autoSelector});
        }

        getContainer().setItems(new FormItem[]{softKeys, c});
    }

    /**
     * @see ActionListener#onSubmit(Object)
     */
    public final void onSubmit(Object param)
    {
        // save the new mode
        BackgroundTask.execute(new SendMessageTask(modeSelector.getSelectedIndex() == 1, autoSelector.getSelectedIndex(), Controller.getInstance().getPreviousScreen()));

        if (Core.get().isSignInEnabled())
        {
            SignInScreen.showStatusMessage(nameField.getText(), checkbox.isChecked(), 10);
        }
    }
}
