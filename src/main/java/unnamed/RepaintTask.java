/*
 * Timer task that runs one delayed Controller repaint, clearing the controller's repaintTimer
 * reference first because that timer has now fired.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
    private Controller owner;

    RepaintTask(Controller instance)
    {
        this.owner = instance;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
        this.owner.repaintTimer = null;
        this.owner.repaint();
    }
}
