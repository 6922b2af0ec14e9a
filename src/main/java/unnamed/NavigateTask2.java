package unnamed;

/**
 * Shows a given screen instance, for example the list a form was opened from.
 */
public final class NavigateTask2 extends BackgroundTask
{
	private BaseScreen target;



	public NavigateTask2(BaseScreen screen)
	{
		super(false);
		target = screen;
	}

	public final void run()
	{
		// A null screen makes the task do nothing instead of failing.
		if (target != null) Controller.getInstance().showScreen(target);
	}
}
