/*
 * Signs in through the core and handles the result. run shows a cancellable progress popup, then
 * either clears stored state and uses the constructor's credentials (auto login) or reads the
 * stored name and password. It calls login with this task as listener. onComplete stores the
 * credentials, connects and navigates on success, or resets the session and shows an error on
 * failure.
 */
package unnamed;

import impl.ClientState;
import impl.LanguageSetter;

public final class LoginTask extends BackgroundTask implements ResponseListener
{
	/**
	 * True only with the three-argument constructor; the one-argument form leaves username and
	 * password null until run reads them from ClientState.
	 */
	private boolean autoLogin;
	private boolean signUp;
	private String username;
	private String password;
	private boolean savePassword;



	public LoginTask(boolean register)
	{
		super(true);
		ClientEngine.getInstance();
		signUp = register;
		autoLogin = false;
	}

	public LoginTask(String userName, String passw, boolean save)
	{
		super(true);
		ClientEngine.getInstance();
		username = userName;
		password = passw;
		savePassword = save;
		autoLogin = true;
	}

	public final void run()
	{
		// signUp only picks the connecting text over the signing-in text; the login call is the
		// same.
		final String message = signUp ? LanguageSetter.getString(0, LanguageSetter.MSG_CONNECTING) : LanguageSetter.getString(0, LanguageSetter.MSG_SIGNING_IN);
		Controller.getInstance().showScreen(new PopupDialog(message, 9, new SoftKeyBar(null, new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_CANCEL), new CloseAction()))));

		if (autoLogin)
		{
			// Stored state and the fallback user name are cleared before the attempt and written
			// back after a successful auto login.
			ClientState.getInstance().reset();
			ClientState.getInstance().saveToRecordStore();
			ClientState.getInstance().setFallbackUserName("");
		}
		else
		{
			username = ClientState.getInstance().getUserName();
			password = ClientState.getInstance().getPassword();
		}
		AppFacade.getInstance();
		AppFacade.getCore().login(username, password, null, this);
	}

	public final void onComplete(LoginResult result)
	{
		// A null result or code 15 ends here with no popup.
		if (result == null || result.getCode() == 15)
			return;

		PopupDialog popup = null;
		final String msg = result.getDetail();
		if (result.isSuccess())
		{
			if (autoLogin)
			{
				// The password is stored only when savePassword is set, else an empty string; the
				// fallback password is set on every success.
				ClientState.getInstance().setCredentials(username, (savePassword ? password : ""), savePassword);
				ClientState.getInstance().saveToRecordStore();
				ClientState.getInstance().setFallbackUserName(username);
			}
			ClientState.getInstance().setFallbackPassword(password);

			ClientState.getInstance().setLoggedIn(true);
			ClientState.getInstance().connect(result.getUserName(), result.getPassword());

			// A detail text adds a second command that opens it; otherwise a bare message or
			// direct navigation follows. A popup's command opens the sign in form instead of
			// Contacts when the result is incomplete.
			final int next = result.isComplete() ? 2 : 14;
			if (msg != null && msg.trim().length() > 0)
			{
				final SoftKeyBar commands = new SoftKeyBar(new MenuItem(result.getLabel(), new MessageAction(msg, true)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_CANCEL), new NavigateTask(next)));
				popup = new PopupDialog(result.getMessage(), 5, commands);
			}
			else if (CommonUtils.isNotEmpty(result.getMessage()))
			{
				popup = new PopupDialog(result.getMessage(), 5, new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK), new NavigateTask(next)), null));
			}
			else
			{
				// With neither detail nor message, the call log opens at once (target 2).
				BackgroundTask.start(new NavigateTask(2));
			}
			// Without a popup, an incomplete result also opens the sign in form, after the first
			// navigation.
			if (!result.isComplete() && popup == null) BackgroundTask.start(new NavigateTask(14));
		}
		else
		{
			switch (result.getCode())
			{
			// Code 23 resets the session and returns to the welcome screen without a popup.
			case 23:
				resetSession();
				BackgroundTask.start(new NavigateTask(1));
				break;
			default:
				// With a detail text, the session is kept and the popup's only command opens the
				// detail.
				if (msg != null && msg.trim().length() > 0)
				{
					popup = new PopupDialog(result.getMessage(), 5, new SoftKeyBar(new MenuItem(result.getLabel(), new MessageAction(msg, true)), null));
				}
				else
				{
					resetSession();

					String error = "LOGIN ERROR";
					if (CommonUtils.isNotEmpty(result.getMessage())) error = result.getMessage();

					// The help screen is built now and handed to the Help command as its action;
					// OK returns to the sign-in form (target 3).
					final ConfirmScreen detail = new ConfirmScreen(LanguageSetter.getString(1, LanguageSetter.TITLE_HELP), LanguageSetter.getString(5, 1), new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_BACK), new NavigateTask(3)), null));
					final SoftKeyBar commands = new SoftKeyBar(new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_OK), new NavigateTask(3)), new MenuItem(LanguageSetter.getString(2, LanguageSetter.BTN_HELP), detail));
					popup = new PopupDialog(error, 2, commands);
				}
			}
		}
		if (popup != null) Controller.getInstance().showScreen(popup);
	}

	/**
	 * Clears and saves stored state, then sets the attempted user name as the fallback.
	 */
	private void resetSession()
	{
		ClientState.getInstance().reset();
		ClientState.getInstance().saveToRecordStore();
		ClientState.getInstance().setFallbackUserName(username);
	}
}
