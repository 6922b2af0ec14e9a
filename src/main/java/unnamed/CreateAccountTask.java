package unnamed;

/**
 * Checks the password confirmation locally, then asks the core to create the account.
 */
public final class CreateAccountTask extends Task implements AccountListener {
	
	private String userName, password, passwordConfirmation;
	
	public CreateAccountTask(final String paramString1, final String paramString2, final String paramString3) {
		super(false);
		
		userName = paramString1;
		password = paramString2;
		passwordConfirmation = paramString3;
	}
	
	public final void run() {
		boolean isError = false;
		
		String errorMessage = null;
		
		// The two passwords must match exactly. No other input is checked here.
		if (!password.equals(passwordConfirmation)) {
			errorMessage = impl.Texts.getText(0, impl.Texts.MSG_PASSWORD_MISMATCH);
			isError = true;
		}
		
		if (isError) {
			final PopupDialog localDialog = new PopupDialog(errorMessage, 2,
					new SoftKeyBar(new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_CLOSE), new CloseDialogTask()), null));
			ScreenManager.getInstance().show(localDialog);
		} else {
			final PopupDialog localDialog = new PopupDialog(impl.Texts.getText(0, impl.Texts.MSG_CREATING_ACCOUNT), 9, new SoftKeyBar(null, new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_CANCEL), new CancelTask())));
			ScreenManager.getInstance().show(localDialog);
			
			Services.initialize();
			Services.getCore().createAccount(userName, password, this);
		}
	}
	
	public final void onAccountResponse(final AccountResponse paramResult) {
		// Error code 15 and null results are ignored, so no popup replaces the progress dialog.
		if ((paramResult != null) && (paramResult.getErrorCode() != 15)) {
			PopupDialog localDialog = null;
			
			if (paramResult.isSuccess()) {
				// The account is saved with an empty password. The real password is kept only
				// through setStoredPassword.
				impl.Settings.getInstance().setAccount(userName, "", false);
				impl.Settings.getInstance().saveToRecordStore();
				
				impl.Settings.getInstance().setStoredPassword(password);
				impl.Settings.getInstance().setLoggedIn(true);
				impl.Settings.getInstance().setSessionInfo(paramResult.getToken(), paramResult.getAccountId());
				
				final SoftKeyBar localCommands = new SoftKeyBar(
						new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_CLOSE),
								new NavigateTask(2)), null);
				
				localDialog = new PopupDialog(impl.Texts.getText(0, impl.Texts.MSG_ACCOUNT_CREATED), 1, localCommands);
			} else {
				switch (paramResult.getErrorCode()) {
					// Error 23 navigates away instead of showing an error popup.
					case 23: {
						Task.start(new NavigateTask(1));
						
						break;
					}
					default: {
						// A fixed fallback text is used when the server gives no message.
						String message = Util.isNotEmpty(paramResult.getErrorMessage()) ? paramResult.getErrorMessage() : "ACCOUNT CREATION ERROR";
						
						final InfoDialog infoDialog = new InfoDialog(impl.Texts.getText(1, impl.Texts.TITLE_ACCOUNT_INFO), impl.Texts.getText(5, 2),
								new SoftKeyBar(new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_BACK), new CloseInfoTask()), null));
						
						localDialog = new PopupDialog(message, 2, new SoftKeyBar(new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_CLOSE), new CloseDialogTask()),
								new SoftKey(impl.Texts.getText(2, impl.Texts.BTN_INFO), infoDialog)));
						
						break;
					}
				}
			}
			
			if (localDialog != null) {
				ScreenManager.getInstance().show(localDialog);
			}
		}
	}
}
