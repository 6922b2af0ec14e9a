package unnamed;

/**
 * The class 'ConfirmScreen' shows a screen with a custom title, a text and custom
 * commands (each of them executing a different action).
 */
public final class ConfirmScreen extends BaseScreen
{
	public ConfirmScreen(String title, String description, SoftKeyBar newCommands)
	{
		super(newCommands);

		// create title
		titleBar = new Label(1, title, 0);
		// create text
		TextLine tl = new TextLine();
		TextElement element = tl;
		tl.setFont(impl.StyleManager.hintFont);
		element.setMarginTop(0);
		element.setWrap(true);
		element.setText(description);
		// create content
		Panel content = new Panel(new Layout(1));
		// The text fills the screen below the title.
		content.setBounds(0, titleBar.getHeight(), impl.StyleManager.screenWidth, SoftKeyBar.top - titleBar.getHeight());
		content.setSelectable(false);
		// Rows are one hint font line high.
		content.setScrollStep(impl.StyleManager.hintFont.getHeight());
		content.addItems(new FormItem[]{element});
		getContent().addItems(new FormItem[]{titleBar, content});
	}
}
