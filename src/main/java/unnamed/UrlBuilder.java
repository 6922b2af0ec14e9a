package unnamed;

/**
 * Generator for the server URLs. Any URL sent to the server is generated
 * here. This includes creating session, implementing user commands like call,
 * addBuddy, etc.
 *
 */
final class UrlBuilder
{
    /**
     * Reference to the configuration parameters. Some of the
     * parameters are used when building the URL.
     */
    private ConfigStore session = null;
  /**
     * Constructor used internally.
     *
     * @param session reference to the configuration store
     */
    public UrlBuilder(ConfigStore session)
    {
        this.session = session;
    }


    /**
     * Sequence number and client id close nearly every request. getCreateSessionUrl builds the
     * same pair inline, and getAliveUrl omits it.
     */
    private String getSeqClidParams(){
        StringBuffer sb= new StringBuffer();
        sb.append("&seq=").append(session.getSeq());
        sb.append("&clid=").append(ClientEngine.getInstance().getApp().getNoText());
        return sb.toString();
    }

    /**
     * Create the "create session" URL.
     * 
     * @return corresponding URL
     */
    public final String getCreateSessionUrl() 
    {
         // debug records how far the build got. On a NullPointerException the caller gets "ERROR
         // IN LINE n" instead of a URL. n is 1 after a reset for a missing stored base, 2 after
         // the base check, 3–4 on the new-session path and 5–6 on the oldsid path.
         int debug=0;
         String url=null;
         try{
                 // Read before any reset, so the id held on entry is what is sent as oldsid.
                 String oldsid = session.getSid();

                 String storedUrl = session.getStoredBase();
                 // The session is reset when no base is stored or when the stored base differs
                 // from the current script base.
                 if (storedUrl != null && storedUrl.length() != 0) {
                        /*
                         * If the current base URL value is different from the
                         * stored one, the session is reset.
                         */
                 if (session.getScriptBase().compareTo(storedUrl) != 0) {
                         session.resetSession();
                 }
                 }
                 else {
                         session.resetSession();
                         debug=1;
                 }
                 debug=2;
                 if (oldsid != null && oldsid.length() != 0)
                 {
                         url = session.getScriptBase() + "/script/create_session.pl"
                                    + "?oldsid=" + oldsid + "&seq=";

                         debug=5;
                         url += session.getSeq() + "&clid="+ClientEngine.getInstance().getApp().getNoText();
                         debug=6;

                 }
                 else
                 {
                         url = session.getScriptBase() + "/script/create_session.pl" +
                                         "?seq=" + (session.getSeq()) + "&clid=";
                         debug=3;
                         url +=ClientEngine.getInstance().getApp().getNoText();
                         debug=4;
                     }
         }
         catch (java.lang.NullPointerException e)
         {
             ClientEngine.getInstance().onMessage("catch NullPointerException at GetCreateSessionUrl debug = " +debug);
             return "ERROR IN LINE "+debug;
         }

        return url; 
    }

