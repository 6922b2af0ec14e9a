package unnamed;

import impl.ClientState;
import impl.LanguageSetter;
import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

/**
 * The sign-in form (NavigateTask 3): name, password and "sign in automatically". LoginTask
 * stores the password, and signs in with it at the next start, only when the box is checked.
 */
public final class LoginScreen extends BaseScreen implements ActionListener
{
    /**
     * Its action is the String SIGNIN, so activating it calls onSubmit on this screen instead of
     * starting a task.
     */
    private static MenuItem signInCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_SIGN_IN), "SIGNIN");
    private static MenuItem backCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BACK), new CommandHandler());

    private TextField nameField;
    private TextField passwordField;
    private CheckBoxItem autoSignIn;

    public LoginScreen()
    {
        commandBar = new SoftKeyBar(null, backCommand);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_SIGN_IN_FORM), 0);

        // After a failed sign-in the name typed last is shown again.
        nameField = new TextField(TextField.TEXT, 32, ClientState.getInstance().getDisplayUserName(), LanguageSetter.getText(0, LanguageSetter.LABEL_NAME), LanguageSetter.getText(7, 4));
        // The password always starts empty, even when automatic sign-in is checked.
        passwordField = new TextField(TextField.PASSWORD, 20, "", LanguageSetter.getText(0, LanguageSetter.LABEL_PASSWORD), LanguageSetter.getText(7, 5));
        autoSignIn = new CheckBoxItem(ClientState.getInstance().isAutoSignIn(), LanguageSetter.getText(0, LanguageSetter.LABEL_AUTO_SIGN_IN));

        Panel fields = new Panel(new Layout(1));
        fields.setBounds(0, titleBar.getHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        fields.setItems(new FormItem[] {nameField, passwordField, autoSignIn});

        getContainer().setItems(new FormItem[] {titleBar, fields});
    }

    /**
     * The sign-in key is shown only while both fields hold text.
     */
    public final void paint(Graphics g)
    {
        // This is checked on every paint, so the key appears or goes away as the fields change.
        if (nameField.getText().length() > 0 && passwordField.getText().length() > 0)
        {
            commandBar.left = signInCommand;
        }
        else
        {
            commandBar.left = null;
        }
        super.paint(g);
    }

    /**
     * param is not read; the current field values are used instead.
     */
    public final void onSubmit(Object param)
    {
        // The checkbox state decides whether LoginTask stores the password.
        BackgroundTask.execute(new LoginTask(nameField.getText(), passwordField.getText(), autoSignIn.isChecked()));
    }
}
