/*
 * Base for runnable actions. execute either starts the task on a new thread or runs it at once on
 * the caller's thread, as the constructor flag chose. schedule and start only delegate to it.
 */
package unnamed;

public abstract class BackgroundTask implements Runnable {

    public abstract void run();

    private boolean background;

    public BackgroundTask(boolean background) {
        this.background = background;
    }

    public static boolean execute(BackgroundTask task) {
        if (task != null) {
            if (task.background) {
                new Thread(task).start();
            } else {
                task.run();
            }
            // Returns true for any task that is not null, even before a new thread has run it.
            return true;
        }
        return false;
    }

    /** Same as execute. */
    public static boolean schedule(BackgroundTask task) {
        return execute(task);
    }

    /** Same as execute. */
    public static boolean start(BackgroundTask task) {
        return execute(task);
    }
}
