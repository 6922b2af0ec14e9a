/*
 * Keeps one shared client session: the stored sign-in name, password and auto sign-in flag, a
 * ready flag and an integer state, plus values that live only at runtime, such as logged-in
 * status, presence, fallback credentials, a connection and queued redraw or message work.
 * getInstance builds the object once and hands it to ObjectRegistry.loadSettings.
 * saveToRecordStore and loadFromStream move the five stored fields through a single record in a
 * fixed order. setLoggedIn drives CallLogScreen, DownloadManager and BackgroundTask, while
 * requestRedraw and consumePendingRedraw pass a deferred repaint between callers.
 */
package impl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.BackgroundTask;
import unnamed.CallLogScreen;
import unnamed.CommonUtils;
import unnamed.ContactWriter;
import unnamed.Controller;
import unnamed.DisplayEvent;
import unnamed.DownloadManager;
import unnamed.ObjectRegistry;

public final class ClientState
{
    private String userName;
    private String password;
    private boolean autoSignIn;
    private boolean ready;
    /**
     * Integer whose values are given meaning by callers; it is -1 until setState or loadFromStream
     * assigns one.
     */
    private int state;
    private boolean loggedIn;
    /**
     * Used only when the matching stored credential is empty. Both fallbacks are null until a
     * setter runs, and setLoggedIn(false) sets both to "".
     */
    private String fallbackUserName;
    private String fallbackPassword;
    /**
     * Set to 0 on every setLoggedIn(true), which overrides any earlier setPresence value.
     */
    private int presence;
    /**
     * Non-null only between connect and disconnect.
     */
    private ContactWriter connection;
    private static ClientState instance;
    /**
     * Records a redraw that requestRedraw could not do at once; consumePendingRedraw reads and
     * clears it, and sign-out clears it too.
     */
    private boolean pendingRedraw;
    /**
     * Together with pendingMessage, holds one message to show on the next sign-in.
     */
    private boolean messagePending;
    private String pendingMessage;

    private ClientState()
    {
        this.userName = "";
        this.password = "";
        this.state = -1;
        // Runs after the defaults above, so values it assigns to this instance are not overwritten
        // by them.
        ObjectRegistry.loadSettings(this);
    }

    /**
     * Creates the session on the first call; every later call returns that same object.
     */
    public static ClientState getInstance()
    {
        if (instance == null)
        {
            instance = new ClientState();
        }
        return instance;
    }

