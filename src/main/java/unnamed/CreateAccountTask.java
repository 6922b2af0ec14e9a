/*
 * Creates an account in the background. The two passwords are compared on the device first: a
 * mismatch shows an error popup, and a match shows an animated progress popup and sends the
 * request to the core with this task as the listener. onComplete does nothing for a null result or
 * error code 15. On success it stores the credentials, connects and offers an OK that runs
 * NavigateTask(2). Code 23 starts NavigateTask(1) with no popup, and any other error shows its
 * message with OK and Help keys.
 */
package unnamed;

public final class CreateAccountTask extends BackgroundTask implements ResponseListener {
	
	private String userName, password, passwordConfirmation;
	
	public CreateAccountTask(final String userName, final String password, final String passwordConfirmation) {
		super(false);
		
		this.userName = userName;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
	}
	
	public final void run() {
		boolean isError = false;
		
		String errorMessage = null;
		
		// This is the only check done before the request; any two equal strings pass, including
		// two empty ones.
		if (!password.equals(passwordConfirmation)) {
			errorMessage = impl.LanguageSetter.getText(0, impl.LanguageSetter.MSG_PASSWORD_MISMATCH);
			isError = true;
		}
		
		if (isError) {
			final PopupDialog localDialog = new PopupDialog(errorMessage, 2,
					new SoftKeyBar(new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_OK), new PopScreenTask()), null));
			Controller.getInstance().show(localDialog);
		} else {
			// Type 9 gives the animated logo icon. The left key is null, and the right key cancels
			// through CloseAction.
			final PopupDialog localDialog = new PopupDialog(impl.LanguageSetter.getText(0, impl.LanguageSetter.MSG_CREATING_ACCOUNT), 9, new SoftKeyBar(null, new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_CANCEL), new CloseAction())));
			Controller.getInstance().show(localDialog);
			
			AppFacade.getInstance();
			AppFacade.getCore().createAccount(userName, password, this);
		}
	}
	
	public final void onComplete(final LoginResult paramResult) {
		// A null result or error code 15 leads to no dialog and no state change.
		if ((paramResult != null) && (paramResult.getErrorCode() != 15)) {
			PopupDialog localDialog = null;
			
			if (paramResult.isSuccess()) {
				// The record store is saved while the stored password is empty. The typed password
				// is then kept only through setFallbackPassword.
				impl.ClientState.getInstance().setCredentials(userName, "", false);
				impl.ClientState.getInstance().saveToRecordStore();
				
				impl.ClientState.getInstance().setFallbackPassword(password);
				impl.ClientState.getInstance().setLoggedIn(true);
				// Connects with the user name and password returned in the result, not with the
				// values that were typed.
				impl.ClientState.getInstance().connect(paramResult.getUserName(), paramResult.getPassword());
				
				final SoftKeyBar localCommands = new SoftKeyBar(
						new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_OK),
								new NavigateTask(2)), null);
				
				localDialog = new PopupDialog(impl.LanguageSetter.getText(0, impl.LanguageSetter.MSG_ACCOUNT_CREATED), 1, localCommands);
			} else {
				switch (paramResult.getErrorCode()) {
					case 23: {
						// localDialog stays null, so no popup is shown for this code.
						BackgroundTask.start(new NavigateTask(1));
						
						break;
					}
					default: {
						// Falls back to a fixed English text when the server sends no message.
						String message = CommonUtils.isNotEmpty(paramResult.getErrorMessage()) ? paramResult.getErrorMessage() : "ACCOUNT CREATION ERROR";
						
						// The help screen is built before it is needed and attached as the target
						// of the popup's Help key; its Back key pops it again.
						final ConfirmScreen infoDialog = new ConfirmScreen(impl.LanguageSetter.getText(1, impl.LanguageSetter.TITLE_HELP), impl.LanguageSetter.getText(5, 2),
								new SoftKeyBar(new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_BACK), new PopScreenTask()), null));
						
						localDialog = new PopupDialog(message, 2, new SoftKeyBar(new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_OK), new PopScreenTask()),
								new MenuItem(impl.LanguageSetter.getText(2, impl.LanguageSetter.BTN_HELP), infoDialog)));
						
						break;
					}
				}
			}
			
			if (localDialog != null) {
				Controller.getInstance().show(localDialog);
			}
		}
	}
}
