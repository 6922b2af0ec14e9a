package unnamed;

import impl.ClientState;
import impl.LanguageSetter;
import impl.StyleManager;

/**
 * The settings screen.
 */
public final class SettingsScreen extends BaseScreen implements ActionListener
{
    /** display mode strings */
    private static String[] choices = {LanguageSetter.getText(0, LanguageSetter.LABEL_MODE_OFF), LanguageSetter.getText(0, LanguageSetter.LABEL_MODE_ON)};

    /** the save menu button */
    private static MenuItem saveOption = new MenuItem(LanguageSetter.getText(2, LanguageSetter.CMD_SAVE), "SAVE");

    /** the more menu button */
    private static MenuItem moreOption = new MenuItem(LanguageSetter.getText(2, LanguageSetter.CMD_MORE), new CommandHandler());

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
        menuBar = new SoftKeyBar(saveOption, moreOption);
        softKeys = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_SETTINGS), 0);

        // The alternate-mode flag maps to index 1 of the off/on choices.
        int initialValue = ClientState.getInstance().isAlternateMode()?1:0;
        modeSelector = new OptionItem(false, choices, initialValue, LanguageSetter.getText(0, LanguageSetter.LABEL_MODE));

        initialValue = ClientState.getInstance().getStartupOption();
        autoSelector = new OptionItem(true, LanguageSetter.startupChoices, initialValue, LanguageSetter.getText(0, LanguageSetter.LABEL_STARTUP));

        // These fields are static, so the newest settings or sign-in screen replaces the ones used
        // when submitting.
        nameField = new TextField(3, 32, "", LanguageSetter.getText(0, LanguageSetter.LABEL_USER_NAME), LanguageSetter.getText(7, 10));
        nameField.setText(ClientEngine.getInstance().getUserName());

        boolean selectedOption = ClientEngine.getInstance().isRememberMe();
        checkbox = new CheckBoxItem(selectedOption, LanguageSetter.getText(0, LanguageSetter.LABEL_REMEMBER_ME));

        Panel c = new Panel(new Layout(1));
        c.setBounds(0, softKeys.getPreferredHeight(), StyleManager.screenWidth, SoftKeyBar.contentBottom - softKeys.getPreferredHeight());

        // The user name and remember-me items appear only when sign-in is enabled, and only then
        // are they submitted.
        if (ClientEngine.getInstance().isSignInEnabled())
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

        if (ClientEngine.getInstance().isSignInEnabled())
        {
            SignInScreen.showStatusMessage(nameField.getText(), checkbox.isChecked(), 10);
        }
    }
}
