/*
 * Saves the auto sign-in choice, the matching password and a new state to the record store, then
 * reloads or only navigates to the next screen. The display password is kept only when auto
 * sign-in is on; otherwise it is saved as empty.
 */
package unnamed;

public final class StatusChangeTask extends BackgroundTask {
	private boolean autoSignIn;
	private int state;
	private BaseScreen next;

	public StatusChangeTask(boolean autoSignIn, int state, BaseScreen next) {
		super(false);
		this.autoSignIn = autoSignIn;
		this.state      = state;
		this.next       = next;
	}

	public final void run() {
		// The comparison runs before setState overwrites the current state. A change starts a
		// ReloadTask, and no change goes straight to next through NavigateTask2.
		boolean changed  = (state != impl.ClientState.getInstance().getState());

		impl.ClientState.getInstance().setPassword(autoSignIn ? impl.ClientState.getInstance().getDisplayPassword() : "");
		impl.ClientState.getInstance().setAutoSignIn(autoSignIn);
		impl.ClientState.getInstance().setState(state);
		impl.ClientState.getInstance().saveToRecordStore();

		if (changed) {
			BackgroundTask.execute(new ReloadTask(next));
		} else {
			BackgroundTask.execute(new NavigateTask2(next));
		}
	}
}