    /**
     * Create the "get registration key" URL.
     * 
     * @return corresponding URL
     */
    public final String getRegKeyUrl(boolean n73db) 
    {
        String url;

        AppFacade app;
        
        String ver = "";
        String build = "";
        
        int chatCapab = 0x0;
        int pushCapab = 0x0;
        // ver and build stay empty when there is no app. chatCapab is 2 whenever an app exists,
        // and pushCapab is 2 only with push support, giving "&cap=chat:2,push:2".
        app = ClientEngine.getInstance().getApp();
        if (app != null) {
            ver = app.getVersion();
            if (PushHandler.isPushSupported()) {
                pushCapab = 0x2;
            }
            chatCapab |= 0x2;
            build = app.getAppTitle();

        }
        
        
        // Name and password are URL-encoded. Version, token and build are appended as they are.
        url = session.getScriptBase() + "/script/get_reg_key.pl?name=" + TextUtils.encode(session.getDial()) + "&pass=";

        url += TextUtils.encode(session.getPassword()) + "&version=" + ver;

        url += "&sid=" + session.getToken();
        url += "&build=" + build;

        //append the capabilities, if app is working with chat
        if (app.isChatEnabled()) {
            url += "&cap=chat:" + chatCapab + ",push:" + pushCapab;
        }

        if (n73db) {
                url += "&new=1";
        }

        // A forward number of one character or less counts as none and is sent as an empty fwdnbr
        // with act 0.
        if (session.getForwardNumber().length() > 1) {
            url += "&fwdnbr=" + TextUtils.encode(session.getForwardNumber()) + "&act=" + Integer.toString(session.getCallForwardAction());
        } else {
                url += "&fwdnbr=&act=0";
        }

        //add the device information to url
        String deviceModel = null;
        String deviceLanguage = null;
        if (ClientEngine.getInstance().getApp() != null) {
            deviceModel = ClientEngine.getInstance().getApp().getDeviceModel();
            deviceLanguage = ClientEngine.getInstance().getApp().getLanguage();
        }
        // Defaults are used when there is no app or it reports no model or language.
        if (deviceModel == null) {
            deviceModel = "unkown";
        }

        if (deviceLanguage == null) {
            deviceLanguage = "EN";
        }

        url += "&device=" + TextUtils.encode(deviceModel) + "&lang=" + deviceLanguage;

        // firstuse is initialised by the first registration request that finds it empty, then sent
        // as stored.
        if (session.getFirstUse().length() == 0) {
            session.initFirstUse();
        }
        url += "&firstuse=" + session.getFirstUse();

        // Add sequence number and client id
        url += getSeqClidParams();

        return url; 
    }

    /**
     * Create the no-event "buddy list" URL.
     * 
     * @return corresponding URL
     */
    public final String getBuddyListUrl(boolean isFirstUpdate)
    {
        // isFirstUpdate is not used here; the common part is built with false, so bg follows the
        // background state.
        String url = getBuddyTxtListUrl(false);
        url += "&full=0";

        return url;
    }

    /**
     * Create the full "buddy list" URL.
     * 
     * @return corresponding URL
     */
    public final String getFullBuddyListUrl(boolean isFirstUpdate)
    {
        // As in getBuddyListUrl, isFirstUpdate is not used and bg follows the background state.
        String url = getBuddyTxtListUrl(false);
        url += "&full=1";

        return url;
    }

    /**
     * Create the full "buddy list" URL with the "gcd" parameter and the
     * last event; in background mode only the common part is returned.
     * 
     * @return corresponding URL
     */
    public final String getBuddyListEventsUrl(boolean isFirstUpdate)
    {
        String url = getBuddyTxtListUrl(isFirstUpdate);
        // In the background only the common part is sent, without full, gcd or lastevent.
        if (ClientEngine.getInstance().getApp().isInBackground())
            return url;
        
        url += "&full=1";
        
        url += "&gcd=1";

        url += "&lastevent=" + session.getLastEvent();

        return url;
    }

    /**
     * Create the no-event "buddy list" URL, with the "gcd" parameter set for
     * delta updates.
     * 
     * @return corresponding URL
     */
    public final String getBuddyListGcdUrl(boolean isFirstUpdate)
    {
        // isFirstUpdate is not used; bg follows the background state.
        String url = getBuddyTxtListUrl(false);
        url += "&full=0";
        url += "&gcd=1";

        url += "&lastevent=" + session.getLastEvent();

        return url; 
    }

    /**
     * Create the common part of the "buddy list" URL.
     * 
     * @return corresponding URL
     */
    private String getBuddyTxtListUrl(boolean isFirstUpdate)
    {
        String url;
        
        url = session.getScriptBase() + "/script/buddy_txt_list.pl?" + "sid=" + session.getSid();
        
        if (ClientEngine.getInstance().getApp() != null) {
            // A first update always reports bg=0, whatever the background state. bg and lan are
            // added only when an app exists.
            if (isFirstUpdate)
                    url += "&bg=0";
            else if (ClientEngine.getInstance().getApp().isInBackground())
            {   
                    url += "&bg=1";
            }
            else
            {    
                    url += "&bg=0";
            }
  
            url += "&lan=" + ClientEngine.getInstance().getApp().getLanguage(); // language info
        }

        // For this one app title, battery and signal level are sent as a fixed 100.
        if (ClientEngine.getInstance().isConnected() && 
                "iSkoot-BBI".equals(ClientEngine.getInstance().getApp().getAppTitle())) {
            ClientEngine.getInstance();
            url += "&batt=" + 100 +
                   "&rsl=" + 100;
        }
        
        // Sub No.1 - send standard data
        url += getSeqClidParams();
        
        return url; 
    }
    
