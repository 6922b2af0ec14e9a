package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

/**
 * Asks for the user name and whether to remember it.
 */
public final class SignInScreen extends BaseScreen implements ActionListener
{
    /** the user name field */
    private static TextField nameField;

    /** the remember me check box */
    private static CheckBoxItem checkbox;

    /** the continue menu button */
    private static MenuItem continueButton = new MenuItem("Continue", "SIGNIN");

    /**
     * Constructor.
     * Creates a new <code>SignInScreen</code> object.
     */
    public SignInScreen()
    {
        commandBar = new SoftKeyBar(null, continueButton);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_SIGN_IN), 0);

        nameField = new TextField(3, 32, "", LanguageSetter.getText(0, LanguageSetter.LABEL_MOBILE_NUMBER), LanguageSetter.getText(7, 10));
        nameField.setText(ClientEngine.getInstance().getUserName());

        boolean selectedOption = ClientEngine.getInstance().isRememberMe();
        checkbox = new CheckBoxItem(selectedOption, LanguageSetter.getText(0, LanguageSetter.LABEL_RECEIVE_CALLS));

        Panel c = new Panel(new Layout(1));
        c.setBounds(0, titleBar.getPreferredHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getPreferredHeight());

        c.setItems(new FormItem[]{nameField, checkbox});

        getContainer().setItems(new FormItem[]{titleBar, c});
    }

    /**
     * @see BaseScreen#onEnter(Screen, boolean)
     */
    public final void onEnter(Screen parent, boolean shallowEnter)
    {
        super.onEnter(parent, shallowEnter);
    }

    /**
     * @see Screen#paint(Graphics)
     */
    public final void paint(Graphics g)
    {
        super.paint(g);
    }

    /**
     * @see ActionListener#onSubmit(Object)
     */
    public final void onSubmit(Object param)
    {
        showStatusMessage(nameField.getText(), checkbox.isChecked(), 14);
    }

    /**
     * Signs in with a valid user name, otherwise shows why it was rejected.
     *
     * @param userName the user name
     * @param rememberMe if the user name should be remembered
     * @param navBy where to navigate when the message is closed
     */
    public static void showStatusMessage(String userName, boolean rememberMe, int navBy)
    {
        String message = "";

        NumberType numberType;
        // Only a valid number starts sign-in; any other type shows a popup whose OK navigates by
        // navBy.
        if ((numberType = ClientEngine.getInstance().getNumberType(userName)) == NumberType.VALID)
        {
            BackgroundTask.execute(new LoginTask2(userName, rememberMe));
            return;
        }

        if (numberType == NumberType.INVALID)
        {
            // Any other invalid type leaves the message empty.
            message = LanguageSetter.getText(8, 31);
        }

        if (numberType == NumberType.UNSUPPORTED)
        {
            message = LanguageSetter.getText(8, 20);
        }

        PopupDialog confirmDlg = new PopupDialog(
                                                     message,
                                                     2,
                                                     new SoftKeyBar(
                                                             new MenuItem(
                                                                          LanguageSetter.getText(2, LanguageSetter.CMD_OK),
                                                                          new NavigateTask(navBy)),
                                                             null
                                                             )
                                                 );
        Controller.getInstance().show(confirmDlg);
    }
}
