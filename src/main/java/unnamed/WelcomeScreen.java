package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;

/**
 * The first screen when nobody is signed in (NavigateTask 1): "Sign in" opens the sign-in form
 * (NavigateTask 3), "Create account" the Terms of Service (NavigateTask 5), whose Accept leads
 * to the create-account form.
 */
public final class WelcomeScreen extends BaseScreen
{
    /**
     * Static, so it is built once with the text of the language set at class load.
     */
    private static MenuItem exitCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_EXIT), new ResultAction(0));

    public WelcomeScreen()
    {
        // The left key selects the focused row.
        commandBar = new SoftKeyBar(MenuItem.SELECT, exitCommand);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_APP), 0);

        Panel panel = new Panel(new Layout(1));
        // The panel fills the height between the title bar and the soft key bar.
        panel.setBounds(0, titleBar.getHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        panel.setItems(new FormItem[] {
                new ActionItem(new NavigateTask(3), LanguageSetter.getText(0, LanguageSetter.WELCOME_SIGN_IN), null, 1, true),
                createNote(LanguageSetter.WELCOME_SIGN_IN_NOTE),
                new ActionItem(new NavigateTask(5), LanguageSetter.getText(0, LanguageSetter.WELCOME_CREATE), null, 1, true),
                createNote(LanguageSetter.WELCOME_CREATE_NOTE)});

        // Title bar first, then the panel, whose top was set to the title bar's height.
        getContainer().setItems(new FormItem[] {titleBar, panel});
    }

    /**
     * @return the line of small text under a choice
     */
    private static TextBlock createNote(int index)
    {
        TextBlock note = new TextBlock(LanguageSetter.getText(0, index));
        note.setFont(StyleManager.smallFont);
        return note;
    }
}