    /**
     * @return the push URL sent by the server at sign-in
     */
    public final String getPushUrl()
    {
        return session.getPushUrl();
    }

    /**
     * @return the key the push connection is opened for: the session key
     */
    public final String getPushKey()
    {
        return session.getSid();
    }

    /**
     * Create the "logoff" URL.
     * 
     * @return corresponding URL
     */
    public final String getLogoffUrl()
    {
        String url;

        url = session.getScriptBase() + "/script/logoff.pl?" +
                                          "sid=" + session.getSid();

        url += getSeqClidParams();
        
        return url; 
    }
    
    /**
     * Create the connection statistics URL.
     * 
     * @param stats network connection statistics
     * @return connection statistics URL
     */
    public final String getConnectionStatsUrl(TimingStats stats) {
        // The statistics request reuses the logoff URL, seq and clid included, with the statistics
        // appended after it.
        String url = getLogoffUrl();
        StringBuffer sb = new StringBuffer(url);
        
        // computeStats must run before the getters read min, max, average and count.
        stats.computeStats();
        long min = stats.getMin();
        long max = stats.getMax();
        long avg = stats.getAverage();
        String withSuccess = stats.getCountText();
        long timeout = stats.getLast();
        long timeoutNum = stats.getCount();
        
        ClientEngine.getInstance().onMessage("Connection Statistics: " +
            	 "http-min=" + min + " " + 
                 "http-max=" + max + " " + 
                 "http-avg=" + avg + " " +
                 "http-ws" + withSuccess +
                 "timeout=" + timeout +
                 "timeoutNum=" + timeoutNum);
            	 
        // url now holds only the parameter tail that is appended to the logoff URL.
        url = "&http-min=" + min + "&http-max=" + max + "&http-ravg=" + avg + 
            "&http-ws=" + withSuccess + "&http-timeout=" + timeout + "&http-ts=" +
            timeoutNum;
        
        if (ClientEngine.getInstance().getApp() != null) {
            String blank = ClientEngine.getInstance().getApp().getBlankString();
            // http-conn is sent only when the blank string is non-empty.
            if (blank.length() > 0) {
                url += "&http-conn=" + blank;
            }
        }
        
        sb.append(url);
        return sb.toString();
    }

    /**
     * Create the Help URL.
     * 
     * @return the corresponding URL
     */
    public final String getHelpUrl() {
        String url;

        String lang = "EN";

        if (ClientEngine.getInstance().getApp() != null) {
            lang = ClientEngine.getInstance().getApp().getLanguage();
        }


        url = session.getScriptBase() + "/script/getHelp.pl?" +
                                        "lang=" + lang;

        url += getSeqClidParams();
        
        return url;
    }

    /**
     * Create the "call" URL. This is sent when the "Call" menu has been selected.
     *
     * @param msisdn1 value sent as the "name" parameter
     * @param msisdn2 destination number
     * @return corresponding URL
     */
    public final String getPrepareCallUrl(String msisdn1, String msisdn2)
    {
        String url;

        // The call URLs are built on session.baseUrl rather than getScriptBase().
        url= session.baseUrl + "/script/prepare_call.pl?" +
                                                "sid=" + session.getSid() +
                                                "&name=" + TextUtils.encode(msisdn1);

        url += "&dest=" + TextUtils.encode(msisdn2) + "&src=appui";

        url += getSeqClidParams();

        return url; 
    }
    
    /**
     * Create the "callSource" URL. This is sent when the "Call" menu has been
     * selected. The returned URL will connect by assigning the required
     * destination number.
     * 
     * @param msisdn destination number - will be assigned through the URL
     * @return the corresponding URL
     */
    public final String getPrepareCallSourceUrl(String msisdn, boolean contactListSource) {
        String url;

        url = session.baseUrl
                        + "/script/prepare_call.pl?" + "sid="
                        + session.getSid() + "&dest=";

        // src tells the server where the number came from: pbselect for the contact list, appui
        // otherwise.
        if (contactListSource) {
            url += TextUtils.encode(msisdn) + "&src=pbselect";
        } else {
            url += TextUtils.encode(msisdn) + "&src=appui";
        }
        url += getSeqClidParams();

        return url;
    }

