/*
 * Background thread that holds a long-lived HTTP push connection. It reads the response one
 * character at a time, gathers each line ended by a line feed, and acts on the control lines:
 * PING, BTL, END, LOGOFF, CALLME and GCD. Lines that end the session call cancel and then go to
 * ClientEngine to log out, log in again or fetch messages. cancel may also come from another
 * thread. It sets a volatile flag checked by the read loop and closes the connection fields that
 * both threads share.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

final class PushClient extends Thread {
    private String url = null; // push server url
    private int pushType;
    private HttpConnection connection = null; // main connection object
    private InputStream inputStream = null; // inputstream pointer
    /**
     * Number of retries in run after the first attempt.
     */
    private int retryCount = 0;
    /** set by cancel; a cancel that comes before the stream is open ends the thread once it opens */
    private volatile boolean canceled;

    public PushClient(int pushType, String accountName, String url) {
        this.pushType = 122;
        this.url = url;
    }

    /**
     * Messages are dropped when ClientEngine has no listener.
     */
    private static void log(String msg) {
        msg = "Push : " + msg;
        if (ClientEngine.getInstance().getListener() != null) {
            ClientEngine.getInstance().getListener().logMessage(msg);
        }
    }


    private synchronized void onDownloadFinished() {
        String msg = "at DownloadFinished";
        log(msg);
    }

    /**
     * Only closes the stream while the thread is alive. The flag alone stops a thread that has not
     * opened its stream yet.
     */
    public final synchronized void cancel() {
        canceled = true;
        if (this.isAlive()) {
            closeConnection();
        }
        log("Canceled");
    }


    public final void run() { //main method to run push connection
        String ret; // response code
        log("Invoke Push");
        ret = readPushStream(); // connect to push server

        // Attempt to do a retry if connection failed.
        retryCount = 0;
        // Retries only while the last attempt returned the socket-failure marker, so there are at
        // most 6 attempts in all. Any other return ends the loop at once.
        while (retryCount < 5) {
            if (ret != "FOUND_SocketBaseIOException") {
                break;
            }
            log("retry number ........" + retryCount);
            retryCount++;
            ret = readPushStream();
        }
        onDownloadFinished();
    }

    private String readPushStream() { // open push connection and stream
        String ret = ""; // response code
        int rc = 0; // return code
        if (ClientEngine.getInstance().getListener() != null) {
            ClientEngine.getInstance();
            ClientEngine.getInstance();
        }
        try {
            log("Open Push Url = " + url);
            // Connector.open throwing leaves connection null. That null is what the
            // SocketBaseIOException branch below uses to set the retry marker.
            connection = (HttpConnection) Connector.open(url);
            if (connection != null) {
                log("push connection is open");
                rc = connection.getResponseCode(); // return code
                log("Http retCode=" + rc);
                inputStream = ((InputConnection) connection).openInputStream();
                int ch = 0; // char read
                // The loop ends on end of stream (-1), on cancel, or once closeConnection has set
                // inputStream to null.
                for (; ch != -1 && inputStream != null && !canceled; ) {
                    // Byte 10 (line feed) ends a line. The line is compared, uppercased, against
                    // each command and then cleared.
                    if ((ch = inputStream.read()) == 10) // eol
                    {
                        if (ret.toUpperCase().compareTo("HTTP/1.0 200 OK") == 0) {
                            log("Push Get 200 OK");
                        } else if (ret.toUpperCase().compareTo("PING") == 0) { //  KeepAlive
                            log("Push PING");
                        } else if (ret.toUpperCase().compareTo("BTL") == 0) {
                            // logout user
                            log("Push Get BTL");
                            // cancel runs on this same thread here. It closes the stream, so the
                            // next read throws and the loop ends after the logout request.
                            cancel();
                            ClientEngine.getInstance().sendLogout(false, null, 1);
                        } else if (ret.toUpperCase().compareTo("END") == 0) { // logout User
                            log("Push Get END");
                            cancel();
                            ClientEngine.getInstance().sendLogout(false, null, 0);
                        } else if (ret.toUpperCase().compareTo("LOGOFF") == 0) {
                            log("Push: Get LOGOFF");
                            this.cancel();
                            ClientEngine.getInstance().retryLogin();
                        } else if (ret.toUpperCase().compareTo("CALLME") == 0) {
                            log("CALLME - Reserved for future use.");
                        } else if (ret.toUpperCase().compareTo("GCD") == 0) {
                            // Get all messages waiting on the server.
                            log("Push: Get GCD");
                            cancel();
                            ClientEngine.getInstance().sendGetMessages();
                        }
                        ret = "";
                    }
                    // keep printable ASCII characters only
                    if ((ch > 31) && ch < 128) {
                        ret += (char) ch;
                    }
                }
            } else {
                log("can't open connection");
            }
        } catch (IllegalArgumentException illegal) {
            log("HttpException" + illegal.toString());
        } catch (ConnectionNotFoundException http) {
            log("HttpException" + http.toString());
        } catch (IOException ie) {
            // The retry marker is set only when the failure happened before the connection object
            // existed. An I/O error during reading returns whatever partial line had been
            // gathered.
            if (-1 != StringUtil.indexOfIgnoreCase(ie.toString(), "SocketBaseIOException")) {
                if (connection == null) {
                    log("HttpException - SocketBaseIOException" + ie.toString());
                    ret = "FOUND_SocketBaseIOException";
                }
            } else if ((-1 != ie.toString().indexOf("IOCancelledException")) ||
                    (-1 != ie.toString().indexOf("InterruptedIOException"))) {
                log("Connection interrupted");
            } else {
                log("HttpException" + ie.toString());
            }
        } catch (SecurityException se) {
            log("HttpException " + se.toString());
        } catch (NullPointerException e) {
            log("HttpException " + e.toString());
        } finally {
            // Runs after every attempt, whatever its outcome, so each retry opens a fresh
            // connection.
            closeConnection();
        }
        return ret;
    }

    /**
     * Sets each field to null after closing it, so a second call, such as one from cancel and then
     * from finally, does nothing.
     */
    private void closeConnection() {
        log("start close connection");
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (IOException e) {
            log("Could not close push connection :" + e.toString());
        } catch (NullPointerException ne) {
            log("Could not close push connection :" + ne.toString());
        }
    }
}
