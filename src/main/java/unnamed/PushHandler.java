/*
 * Manages a push thread entirely through static state. init reads the URL and key from a
 * UrlBuilder and creates a PushClient without starting it. enable sets the flag only once such a
 * client and a key exist. invoke starts a fresh client thread whenever the current one is not
 * alive. disable and cancel stop the thread, and cancel also waits for it to end. Messages go to
 * the ClientEngine listener with a "Push : " prefix.
 */
package unnamed;

final class PushHandler {
    
    /**
     * The instance holds no state; everything lives in the static fields.
     */
    private static PushHandler instance = null;
    
    private static boolean enabled = false;
    
    private static PushClient pushThread = null;
    
    private static String pushUrl = null;
    
    private static String pushKey = null;
    
    public static PushHandler getInstance() {
        if (instance == null) {
            instance = new PushHandler();
        }
        
        return instance;
    }
    
    /**
     * Push needs only a plain HTTP connection, which every MIDP 2.0 device offers.
     */
    public static boolean isPushSupported() {
        return true;
    }
    
    public static void enable() {
        log("Enable Push Handling");
        
        // If init has not created a client with a key, the call is logged but the flag stays
        // false.
        if ((pushThread != null) && (pushKey != null)) {
            enabled = true;
        }
    }
    
    public static void disable() {
        log("Disable Push Handling");
        
        // Cleared before the thread is cancelled so that invoke will not start a new one.
        enabled = false;
        
        if (pushThread != null) {
            pushThread.cancel();
        }
    }
    
    public static void invoke() {
        if ((pushUrl == null) || (pushUrl.equals(""))) {
            log("Invoke Push Failed: No Push URL");
            
            return;
        }
        
        if ((pushThread != null) && (enabled)) {
            log("Invoke Push Handling");
            
            // A Java thread cannot be started twice, so a new PushClient is built whenever the old
            // one is not alive, including the one from init that was never started.
            if (!pushThread.isAlive()) {
                pushThread = new PushClient(122, pushKey, pushUrl);
                pushThread.start();
            }
        }
    }
    
    public static void cancel() {
        if ((pushThread != null) && (pushThread.isAlive())) {
            log("Cancel Push Handling");
            pushThread.cancel();
            
            try {
                // Blocks the caller until the thread exits; an interruption is logged and the wait
                // ends.
                pushThread.join();
            } catch (final InterruptedException e) {
                log("Exception at Cancel push:" + e.toString());
            }
        }
    }
    
    public static void init(final UrlBuilder urlBuilder) {
        pushUrl = urlBuilder.getPushUrl();
        pushKey = urlBuilder.getPushKey();
        
        if ((pushUrl == null) || (pushUrl.equals(""))) {
            log("Init Push Failed: No Push URL");
            
            return;
        }
        
        log("Init Push Connection");
        // A later init keeps the existing client, even when the URL or key has changed.
        if (pushThread == null) {
            pushThread = new PushClient(122, pushKey, pushUrl);
        }
        log("11111111111111");
    }
    
    private static void log(final String message) {
        final String str = "Push : " + message;
        
        // Messages are dropped when no listener is set.
        if (ClientEngine.getInstance().getListener() != null) {
            ClientEngine.getInstance().getListener().logMessage(str);
        }
    }
}
