/*
 * Runs twice. First it shows a Yes/No confirmation whose Yes item carries this same task. When Yes
 * runs it again, it removes one chat or all chats through DownloadManager, then schedules
 * navigation back to the given screen if there is one. firstRun decides which step runs.
 */
package unnamed;

// 移除項目工作
public final class ItemRemovalTask extends BackgroundTask {
    private Buddy item;
    private BaseScreen screen;
    private boolean firstRun;
    private boolean removeAll;

    // 建立移除工作
    public ItemRemovalTask(Buddy item, BaseScreen screen, boolean force, boolean all) {
        super(false);
        this.item = item;
        this.screen = screen;
        firstRun = true;
        removeAll = all;
    }

    // 執行移除並確認
    public final void run() {
        if (firstRun) {
            // Flipped before the dialog opens, so the next run performs the removal.
            firstRun = false;
            String prompt;
            if (removeAll) {
                prompt = impl.LanguageSetter.getString(6, 4);
                // Both branches build the same dialog apart from the prompt string.
                Controller.getInstance().show(new PopupDialog(prompt, 7,
                        new SoftKeyBar(new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.YES), this),
                                new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.NO), new PopScreenTask()))));
            } else {
                prompt = impl.LanguageSetter.getString(6, 2);
                Controller.getInstance().show(new PopupDialog(prompt, 7,
                        new SoftKeyBar(new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.YES), this),
                                new MenuItem(impl.LanguageSetter.getString(2, impl.LanguageSetter.NO), new PopScreenTask()))));
            }
        } else {
            if (removeAll) {
                DownloadManager.getInstance().removeAll();
            } else {
                DownloadManager.getInstance().removeItem(item);
            }
            // With no screen given, no navigation is scheduled.
            if (screen != null) {
                BackgroundTask.schedule(new NavigateTask2(screen));
            }
        }
    }
}
