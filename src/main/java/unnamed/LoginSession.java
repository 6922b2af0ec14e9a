package unnamed;

import java.util.Timer;

/**
 * A login session. Handles the responses to the session's refresh requests
 * and keeps the session alive by refreshing it periodically.
 */
final class LoginSession implements RequestListener
{
    /** the listener that this session will notify when operation completes */
    private ResponseListener listener = null;

    /** the response that this session will finish */
    private LoginResult response = null;

    /** the session associated with this login session */
    private UrlBuilder session;

    /** true if session was invalidated */
    private boolean sessionInvalid = false;

    /** true if a successful login is not reported to the listener */
    private boolean silent = false;

    /** the interval as specified by the server */
    private int refreshIntervalSec = 60;

    /** timer for refreshing the session */
    private Timer timer;

    /** the queue used to enqueue requests */
    private HttpRequestQueue requestQueue = null;

    /** the account this session is associated with */
    private ConfigStore account;

    /** how many times a request has been retried */
    private int retryCount = 0;

    /**
     * Constructor.
     * Creates a new LoginSession object and requests the first refresh.
     *
     * @param account the account this session is associated with
     * @param session the session associated with this login session
     * @param silent true if a successful login is not reported to the listener
     * @param listener the listener that should be notified when this operation has completed
     * @param response the response that will be modified due to this operation
     * @param requestQueue the queue used to enqueue requests
     */
    LoginSession(ConfigStore account, UrlBuilder session, boolean silent, ResponseListener listener, LoginResult response, HttpRequestQueue requestQueue)
    {
        this.listener = listener;
        this.session = session;
        this.silent = silent;
        this.response = response;
        this.account = account;
        this.requestQueue = requestQueue;

        // The first refresh is requested while constructing, so the queue and account must already
        // be set above.
        refreshBuddies();
    }

    /**
     * Passes a message to the core.
     *
     * @param message a <code>String</code> value
     */
    public void onMessage(String message)
    {
        // Every message gets the "completeLogin" prefix before it reaches the core.
        ClientEngine.getInstance().onMessage(new StringBuffer("completeLogin")
                                      .append(message)
                                      .toString());
    }

    /**
     * Notify status.
     *
     * @param status an <code>int</code> value
     */
    public void onStatus(int status)
    {
        if (ClientEngine.getInstance().getApp() != null)
        {
            ClientEngine.getInstance().getApp().enableNotifications();
        }
    }

    /**
     * Notify about errors.
     *
     * @param errorMessage the error
     */
    public void onResult(ErrorInfo errorMessage)
    {
        ClientEngine.getInstance().onResult(errorMessage);
    }

    /**
     * Handles a request that got no response: retries it once, then reports the failure.
     *
     * @param request the failed request
     * @param result the result received
     * @param url not used
     */
    public void onRequestFailed(PendingRequest request, String result, String url)
    {
        // A null result is appended as the text "null".
        onMessage(new StringBuffer("TimedOut() result=")
                                      .append(result)
                                      .toString());

        ClientEngine.getInstance().notifyFailed();

        // The session stays invalid until a refresh reply with status 1 arrives, so a pending
        // refresh task does nothing.
        sessionInvalid = true;

        if (timer != null)
        {
            timer.cancel();
        }

        // The first failure is retried with the same request; the second one ends the login with
        // code 2 and resets nothing.
        if (retryCount == 1)
        {
            GroupRegistry group;
            // With more than one entry in the active group, the next one is selected before giving
            // up.
            if ((group = GroupRegistry.getActive()).size() > 1)
            {
                group.next();

                if (ClientEngine.getInstance().getApp() != null)
                {
                    ClientEngine.getInstance().getApp().handleAction((byte) 1);
                }
            }

            // The passed-in response may be null, so the same fallback as for a reply is created.
            if (response == null)
            {
                response = new LoginResult((byte) 2);
            }

            response.setCode((byte) 2);

            if (listener != null)
            {
                listener.onComplete(response);
            }

            return;
        }

        onMessage(new StringBuffer("TimedOut() Retry ..... ")
                                      .append(retryCount)
                                      .toString());

        retryCount++;

        requestQueue.add(request);
    }

