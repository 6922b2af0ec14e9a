/*
 * Timer task that LoginSession schedules after a reply with status 1. While the session is valid,
 * each run either cancels the login, if the engine reports it was canceled, or asks for the buddy
 * list again.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
    private LoginSession owner;

    RefreshTask(LoginSession owner)
    {
        this.owner = owner;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
        if (!LoginSession.isSessionInvalid(this.owner))
        {
            if (ClientEngine.getInstance().isLoginCanceled())
            {
                // just perform a logout
                LoginSession.cancelLoginFor(this.owner);

                // set session to invalid
                LoginSession.markSessionInvalid(this.owner, true);
                LoginSession.getTimer(this.owner).cancel();
                cancel();
                return;
            }

            LoginSession.refreshBuddiesFor(this.owner);
            // The owner's timer is stopped once the refresh is queued, and a status of 1 in the
            // reply schedules a new Timer.
            LoginSession.getTimer(this.owner).cancel();
        }
    }
}
