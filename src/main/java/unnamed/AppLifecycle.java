package unnamed;

import impl.DeviceConfig;
import impl.MainMIDlet;

import javax.microedition.lcdui.Display;

/**
 * Operations that have an impact on the application lifecycle.
 */
public final class AppLifecycle {

    /**
     * Shuts the application down.
     */
    public static void exitApp() {
        // The MIDlet must clean up before notifyDestroyed, because the platform does not call
        // destroyApp once the MIDlet reports itself destroyed.
        MainMIDlet.instance.destroyApp(false);
        MainMIDlet.instance.notifyDestroyed();
    }
    
    /**
     * Issue a platform request, optionally exiting the application afterwards.
     * 
     * @param request the platform request to issue
     * @param shouldExit true = exit the application, false = do NOT exit
     * @return true if the platform request was issued successfully
     */
    public static boolean openPlatformRequest(String request, boolean shouldExit) {
        try {
            MainMIDlet.instance.platformRequest(request);
        } catch (Exception e) {
            // Any exception from the request is reported as false, and the application keeps
            // running.
            return false;
        }

        if (shouldExit) {
            exitApp();
        } else {
            // Without presence support the MIDlet ends even when shouldExit is false, through
            // notifyDestroyed alone.
            if (!DeviceConfig.supportsPresence) {
                MainMIDlet.instance.notifyDestroyed();
            }
        }
        return true;
    }

    /**
     * Sends the application to the background.
     */
    public static boolean handleBackground() {
        // Returns false only without contact support or when the background request throws.
        // Without presence support the MIDlet is ended instead, and true is still returned.
        if (DeviceConfig.supportsContacts) {
            if (DeviceConfig.supportsPresence) {
                Controller.getInstance().refresh();
                if (DeviceConfig.familyRef.startsWith("SE")) {
                    // Hide the canvas.
                    Display.getDisplay(MainMIDlet.instance).setCurrent(null);
                } else if (DeviceConfig.deviceName.equals("LG/U990")) {
                    try {
                        MainMIDlet.instance.platformRequest("change-state:background");
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // pauseApp is called directly because the platform does not call it after
                    // notifyPaused.
                    MainMIDlet.instance.pauseApp();
                    MainMIDlet.instance.notifyPaused();
                }
            } else {
                MainMIDlet.instance.notifyDestroyed();
            }
        } else {
            return false;
        }
        return true;
    }
}
