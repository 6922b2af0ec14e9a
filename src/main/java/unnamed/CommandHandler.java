/*
 * Task that, run on the calling thread, asks the Controller to exit.
 */
package unnamed;

public final class CommandHandler extends BackgroundTask {

    public CommandHandler() {
        super(false);
    }

    public final void run() {
        Controller.getInstance().exit();

    }
}
