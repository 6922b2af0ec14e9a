package unnamed;

import impl.LanguageSetter;

/**
 * Asks for confirmation, then hands the buddy to the download manager
 * and opens the next screen, if any.
 */
public final class SignInAction extends BackgroundTask
{
    /** the buddy to process */
    private Buddy target;

    /** the screen to navigate to */
    private BaseScreen nextScreen;

    /** if the task is being run the first time */
    private boolean firstRun;

    /**
     * Constructor.
     * Creates a new <code>SignInAction</code> object.
     *
     * @param target the buddy to process
     * @param nextScreen the screen to navigate to, or null
     * @param runAsync not used
     */
    public SignInAction(Buddy target, BaseScreen nextScreen, boolean runAsync)
    {
        super(false);

        this.target = target;
        this.nextScreen = nextScreen;
        firstRun = true;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
        // The first run only asks for confirmation; choosing Yes runs this same task again, which
        // then does the work.
        if (firstRun)
        {
            firstRun = false;

            Controller.getInstance().show(
                new PopupDialog(
                    LanguageSetter.getText(6, 3),
                    7,
                    new SoftKeyBar(
                            new MenuItem(
                                LanguageSetter.getText(2, LanguageSetter.CMD_YES),
                                this),
                            new MenuItem(
                                LanguageSetter.getText(2, LanguageSetter.CMD_NO),
                                new PopScreenTask()
                                )
                            )
                    )
                );

            return;
        }

        DownloadManager.getInstance().discardItem(target);
        if (nextScreen != null)
        {
            BackgroundTask.execute(new NavigateTask2(nextScreen));
        }
    }
}
