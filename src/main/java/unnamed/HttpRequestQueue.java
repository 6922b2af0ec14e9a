package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A queue of HTTP requests waiting to be sent.
 */
final class HttpRequestQueue
{
    /** a Vector is a thread-safe container */
    private static Vector pending = new Vector();

    public HttpRequestQueue()
    {
        // The queue contents are static, so every instance shares one list while each waits and
        // notifies on its own monitor.
        super();
    }

    /**
     * Puts a request into the queue and wakes up waiting readers.
     *
     * @param request the request
     */
    public synchronized void add(PendingRequest request)
    {
        pending.addElement(request);
        // Wakes readers blocked in dequeue on this instance.
        notifyAll();

        new StringBuffer().append("HttpRequestQueue size: ").append(pending.size()).toString();
    }

    /**
     * Retrieves the first request in the request queue, waiting for one if the queue is empty.<br/>
     *
     * @return the first request in the queue, or null if interrupted
     */
    public PendingRequest dequeue()
    {
        PendingRequest result = null;

        synchronized (this)
        {
            // Waits until a request is there; a wake-up that finds the list empty waits again.
            while (pending.size() == 0)
            {
                PushHandler.invoke();

                try
                {
                    wait();
                }
                catch (InterruptedException x)
                {
                    return null;
                }
            }

            // remove event from queue
            result = (PendingRequest)pending.firstElement();
            pending.removeElementAt(0);
        }

        if (result != null)
        {
            // Busy is reported only after a request was actually taken.
            PushHandler.cancel();
        }

        return result;
    }

    /**
     * Clear request queue.
     *
     */
    public static synchronized void cancelPending()
    {
        pending.removeAllElements();
    }

    /**
     * Remove all requests of a particular type.
     *
     * @param requestType the type of requests to remove
     */
    public static synchronized void cancel(int requestType)
    {
        // walk backwards so removing does not skip the next element
        for (int index = pending.size() - 1; index >= 0; index--)
        {
            PendingRequest request = (PendingRequest)pending.elementAt(index);
            if (request.getState() == requestType)
            {
                pending.removeElementAt(index);
            }
        }
    }
}
