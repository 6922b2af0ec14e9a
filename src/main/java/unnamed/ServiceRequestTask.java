/*
 * Asks the core to add chat buddies for an account, using the given text and this task as the
 * response listener. It then schedules navigation to the next screen when one was given. A
 * successful response whose code is not 15 queues the account in the DownloadManager.
 */
package unnamed;

public final class ServiceRequestTask extends BackgroundTask implements Credentials {
	private String text;
	private Buddy account;
	private BaseScreen next;

	public ServiceRequestTask(Buddy account, String text, BaseScreen next) {
		super(false);
		this.account = account;
		this.text = text;
		this.next = next;
	}

	public final void run() {
		AppFacade.getInstance().getCore().addChatBuddies(account, text, this);

		if (next != null) {
			BackgroundTask.schedule(new NavigateTask2(next));
		}
	}

	public final void onResponse(Response response) {
		if (response != null && response.getCode() != 15) {
			if (response.isSuccessful()) {
				DownloadManager.getInstance().addItem(account);
			}
		}
	}
}
