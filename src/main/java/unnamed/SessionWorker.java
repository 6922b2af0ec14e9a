package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Performs one queued request: an HTTP GET of its URL. The body, or one of the markers below,
 * goes to the request's listener, followed by the request's timing.
 */
final class SessionWorker
{
    /** the request to perform */
    private PendingRequest session;

    SessionWorker(PendingRequest session)
    {
        this.session = session;
    }

    /**
     * Sends the request and hands the outcome to its listener: onRequestSent with the body (null
     * for an HTTP error status) or with "URL_REDIRECTED"/"URL_UNAUTHORIZED" and the URL to
     * repeat it at, "CONNECTION_NOT_FOUND", "PERMISSION_DENIED" or "OUT_OF_COVARAGE"
     * (other I/O failures); onRequestFailed on a timeout.
     */
    final void process()
    {
        RequestListener listener = this.session.getListener();
        String url = this.session.getUrl();
        String result = null;
        String target = url;
        boolean timedOut = false;
        HttpConnection connection = null;
        InputStream in = null;

        listener.onStatus(1);
        // Taken before the connection is opened, so the timing includes connecting.
        long start = System.currentTimeMillis();
        try
        {
            // Read-only, with timeouts requested; that is why an InterruptedIOException is treated
            // as a timeout below.
            connection = (HttpConnection) Connector.open(url, Connector.READ, true);
            connection.setRequestMethod(HttpConnection.GET);
            int code = connection.getResponseCode();
            // Every status is reported here, failures included.
            listener.onMessage("HTTP " + code + " " + url);
            if ((code == HttpConnection.HTTP_MOVED_PERM) || (code == HttpConnection.HTTP_MOVED_TEMP)
                    || (code == HttpConnection.HTTP_SEE_OTHER) || (code == HttpConnection.HTTP_TEMP_REDIRECT))
            {
                result = "URL_REDIRECTED";
                // Location may be absent; the target is then null and reaches the listener as
                // such.
                target = connection.getHeaderField("Location");
            }
            else if (code == HttpConnection.HTTP_UNAUTHORIZED)
            {
                // The target stays the requested URL, so the listener repeats the request there.
                result = "URL_UNAUTHORIZED";
            }
            else if (code == HttpConnection.HTTP_OK)
            {
                in = connection.openInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                int count;
                while ((count = in.read(buffer)) != -1)
                {
                    body.write(buffer, 0, count);
                }
                // The body is decoded as UTF-8 whatever charset the server declares. Any status
                // not handled here leaves the result null.
                result = new String(body.toByteArray(), "UTF-8");
            }
        }
        catch (ConnectionNotFoundException e)
        {
            result = "CONNECTION_NOT_FOUND";
        }
        catch (SecurityException e)
        {
            result = "PERMISSION_DENIED";
        }
        catch (InterruptedIOException e)
        {
            // InterruptedIOException extends IOException, so its catch must stay before the
            // general one, or timeouts would be reported as OUT_OF_COVARAGE.
            timedOut = true;
        }
        catch (IOException e)
        {
            listener.onMessage("HTTP error " + e.toString());
            result = "OUT_OF_COVARAGE";
        }
        catch (IllegalArgumentException e)
        {
            // Connector.open throws IllegalArgumentException for a malformed URL; it is reported
            // like a missing connection.
            result = "CONNECTION_NOT_FOUND";
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (IOException e)
            {
                // already closed
            }
        }
        // Taken after the stream and connection are closed, so the timing includes closing.
        long end = System.currentTimeMillis();

        try
        {
            if (timedOut)
            {
                // A timeout hands over the original URL and no result.
                listener.onRequestFailed(this.session, null, url);
            }
            else
            {
                listener.onRequestSent(this.session, result, target);
            }
            // The timing follows either outcome, but it is skipped when the reply handler throws.
            listener.onResult(new ErrorInfo(url, start, end, timedOut));
        }
        catch (RuntimeException e)
        {
            // a failing reply handler must not end the worker thread
            listener.onMessage("Reply handling failed: " + e.toString());
        }
    }
}
