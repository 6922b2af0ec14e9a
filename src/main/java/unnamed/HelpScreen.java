package unnamed;

import impl.LanguageSetter;
import impl.StyleManager;

/**
 * The Help screen (NavigateTask 6): the help text, and the help link once the server has sent
 * it; the Open key then hands the link to the phone's browser.
 */
public final class HelpScreen extends BaseScreen implements LabelListener
{
    /**
     * Static, so every help screen shares one Back item.
     */
    private static MenuItem backCommand = new MenuItem(LanguageSetter.getText(2, LanguageSetter.BACK), new CommandHandler());

    private Panel content;

    public HelpScreen()
    {
        commandBar = new SoftKeyBar(null, backCommand);
        titleBar = new Label(1, LanguageSetter.getText(1, LanguageSetter.TITLE_HELP), 0);

        TextBlock text = new TextBlock(LanguageSetter.getText(5, 1));
        text.setFont(StyleManager.hintFont);

        content = new Panel(new Layout(1));
        content.setBounds(0, titleBar.getHeight(), StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
        content.setSelectable(false);
        content.setScrollStep(StyleManager.hintFont.getHeight());
        content.setItems(new FormItem[] {text});

        getContainer().setItems(new FormItem[] {titleBar, content});
    }

    /**
     * Asks the engine for the help link when the screen is first shown.
     */
    public final void onEnter(Screen previous, boolean isNew)
    {
        super.onEnter(previous, isNew);
        // The fetch runs only when isNew is true; each answer adds a link, so a second fetch would
        // show it twice.
        if (isNew)
        {
            // getInstance attaches the facade the engine builds the request URL with.
            AppFacade.getInstance();
            AppFacade.getCore().fetchMessage(this);
        }
    }

    /**
     * Shows the link under the text and offers to open it; a failed request leaves the text
     * alone.
     */
    public final void onLabel(LabelRecord record)
    {
        // A null record, a failure or a blank label returns before anything is added, so the Open
        // key never appears without a link.
        if (record == null || !record.isSuccess() || record.getLabel().trim().length() == 0)
        {
            return;
        }
        String url = record.getLabel().trim();

        TextBlock link = new TextBlock(url);
        link.setFont(StyleManager.hintFont);
        content.addItems(new FormItem[] {link});
        commandBar.left = new MenuItem(LanguageSetter.getText(2, LanguageSetter.SOFTKEY_OPEN), new MessageAction(url, false));
        Controller.getInstance().refresh();
    }
}