    /**
     * Create the "addBuddy" URL.
     * 
     * @return the corresponding URL
     */
    public final String getAddBuddyUrl(String buddyMsisdn, String msg) {
        String url;

        url = session.getScriptBase() + "/script/addbuddy.pl?" +
                                    "sid=" + session.getSid() + 
                                    "&buddy=" + TextUtils.encode(buddyMsisdn);
        // msg must not be null. An empty msg leaves out the msg parameter.
        if (msg.length() != 0) {
            url += "&msg=" + TextUtils.encode(msg);
        }
        url += getSeqClidParams();

        return url;
    }

    /**
     * Create the "addBuddy" URL by adding the buddy with the required nickname.
     * 
     * @return the corresponding URL
     */
    public final String getAddBuddyWithNameUrl(String buddyMsisdn, String buddyName) {
        String url;

        url = session.getScriptBase() + "/script/addbuddy.pl?" +
              "sid=" + session.getSid() + 
              "&buddy=" + TextUtils.encode(buddyMsisdn);

        // A null or empty name leaves out dname, so the buddy is added without a nickname.
        if (buddyName != null && buddyName.length() != 0) {
            url += "&dname=" + TextUtils.encode(buddyName);
        }
        url += getSeqClidParams();

        return url;
    }

    /**
     * Create the "removeBuddy" URL.
     * 
     * @return the corresponding URL
     */
    public final String getRemoveBuddyUrl(String buddyMsisdn) {
        String url;

        url = session.getScriptBase() + "/script/rembuddy.pl?" +
                                    "sid=" + session.getSid() + 
                                    "&buddy=" + TextUtils.encode(buddyMsisdn);

        url += getSeqClidParams();

        return url;
    }

    /**
     * Create the "auth" URL. Used for accepting or denying a buddy
     * subscribe request.
     *
     * @param msisdn the buddy number to accept or reject auth for
     * @param isConfirmed is this the accept operation
     * @return the corresponding URL
     */
    public final String getAuthUrl(String msisdn, boolean isConfirmed) {
        String url;
        if (isConfirmed){
                url = session.getScriptBase() + "/script/auth.pl?" +
             "sid=" + session.getSid() + 
             "&id=" + TextUtils.encode(msisdn) +
             "&resp=" + "11";		// confirmation
        }
        else {
        url = session.getScriptBase() + "/script/auth.pl?" +
             "sid=" + session.getSid() + 
             "&id=" + TextUtils.encode(msisdn) +
             "&resp=" + "30";		// rejection
        }

        url += getSeqClidParams();

        return url;
    }

    /**
     * Create the "change status" URL.
     * 
     * @return the corresponding URL
     */
    public final String getChangeStatusUrl(String newStatus) {
        String url;

        // newStatus is appended without encoding, so callers must pass a URL-safe value.
        url = session.getScriptBase() + "/script/change_own_state.pl?" +
                                    "sid=" + session.getSid() + 
                                    "&status=" + newStatus;

        url += getSeqClidParams();

        return url;
    }

    /**
     * Create the "callForward" URL.
     * 
     * @return the corresponding URL
     */
    public final String  getCallForwardUrl() {
        String url;
        url = session.getScriptBase() + "/script/set_call_fwd.pl?" +
                "sid=" + session.getSid() + 
                "&act=" + Integer.toString(session.getCallForwardAction());

        url += "&nbr=" + TextUtils.encode(session.getForwardNumber());

        url += getSeqClidParams();

        return url;
    }
    
    /**
     * Create the "createChatRoom" URL.
     * 
     * @param targetMsisdn target to add to the room
     * @return the corresponding URL
     */
    public final String getCreateChatRoomUrl(String targetMsisdn) {
    	String url;
    	
    	url = session.getScriptBase() + "/script/createChatRoom.pl?" +
    	      "sid=" + session.getSid() + 
    	      "&target=" + TextUtils.encode(targetMsisdn);

    	url += getSeqClidParams();

    	return url;
    }
    
