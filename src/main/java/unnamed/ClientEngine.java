package unnamed;

import java.util.Vector;

/**
 * Turns screen actions into queued HTTP requests and applies the answers. Each request carries a
 * state number (100 to 127) that selects its handler in onRequestSent. Callers get result codes: 1
 * success, 2 general failure, 3 no session key, 30 bad session.
 */
public final class ClientEngine extends BaseEngine implements RequestListener
{
	/**
	 * Made by getInstance on first use.
	 */
	private static ClientEngine instance = null;
	private ConfigStore prefs;
	private UrlBuilder requestBuilder;
	private ChatEventThread tracker;
	private AppState store;
	private boolean loggedIn = false;
	/**
	 * Set by cancelLogin. handleResponse reads it to stop create-session and registration-key
	 * answers from going further.
	 */
	private boolean loginCanceled = false; 
	private boolean busy = false;  
	/**
	 * True while a login is under way or after a btl answer without success. While it is set, btl
	 * requests with no requestor are dropped.
	 */
	private boolean sessionPending = false; 
	/**
	 * Set when a status 8 answer starts a re-login. While it is set, a further status 8 is ignored
	 * and a good registration-key answer does not tell the callback. That answer also clears it.
	 */
	private boolean buddiesLoaded = false;
	/**
	 * Counts consecutive redirect or unauthorized answers that were resent. Any server answer or
	 * stopOnError resets it.
	 */
	private int errorCount = 0;
	private int timeoutRetries = 0;
	private ResponseListener loginListener =	null;
	private HttpRequestQueue queue = null;
	/**
	 * Created here and never replaced in this class, so logout always sends the connection
	 * statistics URL.
	 */
	private ServletStatistics statistics =	new ServletStatistics(); 

	/**
	 * Set from a successful 126 answer.
	 */
	private GatewayConfig gateway =	null; 


	/**
	 * Constructor; starts the worker that processes the request queue.
	 */
	public ClientEngine() 
	{
		// The worker starts at construction, so queued requests run as soon as the engine exists.
		WorkerThread worker = new WorkerThread(this.getQueue()); 
		// getQueue creates the queue first, so the worker and all later requests share one queue.
		worker.start();
	}

	/**
	 * Returns a permanent reference to a SettingsBase object, 
	 * which manages settings that are saved to/read from persistent storage
	 * @return
	 */
	private ConfigStore getPrefs()
	{
		if (this.prefs == null) 
			this.prefs = new ConfigStore();
		return this.prefs; 
	}

	/**
	 * Returns a permanent reference to the application state
	 * (the address book and messages)
	 * @return
	 */
	private AppState getStore()
	{
		if (this.store == null) 
			this.store = AppState.getInstance();
		return this.store; 
	}

	/**
	 * Returns a permanent reference to an UrlBuilder
	 * @return
	 */
	private UrlBuilder getRequestBuilder()
	{
		if (this.requestBuilder == null) {
			this.requestBuilder = new UrlBuilder(this.getPrefs()); 
		}
		return this.requestBuilder; 
	}

	/**
	 * Returns an initialized reference to the ChatEventThread object.
	 * @return
	 */
	private ChatEventThread getTracker()
	{
		if (this.tracker == null) {
			// Built with this engine, the prefs and the store. It applies buddy lists and chat
			// events.
			this.tracker = new ChatEventThread(this, this.getPrefs(), this.getStore());
		}
		return this.tracker;
	}

	/**
	 * Returns a permanent reference to an HttpRequestQueue object
	 * @return
	 */
	private HttpRequestQueue getQueue()
	{
		if (this.queue == null) 
			this.queue = new HttpRequestQueue();
		return this.queue;
	}

	/**
	 * Returns a permanent reference to the ClientEngine object (singleton)
	 * Synchronized: the worker the constructor starts calls it at once.
	 * @return
	 */
	public static synchronized ClientEngine getInstance() 
	{
		if (ClientEngine.instance == null) {
			ClientEngine.instance = new ClientEngine();
		}
		return instance;
	}

	/**
	 * Associates the owner with this engine and updates the preferences from it.
	 * @param handler the owner of this engine
	 */
	public final void attachOwner(AppFacade handler) 
	{
		// The facade is set first because syncPrefs reads it.
		this.facade = handler; 
		this.syncPrefs(); 
	}

    /**
     * Returns a permanent reference to the App's BuddyList object. 
     * @return
     */
    public final BuddyList getBuddyList()
    {
    	return this.getStore().getBuddyList();
    }

    public final void clearChat(Buddy buddy)
    {
    	// Messages are cleared before the room leaves the list.
    	buddy.clearMessages(); 
    	// a closed chat leaves the list; its next message brings it back
    	AppState.getConversations().clearHistory(buddy.id);
    }

	/**
	 * Returns the name with which a number has been saved in the 
	 * user's address book; if no such entry, the number is returned.
	 * @param url
	 * @return
	 */
    public final String resolveName(String url)
    {
		// look in the local address book for corresponding name
		ContactGroup contacts = this.getStore().getAddressBook();
		
		Contact2 contact; 
		// When there is no match, the number itself is returned.
		if ((contact = contacts.find(url)) != null)
			return contact.getName();
		else
			return url; 
    }

    /**
     * Returns the contact group of the given type and signature
     * from the address book.
     * @param type
     * @param signature
     * @return
     */
    public final ContactGroup getContacts(ContactType type, String signature)
    {
		return this.getStore().getAddressBook().getGroup(type, signature);
    }
    
    /**
     * Returns the next authorisation request to show, or null.
     * @return
     */
    public final UserProfile getProfile()
    {
    	return this.getStore().getProfile();
    }

    /**
     * Tells whether an authorisation request waits to be shown.
     * @return
     */
    public final boolean hasProfile()
    {
    	return AppState.getAuthStore().hasProfile();
    }
    
	/**
	 * Returns the ready flag kept by the application state.
	 * @return
	 */
    public final boolean isReady()
    {
    	return this.getStore().isReady();
    }
	
	/**
	 * Returns the version reported by the server at registration.
	 * @return
	 */
	public final String getVersion()
	{
		return this.getPrefs().version;
	}

	/**
	 * Returns the client id kept by the application state.
	 * @return
	 */
	public final String getClientId()
	{
		return getStore().getClientId();
	}
	
	/**
	 * Returns the client key kept by the application state.
	 * @return
	 */
	public final String getClientKey()
	{
		return getStore().getClientKey();
	}

	/**
	 * Returns the mobile number calls are forwarded to.
	 * @return
	 */
	public final String getUserName()
	{
		return this.getPrefs().getForwardNumber();
	}

	/**
	 * Returns whether calls are forwarded to the mobile number.
	 * @return
	 */
	public final boolean isRememberMe()
	{
		// 1 means calls are forwarded. Any other value means they are not.
		return (1 == this.getPrefs().getCallForwardAction());
	}

	/**
	 * Returns whether the mobile number can be set, which needs a signed-in session.
	 * @return
	 */
	public final boolean isSignInEnabled()
	{
		return this.loggedIn;
	}

	/**
	 * Returns whether calls to ordinary phones are offered: the buddy list's so= value is
	 * set and not 0.
	 * @return
	 */
	public final boolean isBuyCreditsEnabled()
	{
		String so = this.getPrefs().getSo();
		// Example: so "0" or "" gives false, and so "1" gives true.
		return ((null != so) && (0 < so.length()) && !so.equals("0"));
	}

	/**
	 * Stores the user name and forgets the password and the session; null forgets the user
	 * name too.
	 * @param dial
	 */
	public final void setAccount(String dial)
	{
		// Both the session in the prefs and the data in the store are dropped, so the next login
		// takes the full create-session path.
		this.loggedIn = false;
		this.getPrefs().setDial(dial);
		this.getPrefs().setPassword("");
		this.getPrefs().clearSession();
		this.getStore().clearSession();
	}

	/**
	 * Sends a btl request of the single type while logged in.
	 */
	public final void scheduleForcedLogout()
	{
		if (this.loggedIn) {
			// Type 0 without saving queues state 121.
			this.sendLogout(false, null, 0);
		}
	}

	/**
	 * Sends a btl request of the extended type while logged in.
	 */
	public final void scheduleLogout()
	{
		if (this.loggedIn) {
			// Type 1 without saving queues state 125.
			this.sendLogout(false, null, 1);
		}
	}

	/**
	 * Returns the number of the current user.
	 * @return
	 */
	public final String getSessionId()
	{
		return this.getStore().getOwnNumber(); 
	}

	/**
	 * 
	 * @return
	 */
	public final String getUserSecret()
	{
		return this.getPrefs().getPassword();
	}

	/**
	 * Returns an indicator of the user's registered status with this client.
	 * @return
	 */
	public final boolean isRegistered()
	{
		return (this.getPrefs().getRegistrationState() > 0);
	}

	/**
	 * Returns the configured readiness status of battery management
	 * setting in the Prefs store.
	 * @return
	 */
	public final boolean isBatteryEnabled()
	{
		// "1" in any case counts as enabled.
		return (0 == StringUtil.compareIgnoreCase(this.getPrefs().getBatteryFlag(), "1"));
	}
	
	/**
	 * Returns whether the stored connection state is 1.
	 * @return
	 */
	public final boolean isConnected()
	{
		return (1 == this.getPrefs().getConnectionState());
	}
	
	/**
	 * Returns whether a session key is stored.
	 * @return
	 */
	public final boolean hasSession()
	{
		String sid; 
		// A session exists only if the key is non-null and non-empty.
		return ((null != (sid = this.getPrefs().getSessionKey())) && (0 < sid.length()));
	}
	
	/**
	 * Cancels a pending login and schedules a logout without a handler.
	 */
	public final void cancelLogin()
	{
	    this.onMessage("login canceled. Scheduling logout without handler");

		// Set before logout. A create-session or registration-key answer still on the way then
		// reports 23 instead of continuing.
		this.loginCanceled = true;
		// With a null callback, nobody hears the logout's answer.
		this.logout(null);
	}

	/**
	 * Performs an unattended login
	 * 
	 * @param listener
	 */
	final void loginSilently(ResponseListener listener)
	{
		// Clearing the session key forces login() onto the full create-session path.
		this.loggedIn = false;
		this.loginCanceled = false;
		// Set so that btl requests with no requestor are dropped until the new session's list
		// arrives.
		this.sessionPending =	true; 
		this.getPrefs().setSessionKey("");
        this.onMessage("iSkootEngine.login RESET SESSION ID at silent login");
		this.syncPrefs();
    	// The stored dial and password go in, with no settings.
    	this.login(this.getPrefs().getDial(), this.getPrefs().getPassword(), null, listener);
	}
	
