package unnamed;

import impl.ClientState;
import impl.LanguageSetter;

/**
 * Opens a screen by number; unknown numbers do nothing.
 */
public final class NavigateTask extends BackgroundTask
{
	private int target;



	public NavigateTask(int screen)
	{
		super(false);
		target = screen;
	}

	public final void run()
	{
		BaseScreen next = null;

		switch (target)
		{
		case 1:
			next = new StartupScreen();
			break;
		case 2:
			next = CallLogScreen.getInstance();
			break;
		case 3: // register form
			next = new RegisterScreen();
			break;
		case 4: // about
			next = new AboutScreen();
			break;
		case 5:
			// On confirm this leads to the about screen.
			next = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TEXT_V), LanguageSetter.getString(5, 0), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.TEXT_AT), new NavigateTask(4)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.TEXT_AU), new CommandHandler())));
			break;
		case 6:
			next = new PhoneContactAddForm();
			break;
		case 7: // banner
			next = new BannerScreen();
			break;
		case 8: // call form
			next = new CallScreen();
			break;
		case 9: // help
			next = new HelpScreen();
			break;
		case 10: // settings
			next = new SettingsScreen();
			break;
		case 11:
			// First of two confirmations; the second one leads to step 13.
			next = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TEXT_AE), LanguageSetter.getString(5, 3), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.TEXT_AT), new NavigateTask(12)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.TEXT_AO), new ResultAction(0))));
			break;
		case 12:
			next = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TEXT_AF), LanguageSetter.getString(5, 4), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.TEXT_AT), new NavigateTask(13)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.TEXT_AO), new ResultAction(0))));
			break;
		case 13:
			// Marks state ready and saves it before going back to startup.
			ClientState.getInstance().setReady();
			ClientState.getInstance().saveToRecordStore();
			next = new StartupScreen();
			break;
		case 14: // sign in form
			next = new SignInScreen();
			break;
		}

		if (next != null) Controller.getInstance().showScreen(next);
	}
}
