package unnamed;

/**
 * Parent of the engine: holds the application facade the engine reports to.
 */
abstract class BaseEngine
{
    /** the application the engine reports to; null until attached */
    protected AppFacade facade = null;

    /**
     * @return the application facade that is told about progress, messages and state changes
     */
    public final AppFacade getListener()
    {
        // getListener and getApp return the same field. Both are null until attachOwner runs.
        return this.facade;
    }

    /**
     * @return the application facade that provides the client's properties
     */
    public final AppFacade getApp()
    {
        return this.facade;
    }
}
