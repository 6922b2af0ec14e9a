package unnamed;

/**
 * Hands a URL from the server (notice or upgrade) to the platform, optionally ending the
 * application afterwards.
 */
public final class MessageAction extends BackgroundTask
{
	private String url;
	private boolean exit;



	public MessageAction(String request, boolean exitAfter)
	{
		// Only the URL and the exit flag are kept; run passes both to AppLifecycle unchanged.
		super(false);
		url = request;
		exit = exitAfter;
	}

	public final void run()
	{
		AppLifecycle.openPlatformRequest(url, exit);
	}
}