    /**
     * Parse HTTP response.
     *
     * @param request the request that was answered
     * @param response the response text
     * @param url passed on when the response is missing
     */
    public void onRequestSent(PendingRequest request, String response, String url)
    {
        // A missing response counts as a failure and goes through the retry logic.
        if (response == null)
        {
            onRequestFailed(request, response, url);
            return;
        }

        ClientEngine.getInstance().notifyFailed();

        // Any answered request resets the retry budget, so each later failure gets one retry
        // again.
        retryCount = 0;

        if (ClientEngine.getInstance().isLoginCanceled())
        {
            // the user canceled the login meanwhile
            cancelLogin();
            return;
        }

        onMessage(new StringBuffer("GET: ").append(response).toString());

        // the out of coverage marker is compared by reference
        if (response == "OUT_OF_COVARAGE")
        {
            if (listener != null)
            {
                listener.onComplete(new LoginResult((byte) 22));
            }
            return;
        }

        switch (request.getState())
        {
            case 113:
            case 121:
                // The passed-in response may be null, so a fallback with code 2 is created before
                // any status sets a code.
                if (this.response == null)
                {
                    this.response = new LoginResult((byte) 2);
                }

                if (response == null)
                {
                    return;
                }

                // A reply without a status value ends the login with code 2.
                String status = StringUtil.getValue(response, "status=");
                if ((status == null) || (status.length() == 0))
                {
                    sessionInvalid = true;

                    this.response.setCode((byte) 2);
                    showServerMessage(response);

                    if (listener != null)
                    {
                        listener.onComplete(this.response);
                    }

                    return;
                }

                // Status 1 keeps the session alive: the next refresh is scheduled and the listener
                // is not notified.
                if (status.compareTo("1") == 0)
                {
                    sessionInvalid = false;
                    String fg;

                    if ((response != null) && (response.length() != 0))
                    {
                        // the refresh interval in seconds, as sent by the server
                        if ((fg = StringUtil.getValue(response, "fg=")) != null)
                        {
                            // A non-numeric fg value throws NumberFormatException. Example: fg=30
                            // gives a 30000 ms delay.
                            refreshIntervalSec = Integer.parseInt(fg);
                        }
                    }

                    // set a timer, so we can re-refresh the session
                    // after refreshInterval seconds have passed
                    timer = new Timer();
                    // A new Timer is created for each refresh; RefreshTask cancels it after one
                    // run.
                    timer.schedule(new RefreshTask(this), refreshIntervalSec * 1000);

                    return;
                }

                // Status 3 is a completed login; in silent mode only the listener notification is
                // skipped.
                if (status.compareTo("3") == 0)
                {
                    sessionInvalid = true;

                    if (!silent)
                    {
                        this.response.setCode((byte) 1);
                        showServerMessage(response);

                        if (listener != null)
                        {
                            listener.onComplete(this.response);
                        }
                    }

                    if (ClientEngine.getInstance().getApp() != null)
                    {
                        PushHandler.getInstance();
                        String token;
                        if (((token = account.getPushUrl()) != null) && (token.length() > 0))
                        {
                            PushHandler.init(session);
                        }

                        PushHandler.enable();
                    }

                    ClientEngine.getInstance().syncBuddyStatuses();
                    ClientEngine.getInstance().processBuddyResponse(response, null, true, 1);
                    GroupRegistry.getActive().confirm();

                    return;
                }

                // Status 5 clears the session id so that the next login cannot reuse it.
                if (status.compareTo("5") == 0)
                {
                    sessionInvalid = true;

                    ClientEngine.getInstance().setLoggedIn(false);

                    this.response.setCode((byte) 11);
                    if (ClientEngine.getInstance().getApp() != null)
                    {
                        String msg = ClientEngine.getInstance().getApp().getText(11);
                        this.response.setMessage(msg);
                        showServerMessage(response);
                    }

                    account.setSessionKey("");

                    onMessage("ParseData RESET SESSION ID when get status=5");

                    if (listener != null)
                    {
                        this.response.setFailed();
                        listener.onComplete(this.response);
                    }

                    return;
                }

                // Status 6 also clears the stored login token and password, so the next login
                // needs fresh credentials.
                if (status.compareTo("6") == 0)
                {
                    sessionInvalid = true;

                    ClientEngine.getInstance().setLoggedIn(false);

                    this.response.setCode((byte) 12);
                    if (ClientEngine.getInstance().getApp() != null)
                    {
                        String msg = ClientEngine.getInstance().getApp().getText(12);
                        this.response.setMessage(msg);
                        showServerMessage(response);
                    }

                    account.setSessionKey("");

                    onMessage("ParseData RESET SESSION ID when get status=6");

                    account.setLoginToken("");
                    account.setPassword("");

                    if (listener != null)
                    {
                        this.response.setFailed();
                        listener.onComplete(this.response);
                    }

                    return;
                }

                // Status 7 reports code 2 with only the server's message, not a localized text.
                if (status.compareTo("7") == 0)
                {
                    sessionInvalid = true;

                    ClientEngine.getInstance().setLoggedIn(false);

                    this.response.setCode((byte) 2);
                    showServerMessage(response);

                    account.setSessionKey("");

                    onMessage("ParseData RESET SESSION ID when get status=7");

                    if (listener != null)
                    {
                        this.response.setFailed();
                        listener.onComplete(this.response);
                    }

                    return;
                }

                // Any other status discards the session and starts a full login with the same
                // listener.
                account.setSessionKey("");

                onMessage("ParseData RESET SESSION ID when try btl first and failed");

                ClientEngine.getInstance().setLoggedIn(false);
                ClientEngine.getInstance().loginSilently(listener);
                break;
        }
    }

