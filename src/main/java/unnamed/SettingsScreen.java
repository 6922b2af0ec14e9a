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
    private static MenuItem backOption = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_BACK), new CommandHandler());

    /** mode selector */
    private OptionItem modeSelector;

    /** startup selector */
    private OptionItem autoSelector;

    /** the language index the selector started with */
    private int shownLanguage;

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
        commandBar = new SoftKeyBar(saveOption, backOption);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_SETTINGS), 0);

        // The alternate-mode flag maps to index 1 of the off/on choices.
        int initialValue = ClientState.getInstance().isAutoSignIn()?1:0;
        modeSelector = new OptionItem(false, choices, initialValue, LanguageSetter.getText(0, LanguageSetter.LABEL_MODE));

        initialValue = ClientState.getInstance().getState();
        // State -1 means no language was chosen here yet: the one in use (the JAD's) is shown.
        for (int i = 0; initialValue < 0 && i < LanguageSetter.languageCodes.length; i++)
        {
            if (LanguageSetter.languageCodes[i].equals(LanguageSetter.getLanguage())) initialValue = i;
        }
        shownLanguage = initialValue;
        autoSelector = new OptionItem(true, LanguageSetter.languageNames, initialValue, LanguageSetter.getText(0, LanguageSetter.LABEL_LANGUAGE));

        // These fields are static, so the newest settings or sign-in screen replaces the ones used
        // when submitting.
        nameField = new TextField(3, 32, "", LanguageSetter.getText(0, LanguageSetter.LABEL_MOBILE_NUMBER), LanguageSetter.getText(7, 10));
        nameField.setText(ClientEngine.getInstance().getUserName());

        boolean selectedOption = ClientEngine.getInstance().isRememberMe();
        checkbox = new CheckBoxItem(selectedOption, LanguageSetter.getText(0, LanguageSetter.LABEL_RECEIVE_CALLS));

        Panel c = new Panel(new Layout(1));
        c.setBounds(0, titleBar.getPreferredHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getPreferredHeight());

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

        getContainer().setItems(new FormItem[]{titleBar, c});
    }

    /**
     * @see ActionListener#onSubmit(Object)
     */
    public final void onSubmit(Object param)
    {
        // An unchanged language keeps the stored state, so only a real change asks to restart.
        int language = (autoSelector.getSelectedIndex() == shownLanguage) ? ClientState.getInstance().getState() : autoSelector.getSelectedIndex();
        // save the new mode
        StatusChangeTask save = new StatusChangeTask(modeSelector.getSelectedIndex() == 1, language, Controller.getInstance().getPreviousScreen());

        // The number is sent only when it or the box changed, so its check does not reject a save
        // that left an empty number alone. A number that passes the check is sent first and the
        // rest saved after its reply, so its progress popup does not replace the restart question.
        boolean send = ClientEngine.getInstance().isSignInEnabled() && (!nameField.getText().equals(ClientEngine.getInstance().getUserName()) || checkbox.isChecked() != ClientEngine.getInstance().isRememberMe());
        if (send && ClientEngine.getInstance().getNumberType(nameField.getText()) == NumberType.VALID)
        {
            BackgroundTask.execute(new LoginTask2(nameField.getText(), checkbox.isChecked(), save));
            return;
        }
        BackgroundTask.execute(save);
        if (send)
        {
            SignInScreen.showStatusMessage(nameField.getText(), checkbox.isChecked(), 10);
        }
    }
}
