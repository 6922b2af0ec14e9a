package unnamed;

import impl.ClientState;

/**
 * Ends the application: the decline key of the first-run notices and the Exit menu items. A
 * signed-in user is signed out first.
 */
public final class ResultAction extends BackgroundTask
{
	/**
	 * @param reason why the application ends; 0 = declined or Exit chosen (the only value used)
	 */
	public ResultAction(int reason)
	{
		super(false);
	}

	public final void run()
	{
		if (ClientState.getInstance().isLoggedIn())
		{
			// Signing out comes first; this task does not end the application itself then.
			BackgroundTask.execute(new SignOutTask(true));
		}
		else
		{
			AppLifecycle.exitApp();
		}
	}
}
