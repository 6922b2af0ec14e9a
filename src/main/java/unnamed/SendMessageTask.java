package unnamed;

public final class SendMessageTask extends BackgroundTask implements Credentials {
	
	private Buddy buddy;
	
	private String message;
	
	public SendMessageTask(final Buddy paramContact, final String paramString) {
		super(false);
		
		buddy = paramContact;
		message = paramString;
	}
	
	/**
	 * The message store is refreshed right after the send is queued, without waiting for the
	 * response.
	 */
	public final void run() {
		AppFacade.getInstance();
		AppFacade.getCore().sendMessage(buddy, message, this);
		
		DownloadManager.getInstance().addItem(buddy);
	}
	
	/**
	 * A failed send has added a note to the chat, which the message store takes in.
	 */
	public final void onResponse(final Response result) {
		if (!result.isSuccess()) DownloadManager.getInstance().addItem(buddy);
	}
}