	/**
	 * Performs an attended login
	 * 
	 * @param userId
	 * @param password
	 * @param settings
	 * @param token
	 */
	public final void login(String userId, String password, ContactGroup settings, ResponseListener token)
	{
		this.loginCanceled = false;
		this.sessionPending = true;

		// These calls only create the prefs if needed. The reuse path below reads the prefs field
		// directly.
		this.getPrefs();
		this.getPrefs();
		byte valid; 

		// An empty or null userId falls back to the stored dial number for the current user.
		if ((null == userId) || (0 == userId.length())) {
			// login requires the stored number
			userId = this.getPrefs().getDial();
			// The own number is set before selectUser. selectUser may clear another user's data
			// but leaves the number in place.
			this.getStore().setOwnNumber(this.getPrefs().getDial());
			this.getStore().selectUser(this.getPrefs().getDial());
		} else {
			this.getStore().setOwnNumber(userId);
			this.getStore().selectUser(userId);
		}

		// no session, or a number not matching the session's has been submitted
		if (!hasSession() || 
				((null != userId) && (0 < userId.length()) &&
				(0 != userId.compareTo(this.getPrefs().getDial())) 
			)) {
			// Reached without a session key, or with a number that differs from the stored dial by
			// exact, case-sensitive comparison. A missing server URL reports 18 and queues
			// nothing.
			if ((null != this.getPrefs().getServerUrl()) && 0 != this.getPrefs().getServerUrl().length()) {
				// The number is checked before the password, and only the first failing code is
				// reported: 7 to 10 for the number, 16 for the password.
				if ((valid = this.classifyNumber(userId)) == 1) {
					if ((valid = this.classifyPin(password)) == 1) {
						// store the user's new pwd & dial settings to preferences
						this.getPrefs().setDial(userId);
						this.getPrefs().setPassword(password);
						
						// State 100. The answer continues in handleResponse.
						this.sendLogin(false, token);
					} else {
						// alert the user regarding the problem with the password
						if (null != token) {
							token.onComplete(new LoginResult(valid));
						}
					}
				} else {
					// alert the user regarding the problem with the dialed number
					if (null != token) {
						token.onComplete(new LoginResult(valid));
					}
				}
				// Every path through the new-session branch ends here. The result arrives later
				// through the queue.
				return;
			} else {
				if (null != token) {
					// 18 reports that no server URL is configured.
					token.onComplete(new LoginResult((byte)18));
				}
				return;
			}

		}

		// session exists, and the user dialed nothing or own number
		this.loggedIn = true;

		// Reuse path: a session exists and the number is empty or the stored one. The callback
		// hears 15 at once, and no new session is requested.
		LoginResult result; 
		(result = new LoginResult((byte)15)).setIncoming(
			this.getPrefs().getIncomingNumber(), 
			this.prefs.getIncomingName()
		);

		if (null != token) {
			// Told before the LoginSession object is made.
			token.onComplete(result);
		}
		
		// On this path buddiesLoaded is passed as false. The object is not kept here.
		new LoginSession(
			this.getPrefs(), 
			this.getRequestBuilder(), 
			false, 
			token, 
			result, 
			this.getQueue()
		);
		return;
	}
	
	/**
	 * Validates and stores the credentials,
	 * and continues the login process.
	 * 
	 * @param dialOk
	 * @param pwdOk
	 * @param listener
	 */
	public final void createAccount(String dialOk, String pwdOk, ResponseListener listener)
	{
		this.loginCanceled = false;
		this.sessionPending = true;

		// Push is stopped before fresh credentials are tried. parseLoginParams restarts it if the
		// server sends a push URL.
		PushHandler.cancel(); 
		PushHandler.disable(); 
		
		byte valid; 
		// Unlike login, listener is called without a null check, so it must not be null.
		if((valid = this.classifyNumber(dialOk)) != 1) {
			listener.onComplete(new LoginResult(valid));
			return;
		}
		
		if ((valid = this.classifyPin(pwdOk)) != 1) {
			listener.onComplete(new LoginResult(valid));
			return;
		}
		
		// preserve the new user settings
		this.getPrefs().setDial(dialOk);
		this.getPrefs().setPassword(pwdOk);
		
		this.getStore().setOwnNumber(dialOk);
		
		// State 114, the saving form of create session.
		this.sendLogin(true, listener);
	}

	/**
	 * Sends a btl request of the extended type.
	 */
	public final void logoutAll(Credentials credentials)
	{
		// The extended type with saving queues state 124. Without a session key only a log line is
		// written and nothing is sent.
		this.sendLogout(
			true, 
			null, 
			1
		);
	}

	/**
	 * Fetches the next LabelRecord to be shown to the user.
	 * 
	 * @param requestor
	 */
	public final void fetchMessage(LabelListener requestor)
	{
		String remover = 
			this.getRequestBuilder().getHelpUrl(); 
		
		// State 112. The answer reaches the requestor as a LabelRecord.
		this.getQueue().add(new PendingRequest(
			112,
			remover,
			this,
			requestor,
			null
		));
	}


	/**
	 * Sends a logout request.
	 */
	public final void logout(Credentials credentials)
	{
		// Set first, so btl requests without a requestor that are queued after this are dropped.
		this.sessionPending = true;
		this.getQueue(); 
		HttpRequestQueue.cancelPending();

		String command;
		if (null != this.statistics) {
			command = this.getRequestBuilder().getConnectionStatsUrl(this.statistics);
		} else {
			command = this.getRequestBuilder().getLogoffUrl();
		}

		// this method enqueues the request and starts net access as necessary;
		// a responder is permitted to receive and process the response
		this.getQueue().add(new PendingRequest(
			104,
			command,
			this,
			credentials,
			null
		));
	}

	
	/**
	 * Requests the call details for the given number, using the contact's id
	 * when the number is a known contact.
	 * @param dialNormal
	 * @param reason
	 * @param token 
	 */
	public final void callContactNumber(String dialNormal, String reason, ResultListener token)
	{
		// verify that a session is cached
		if (0 == this.getPrefs().getSessionKey().length()) {
			token.handle(new ValidationResult((byte)3)); 
			return;
		}

		this.getStore();
		ContactGroup contacts; 
		// A known number sends the contact's address along. An unknown one sends null.
		if ((contacts = AppState.getContacts()).contains(dialNormal)) {
			this.requestSession(dialNormal, contacts.find(dialNormal).getAddress(), token);
		} else {
			// get the details for a non-contact
			this.requestSession(dialNormal, null, token);
		}
	}


	/**
	 * Requests the call details of a contact maintained in the local engine store.
	 * @param contact
	 * @param requestor
	 */
	public final void callContact(
		Contact2 contact, 
		ResultListener requestor
	)
	{
		busy = false; 
		this.getStore();
		ContactGroup contacts = AppState.getContacts();

		// verify that a session is cached
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.handle(new ValidationResult((byte)3)); 
			return;
		}

		// make sure the contact is known
		String dialNormal = contact.getNumber();
		// A contact missing from the address book reports 29, with the facade's text for 29 when a
		// facade is attached.
		if (!contacts.contains(dialNormal)) {
			ValidationResult result = new ValidationResult((byte)29);
			if (getInstance().getListener() != null) {
				result.setMessage(getInstance().getListener().getText(29)); 
			}

			requestor.handle(result); 
			return;
		}

