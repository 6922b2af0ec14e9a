/*
 * Shows a splash, then asks the core to set presence with the action value cast to a byte. Any
 * reply, with its content unread, records the presence in ClientState and pops the splash.
 */
package unnamed;

import impl.ClientState;

public final class SendStatusTask extends BackgroundTask implements Credentials
{
	private int action;



	public SendStatusTask(int status)
	{
		super(false);
		action = status;
	}

	public final void run()
	{
		final SplashPopup next = new SplashPopup();
		Controller.getInstance().showScreen(next);
		AppFacade.getInstance();
		AppFacade.getCore().setPresence((byte) action, this);
	}

	/**
	 * The result is not inspected, so a failed request still records the new presence.
	 */
	public final void onResponse(Response result)
	{
		ClientState.getInstance().setPresence(action);
		Controller.getInstance().popScreen();
	}
}
