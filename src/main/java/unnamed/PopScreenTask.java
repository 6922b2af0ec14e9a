/*
 * A background task that removes the top screen through Controller when run.
 */
package unnamed;

public final class PopScreenTask extends BackgroundTask
{
	public PopScreenTask()
	{
		super(false);
	}

	public final void run()
	{
		Controller.getInstance().popScreen();
	}
}
