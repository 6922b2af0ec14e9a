package unnamed;

import impl.DeviceConfig;
import impl.MainMIDlet;
import impl.DisplayStateListener;
import impl.ClientState;
import impl.LanguageSetter;

/**
 * Java app -> core
 */
public final class AppFacade
{
    /** App instance */
    private static AppFacade instance = null;

    /**
     * Constructor.
     *
     */
    private AppFacade()
    {
    }

    /**
     * Getter for app instance.
     *
     * @return the instance associated with this AppFacade
     */
    public static AppFacade getInstance()
    {
        // The instance is created lazily, and the core is registered only on the first call.
        if (instance == null)
        {
            instance = new AppFacade();

            // register ourselves with the core
            ClientEngine.getInstance().attachOwner(instance);
        }

        return instance;
    }

    /**
     * Getter for core instance.
     *
     * @return core
     */
    public static ClientEngine getCore()
    {
        return ClientEngine.getInstance();
    }

    /**
     * Dispatch an action.
     *
     * @param code the action command to send
     */
    public final void handleAction(byte code)
    {
        // Codes other than 1 and 3 are ignored.
        switch (code)
        {
            case 1:
                ClientState.getInstance().requestRedraw(true);
                break;

            case 3:
                DownloadManager.getInstance().loadAll();
                break;
        }
    }

    /**
     * Tells whether the feature is supported on this device.
     */
    public final boolean supportsFeature()
    {
        // On this one device model, the platform check decides instead of the controller's
        // foreground state.
        if (DeviceConfig.model.equals("LG/U990"))
        {
            return DisplayStateListener.getInstance().isForeground();
        }

        return Controller.getInstance().isForeground();
    }

    /**
     * Tells whether the application is in the background (the opposite of supportsFeature).
     */
    public final boolean isInBackground()
    {
        return !supportsFeature();
    }

    /**
     * Enables notifications.
     */
    public final void enableNotifications()
    {
        BaseScreen.setNotificationsEnabled(true);
    }

    /**
     * Disables notifications.
     */
    public final void disableNotifications()
    {
        BaseScreen.setNotificationsEnabled(false);
    }

    /**
     * Log a message.
     *
     * @param message the message to log
     */
    public final void logMessage(String message)
    {
        Log.write(message);
    }

    /**
     * Getter for a Java text string.
     *
     * @param textId the text string id
     * @return the requested string as Java
     */
    public final String getText(int textId)
    {
        // Texts are always read from text table 8.
        return LanguageSetter.getText(8, textId);
    }

    /**
     * Getter for the version.
     *
     * @return the version as a string
     */
    public final String getVersion()
    {
        return MainMIDlet.instance.getAppProperty("MIDlet-Version");
    }

    /**
     * Getter for the backup server url.
     *
     * @return the current backup server url
     */
    public final String getBackupServerUrl()
    {
        return MainMIDlet.instance.getAppProperty("BackupServerUrl");
    }

    /**
     * Getter for the device model.
     *
     * @return the device model as a string
     */
    public final String getDeviceModel()
    {
        return DeviceConfig.model;
    }

    /**
     * Getter for the server url.
     *
     * @return the current server url
     */
    public final String getServerUrl()
    {
        return GroupRegistry.getActive().getUrl();
    }

    /**
     * Getter for an empty string.
     *
     * @return an empty string
     */
    public final String getEmptyString()
    {
        return "";
    }

    /**
     * Getter for the Java language.
     *
     * @return the current language as a string
     */
    public final String getLanguage()
    {
        return LanguageSetter.getLanguage();
    }

    /**
     * Getter for a blank string.
     *
     * @return an empty string
     */
    public final String getBlankString()
    {
        return "";
    }

    /**
     * Getter for the app's title.
     *
     * @return the app's title
     */
    public final String getAppTitle()
    {
        // The "-JCS" suffix is appended to the MIDlet name; a missing property gives "null-JCS".
        return MainMIDlet.instance.getAppProperty("MIDlet-Name") + "-JCS";
    }

    /**
     * Tells whether the "Chat" application property is "true".
     */
    public final boolean isChatEnabled()
    {
        // A missing "Chat" property makes this throw NullPointerException instead of returning
        // false.
        String chatEnabledValue = MainMIDlet.instance.getAppProperty("Chat");
        return chatEnabledValue.equals("true")?true:false;
    }

    public final String getNoText()
    {
        return "";
    }
}
