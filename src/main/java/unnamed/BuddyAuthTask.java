/*
 * Runs one step of a buddy authorization request, picked by the step number given to the
 * constructor. Step 1 shows a popup whose commands start new tasks of this class: step 2 to view
 * the greeting text, step 3 to accept or step 4 to reject. Steps 3 and 4 save the profile through
 * the core and pass this object as the listener, so onResponse turns the reply into a popup. With
 * no profile given, step 1 falls back to the core's current profile and every other step does
 * nothing.
 */
package unnamed;

import impl.ClientState;
import impl.LanguageSetter;

public final class BuddyAuthTask extends BackgroundTask implements Credentials
{
	private int step;
	private UserProfile buddy;



	public BuddyAuthTask(int actionType, UserProfile user)
	{
		super(false);
		step = actionType;
		buddy = user;
	}

	public final void run()
	{
		// Without a profile only step 1 can go on, and only if the core holds one; otherwise the
		// task ends with nothing shown.
		if (buddy == null)
		{
			if (step != 1)
				return;
			AppFacade.getInstance();
			if (!AppFacade.getCore().hasProfile())
				return;
			AppFacade.getInstance();
			buddy = AppFacade.getCore().getProfile();
		}

		switch (step)
		{
		case 1:
			SoftKeyBar commands = null;
			// Non-empty text means the request carries a greeting, so the left command views it
			// first (step 2) and the right opens a menu; without text, accept and reject are
			// offered at once.
			if (CommonUtils.isNotEmpty(buddy.getText()))
			{
				commands = new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_VIEW), new BuddyAuthTask(2, buddy)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_MENU), new KeyAction(6, buddy)));
			}
			else
			{
				commands = new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_ACCEPT), new BuddyAuthTask(3, buddy)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_REJECT), new BuddyAuthTask(4, buddy)));
			}
			Controller.getInstance().showScreen(new PopupDialog(LanguageSetter.getFormattedString(0, LanguageSetter.MSG_AUTH_REQUEST, buddy.getName(), buddy.getName()), 3, commands));
			break;
		case 2:
			Controller.getInstance().showScreen(new PopupDialog(LanguageSetter.getFormattedString(0, LanguageSetter.MSG_AUTH_GREETING, buddy.getName(), buddy.getText()), 3, new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_ACCEPT), new BuddyAuthTask(3, buddy)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_REJECT), new BuddyAuthTask(4, buddy)))));
			break;
		case 3:
			AppFacade.getInstance();
			// Step 3 saves with true, a splash covering the list until the reply's popup (so the next
			// request waits for it); step 4 saves with false and pops the popup that launched it.
			AppFacade.getCore().saveProfile(buddy, true, this);
			ClientState.getInstance().requestRedraw(true);
			Controller.getInstance().show(new SplashPopup());
			break;
		case 4:
			AppFacade.getInstance();
			AppFacade.getCore().saveProfile(buddy, false, this);
			Controller.getInstance().popScreen();
			break;
		}
	}

	public final void onResponse(Response response)
	{
		// A null response or code 15 ends here with no popup.
		if (response == null || response.getCode() == 15)
			return;

		PopupDialog popup = null;
		SoftKeyBar commands = new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK), new PopScreenTask()), null);

		if (response.isSuccess())
		{
			switch (step)
			{
			// Only a successful step 3 gets a confirmation; a successful step 4 sets no popup, so
			// nothing is shown.
			case 3:
				// Clears the redraw flag that step 3 set to true when it started.
				ClientState.getInstance().requestRedraw(false);
				popup = new PopupDialog(LanguageSetter.getFormattedString(0, LanguageSetter.MSG_CONTACT_ADDED, buddy.getName()), 1, commands);
				break;
			}
		}
		else
		{
			// The server's message is used when non-empty, else this fixed text; both popups close
			// through PopScreenTask.
			String error = "BUDDY-AUTHORIZATION ERROR";
			if (CommonUtils.isNotEmpty(response.getMessage())) error = response.getMessage();
			popup = new PopupDialog(error, 2, commands);
		}

		if (popup != null) Controller.getInstance().showScreen(popup);
	}
}
