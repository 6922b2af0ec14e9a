/*
 * Opens a chat room with a target: run shows a splash and asks the core to create the room, with
 * itself as the callback. On success, onGroupResult passes the new Buddy to DownloadManager as
 * event 5, loads all, and opens screen 5 for it. On failure it pops the current screen. Code 15 is
 * ignored.
 */
package unnamed;

public final class ConnectAction extends BackgroundTask implements GroupCallback {

    private String target;

    public ConnectAction(String target) {
        super(false);
        this.target = target;
    }

    @Override
    public final void run() {
        final Controller controller = Controller.getInstance();
        controller.show(new SplashPopup());
        // send connect request
        AppFacade.getInstance();
        AppFacade.getCore().createChatRoom(target, this);
    }

    public final void onGroupResult(GroupResult result) {
        if (result.getCode() == 15) {
            return;
        }

        if (result.isSuccess()) {
            Buddy buddy = result.getBuddy();
            DownloadManager.getInstance().onEvent(5, buddy);
            DownloadManager.getInstance().loadAll();
            BackgroundTask.execute(new OpenScreenTask(5, buddy));
        } else {
            Controller.getInstance().popScreen();
        }
    }
}