    /**
     * Create the "createChatRoom" URL.
     * 
     * @param targetMsisdn target to add to the room
     * @param hint optional name of the new room
     * @return the corresponding URL
     */
    public final String getCreateChatRoomHintUrl(String targetMsisdn, String hint) {
    	String url;
    	
    	url = session.getScriptBase() + "/script/createChatRoom.pl?" +
    	      "sid=" + session.getSid() + 
    	      "&target=" + TextUtils.encode(targetMsisdn);

    	// hint is always appended and encoded, so it must not be null.
    	url += "&hint=" + TextUtils.encode(hint);
    	
    	url += getSeqClidParams();

    	return url;
    }
    
    /**
     * Create the "getChatData" URL.
     * 
     * @return the corresponding URL
     */
    public final String getChatDataUrl() {
    	String url;
    	
    	url = session.getScriptBase() + "/script/getChatData.pl?" +
	      	  "sid=" + session.getSid() +
	      	  "&lastevent=" + session.getLastEvent();
    	
    	url += getSeqClidParams();
        return url;
    }
    
    /**
     * Create the "send_txt" URL.
     * 
     * @param chatId the ID of the chat room
     * @param msg message content
     * @return the corresponding URL
     */
    public final String getSendTextUrl(String chatId, String msg) {
    	String url;
    	
    	// chatId is appended without encoding; only the message text is encoded.
    	url = session.getScriptBase() + "/script/send_txt.pl?" +
	      	  "sid=" + session.getSid() + "&chatroom=" + chatId +
	      	  "&message=" + TextUtils.encode(msg);
    	
    	url += getSeqClidParams();
        return url;
    }
    
    /**
     * Create the "changeChatTopic" URL.
     * 
     * @param chatId the ID of the chat room
     * @param chatTopic new topic
     * @return the corresponding URL
     */
    public final String getChangeChatTopicUrl(String chatId, String chatTopic) {
    	String url;
    	
    	url = session.getScriptBase() + "/script/changeChatTopic.pl?" +
	      	  "sid=" + session.getSid() + "&chatroom=" + chatId;
    	
    	url += "&topic=" + TextUtils.encode(chatTopic);
    	
    	url += getSeqClidParams();
        return url;
    }
    
    /**
     * Create the "addChatBuddies" URL.
     * 
     * @param chatId the ID of the chat room
     * @param buddies the new buddies
     * @return the corresponding URL
     */
    public final String getAddChatBuddiesUrl(String chatId, String buddies) {
    	String url;
    	
    	url = session.getScriptBase() + "/script/addChatBuddies.pl?" +
	      	  "sid=" + session.getSid() + "&chatroom=" + chatId;
    	
    	url += "&buddies=" + TextUtils.encode(buddies);
    	
    	url += getSeqClidParams();
        return url;
    }
    
    /**
     * Create the "leaveChat" URL.
     * 
     * @param chatId the ID of the chat room
     * @return the corresponding URL
     */
    public final String getLeaveChatUrl(String chatId) {
    	String url;
    	
    	url = session.getScriptBase() + "/script/leaveChat.pl?" +
	      	  "sid=" + session.getSid() + "&chatroom=" + chatId;
    	
    	url += getSeqClidParams();
        return url;
    }
    
    /**
     * Obtain the part of the current base URL which follows
     * the "http://" prefix.
     * 
     * @return the host part of the base URL
     */
    public final String getHostName() {
        String name = null;
        String url = session.getServerUrl();
        String prot = "http://";
        if (url != null) {
            if (-1 != url.indexOf(prot))
            {
                name = url.substring(prot.length());
            }
        }
        
        return name;
    }
    
    /**
     * Create the "Alive" URL.
     * 
     * @return the corresponding URL
     */
    public final String getAliveUrl() {
        // Uses the server URL and a cgi-bin path, and carries only sid, no seq or clid.
        return session.getServerUrl() + "/cgi-bin/alive.pl?" +
                                    "sid=" + session.getSid();
    }
        
}