		this.requestSession(dialNormal, contact.getAddress(), requestor);
	}

	/**
	 * Requests a call to the specified number.
	 * @param phone
	 * @param toMobile
	 * @param requestor
	 */
	public final void dialNumber(
		String phone, 
		boolean toMobile, 
		ResultListener requestor
	)
	{
		busy = false; 
		// 1 means no error. 31 means too long and 20 too short.
		int errorcode = 1;
		String dialed = null;
		try {
			dialed = normalizePhone(phone);
		} catch (EmptyView e) {
			errorcode = 31;
		} catch (ShortNumberException e) {
			errorcode = 20;
		}

		// The session check runs before the normalization error is reported, so 3 takes precedence
		// over 20 or 31.
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.handle(new ValidationResult((byte)3)); 
			return;
		}
		if (errorcode != 1) {
			requestor.handle(new ValidationResult((byte)errorcode));
			return;
		}

		// verify that a session is cached
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.handle(new ValidationResult((byte)3)); 
			return;
		}

		// The normalized number, such as "+442012345678", goes into the URL.
		String dialable = this.getRequestBuilder().getPrepareCallSourceUrl(dialed, false);
		this.getQueue().add(new PendingRequest(
			102, 
			dialable, 
			this, 
			requestor, 
			null
		));
	}

	/**
	 * Adds a new buddy to the address book content managed by the engine, 
	 * provided that no entry in the group is recorded with the same id 
	 * as is being submitted.
	 * @param dialNormal The id to add
	 * @param buddyName The name to tag the contact with
	 * @param requestor The requesting handler
	 */
	public final void addBuddy(
		String dialNormal, 
		String buddyName, 
		Credentials requestor
	)
	{
		// verify that a session is cached
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}

		// checkContact runs before the handle rules. An empty or null handle returns here without
		// telling the requestor.
		if (! this.checkContact(dialNormal, requestor)) {
			return;
		}
		
		// validate the handle
		byte errorcode; 
		// The handle rules are those of classifyNumber: 6 to 32 characters, no space, and a letter
		// first.
		if ((errorcode = this.classifyNumber(dialNormal)) != 1) {
			requestor.onResponse(new Response(errorcode, dialNormal));
			return;
		}

		this.getStore();
		ContactGroup contacts = AppState.getContacts();
		// Added optimistically with id "-1" and type 6. A failed 107 response removes it again.
		contacts.add(new Contact2(dialNormal, dialNormal, "-1", 6));

		String requestUrl = this.getRequestBuilder().getAddBuddyUrl(
			dialNormal, 
			buddyName
		);

		// The context is the handle. The 107 handler removes it from the contacts on failure.
		this.getQueue().add(new PendingRequest(
			107, 
			requestUrl, 
			this, 
			requestor, 
			dialNormal
		));
	}

	/**
	 * Adds a phone number as a buddy under the given name,
	 * provided that no entry in the group is recorded with the same number.
	 * 
	 * @param dialNormal The phone number to add
	 * @param friendlyName The name to tag the contact with
	 * @param requestor The requesting handler
	 */
	public final void addBuddyWithName(
		String dialNormal, 
		String friendlyName, 
		Credentials requestor
	)
	{
		// verify that a session is cached
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}

		// perform local "dial number" normalization & validation 
		byte errorcode = 1; 
		String normalized = "";
		try {
			// Normalized before the duplicate check, so "0044 20 1234 5678" and "+442012345678"
			// count as one number.
			normalized = normalizePhone(dialNormal);
		} catch (EmptyView e) {
			errorcode = 31;
		} catch (ShortNumberException e) {
			errorcode = 20;
		}

		if (errorcode != 1) {
			requestor.onResponse(new Response(errorcode));
			return;
		} else if (! this.checkContact(normalized, requestor)) {
			return;
		}
		
		this.getStore();
		ContactGroup contacts = AppState.getContacts();
		// Type 8 here, where addBuddy uses 6. A failed 107 answer removes the entry again.
		contacts.add(new Contact2(normalized, friendlyName, "-1", 8));
		
		String requestUrl = this.getRequestBuilder().getAddBuddyWithNameUrl(
			normalized, 
			friendlyName
		);

		this.getQueue().add(new PendingRequest(
			107, 
			requestUrl, 
			this, 
			requestor, 
			normalized
		));
	}

	/**
	 * Removes a buddy from the stored address book.
	 * @param buddy
	 * @param requestor
	 */
	public final void deleteContact(
		Contact2 buddy, 
		Credentials requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}

		// the buddy must be in the address book
		this.getStore();
		ContactGroup contacts = AppState.getContacts();
		if (! contacts.contains(buddy.getNumber())) {
			// A contact not in the address book reports 6 with its number.
			requestor.onResponse(new Response((byte)6, buddy.getNumber()));
			return;
		}

		// update the contacts immediately; the response handler undoes this on failure
		contacts.remove(buddy.getNumber());
		
		String requestUrl = this.getRequestBuilder().getRemoveBuddyUrl(buddy.getNumber());
		// The context is the removed Contact2 itself, which the 108 handler puts back on failure.
		this.getQueue().add(new PendingRequest(
			108, 
			requestUrl, 
			this, 
			requestor, 
			buddy 
		));
	}

	/**
	 * Updates the user's profile on the server and optionally
	 * adds the profile's number, under its name, to the contact list.
	 * 
	 * @param profile
	 * @param addToList
	 * @param requestor
	 */
	public final void saveProfile(
		UserProfile profile, 
		boolean addToList, 
		Credentials requestor
	)
	{
		// Unlike the other requests, this one has no session check.
		String dialNumber = profile.getNumber();
		String friendlyName = null;

		// update local contact store ahead of server
		if (addToList) {
			friendlyName = profile.getName();
			this.getStore();
			ContactGroup contacts = AppState.getContacts(); 
			contacts.add(new Contact2(
				dialNumber, 
				TextUtils.decode(friendlyName),
				"-1", 
				6
			));
		}
		
		// cache the new profile change locally as well
		this.getStore();
		// Recorded as answered before the server replies, so the request is not offered again even
		// if it fails.
		AppState.getAuthStore().setProfile(profile);

		String requestUrl = this.getRequestBuilder().getAuthUrl(
			dialNumber, 
			addToList
		);

		// The number is the context only when a contact was added, so the 111 handler rolls back
		// only that contact.
		this.getQueue().add(new PendingRequest(
			111, 
			requestUrl, 
			this, 
			requestor, 
			(null != friendlyName) ? dialNumber : null
		));
	}

	/**
	 * Sets the user's presence status, as viewed by other contacts.
	 * 
	 * @param presence 
	 * @param requestor
	 */
	public final void setPresence(
		byte presence, 
		Credentials requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}
		// translate the status from byte representation to String
		String status = ""; 
		// Unlisted presence values send an empty status.
		switch (presence) {
		case 0:
			status = "ONLINE"; 
			break;
		case 2:
			status = "NA"; 
			break;
		case 3:
			status = "AWAY"; 
			break;
		case 7:
			status = "INVISIBLE"; 
			break;
		}
		String requestUrl = this.getRequestBuilder().getChangeStatusUrl(status);
		this.getQueue().add(new PendingRequest(
			109, 
			requestUrl, 
			this, 
			requestor, 
			null
		));
	}
	
	/**
	 * Stores the forward number and the on/off setting,
	 * and sends them to the server.
	 * 
	 * @param dialPhone
	 * @param value
	 * @param requestor
	 */
	public final void setDoNotDisturb(
		String dialPhone, 
		boolean value, 
		Credentials requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}
		// correct user input before saving the settings to prefs file
		int errorcode = 1; 
		String normalized = null;
		try {
			// Normalized before anything is stored. A number that fails reports 31 or 20 and
			// changes no setting.
			normalized = normalizePhone(dialPhone);
		} catch (EmptyView e) {
			errorcode = 31;
		} catch (ShortNumberException e) {
			errorcode = 20;
		}

		if (errorcode != 1) {
			requestor.onResponse(new Response((byte)errorcode));
			return;
		}

		// The flag goes through "1"/"0" and is stored as 1 or 0.
		String dnd = (value ? "1" : "0");
		// preserve the value as the new setting
		this.getPrefs().setForwardNumber(normalized);
		this.getPrefs().setDndEnabled(Integer.parseInt(dnd));
		// Saved before the request. The 106 handler does not restore the old values on failure.
		this.getPrefs().save();

		String requestUrl = this.getRequestBuilder().getCallForwardUrl();
		this.getQueue().add(new PendingRequest(
			106, 
			requestUrl, 
			this, 
			requestor, 
			null
		));
	}
	
	/**
	 * Sends a request for the comma-separated list of contacts;
	 * the response delivers the resulting buddy.
	 */
	public final void createChatRoom(
		String signatureList, 
		GroupCallback requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onGroupResult(new GroupResult((byte)3)); 
			return;
		}

		// refuse the request if any listed contact is locked
		String contactId; 
		// The test below skips empty entries, such as the one between ",,".
		Vector ids = StringUtil.splitAll(signatureList, ",");
		for(int i = 0; i < ids.size(); i++) {
			// One locked contact among the listed ids refuses the whole request with code 2.
			if (null != (contactId = (String)ids.elementAt(i)) && (0 < contactId.length())) {
				ContactGroup contacts = AppState.getContacts(); 
				Contact2 contact;
				if (contacts.contains(contactId) && 
						(null != (contact = contacts.find(contactId))) && 
						contact.isLocked()
				) {
					requestor.onGroupResult(new GroupResult(
						(byte)2
					));
					return;
				}
			}
		}

		// The context is the list. The 120 handler adds each id to the new chat.
		String requestUrl = this.getRequestBuilder().getCreateChatRoomUrl(signatureList);
		this.getQueue().add(new PendingRequest(
			120, 
			requestUrl, 
			this, 
			requestor, 
			signatureList
		));
	}

	
	/**
	 * Sends a message to the specified buddy and records it in the local history.
	 * 
	 * @param friend 
	 * @param message
	 * @param requestor
	 */
	public final void sendMessage(
		Buddy friend, 
		String message, 
		Credentials requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}
		String dial = friend.id; 
		this.getStore();
		BuddyList conversations = AppState.getConversations();
				
		// save the message to the local history
		long xtime = System.currentTimeMillis();
		// The send time is both the history timestamp and the key for the failure note. With
		// remote false, nothing is recorded for a room not yet listed.
		conversations.addMessage(
			false, 
			dial, 
			this.getStore().getOwnNumber(), 
			message, 
			xtime 
		);
		
		// keep what is needed to update the local history on failure
		PendingMessage pending = new PendingMessage(this, dial, xtime, friend.buildContactList(), message); 

		String requestUrl = this.getRequestBuilder().getSendTextUrl(dial, message);
		this.getQueue().add(new PendingRequest(
			105, 
			requestUrl, 
			this, 
			requestor, 
			pending 
		));
	}

	/**
	 * Sends a message that is recorded in the local history with a note.
	 * @param buddy
	 * @param message
	 * @param requestor
	 */
	public final void archiveMessage(
		Buddy buddy,
		String message, 
		Credentials requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}

		String clientId = buddy.id; 
		
		this.getStore();
		BuddyList conversations = AppState.getConversations();

		// The old topic is read into pending before addArchivedMessage overwrites it. The 117
		// handler restores it on failure.
		long xtime = System.currentTimeMillis();
		// keep what is needed to update the local history on failure
		PendingMessage pending = new PendingMessage(
			this, 
			clientId, 
			xtime, 
			conversations.getLastText(buddy.id)
		); 

		// Event 27 names the user as the changer, together with the new topic.
		String note = Response.formatEvent((byte)27, this.getStore().getOwnNumber(), message);
		conversations.addArchivedMessage(false, clientId, this.getStore().getOwnNumber(), message, xtime, note);

		String requestUrl = this.getRequestBuilder().getChangeChatTopicUrl(
			clientId,
			message
		);

		this.getQueue().add(new PendingRequest(
			117, 
			requestUrl, 
			this, 
			requestor, 
			pending 
		));
	}
	
	/**
	 * Sends the comma-separated list of numbers for the buddy's conversation
	 * and records an entry for each in the local history.
	 */
	public final void addChatBuddies(
		Buddy friend, 
		String message, 
		Credentials requestor
	)
	{
		if (0 == this.getPrefs().getSessionKey().length()) {
			requestor.onResponse(new Response((byte)3)); 
			return;
		}
		String dial = friend.id; 
		this.getStore();
		BuddyList conversations = AppState.getConversations();

		long xtime = System.currentTimeMillis();
		// The text holds the whole comma list. The 119 handler splits it again to remove the
		// members on failure.
		PendingMessage pending = new PendingMessage(this, dial, xtime, message); 

		Vector numbers = StringUtil.splitAll(message, ",");
		// One history entry is added per comma-separated number, all sharing one timestamp so a
		// failure can remove them together.
		for (int i = 0; i < numbers.size(); i++) {
			String number = (String)numbers.elementAt(i);
			String note = Response.formatEvent((byte)26, this.getStore().getOwnNumber(), lookupName(number));
			// Each number joins the room unless it is the user's own. fullName is "".
			conversations.addHistoryEntry(false, dial, this.getStore().getOwnNumber(), number, "", xtime, note);
		}
		
		String requestUrl = this.getRequestBuilder().getAddChatBuddiesUrl(
			dial, 
			message
		);
		this.getQueue().add(new PendingRequest(
			119, 
			requestUrl, 
			this, 
			requestor, 
			pending 
		));
	}
	
	/**
	 * Clears the user's buddy-specific message history.
	 * @param buddy
	 * @param callback
	 */
	public final void leaveChat(
		Buddy buddy, 
		Credentials callback
	)
	{
		String clientId = buddy.id; 

		this.getStore();
		// Cleared before the server answers. The 118 handler does not restore it.
		AppState.getConversations().clearHistory(clientId); 

		String requestUrl = this.getRequestBuilder().getLeaveChatUrl(clientId);
		this.getQueue().add(new PendingRequest(
			118, 
			requestUrl, 
			this, 
			callback, 
			null
		));
	}

    final boolean hasLoggedIn() 
    {
    	return this.loggedIn;
    }

    /**
     * Clears the logged in flag.
     * @param loggingOut not used
     */
    final void setLoggedIn(boolean loggingOut) 
    {
    	this.loggedIn = false; 
    }

    final boolean isLoginCanceled()
    {
    	return this.loginCanceled;
    }

	/**
	 * Tells the listener that an operation is in progress
	 */
	public final void onStatus(int active)
	{
		if (this.getListener() != null) {
			this.getListener().enableNotifications();
		}
	}

	/**
	 * Called first in both onRequestSent and onRequestFailed. onStatus turns notifications back
	 * on.
	 */
	public final void notifyFailed() 
	{
		if (this.getListener() != null) {
			this.getListener().disableNotifications();
		}
	}

	/**
	 * Hands the error information to the statistics.
	 */
	public final void onResult(ErrorInfo errorInfo) 
	{
		this.statistics.record(errorInfo);
	}

	/** 
	 * Schedules another login attempt with the stored credentials
	 */
	final void retryLogin()
	{
		// Reports to the listener of the last sendLogin that had one. It is null if there was none
		// yet.
		this.login(
			this.getPrefs().getDial(), 
			this.getPrefs().getPassword(), 
			null, 
			this.loginListener
		);
	}
	
    /**
     * Copies the owner's settings into the preferences. 
     */
    private void syncPrefs()
    {
    	if (null != this.getPrefs()) {
    		if (this.facade != null) {
        		this.getPrefs().setDefaultBaseUrl((this.facade).getServerUrl());
        		this.getPrefs().setClientVersion((this.facade).getVersion());
    		}
    		
	    	// Without a session, the base URL is reset from the owner. An existing session keeps
	    	// the URL it was given by the server.
	    	if (! this.hasSession()) {
	    		// Needs an attached facade here, because it is read without the null check above.
	    		this.getPrefs().setBaseUrl(this.facade.getServerUrl());
	    	}
    	}
    }

	/**
	 * Requests the call details for a number
	 * @param client
	 * @param appver
	 * @param callback
	 */
	private void requestSession(
		final String client, 
		final String appver, 
		final Callback callback
	)
	{
		// State 102. Its answer carries secret, dial and status.
		String sessionRequest = this.getRequestBuilder().getPrepareCallUrl(client, appver); 
		
		// this method enqueues the request and starts net access as necessary;
		// a responder is permitted to receive and process the response
		this.getQueue().add(new PendingRequest(
			102, 
			sessionRequest, 
			this, 
			callback, 
			null
		));
	}

    /**
     * Queues the request that creates a session.
     * @param loginFlow
     * @param listener
     */
    private void sendLogin(
    	final boolean loginFlow, 
    	final Callback listener
    )
    {
    	// hold a reference to the login listener
    	if (null != listener) {
    	// Kept so that retryLogin can report to the same listener. A null listener leaves the
    	// previous one in place.
    	this.loginListener = (ResponseListener)listener; }

    	String requestUrl = this.getRequestBuilder().getCreateSessionUrl();
    	// The same URL is queued under 114 or 100. The state tells the response handler whether
    	// credentials are being saved.
    	if (loginFlow) {
	    	this.getQueue().add(new PendingRequest(
				114, 
				requestUrl, 
				this, 
				listener, 
				null
			));
    	} else {
    		this.getQueue().add(new PendingRequest(
    			100, 
    			requestUrl, 
    			this, 
    			listener,
    			null
    		));
    	}
    }
	

	/**
	 * Queues the request for the registration key
	 * @param saveCreds
	 * @param requestor
	 */
	private void sendRegister(
		final boolean saveCreds, 
		final Callback requestor
	)
	{
		String requestUrl = this.getRequestBuilder().getRegKeyUrl(saveCreds);
		// 115 and 101 differ only in the saveCreds mode passed back to handleResponse.
		if (saveCreds) { 
	    	this.getQueue().add(new PendingRequest(
	    		115, 
	    		requestUrl, 
	    		this, 
	    		requestor, 
	    		null
	    	));
		} else {
			this.getQueue().add(new PendingRequest(
	    		101, 
	    		requestUrl, 
	    		this, 
	    		requestor, 
	    		null
	    	));
		}
	}

	protected final void sendGetMessages()
	{
    	// State 116 with no callback. A good answer loads the messages and tells the listener
    	// action 3.
    	String requestUrl = this.getRequestBuilder().getChatDataUrl();
    	this.getQueue().add(new PendingRequest(
    		116, 
    		requestUrl, 
    		this, 
    		null, 
    		null
    	));
	}

	/**
	 * Queues a btl request; its response carries the buddy list.
	 * @param saveCreds
	 * @param requestor
	 * @param logoutType
	 */
	final void sendLogout(
		final boolean saveCreds, 
		final Callback requestor, 
		final int logoutType
	)
	{
		// skip when a login is pending and nobody waits for the answer
		if (this.sessionPending && (null == requestor)) {
			// Dropped quietly, and no callback is told.
			return;
		} else if (! hasSession()) {
			this.onMessage("Error: btl without a sid! Not sending the btl");
			return;
		}

		// Before queuing, any queued request of the same kind is canceled, so at most one of each
		// btl kind is outstanding. The extended saving form also cancels the plain saving form
		// (113).
		if (logoutType == 1) {
			// Type 1 queues 124 with saving and 125 without. Type 0 queues 113 and 121. The saving
			// extended form also cancels 113, and the non-saving one cancels 121.
			if (saveCreds){
				this.getQueue(); 
				HttpRequestQueue.cancel(113);
				this.getQueue(); 
				HttpRequestQueue.cancel(124);
				
				String requestUrl = this.getRequestBuilder().getBuddyListEventsUrl(false);
				this.getQueue().add(new PendingRequest(
					124, 
					requestUrl, 
					this, 
					requestor, 
					null
				));
			} else {
				this.getQueue(); 
				HttpRequestQueue.cancel(121);
				this.getQueue(); 
				HttpRequestQueue.cancel(125);

				String requestUrl = this.getRequestBuilder().getBuddyListGcdUrl(false);
				this.getQueue().add(new PendingRequest(
					125, 
					requestUrl, 
					this, 
					requestor, 
					null
				));
			}
		} else {
			if (saveCreds) {
				this.getQueue(); 
				HttpRequestQueue.cancel(113);
				
				String requestUrl = this.getRequestBuilder().getFullBuddyListUrl(false);
				this.getQueue().add(new PendingRequest(
					113, 
					requestUrl, 
					this, 
					requestor, 
					null
				));
			} else {
				this.getQueue(); 
				HttpRequestQueue.cancel(121);

				String requestUrl = this.getRequestBuilder().getBuddyListUrl(false);
				this.getQueue().add(new PendingRequest(
					121, 
					requestUrl, 
					this, 
					requestor, 
					null
				));
			}
		} 
	}

	/**
	 * Handles a request that timed out by stopping with an error.
	 * @param queued
	 * @param errorcode
	 * @param pathid
	 */
	public final void onRequestFailed(
		final PendingRequest queued, 
		final String errorcode,
		final String pathid
	)
	{
		this.notifyFailed();
		this.onMessage("HTTP Error. In TimedOut()");
		// A message send that timed out gets its undelivered note.
		if (queued.getState() == 105) {
			this.markUndelivered(queued);
		}

		// timeoutRetries starts at 0 and is reset to 0 here, so a timeout goes straight to
		// stopOnError.
		if (this.timeoutRetries >= 0) {
			this.stopOnError(errorcode, pathid, (byte)2, queued.getCallback());
			this.timeoutRetries = 0;
		} else {
			this.onMessage(new StringBuffer("TimedOut() Retry:").append(this.timeoutRetries).toString());
			this.timeoutRetries++;
			this.getQueue().add(queued);
		}
	}
	
	/**
	 * Handles the response to a queued request.
	 * @param queued the request
	 * @param response the response text or a connection error code
	 * @param pathid the redirect URL, if any
	 */
	public final void onRequestSent(
		final PendingRequest queued, 
		final String response,
		final String pathid
	)
	{
		this.notifyFailed();
		// A message the network could not carry is marked undelivered, as one the server refused.
		if ((queued.getState() == 105) && (("CONNECTION_NOT_FOUND" == response) ||
				("PERMISSION_DENIED" == response) || ("OUT_OF_COVARAGE" == response))) {
			this.markUndelivered(queued);
		}

		// Compared by reference, so only the exact string instances passed by the queue for these
		// conditions match. Any other text is treated as a server response.
		if (("URL_REDIRECTED" == response) ||
			("URL_UNAUTHORIZED" == response)) {
			// A redirect or unauthorized answer is resubmitted to pathid up to four times in a
			// row. The fifth reports error 2. A null pathid resubmits nothing and notifies no one.
			if (this.errorCount < 4) {
				// A null pathid resends nothing and tells no one, and it does not raise the count.
				if (null != pathid) {
					this.errorCount++;
					this.getQueue().add(
						new PendingRequest(
							queued.getState(), 
							pathid, 
							this, 
							queued.getCallback(), 
							queued.getContext())
						);
				}
			} else {
				this.stopOnError(response, pathid, (byte)2, queued.getCallback());
			}
		} else if ("CONNECTION_NOT_FOUND" == response) {
			// Both no connection and no coverage report 22. A permission refusal reports 33.
			this.stopOnError(response, pathid, (byte)22, queued.getCallback());
		} else if ("PERMISSION_DENIED" == response) {
			this.stopOnError(response, pathid, (byte)33, queued.getCallback());
		} else if("OUT_OF_COVARAGE" == response) {
			this.stopOnError(response, pathid, (byte)22, queued.getCallback());
		} else {
			// reset the error counters
			this.timeoutRetries = 0;
			// Only an answer from the server resets both counters.
			this.errorCount = 0;

			this.onMessage(new StringBuffer("GET: ").append(queued.getState()).toString());

		    // States not handled below, such as 110 or 122, get no handling and no callback.
		    if (queued.getState() == 100) {
		    	this.handleResponse(
		    		false, 
		    		100, 
		    		response, 
		    		queued.getCallback()
		    	);
		    } else if (queued.getState() == 101) {
		    	this.handleResponse(
		    		false, 
		    		101, 
		    		response, 
		    		queued.getCallback()
		    	);
		    } else if (queued.getState() == 102) {
				ResultListener requestor = (ResultListener)queued.getCallback(); 
				ValidationResult status = null;
				
				// A null response reports 2 with no details.
				if (null == response) {
					status = new ValidationResult((byte)2);
				} else {
					String phone = StringUtil.getValue(response, "secret=");
					String ringback = StringUtil.getValue(response, "dial=");
					String name = StringUtil.getValue(response, "dial_name=");
					String errorDescription = StringUtil.getValue(response, "msg=");
					String ringbackStatus = StringUtil.getValue(response, "status=");
					// Ignoring case, good or OK gives 1, BADSID gives 30, FAIL gives 21, and
					// anything else gives 2.
					if ((StringUtil.compareIgnoreCase(ringbackStatus, "good") == 0) || StringUtil.compareIgnoreCase(ringbackStatus, "OK") == 0) {
						status = new ValidationResult((byte)1);
					} else if (0 == StringUtil.compareIgnoreCase(ringbackStatus, "BADSID")) {
						status = new ValidationResult((byte)30);
					} else if (0 == StringUtil.compareIgnoreCase(ringbackStatus, "FAIL")) {
						status = new ValidationResult((byte)21);
					} else {
						status = new ValidationResult((byte)2);
					}

					String message = errorDescription;
					// A single space counts as empty and is passed on undecoded.
					if ((null != errorDescription) && (0 < errorDescription.length()) && (! errorDescription.equals(" "))) {
						message = TextUtils.decode(errorDescription); 
					}
					if ((null != name) && (0 < name.length()) && (! name.equals(" "))) {
						name = TextUtils.decode(name); 
					}
					status.setDetails(message, ringback, phone, name);
					if ((null != errorDescription) && (0 < errorDescription.length()) && (! errorDescription.equals(" "))) {
						status.setMessage(TextUtils.decode(errorDescription)); 
					}
				}
				requestor.handle(status);
		    } else if (queued.getState() == 104) {
				Callback callback = queued.getCallback();
				Response status = parseStatus(response);
				if (status.isSuccess()) {
			        this.onMessage("CompleteLogin.ProcessLogout RESET SESSION ID if logout succeed.");
					// Only a successful logout clears the session. Push is stopped either way.
					this.getPrefs().clearSession();
					this.getStore().clearSession();
					this.loggedIn = false;
				}
				if (null != callback) {
					((Credentials)callback).onResponse(status);
				}
				
				PushHandler.cancel();
				PushHandler.disable();
			} else if (queued.getState() == 105) {
				Callback callback = queued.getCallback();
				Response status; 
				// A refused message gets its undelivered note. For an accepted one, the answer
				// also updates the chat events.
				if (!(status = parseStatus(response)).isSuccess()) {
					this.markUndelivered(queued);
				} else {
					this.getTracker().update(response);
					this.getTracker().publish();
				}
				
				((Credentials)callback).onResponse(status);
			} else if (queued.getState() == 106) {
				Callback callback = queued.getCallback();
				Response status = parseStatus(response);
				((Credentials)callback).onResponse(status);
			} else if (queued.getState() == 107) {
				// The context holds the added handle or number, not a name.
				String friendlyName = (String)queued.getContext(); 
				Callback callback = queued.getCallback();
				String statusText = null;
				// The tracker applies the answer even when the status reports failure.
				if (null != response) {
					this.getTracker().update(response);
					this.getTracker().publish();
					statusText = StringUtil.getValue(response, "status="); 
				}

				// Anything but OK or good undoes the optimistic add. The key is the context, which
				// is the handle or normalized number that was added.
				if ((StringUtil.compareIgnoreCase(statusText, "OK") == 0) || (StringUtil.compareIgnoreCase(statusText, "good") == 0)) {
					((Credentials)callback).onResponse(
						parseStatus(response)
					);
				} else {
					// reverse the earlier action
					this.getStore();
					AppState.getContacts().remove(friendlyName); 
					
					// BADSID anywhere in the status, in any case, reports 30. Other failures
					// report 19.
					if (-1 == StringUtil.indexOfIgnoreCase(statusText, "BADSID")) {
						((Credentials)callback).onResponse(
							new Response((byte)19)
						);
					} else {
						((Credentials)callback).onResponse(
							new Response((byte)30)
						);
					}
				}
			} else if (queued.getState() == 108) {
				Contact2 person = (Contact2)queued.getContext(); 
				Callback callback = queued.getCallback();
				Response status; 
				// Undoes the optimistic removal from removeBuddy on any code other than 1.
				if ((status = parseStatus(response)).getCode() != 1) {
					// put the removed contact back
					this.getStore();
					AppState.getContacts().add(person); 
				}

				((Credentials)callback).onResponse(status);
			} else if (queued.getState() == 109) {
				Callback callback = queued.getCallback();
				Response status = parseStatus(response);
				((Credentials)callback).onResponse(status);
		    } else if (queued.getState() == 111) {
				String friendlyName = (String)queued.getContext(); 
				Callback callback = queued.getCallback();
				Response status = parseStatus(response); 
				// The tracker applies the answer whatever the status is.
				if (null != response) {
					this.getTracker().update(response);
					this.getTracker().publish();
				}

				// friendlyName is set only when saveProfile added a contact, so only that contact
				// is rolled back.
				if ((null != friendlyName) && status.getCode() != 1) {
					this.getStore();
					ContactGroup contacts = AppState.getContacts(); 
					contacts.remove(friendlyName); 
				}

				((Credentials)callback).onResponse(status);
			} else if (queued.getState() == 112) {
				Callback callback = queued.getCallback();
				LabelRecord content = null;
				if ((null != response) && (0 != response.length())) {
					// A non-empty answer gives record 1. An empty or null one gives record 2.
					content = new LabelRecord((byte)1); 
					// The first 7 characters are the message type, kept raw. The remainder is
					// decoded and appended after it.
					String msgType = response.trim().substring(0, 7); 
					String xml = response.trim().substring(7);
					if ((null != xml) && (0 < xml.length()) && (! xml.equals(" "))) {
						xml = TextUtils.decode(xml); 
					}

					content.setLabel(new StringBuffer(String.valueOf(msgType)).append(xml).toString());
				} else {
					content = new LabelRecord((byte)2); 
				}
				((LabelListener)callback).onLabel(content);
			} else if (queued.getState() == 113) {
				// The saving form of the type 0 list.
				this.processBuddyResponse(response, queued.getCallback(), true, 0);
			} else if (queued.getState() == 114) {
		    	// The saving forms 114 and 115 go through the same handler as 100 and 101, with
		    	// saveCreds true.
		    	this.handleResponse(
		    		true, 
		    		100, 
		    		response, 
		    		queued.getCallback()
		    	);
			} else if (queued.getState() == 115) {
		    	this.handleResponse(
		    		true, 
		    		101, 
		    		response, 
		    		queued.getCallback()
		    	);
			} else if (queued.getState() == 116) {
				String statusText = null; 
				// Only an ok or good status loads the messages. Otherwise nobody is told.
				if ((null != response) && 
					(StringUtil.compareIgnoreCase((statusText = StringUtil.getValue(response, "status=")), "ok") == 0 || 
					StringUtil.compareIgnoreCase(statusText, "good") == 0)) {

					this.getTracker().loadMessages(response);

					if (null != this.getListener()) {
						this.getListener().handleAction((byte)3);
					}
				}
			} else if (queued.getState() == 117) {
				PendingMessage pending = (PendingMessage)queued.getContext();
				Callback callback = queued.getCallback();
				Response status; 
				// Rollback: the archived entry is removed and the buddy's previous last text is
				// restored.
				if (!(status = parseStatus(response)).isSuccess() && (null != pending)) {
					this.getStore();
					BuddyList conversations = AppState.getConversations();
					conversations.removeMessage(pending.getBuddyId(), pending.getTime());
					Buddy chat = conversations.findBuddy(pending.getBuddyId());
					if (null != chat) {
						// The title goes back to the topic kept when the change was sent.
						chat.title = pending.getText();
					}
				}

				((Credentials)callback).onResponse(status);
			} else if (queued.getState() == 118) {
				Callback callback = queued.getCallback();
				((Credentials)callback).onResponse(parseStatus(response));
			} else if (queued.getState() == 119) {
				this.completeAddChatBuddies(response, (PendingMessage)queued.getContext(), queued.getCallback());
			} else if (queued.getState() == 120) {
				String signatureList = (String)queued.getContext();
				Callback callback = queued.getCallback();
				if (null == response) {
					((GroupCallback)callback).onGroupResult(new GroupResult((byte)2));
				} else {
					String statusText;
					if ((StringUtil.compareIgnoreCase((statusText = StringUtil.getValue(response, "status=")), "ok") != 0) && 
							(StringUtil.compareIgnoreCase(statusText, "good") != 0)) {
						if (-1 == StringUtil.indexOfIgnoreCase(statusText, "BADSID")) {
							((GroupCallback)callback).onGroupResult(new GroupResult((byte)2));
						} else {
							((GroupCallback)callback).onGroupResult(new GroupResult((byte)30));
						}
					} else {
						String iskootId;
						// A good answer without the id key reports 2.
						if (null == (iskootId = StringUtil.getValue(response, "iskootId="))) {
							((GroupCallback)callback).onGroupResult(new GroupResult((byte)2));
						} else {
							this.getStore();
							// The room is created under the server's id, or the existing room is
							// reused.
							Buddy chat = AppState.getConversations().getOrCreateBuddy(iskootId);
							// Each listed contact joins the chat; one not in the contacts gets a
							// placeholder contact with id "-1" and type 6.
							Vector ids = StringUtil.splitAll(signatureList, ",");
							for (int i = 0; i < ids.size(); i++) {
								chat.addContact((String) ids.elementAt(i), null);
							}
							GroupResult result;
							(result = new GroupResult((byte)1)).setBuddy(chat);
							((GroupCallback)callback).onGroupResult(result);
						}
					}
				}
			} else if (queued.getState() == 121) {
				this.processBuddyResponse(response, queued.getCallback(), false, 0);
			} else if (queued.getState() == 123) {
				String buddyId = (String)queued.getContext();
				String value;	
				// A good answer with an id moves the room to that id. Any other answer is ignored.
				if ((response != null) &&  
					((StringUtil.compareIgnoreCase((value = StringUtil.getValue(response, "status=")), "ok") == 0) ||
					(StringUtil.compareIgnoreCase(value, "good") == 0)) &&
					(null != (value = StringUtil.getValue(response, "iskootId=")))	 
			    ) {
					this.getStore();
					AppState.getConversations().changeRoomId(buddyId, value);
				}
			} else if (queued.getState() == 124) {
				this.processBuddyResponse(response, queued.getCallback(), true, 1);
				// chat events in the list reach the chat screens, as those of getChatData do
				if (null != this.getListener()) this.getListener().handleAction((byte)3);
			} else if (queued.getState() == 125) {
				this.processBuddyResponse(response, queued.getCallback(), false, 1);
				// chat events in the list reach the chat screens, as those of getChatData do
				if (null != this.getListener()) this.getListener().handleAction((byte)3);
			} else if (queued.getState() == 126) {
				GatewayListener requestor = (GatewayListener)queued.getCallback();
				Response status; 
				if (null != response) {
					// Only "good" counts here. "ok" gives 2.
					if (StringUtil.compareIgnoreCase(StringUtil.getValue(response, "status="), "good") != 0) {
						status = new GatewayResponse((byte)2);
					} else {
						status = new GatewayResponse((byte)1);
					}
				} else {
					status = new GatewayResponse((byte)2);
				} 

				// A null response is passed on to getValue here.
				String errorDescription = StringUtil.getValue(response, "msg=");
				if ((null != errorDescription) && (0 < errorDescription.length()) && (! errorDescription.equals(" "))) {
					status.setMessage(TextUtils.decode(errorDescription)); 
				}

				if (status.getCode() == 1) {
					// keep the gateway information in memory
					this.gateway = new GatewayConfig(response);
			    	this.gateway.apply(this.getPrefs());
				}
			} else if (queued.getState() == 127) {
				Credentials requestor = (Credentials)queued.getCallback();
				Response status; 
				if (null == response) {
					status = new Response((byte)2);
				} else {
					String gatewayInfo;
					// Session error 30 skips the gateway update but is still reported.
					if (((status = parseStatus(response)).getCode() != 30) && 
							(null != (gatewayInfo = StringUtil.getValue(response, "&gateway="))) && 
							(0 != gatewayInfo.length())) {
						String gatewayId = StringUtil.getDelimitedValue(gatewayInfo, "id:", ";");
						String gatewayName = StringUtil.getDelimitedValue(gatewayInfo, "name:", ";");
						StringUtil.getDelimitedValue(gatewayInfo, "code:", ";");
						// Both id and name are required. A partial gateway answer reports error 2
						// and stores nothing.
						if ((null == gatewayId) || (0 == gatewayId.length()) || 
								(null == gatewayName) || (0 == gatewayName.length())) {
							requestor.onResponse(new Response((byte)2));
							return;
						}
			    		this.prefs.setGatewayId(gatewayId);
			    		this.prefs.setGatewayName(gatewayName);
					}
				}

				// Also reached for error 30, with no gateway change.
				requestor.onResponse(status);
			}
		}
	}

	/**
	 * Handles the responses of the create session and registration key requests.
	 * @param saveCreds
	 * @param state
	 * @param response
	 * @param callback
	 */
	private void handleResponse(
		final boolean saveCreds, 
		final int state, 
		final String response, 
		final Callback callback
	)
	{
		// A null or empty response skips the switch and reports 2 at the end.
		if ((null != response) &&
			(0 != response.length()) && 
			(null != this.getPrefs())) {
			switch (state) {
			case 100: {
			    // Checked first, so a canceled login neither follows a redirect nor moves on to
			    // registration.
			    if (this.loginCanceled) {
			        this.onMessage("login canceled. after HTTP_STATE_CREATE_SESSION");
			    	if (null != callback) {
			    		((ResponseListener)callback).onComplete(new LoginResult((byte)23));
			    	}
			    	return;
			    }
				String redirectTarget;
				// A redirect updates the base URL and repeats the same step. There is no bound on
				// how often this can happen.
				if (isRedirect(response) && (null != (redirectTarget = extractBaseUrl(response))) && (0 < redirectTarget.length())) {
					// store the new base URL and send the request again
					this.getPrefs().setBaseUrl(redirectTarget);
					this.sendLogin(saveCreds, callback);
					return;
				}
				// A good create-session response has stored sid and URLs. The flow continues with
				// the registration-key request, keeping the same saveCreds mode.
				if (this.parseLoginParams(100, response)) {
					this.sendRegister(saveCreds, callback);
					return;
				}
				// A failed create session clears the login flag, trims the contacts and reports 2
				// with the server's notice.
				this.loggedIn = false;
				clearExtraSessions();
				if (null != callback) {
					((ResponseListener)callback).onComplete(this.parseResult((byte)2, response));
				}
				return;
			}
			case 101: {
				// Parsing runs before the cancel check, so a good response stores the key, URLs
				// and push settings even when the login was canceled meanwhile.
				boolean success = this.isGetRegKeyOk(response);
			    if (this.loginCanceled) {
			        this.onMessage("login canceled after HTTP_STATE_GET_REG_KEY");
			    	if (null != callback) {
			    		((ResponseListener)callback).onComplete(new LoginResult((byte)23));
			    	}
			    	return;
			    }
				String redirectTarget;
				if (isRedirect(response) && (null != (redirectTarget = extractBaseUrl(response))) && (0 < redirectTarget.length())) {
					// store the new base URL and send the request again
					this.getPrefs().setBaseUrl(redirectTarget);
					this.sendRegister(saveCreds, callback);
					return;
				}
				if (success) {
			    	this.loggedIn = true;
					// Code 15, with the notice and the incoming settings from the answer.
					LoginResult result = this.parseResult((byte)15, response);
					// After a status-8 re-login, the callback is not told again. LoginSession
					// receives the flag instead.
					if (!this.buddiesLoaded && (null != callback)) {
						((ResponseListener)callback).onComplete(result);
					}

					new LoginSession(
						this.getPrefs(), 
						this.getRequestBuilder(), 
						this.buddiesLoaded, 
						(ResponseListener)callback, 
						result,
						this.getQueue()
					);
					// Reset after the session starts so that a later status 8 can trigger one more
					// re-login.
					this.buddiesLoaded	=	false;
					return;
				}
				this.loggedIn = false;
				clearExtraSessions();
		        // A failed registration clears the key, so hasSession() is false and the next
		        // login takes the full path.
		        this.getPrefs().setSessionKey("");
		        this.onMessage("iSkootEngine.ContinueLoginProcess RESET SESSION ID if not succeess");
		        // Battery mode is turned off along with the key.
		        this.getPrefs().setBatteryMode(0);

				if (null != callback) {
					((ResponseListener)callback).onComplete(this.parseResult((byte)2, response));
				}
				return;
			}
			// Other states return without telling the callback.
			default:
				return;
			}
		}

		// Reached for a null or empty response. The callback is cast to ResponseListener unchecked, so it must
		// be a login listener here.
		LoginResult result = this.parseResult((byte)2, response);
		if (null != callback) {
			((ResponseListener)callback).onComplete(result);
		}
	}

	/**
	 * Synchronized on the engine, so two registration-key answers are never stored at the same
	 * time.
	 */
	private synchronized boolean isGetRegKeyOk(String response)
	{
		return this.parseLoginParams(101, response);
	}

	/**
	 * Handles the response to a btl request: status 3 carries the buddy list,
	 * status 7 fails and status 8 resets the session and logs in again.
	 * @param response
	 * @param callback
	 * @param saveCreds
	 * @param logoutType
	 */
	final void processBuddyResponse(String response, Callback callback, boolean saveCreds, int logoutType)
	{
		// A null response changes nothing and tells no one.
		if (null != response) {
			String status;
			// A missing or empty status leaves sessionPending set, so btl requests without a
			// requestor are skipped until a status 3 arrives.
			if ((null == (status = StringUtil.getValue(response, "status="))) || (0 == status.length())) {
				this.sessionPending = true;
				this.notifyResult(false, callback);
				return;
			}
			// Status "3" is the only success case. It clears sessionPending, so later btl requests
			// without a requestor are sent again.
			if (0 == status.compareTo("3")) {
				this.sessionPending = false;
				// The tracker reads the buddies and the list before the auth entries, and the
				// settings, events and publish after them.
				this.getTracker().loadBuddies(response);
				this.getTracker().loadBuddyList(response, saveCreds);
				this.getTracker();
				Vector entries;
				// One entry per &auth= value.
				if (null != (entries = StringUtil.splitParams(response, "&auth="))) {
					AuthStore auth = AppState.getAuthStore();
					int size = entries.size();
					// Each pass reads the front entry and removes it at the end, so the vector
					// shrinks as it is consumed. A malformed entry breaks the loop and leaves the
					// rest unread.
					for (int i = 0; i < size; i++) {
						// each entry reads id:name:label:value, or id:name:value
						String entry = (String)entries.firstElement();
						String[] fields = null;
						if (null != entry) {
							int first = entry.indexOf(":");
							if (-1 != first) {
								int second = entry.indexOf(":", first + 1);
								if (-1 != second) {
									// With fewer than two colons, fields stays null and the loop
									// stops.
									fields = new String[] {"", "", "", ""};
									fields[0] = entry.substring(0, first);
									fields[1] = entry.substring(first + 1, second);
									// Example: "42:n:hi" gives id "42", name and label "n", and
									// value "hi". "42:n:l:a:b" gives value "a:b".
									int third = entry.indexOf(":", second + 1);
									if (-1 != third) {
										fields[2] = entry.substring(second + 1, third);
										fields[3] = entry.substring(third + 1);
									} else {
										fields[2] = fields[1];
										fields[3] = entry.substring(second + 1);
									}
								}
							}
						}
						if (null == fields) {
							break;
						}
						String name = fields[1];
						String label = fields[2];
						// Only the value is trimmed. Name and label keep their spaces.
						String value = fields[3].trim();
						auth.addEntry(
							fields[0],
							(null != name) && (0 != name.length()) && (! name.equals(" ")) ? TextUtils.decode(name) : name,
							(null != label) && (0 != label.length()) && (! label.equals(" ")) ? TextUtils.decode(label) : label,
							(null != value) && (0 != value.length()) && (! value.equals(" ")) ? TextUtils.decode(value) : value
						);
						entries.removeElementAt(0);
					}
				}
				this.getTracker().loadSettings(response);
				this.getTracker().update(response);
				this.getTracker().publish();
				if (1 == logoutType) {
					// Only the extended lists (124, 125) carry chat events to load here.
					this.getTracker().loadMessages(response);
				}
				this.getTracker();
				String messages;
				// messages=yes, in any case, queues a 116 request for the rest.
				if ((null != (messages = StringUtil.getValue(response, "messages="))) && (0 == messages.toLowerCase().compareTo("yes"))) {
					this.sendGetMessages();
				}
				this.notifyResult(true, callback);
				return;
			}
			// Status 7 ends the session without a new login. Statuses other than 3, 7 and 8 end
			// the method without telling the callback.
			if (0 == status.compareTo("7")) {
				this.loggedIn = false;
				this.sessionPending = true;
				this.notifyResult(false, callback);
				return;
			}
			if (0 == status.compareTo("8")) {
				// Only one re-login per cycle. buddiesLoaded stays true until the next successful
				// registration-key response resets it, so a second status 8 in between is ignored.
				if (this.buddiesLoaded) {
					return;
				}
				this.loggedIn = false;
				this.getPrefs().setSessionKey("");
				this.onMessage("CompleteLogin.ProcessGetBuddies RESET SESSION ID if status=8");
				this.getPrefs().setBatteryMode(0);
				this.sessionPending = true;
				this.buddiesLoaded = true;
				PushHandler.cancel();
				PushHandler.disable();
				// Session key was cleared above, so this login cannot take the reuse path and
				// sends a new create-session request.
				this.retryLogin();
				return;
			}
		}
	}

	private void completeAddChatBuddies(String response, PendingMessage pending, Callback callback)
	{
		Response status;
		// On failure, the history entries added by addChatBuddies are removed and each listed number is
		// removed from the members again.
		if (!(status = parseStatus(response)).isSuccess() && (null != pending)) {
			this.getStore();
			BuddyList conversations = AppState.getConversations();
			conversations.removeMessage(pending.getBuddyId(), pending.getTime());
			Buddy chat = conversations.findBuddy(pending.getBuddyId());
			if (null != chat) {
				// Split again from the same comma list that addChatBuddies sent.
				Vector members = StringUtil.splitAll(pending.getText(), ",");
				for (int i = 0; i < members.size(); i++) {
					chat.removeContact((String)members.elementAt(i));
				}
			}
		}
		((Credentials)callback).onResponse(status);
	}

	/**
	 * Stores the parameters of a create session (100) or
	 * registration key (101) response.
	 * @param state
	 * @param response
	 * @return true if the response was good and complete
	 */
	private boolean parseLoginParams(int state, String response)
	{
		if (null == response) {
			return false;
		}
		switch (state) {
		case 100: {
			// Only "good" counts here. Unlike the registration-key answer, "ok" is not accepted.
			if (0 != StringUtil.compareIgnoreCase(StringUtil.getValue(response, "status="), "good")) {
				return false;
			}
			String sid = StringUtil.getValue(response, "sid=");
			String baseUrl = StringUtil.getValue(response, "baseurl=");
			String callUrl = StringUtil.getValue(response, "callurl=");
			// The sid is kept as the login token, not the session key. Only the 101 answer sets
			// the session key, so hasSession stays false in between.
			this.getPrefs().setLoginToken(sid);
			this.getPrefs().setBaseUrl(baseUrl);
			ConfigStore settings = this.getPrefs();
			settings.callUrl = callUrl;
			settings.save();
			return true;
		}
		case 101: {
			// Accepts "status=good" or "status=ok" anywhere in the text, or a status value equal
			// to good in any case.
			if ((-1 == StringUtil.indexOfIgnoreCase(response, "status=good")) && (-1 == StringUtil.indexOfIgnoreCase(response, "status=ok"))
					&& (0 != StringUtil.compareIgnoreCase(StringUtil.getValue(response, "status="), "good"))) {
				return false;
			}
			String key = StringUtil.getValue(response, "key=");
			String baseUrl = StringUtil.getValue(response, "baseurl=");
			String dial = StringUtil.getValue(response, "dial=");
			String version = StringUtil.getValue(response, "ver=");
			String pushUrl = StringUtil.getValue(response, "pushurl=");
			// key, baseurl and dial are all required. Without them nothing is stored and the login
			// fails.
			if ((null != key) && (null != baseUrl) && (null != dial)) {
				// "&batt=1" anywhere turns battery mode on. Without it, the old mode stays.
				if (-1 != StringUtil.indexOfIgnoreCase(response, "&batt=1")) {
					this.getPrefs().setBatteryMode(1);
				}
				this.getPrefs().setSessionKey(key);
				// A new session restarts message tracking from id "-1" with a count of 0.
				this.getPrefs().setLastEvent("-1");
				this.getPrefs().setMessageCount(0);
				this.getPrefs().setBaseUrl(baseUrl);
				ConfigStore settings = this.getPrefs();
				settings.dialNumber = dial;
				settings.save();
				settings = this.getPrefs();
				// keep only the first line of the version
				int end;
				// Example: "2.1\nnotes" is stored as "2.1".
				if (-1 != (end = StringUtil.indexOfIgnoreCase(version, "\n"))) {
					version = version.substring(0, end);
				}
				settings.version = version;
				settings.save();
				// A non-empty pushurl starts push delivery. Otherwise push is turned off.
				if ((null != pushUrl) && (0 < pushUrl.length())) {
					this.getPrefs().setPushUrl(pushUrl);
					PushHandler.init(this.getRequestBuilder());
				} else {
					PushHandler.disable();
				}
				return true;
			}
			this.onMessage("ParseGetRegKeyParams: mandatory grk params returned null. Cannot continue");
			return false;
		}
		default:
			return false;
		}
	}

	private static boolean isRedirect(String response)
	{
		if (null == response) {
			return false;
		}
		// A case-insensitive search anywhere in the text.
		return (-1 != StringUtil.indexOfIgnoreCase(response, "status=redirect"));
	}

	private static String extractBaseUrl(String response)
	{
		if (null == response) {
			return null;
		}
		return StringUtil.getValue(response, "baseurl=");
	}

	/**
	 * Builds a Response from the status and msg parameters of a response.
	 * @param response
	 * @return
	 */
	private static Response parseStatus(String response)
	{
		Response status;
		if (null != response) {
			String code;
			// good or ok (any case) gives 1, badsid gives 30, and anything else (or none) gives 2. A msg
			// value that is non-blank is decoded into the message.
			if (!"good".equalsIgnoreCase(code = StringUtil.getValue(response, "status=")) && !"ok".equalsIgnoreCase(code)) {
				if ("badsid".equalsIgnoreCase(code)) {
					status = new Response((byte)30);
				} else {
					status = new Response((byte)2);
				}
			} else {
				status = new Response((byte)1);
			}
			String message;
			if ((null != (message = StringUtil.getValue(response, "msg="))) && (0 < message.length()) && (! message.equals(" "))) {
				status.setMessage(TextUtils.decode(message));
			}
		} else {
			status = new Response((byte)2);
		}
		return status;
	}

	/**
	 * Builds a LoginResult from the parameters of a response
	 * and stores the incoming call and forward settings.
	 * @param status
	 * @param response
	 */
	private LoginResult parseResult(
		final byte status, 
		final String response
	)
	{
		LoginResult result = new LoginResult(status);
	    if (null != response) {
			String reason = StringUtil.getValue(response, "msg="); 
			String caption = StringUtil.getValue(response, "caption=");
			String url = StringUtil.getValue(response, "url=");
			String upgradeMessage = StringUtil.getValue(response, "upg_msg=");
			String upgradeUrl = StringUtil.getValue(response, "upg_url=");
	
			// When present, upg_msg replaces msg and upg_url replaces url.
			if (upgradeMessage != null) {
				reason = upgradeMessage; 
			}
			if (upgradeUrl != null) {
				url = upgradeUrl; 
			}
			// An upgrade message without its own caption is shown under "Upgrade".
			if ((upgradeMessage != null) && (caption == null)) {
				caption = "Upgrade";
			}
			if ((null != reason) && (0 < reason.length()) && (! reason.equals(" "))) {
				reason = TextUtils.decode(reason); 
			}
			// decode the part of the url after the scheme
			String target = null;
			if ((null != url) && (0 < url.length())) {
				String scheme = url.trim().substring(0, 7); 
				String path = url.trim().substring(7);
				if ((null != path) && (0 < path.length()) && (! path.equals(" "))) {
					path = TextUtils.decode(path); 
				}
				target = new StringBuffer(String.valueOf(scheme)).append(path).toString();
			}
			if ((null != caption) && (0 < caption.length()) && (! caption.equals(" "))) {
				caption = TextUtils.decode(caption); 
			}
			result.setNotice(reason, target, caption);
	
			String incomingNumber = StringUtil.getValue(response, "in_num=");
			String incomingName = StringUtil.getValue(response, "in_name=");
			if ((null != incomingName) && (0 < incomingName.length()) && (! incomingName.equals(" "))) {
				incomingName = TextUtils.decode(incomingName); 
			}
			// Every login result overwrites the stored incoming and forward settings, even with
			// null when the keys are absent.
			this.getPrefs().setIncomingNumber(incomingNumber);
			this.getPrefs().setIncomingName(incomingName);
			result.setIncoming(incomingNumber, incomingName);
			
			String forward = StringUtil.getValue(response, "fwdnbr=");
			String match = StringUtil.getValue(response, "match=");
			this.getPrefs().setForwardNumber(forward);
			result.setMatch(match);
	    }

		return result;
	}
	
	/**
	 * Notifies the callback, or the listener when there is none, of the result
	 */
	private void notifyResult(boolean success, Callback callback)
	{
		if (null == callback) {
			if (this.getListener() == null) {
				return;
			} else if (success) {
				// When no callback waits, the listener gets action 1 for success and 2 for
				// failure.
				this.getListener().handleAction((byte)1); 
			} else {
				this.getListener().handleAction((byte)2); 
			}
		} else {
			if (success) {
				((Credentials)callback).onResponse(new Response((byte)1)); 
			} else {
				((Credentials)callback).onResponse(new Response((byte)2)); 
			}
		}
	}

	/**
	 * Marks the message of a send request as failed with error 32. The message added
	 * optimistically stays in its chat.
	 */
	private void markUndelivered(PendingRequest queued)
	{
		PendingMessage pending = (PendingMessage)queued.getContext();
		// Only 105 requests reach here, and their context is a PendingMessage.
		AppState.getConversations().markFailed(pending.getBuddyId(), pending.getContacts(),
			System.currentTimeMillis(), Response.formatText((byte)32, pending.getText()));
	}

	/**
	 * Reports a failed request to the listener and hands an error result
	 * of the matching type to the callback.
	 * @param httpResult
	 * @param redirectUrl
	 * @param errorType
	 * @param retainedContext
	 */
	private void stopOnError(
		final String httpResult, 
		final String redirectUrl, 
		final byte errorType, 
		final Callback retainedContext
	)
	{
		// A hard error ends any redirect sequence, so the next request starts a fresh count of
		// four.
		this.errorCount = 0;
		if (null != this.getListener()) {
			this.getListener().logMessage(new StringBuffer("StopOnError(): ")
			  .append(httpResult)
			  .append(" url=")
			  .append(redirectUrl)
			  .toString());
		} 
		if (null == retainedContext) {
			return;
		}

		// The callback kinds are tested in this order. Only a ResponseListener resets the login
		// state, and a callback of none of these kinds gets nothing.
		if (retainedContext instanceof Credentials) {
			Response response = new Response(errorType);
			((Credentials)retainedContext).onResponse(response);
		} else if (retainedContext instanceof ResultListener) {
			ValidationResult status = new ValidationResult(errorType);
			((ResultListener)retainedContext).handle(status);
		} else if (retainedContext instanceof LabelListener) {
			LabelRecord record = new LabelRecord(errorType);
			((LabelListener)retainedContext).onLabel(record);
		} else if (retainedContext instanceof GroupCallback) {
			GroupResult status = new GroupResult(errorType);
			((GroupCallback)retainedContext).onGroupResult(status);
		} else if (retainedContext instanceof ResponseListener) {
			LoginResult result =	new LoginResult(errorType);
			((ResponseListener)retainedContext).onComplete(result);
			
			// reset the logged in flag silently here
			this.loggedIn = false; 
			clearExtraSessions();
		}
	}
	
	/**
	 * Requests the status of every conversation, listing its members.
	 */
	final void syncBuddyStatuses()
	{
		this.getStore(); 
		BuddyList conversations = AppState.getConversations();
		for (int i = 0; i < conversations.size(); i++) {
			Buddy buddy; 
	        
			// build a comma separated list of the buddy's contacts
			ContactGroup members = (buddy = conversations.get(i)).buildContactList();
	        String number = "";
			// Example: contacts 111 and 222 give "111,222".
			for (int j =	0; j < members.size(); j++) {
				number += members.get(j).getNumber();
				if ((j + 1) < members.size()) {
					number += ",";
				}
			}
			// Conversations are skipped while no session key exists. Answers have no callback, and
			// only the 123 handler stores the id.
			if (0 != this.getPrefs().getSessionKey().length()) {
				String requestUrl = this.getRequestBuilder().getCreateChatRoomHintUrl(number, buddy.name); 
		    	// The context is the room id. The 123 handler moves the room to the id the server
		    	// answers with.
		    	this.getQueue().add(new PendingRequest(
		    		123, 
		    		requestUrl, 
		    		this, 
		    		null, 
		    		buddy.id
		    	));
			}
		}
	}

	/**
	 * Checks that the number is not empty, not the user's own and not yet a contact.
	 * @return
	 */
	private boolean checkContact(String dialNormal, Credentials requestor)
	{
		// An empty or null number fails without notifying the requestor.
		if ((null == dialNormal) ||	(0 >= dialNormal.length())) {
			return (false);
		}
		// the user's own number cannot be added
		this.getStore();
		// The own number is compared ignoring case and reports 4.
		if (0 == StringUtil.compareIgnoreCase(dialNormal, this.getStore().getOwnNumber())) {
			requestor.onResponse(new Response((byte)4));
			return (false);
		}

		this.getStore();
		ContactGroup contacts = AppState.getContacts();
		// A number that is already a contact reports 5 with the number.
		if (contacts.contains(dialNormal)) {
			requestor.onResponse(new Response((byte)5, dialNormal));
			return (false);
		}
		return (true);
	}

	/**
	 * Validates a handle.
	 * @param dial handle to classify
	 * @return 1 if valid, else the error code
	 */
	private byte classifyNumber(String dial)
	{
		String number = dial; 

		NumberType numType = NumberType.VALID; 
		// A valid handle has 6 to 32 characters, no space, and a first character in A-Z or a-z.
		// ASCII 91-96 are excluded by the inner test. A null dial throws.
		if (number.length() < 6) {
			// if not 6-32 characters, the handle is invalid
			numType = NumberType.DIAL_TOO_SHORT;
		} else if (number.length() > 32) {
			numType =  NumberType.DIAL_TOO_LONG;
		} else if (-1 != StringUtil.indexOfIgnoreCase(number, " ")) {
			numType =  NumberType.DIAL_WHITESPACE;
		} else if (Character.isDigit(number.charAt(0))) {
			numType = NumberType.INVALID_HANDLE;						// 1st char must be a letter
		} else if ((number.charAt(0) >= 65 && number.charAt(0) <= 122)) {
			if ((number.charAt(0) > 90 && number.charAt(0) < 97)) {
				// disallow the characters between upper and lower case
				numType = NumberType.INVALID_HANDLE;
			}
		} else {
			numType = NumberType.INVALID_HANDLE;
		}

		// Example: "abc" gives 7, "ab cdefg" gives 9, "1abcdef" and "_abcdef" give 10, and
		// "abcdef" gives 1.
		if (numType == NumberType.DIAL_TOO_SHORT) {
			return ((byte)7);
		} else if (numType == NumberType.DIAL_TOO_LONG) {
			return ((byte)8);
		} else if (numType == NumberType.DIAL_WHITESPACE) {
			return ((byte)9);
		} else if (numType == NumberType.INVALID_HANDLE) {
			return ((byte)10);
		}
		
		return ((byte)1);
	}

	/**
	 * Validates a password.
	 * @param pin the password
	 * @return 1 if valid, else the error code
	 */
	private byte classifyPin(String pin)
	{
		String number = pin;

		NumberType numType = NumberType.VALID; 
		// Only a minimum length of 4 is enforced. A null pin throws.
		if (number.length() < 4) {
			numType = NumberType.PIN_TOO_SHORT;
		}

		// Example: "123" gives 16 and "1234" gives 1.
		if (numType == NumberType.PIN_TOO_SHORT) {
			return ((byte)16);
		} else if (numType == NumberType.PIN_TOO_LONG) {
			return ((byte)17);
		}
		
		return ((byte)1);
	}
	

	/**
	 * Checks whether the string normalizes to a valid phone number
	 * @param candidate
	 */
	public final NumberType getNumberType(String candidate) 
	{
		try {
			normalizePhone(candidate);
		} catch (EmptyView e) {
			// EmptyView is reported as NUMBER_TOO_LONG and ShortNumberException as
			// NUMBER_TOO_SHORT.
			return (NumberType.NUMBER_TOO_LONG);
		} catch (ShortNumberException e) {
			return (NumberType.NUMBER_TOO_SHORT);
		} 

		return (NumberType.VALID); 
	}
	
	/**
	 * This method performs local normalization of the 
	 * phone number before other validation occurs
	 * @param candidate String
	 * @return normalized and validated String
	 */
	private static String normalizePhone(String candidate) throws ShortNumberException, EmptyView
	{
		// Example: "00 44 20 1234 5678" reduces to digits "00442012345678" and then to
		// "+442012345678" (13 chars, accepted). A leading "+" is kept, and "+0044..." also becomes
		// "+44...".
		int start = 0;
		String normal = "";
		// A null candidate throws NullPointerException.
		if (candidate.startsWith("+")) {
			normal += "+";
			start = 1;
		}
		// keep only the digits
		for (int i = start; i < candidate.length(); i++) {
			if (Character.isDigit(candidate.charAt(i))) {
				normal += candidate.substring(i, i+1);
			}
		}
		// replace the international prefix by "+"
		if (normal.startsWith("+00")) {
			// "+00" is tested first, so "+0044..." loses both zeros and the "+" is not doubled.
			normal = "+" + normal.substring(3);
		} else if (normal.startsWith("00")) {
			normal = "+" + normal.substring(2);
		}
		if (!normal.startsWith("+")) {
			// A number with no prefix just gets "+"; for example, "442012345678" becomes
			// "+442012345678".
			normal = "+" + normal;
		}
		// Nine characters or fewer, counting the "+", is too short. Example: "+12345678".
		if (normal.length() <= 9) {
			// With the "+" counted, 10 characters is the shortest length accepted.
			throw new ShortNumberException();
		}
		// 32 characters or more raises EmptyView, which callers report as 31 or NUMBER_TOO_LONG.
		if (normal.length() >= 32) {
			// With the "+" counted, 31 characters is the longest length accepted.
			throw new EmptyView();
		}
		return (normal);
	}

    /**
     * Resets the contacts when they hold more than one entry and notifies the listener
     */
    private static void clearExtraSessions()
    {
    	ContactGroup contacts; 
    	// Acts only when more than one contact entry exists, and then tells the listener state 1.
    	if ((contacts = AppState.getContacts()).size() > 1) {
    		contacts.reset();
    		if (getInstance().getListener() != null) {
    		    getInstance().getListener().handleAction((byte)1);
    		}
    	}
    }

	/**
	 * 
	 * @param callTarget
	 * @return the contact's name, or the number itself if not found
	 */
	static String lookupName(String callTarget)
	{
		if ((null == callTarget) || (0 == callTarget.length())) {
			return ("");
		} 

		String candidate; 
		ContactGroup contacts; 
		// A number that is not in the contacts, or is listed but not found, returns itself.
		if ((contacts = AppState.getContacts()).contains((candidate = callTarget))) {
			Contact2 contact; 
			if ((null != (contact = contacts.find(candidate)))) {
				candidate = contact.getName();
			} 
		}
		return (candidate);
	}

	public final boolean isLoggedIn()
	{
		return this.loggedIn;
	}

    /**
     * Alerts user with the given string
     * @param prompt string to alert about
     */
    public final void onMessage(String prompt)    
    {
        if (this.getListener() != null) 
            this.getListener().logMessage(prompt);
    }	
}
