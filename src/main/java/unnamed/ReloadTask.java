package unnamed;

import impl.LanguageSetter;

/**
 * Runs after the language setting changed: asks whether to restart now. Yes ends the application
 * (the new language applies at the next start); No says so and shows the given screen.
 */
public final class ReloadTask extends BackgroundTask
{
	private BaseScreen next;
	private boolean asked;



	public ReloadTask(BaseScreen screen)
	{
		super(false);
		next = screen;
	}

	public final void run()
	{
		if (!asked)
		{
			// No runs this same task again, which then shows the second popup.
			asked = true;
			// Yes runs ResultAction, which signs a signed-in user out instead of ending at once.
			Controller.getInstance().show(new PopupDialog(LanguageSetter.getText(0, 39), 7, new SoftKeyBar(new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_YES), new ResultAction(0)), new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_NO), this))));
		}
		else
		{
			// OK shows the screen given at construction; with a null screen, NavigateTask2 does
			// nothing.
			Controller.getInstance().show(new PopupDialog(LanguageSetter.getText(0, 40), 5, new SoftKeyBar(new MenuItem(LanguageSetter.getText(2, LanguageSetter.BTN_OK), new NavigateTask2(next)), null)));
		}
	}
}
