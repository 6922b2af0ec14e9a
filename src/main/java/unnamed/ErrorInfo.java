package unnamed;

/**
 * Timing of one HTTP request, handed to the statistics.
 */
public final class ErrorInfo
{
    private String url;
    private long startTime;
    private long endTime;
    /**
     * Set once in the constructor; the getters only read.
     */
    private boolean keepAlive;

    /**
     * @param url the requested URL
     * @param startTime when the request started (ms)
     * @param endTime when it ended (ms)
     * @param keepAlive true if the request timed out; the statistics count these apart
     */
    public ErrorInfo(String url, long startTime, long endTime, boolean keepAlive)
    {
        this.url = url;
        this.startTime = startTime;
        // The request's duration is endTime minus startTime, e.g. 1500 - 1200 = 300 ms.
        this.endTime = endTime;
        this.keepAlive = keepAlive;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final long getStartTime()
    {
        return this.startTime;
    }

    public final long getEndTime()
    {
        return this.endTime;
    }

    public final boolean isKeepAlive()
    {
        return this.keepAlive;
    }
}
