/*
 * Background task that resets the Controller, then clears the core's account by setting it to
 * null.
 */
package unnamed;

// 重設任務
public final class ResetTask extends BackgroundTask {
    // 建構子
    public ResetTask() {
        super(false);
    }

    // 執行重設
    public final void run() {
        Controller.getInstance().reset();
        AppFacade.getInstance();
        AppFacade.getCore().setAccount(null);
    }
}