    /**
     * Requests a refresh of the buddy list, if there is a session id.
     */
    private void refreshBuddies()
    {
        // Without a session id nothing is enqueued, so no reply ever arrives and no timer is
        // scheduled.
        if (account.getSessionKey().length() == 0)
        {
            onMessage("Error:RefreshBuddies the sid is empty");
            return;
        }

        String url = session.getBuddyListEventsUrl(true);
        requestQueue.add(new PendingRequest(113, url, this, null, null));
    }

    /**
     * Puts the server's message, if the reply has one, into the response.
     *
     * @param reply the HTTP response
     */
    private void showServerMessage(String reply)
    {
        String errorTag = StringUtil.getValue(reply, "msg=");
        // An empty or single-space message keeps the message already in the response.
        if ((errorTag != null) && (errorTag.length() > 0) && !errorTag.equals(" "))
        {
            // Display the server error
            response.setMessage(TextUtils.decode(errorTag));
        }
    }

    /**
     * Cancel a login.
     */
    private void cancelLogin()
    {
        onMessage("login canceled. Performing logout ");

        // Logout is sent only when a session id exists.
        if (account.getSessionKey().length() != 0)
        {
            ClientEngine.getInstance().logout((Credentials)null);
        }

        if (response == null)
        {
            response = new LoginResult((byte) 23);
        }

        response.setCode((byte) 23);
        if (listener != null)
        {
            listener.onComplete(response);
        }
    }

    /** Accessors used by the refresh task. */
    static boolean isSessionInvalid(LoginSession owner)
    {
        return owner.sessionInvalid;
    }

    static void cancelLoginFor(LoginSession owner)
    {
        owner.cancelLogin();
    }

    /**
     * The flag is always set to true, whatever is passed in.
     */
    static void markSessionInvalid(LoginSession owner, boolean invalid)
    {
        owner.sessionInvalid = true;
    }

    static Timer getTimer(LoginSession owner)
    {
        return owner.timer;
    }

    static void refreshBuddiesFor(LoginSession owner)
    {
        owner.refreshBuddies();
    }
}