    /**
     * Reads the Chat application property; only the exact text "true" enables chat, so a missing
     * value or "TRUE" gives false. setLoggedIn checks this on each sign-in and sign-out.
     */
    public static boolean isChatEnabled()
    {
        String p = ((MIDlet) MainMIDlet.instance).getAppProperty("Chat");
        if (p != null && p.equals("true"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Follows the same rule as isChatEnabled, for the Debug property.
     */
    public static boolean isDebugEnabled()
    {
        String p = ((MIDlet) MainMIDlet.instance).getAppProperty("Debug");
        if (p != null && p.equals("true"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Clears only the stored credentials and auto sign-in; ready, state and the fallback values
     * keep their current values.
     */
    public final void reset()
    {
        this.autoSignIn = false;
        this.userName = "";
        this.password = "";
    }

    public final void setAutoSignIn(boolean flag)
    {
        this.autoSignIn = flag;
    }

    public final boolean isAutoSignIn()
    {
        return this.autoSignIn;
    }

    public final void setPassword(String pass)
    {
        this.password = pass;
    }

    public final String getPassword()
    {
        return this.password;
    }

    public final String getUserName()
    {
        return this.userName;
    }

    public final void setCredentials(String userName, String pass, boolean auto)
    {
        this.userName = userName;
        this.password = pass;
        this.autoSignIn = auto;
    }

    public final void setReady()
    {
        this.ready = true;
    }

    public final boolean isReady()
    {
        return this.ready;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final int getState()
    {
        return this.state;
    }

    /**
     * Serializes userName, password, autoSignIn, ready and state, in that order, and
     * loadFromStream must read them back in the same order. Any exception is caught and ignored,
     * including the NullPointerException that writeUTF throws for a null name or password. A
     * failure before the store is opened therefore leaves the previous record as it was, and the
     * caller is not told.
     */
    public final void saveToRecordStore()
    {
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(this.userName);
            dos.writeUTF(this.password);
            dos.writeBoolean(this.autoSignIn);
            dos.writeBoolean(this.ready);
            dos.writeInt(this.state);
            dos.flush();
            byte[] buffer = baos.toByteArray();
            // The true argument creates the DATA store if it does not exist yet, so the first save
            // needs no setup.
            RecordStore store = RecordStore.openRecordStore("DATA", true);
            // The first save adds record 1; later saves overwrite that same record, so the store
            // never holds more than one record. The store is closed also when writing fails.
            try
            {
                if (store.getNumRecords() == 0)
                {
                    store.addRecord(buffer, 0, buffer.length);
                }
                else
                {
                    store.setRecord(1, buffer, 0, buffer.length);
                }
            }
            finally
            {
                store.closeRecordStore();
            }
            dos.close();
            baos.close();
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Reads the five fields in the order saveToRecordStore writes them. A truncated stream throws
     * IOException to the caller, and fields read before the failure keep their new values.
     */
    public final void loadFromStream(DataInputStream dis)
            throws IOException
    {
        this.userName = dis.readUTF();
        this.password = dis.readUTF();
        this.autoSignIn = dis.readBoolean();
        this.ready = dis.readBoolean();
        this.state = dis.readInt();
    }

    /**
     * Going online resets the presence (to Online), starts downloads when chat is enabled, and shows any
     * message that was queued while offline. Going offline clears the fallback credentials and any
     * pending redraw, and releases call log data.
     */
    public final void setLoggedIn(boolean loggedIn)
    {
        this.loggedIn = loggedIn;
        if (this.loggedIn)
        {
            this.presence = 0;
            CallLogScreen.getInstance().resetState();
            if (isChatEnabled())
            {
                DownloadManager.getInstance().initialize();
            }
            if (this.messagePending)
            {
                // The flag is cleared before the event is queued, so each setPendingMessage call
                // leads to at most one display.
                this.messagePending = false;
                BackgroundTask.execute(new DisplayEvent(1, this.pendingMessage));
            }
        }
        else
        {
            // Set to empty strings, not null, so after sign-out the display getters return "" when
            // the main credentials are empty.
            this.fallbackPassword = "";
            this.fallbackUserName = "";
            this.pendingRedraw = false;
            CallLogScreen.getInstance().releaseData();
            if (isChatEnabled())
            {
                DownloadManager.getInstance().shutdown();
            }
        }
    }

    public final boolean isLoggedIn()
    {
        return this.loggedIn;
    }

    public final void setFallbackUserName(String fbUserName)
    {
        this.fallbackUserName = fbUserName;
    }

    /**
     * Prefers the stored name. For example, with userName "" and fallbackUserName "guest" it
     * returns "guest", and with neither set since construction it returns null.
     */
    public final String getDisplayUserName()
    {
        if (CommonUtils.isNotEmpty(this.userName))
        {
            return this.userName;
        }
        else
        {
            return this.fallbackUserName;
        }
    }

    public final void setFallbackPassword(String fbPassword)
    {
        this.fallbackPassword = fbPassword;
    }

    /**
     * Makes the same choice as getDisplayUserName, applied to the password and its fallback.
     */
    public final String getDisplayPassword()
    {
        if (CommonUtils.isNotEmpty(this.password))
        {
            return this.password;
        }
        else
        {
            return this.fallbackPassword;
        }
    }

    public final int getPresence()
    {
        return this.presence;
    }

    public final void setPresence(int status)
    {
        this.presence = status;
    }

    /**
     * Each call builds a fresh ContactWriter and passes it the login ID and password. The object
     * is kept so that disconnect can call deleteContact on it.
     */
    public final void connect(String loginID, String password)
    {
        this.connection = new ContactWriter();
        this.connection.saveContact(loginID, password);
    }

    /**
     * With no connection this does nothing, so a second call in a row has no effect.
     */
    public final void disconnect()
    {
        if (this.connection != null)
        {
            this.connection.deleteContact();
            this.connection = null;
        }
    }

    /**
     * The redraw happens now only when posted is true and the call log screen is current; it then
     * refreshes that screen and repaints the Controller canvas. Otherwise the request is
     * remembered in pendingRedraw, for example when posted is false or when another screen is
     * showing.
     */
    public final void requestRedraw(boolean posted)
    {
        if (posted && CallLogScreen.getInstance().isCurrent())
        {
            CallLogScreen.getInstance().refresh(true);
            ((Canvas) Controller.getInstance()).repaint();
        }
        else
        {
            this.pendingRedraw = true;
        }
    }

    /**
     * Reads and clears the flag: after one deferred requestRedraw, the first call returns true and
     * the next returns false.
     */
    public final boolean consumePendingRedraw()
    {
        boolean r = this.pendingRedraw;
        this.pendingRedraw = false;
        return r;
    }

    /**
     * Replaces any message already queued, so setLoggedIn(true) shows only the latest one.
     */
    public final void setPendingMessage(String m)
    {
        this.messagePending = true;
        this.pendingMessage = m;
    }

    public final boolean hasPendingMessage()
    {
        return this.messagePending;
    }

}
