package unnamed;

/**
 * The Menu key of the chat screen: opens menu 8 the same way KeyAction opens the other menus.
 */
public final class MenuTask extends BackgroundTask
{
	private int menu;



	public MenuTask(int id)
	{
		super(false);
		menu = id;
	}

	public final void run()
	{
		// Hands the id to KeyAction, so the menu numbers follow its cases.
		BackgroundTask.execute(new KeyAction(menu));
	}
}
