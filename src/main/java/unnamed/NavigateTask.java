/*
 * Maps a target number to a screen and shows it; numbers without a case show nothing. Several
 * targets build ConfirmScreens whose accept commands start another NavigateTask, chaining 11 to 12
 * to 13. Target 13 marks the state ready, saves it and then shows the welcome screen.
 */
package unnamed;

import impl.ClientState;
import impl.LanguageSetter;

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
			next = new WelcomeScreen();
			break;
		case 2:
			// The call log is a shared instance, reused rather than rebuilt.
			next = CallLogScreen.getInstance();
			break;
		case 3: // sign-in form
			next = new LoginScreen();
			break;
		case 4: // create-account form
			next = new ThreeFieldForm();
			break;
		case 5:
			// Accept leads to the create-account form.
			next = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TITLE_TERMS), LanguageSetter.getString(5, 0), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_ACCEPT), new NavigateTask(4)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_REJECT), new CommandHandler())));
			break;
		case 6:
			next = new HelpScreen();
			break;
		case 7: // banner
			next = new BannerScreen();
			break;
		case 8: // call form
			next = new DialerScreen();
			break;
		case 9: // phone-number contact form
			next = new PhoneContactAddForm();
			break;
		case 10: // settings
			next = new SettingsScreen();
			break;
		case 11:
			// Exit here and in target 12 runs ResultAction(0) instead of navigating.
			next = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TITLE_INFORMATION), LanguageSetter.getString(5, 3), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_ACCEPT), new NavigateTask(12)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_EXIT), new ResultAction(0))));
			break;
		case 12:
			next = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TITLE_NO_EMERGENCY_CALLS), LanguageSetter.getString(5, 4), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_ACCEPT), new NavigateTask(13)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_EXIT), new ResultAction(0))));
			break;
		case 13:
			// The ready state is stored before the welcome screen is shown.
			ClientState.getInstance().setReady();
			ClientState.getInstance().saveToRecordStore();
			next = new WelcomeScreen();
			break;
		case 14: // sign in form
			next = new SignInScreen();
			break;
		}

		if (next != null) Controller.getInstance().showScreen(next);
	}
}
