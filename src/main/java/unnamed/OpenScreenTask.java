/*
 * Opens a screen picked by a type number, for the buddy given where one is needed; types other
 * than 1, 3, 4 and 5 show nothing.
 */
package unnamed;

public final class OpenScreenTask extends BackgroundTask
{
	private int type;
	private Buddy target;



	public OpenScreenTask(int screenId)
	{
		// screenId is ignored; this form always opens type 1 with no buddy.
		this(1, null);
	}

	public OpenScreenTask(int screenId, Buddy buddy)
	{
		super(false);
		type = screenId;
		target = buddy;
	}

	public final void run()
	{
		BaseScreen next = null;
		switch (type)
		{
		case 1:
			next = RecentChatsScreen.getInstance();
			break;
		case 3:
			next = new ContactSelectScreen(target);
			break;
		case 4:
			next = new BuddyListScreen(target);
			break;
		case 5:
			// The shared chat screen is pointed at the buddy before it is shown.
			next = ChatScreen.getInstance();
			((ChatScreen) next).setContact(target);
			break;
		}

		if (next != null)
			Controller.getInstance().showScreen(next);
	}
}
