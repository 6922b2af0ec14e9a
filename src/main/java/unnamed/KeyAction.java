package unnamed;

import impl.ClientState;
import impl.DeviceConfig;
import impl.LanguageSetter;

/**
 * Opens the menu of a screen as a list of items labelled from text group 3, each starting the
 * task of its job: 2 create-account form, 4 Contacts, 6 authorisation request (with its profile),
 * 7 Chats, 8 chat (MenuTask). Also opens the status and template lists and runs the two menu jobs
 * that have no task of their own (refresh, minimise).
 */
public final class KeyAction extends BackgroundTask
{
	/** the own-status list (CategoryEntry items) */
	static final int STATUS = 10;
	/** the message templates of the open chat */
	static final int TEMPLATES = 11;
	/** asks the engine for the buddy list now */
	static final int REFRESH = 12;
	/** sends the application to the background */
	static final int MINIMISE = 13;

	private int menu;
	private UserProfile profile;



	/**
	 * No profile; only menu 6 reads one.
	 */
	public KeyAction(int id)
	{
		this(id, null);
	}

	public KeyAction(int id, UserProfile user)
	{
		super(false);
		menu = id;
		profile = user;
	}

	public final void run()
	{
		// A null entry is an item left out in the current state, e.g. when no contact is selected.
		ActionItem[] items = null;
		int selected = 0;

		switch (menu)
		{
		case 2: // create-account form
			items = new ActionItem[] {
				item(12, new NavigateTask(6)),
				item(15, new NavigateTask(1)),
				item(2, new ResultAction(0))
			};
			break;
		case 4: // Contacts
			// Read once when the menu opens; each task is bound to this contact, not to a later
			// selection.
			final Contact2 contact = CallLogScreen.getInstance().getSelectedItem();
			AppFacade.getInstance();
			// True only while the engine reports a sign-in; it decides whether item 18 is offered.
			final boolean phones = AppFacade.getCore().isLoggedIn();
			items = new ActionItem[] {
				contact != null ? item(17, new DisplayEvent(contact)) : null,
				contact != null && ClientState.isChatEnabled() ? item(19, new ConnectAction(contact.getId())) : null,
				item(6, new NavigateTask2(new PstnAddForm())),
				contact != null ? item(7, new DeleteContactTask(contact, false)) : null,
				item(3, new KeyAction(STATUS)),
				item(4, new KeyAction(REFRESH)),
				phones ? item(18, new NavigateTask(8)) : null,
				item(14, new NavigateTask(10)),
				item(11, new NavigateTask(7)),
				item(12, new NavigateTask(6)),
				// Only families that can run in the background offer Minimise.
				DeviceConfig.supportsContacts ? item(16, new KeyAction(MINIMISE)) : null,
				item(5, new SignOutTask(false)),
				item(2, new ResultAction(0))
			};
			break;
		case 6: // authorisation request
			items = new ActionItem[] {
				item(0, new BuddyAuthTask(3, profile)),
				item(1, new BuddyAuthTask(4, profile))
			};
			break;
		case 7: // Chats
			final RecentChatsScreen chats = RecentChatsScreen.getInstance();
			final Buddy chat = chats.getSelectedItem();
			items = new ActionItem[] {
				chat != null ? item(20, new OpenScreenTask(5, chat)) : null,
				chat != null && chat.isGroup() ? item(25, new SignInAction(chat, chats, false)) : null,
				chat != null ? item(24, new ItemRemovalTask(chat, chats, false, false)) : null,
				item(26, new ItemRemovalTask(null, chats, false, true))
			};
			break;
		case 8: // open chat
			final Buddy buddy = ChatScreen.getInstance().getContact();
			// With no open chat there is nothing to act on, so no menu is shown.
			if (buddy == null) return;
			items = new ActionItem[] {
				item(27, new KeyAction(TEMPLATES)),
				item(23, new OpenScreenTask(3, buddy)),
				buddy.isGroup() ? item(22, new OpenScreenTask(4, buddy)) : null,
				buddy.isGroup() ? item(25, new SignInAction(buddy, RecentChatsScreen.getInstance(), false)) : null,
				item(24, new ItemRemovalTask(buddy, RecentChatsScreen.getInstance(), false, false)),
				// the chat screen has no Back key of its own
				item(15, new OpenScreenTask(1))
			};
			break;
		case STATUS:
			// Same order as the status texts: Online, Away, Not available, Invisible.
			items = new ActionItem[] {new CategoryEntry(0), new CategoryEntry(3), new CategoryEntry(2), new CategoryEntry(7)};
			// Presence 0, and any value not listed, keeps selected at 0 (Online).
			switch (ClientState.getInstance().getPresence())
			{
			case 3: selected = 1; break;
			case 2: selected = 2; break;
			case 7: selected = 3; break;
			}
			break;
		case TEMPLATES:
			final Buddy target = ChatScreen.getInstance().getContact();
			if (target == null) return;
			// The templates are texts 5 to 14 of group 6.
			items = new ActionItem[10];
			for (int i = 0; i < items.length; i++)
			{
				final String text = LanguageSetter.getText(6, 5 + i);
				items[i] = new ActionItem(new SendMessageTask(target, text), text);
			}
			break;
		case REFRESH:
			AppFacade.getInstance();
			// Runs at once and returns before the menu is built.
			AppFacade.getCore().logoutAll(null);
			return;
		case MINIMISE:
			AppLifecycle.handleBackground();
			return;
		}

		// An id with no case leaves items null, so nothing is shown.
		if (items != null) Controller.getInstance().show(new MenuScreen(items, selected, 0, MenuItem.SELECT, MenuItem.CANCEL));
	}

	private static ActionItem item(int label, BackgroundTask task)
	{
		// Labels come from text group 3.
		return new ActionItem(task, LanguageSetter.getText(3, label));
	}
}
