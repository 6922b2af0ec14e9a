package unnamed;

/**
 * Cancel key of the sign-in and account creation progress popups: stops the running login and
 * closes the popup.
 */
public final class CloseAction extends BackgroundTask
{
	public CloseAction()
	{
		super(false);
	}

	/**
	 * Cancels the login, then closes the popup; popScreen only removes a layer or a screen with
	 * another below.
	 */
	public final void run()
	{
		AppFacade.getInstance();
		// The engine drops the pending request and logs out; a reply already under way comes back
		// as code 23, which the login task handles, so only the popup is closed here.
		AppFacade.getCore().cancelLogin();
		Controller.getInstance().popScreen();
	}
}
