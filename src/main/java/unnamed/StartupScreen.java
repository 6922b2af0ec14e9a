package unnamed;

import impl.ClientState;

/**
 * The startup task MainMIDlet runs: creates the screen canvas, then opens the first-run notices
 * when they were not accepted yet, or the welcome screen, signing in with the stored credentials
 * at once when automatic sign-in is on.
 */
public final class StartupScreen extends BackgroundTask
{
	/**
	 * @param mode not used; MainMIDlet passes 0
	 */
	public StartupScreen(int mode)
	{
		super(true);
	}

	public final void run()
	{
		// Called only for the instance it sets up; the navigation tasks below need it first.
		Controller.getInstance();
		final ClientState state = ClientState.getInstance();

		if (!state.isReady())
		{
			// Not ready: only this screen opens, and no sign-in is tried even when automatic
			// sign-in is on.
			BackgroundTask.execute(new NavigateTask(11));
			return;
		}

		// The welcome screen stays under the sign-in progress popup, so Cancel returns to it.
		BackgroundTask.execute(new NavigateTask(1));
		// Automatic sign-in also needs a stored user name; with an empty one the welcome screen
		// stays open.
		if (state.isAutoSignIn() && CommonUtils.isNotEmpty(state.getUserName()))
		{
			BackgroundTask.execute(new LoginTask(false));
		}
	}
}
