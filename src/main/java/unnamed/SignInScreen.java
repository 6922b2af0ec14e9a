package unnamed;

import impl.TextResources;
import impl.Theme;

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
        menuBar = new Bounds(null, continueButton);
        softKeys = new Label(1, TextResources.getText(1, TextResources.TITLE_SIGN_IN), 0);

        nameField = new TextField(3, 32, "", TextResources.getText(0, TextResources.LABEL_USER_NAME), TextResources.getText(7, 10));
        nameField.setText(Core.get().getUserName());

        boolean selectedOption = Core.get().isRememberMe();
        checkbox = new CheckBoxItem(selectedOption, TextResources.getText(0, TextResources.LABEL_REMEMBER_ME));

        Panel c = new Panel(new Layout(1));
        c.setBounds(0, softKeys.getPreferredHeight(), Theme.screenWidth, Bounds.contentBottom - softKeys.getPreferredHeight());

        c.setItems(new FormItem[]{nameField, checkbox});

        getContainer().setItems(new FormItem[]{softKeys, c});
    }

    /**
     * @see BaseScreen#onEnter(Screen, boolean)
     */
    public final void onEnter(Screen parent, boolean shallowEnter)
    {
        super.onEnter(parent, shallowEnter);
    }

    /**
     * @see BaseScreen#paintScreen(Graphics)
     */
    public final void paintScreen(Graphics g)
    {
        super.paintScreen(g);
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
        if ((numberType = Core.get().getNumberType(userName)) == NumberType.VALID)
        {
            BackgroundTask.execute(new SignInTask(userName, rememberMe));
            return;
        }

        if (numberType == NumberType.INVALID)
        {
            // Any other invalid type leaves the message empty.
            message = TextResources.getText(8, 31);
        }

        if (numberType == NumberType.UNSUPPORTED)
        {
            message = TextResources.getText(8, 20);
        }

        PopupDialog confirmDlg = new PopupDialog(
                                                     message,
                                                     2,
                                                     new Bounds(
                                                             new MenuItem(
                                                                          TextResources.getText(2, TextResources.CMD_OK),
                                                                          new NavigateTask(navBy)),
                                                             null
                                                             )
                                                 );
        Controller.getInstance().showPopup(confirmDlg);
    }
}
