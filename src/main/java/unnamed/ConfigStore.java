package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The engine's settings: session, credentials, forward number, server URLs and event state.
 * They are read from their own record store when created and written back by {@link #save()}.
 */
final class ConfigStore
{
    /** name of the record store */
    private static final String STORE_NAME = "ENGINE";

    /** version reported by the server at sign-in */
    public String version = "";
    /** call URL sent by the server at session creation */
    public String callUrl = "";
    /** number sent by the server at sign-in (dial=) */
    public String dialNumber = "";
    /** the current base URL; the server may change it */
    public String baseUrl = "";

    /** the session key (key= of get_reg_key); sent as sid= */
    private String sessionKey = "";
    /** the sid of create_session; sent as sid= of get_reg_key */
    private String token = "";
    private String dial = "";
    private String password = "";
    private String forwardNumber = "";
    private int callForwardAction = 0;
    private String lastEvent = "-1";
    private String pushUrl = "";
    private String firstUse = "";
    private String incomingNumber = null;
    private String incomingName = null;
    private int batteryMode = 0;
    private String gatewayId = "";
    private String gatewayName = "";

    /** the base URL as last read or saved */
    private String storedBase = "";
    /** the server URL from the application properties */
    private String serverUrl = "";
    /**
     * This and the fields below are never written by save, so they start from their defaults at
     * each start.
     */
    private String clientVersion = "";
    private String so = null;
    /** the poll interval in seconds */
    private int refreshTimeout = 480;
    private int messageCount = 0;
    private int seq = 0;

    ConfigStore()
    {
        // A missing store or unreadable record leaves the field defaults.
        load();
    }

    /**
     * Writes the settings to the record store.
     */
    final synchronized void save()
    {
        RecordStore store = null;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The order here must match the reads in load. A field added to both ends makes an
            // older record run out mid-read: the fields read so far keep their stored values and
            // the rest keep their defaults.
            String[] texts = {this.sessionKey, this.token, this.dial, this.password, this.forwardNumber,
                    this.baseUrl, this.lastEvent, this.pushUrl, this.version, this.callUrl, this.dialNumber,
                    this.firstUse, this.incomingNumber, this.incomingName, this.gatewayId, this.gatewayName};
            for (int i = 0; i < texts.length; i++)
            {
                // writeUTF cannot take null, so a null field is written as "". After a reload,
                // incomingNumber and incomingName come back as "" rather than null.
                out.writeUTF((texts[i] == null) ? "" : texts[i]);
            }
            // The two ints follow all the strings, in the same order load reads them.
            out.writeInt(this.callForwardAction);
            out.writeInt(this.batteryMode);
            out.flush();
            byte[] data = bytes.toByteArray();

            // The store is created if absent. Only one record is kept: the first one found is
            // overwritten, and a record is added only when the store is empty.
            store = RecordStore.openRecordStore(STORE_NAME, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (records.hasNextElement())
            {
                store.setRecord(records.nextRecordId(), data, 0, data.length);
            }
            else
            {
                store.addRecord(data, 0, data.length);
            }
            records.destroy();
            // Set only after the write succeeded; a failed save leaves the last stored value.
            this.storedBase = this.baseUrl;
        }
        catch (Exception e)
        {
            // Failures are reported, not thrown; the values in memory stay as they are.
            ClientEngine.getInstance().onMessage("ConfigStore.save: " + e.toString());
        }
        finally
        {
            close(store);
        }
    }

    /**
     * Reads the settings from the record store, if it holds any.
     */
    private void load()
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            if (records.hasNextElement())
            {
                // Only the first record is read; save keeps just one.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                this.sessionKey = in.readUTF();
                this.token = in.readUTF();
                this.dial = in.readUTF();
                this.password = in.readUTF();
                this.forwardNumber = in.readUTF();
                this.baseUrl = in.readUTF();
                this.lastEvent = in.readUTF();
                this.pushUrl = in.readUTF();
                this.version = in.readUTF();
                this.callUrl = in.readUTF();
                this.dialNumber = in.readUTF();
                this.firstUse = in.readUTF();
                this.incomingNumber = in.readUTF();
                this.incomingName = in.readUTF();
                this.gatewayId = in.readUTF();
                this.gatewayName = in.readUTF();
                this.callForwardAction = in.readInt();
                this.batteryMode = in.readInt();
                // Reached only after a full read, so a short record leaves storedBase at "".
                this.storedBase = this.baseUrl;
            }
            records.destroy();
        }
        catch (IOException e)
        {
            // an unreadable record leaves the remaining defaults
        }
        catch (RecordStoreException e)
        {
            // no store: defaults
        }
        finally
        {
            close(store);
        }
    }

    private static void close(RecordStore store)
    {
        if (store != null)
        {
            try
            {
                store.closeRecordStore();
            }
            catch (RecordStoreException e)
            {
                // nothing to do
            }
        }
    }

    /** @return the next sequence number for a request */
    final synchronized int getSeq()
    {
        // Pre-increment, so the first call returns 1. The counter is not saved and starts again at
        // 0 on each start. Synchronized, so two threads never get the same number.
        return ++this.seq;
    }

    /** @return the session key */
    final String getSid()
    {
        return getSessionKey();
    }

    final String getSessionKey()
    {
        return this.sessionKey;
    }

    final void setSessionKey(String key)
    {
        // Null is stored as "", so this getter never returns null; the same holds for the other
        // setters that map null.
        this.sessionKey = (key == null) ? "" : key;
    }

    /** @return the sid of create_session */
    final String getToken()
    {
        return this.token;
    }

    final void setLoginToken(String token)
    {
        this.token = (token == null) ? "" : token;
    }

    /**
     * Forgets the session key and the create_session sid.
     */
    final void resetSession()
    {
        this.sessionKey = "";
        this.token = "";
    }

    /**
     * Forgets the session and saves.
     */
    final void clearSession()
    {
        resetSession();
        // Saved at once, so a cleared session is not picked up again at the next start.
        save();
    }

    /** @return the base URL as last read or saved */
    final String getStoredBase()
    {
        return this.storedBase;
    }

    /** @return the base the scripts are requested from: the current base URL, else the server URL */
    final String getScriptBase()
    {
        // An empty base URL, such as before the server sets one, falls back to the server URL.
        if ((this.baseUrl != null) && (this.baseUrl.length() > 0))
        {
            return this.baseUrl;
        }
        return getServerUrl();
    }

    final void setBaseUrl(String url)
    {
        this.baseUrl = (url == null) ? "" : url;
    }

    /** @return the server URL from the application properties */
    final String getServerUrl()
    {
        return this.serverUrl;
    }

    final void setDefaultBaseUrl(String url)
    {
        this.serverUrl = (url == null) ? "" : url;
    }

    final void setClientVersion(String version)
    {
        this.clientVersion = version;
    }

    /** @return the user name */
    final String getDial()
    {
        return this.dial;
    }

    final void setDial(String dial)
    {
        this.dial = (dial == null) ? "" : dial;
    }

    final String getPassword()
    {
        return this.password;
    }

    final void setPassword(String password)
    {
        this.password = (password == null) ? "" : password;
    }

    /** @return 1 if a user name and password are stored, else 0 */
    final int getRegistrationState()
    {
        // dial and password are never null: the defaults, the setters and load all give ""
        // instead.
        return ((this.dial.length() > 0) && (this.password.length() > 0)) ? 1 : 0;
    }

    /** @return the mobile number calls are forwarded to; never null */
    final String getForwardNumber()
    {
        return this.forwardNumber;
    }

    final void setForwardNumber(String number)
    {
        this.forwardNumber = (number == null) ? "" : number;
    }

    /** @return 1 if calls are forwarded to the mobile number, else 0 */
    final int getCallForwardAction()
    {
        return this.callForwardAction;
    }

    final void setDndEnabled(int action)
    {
        this.callForwardAction = action;
    }

    /** @return the time of first use (seconds), "" before {@link #initFirstUse()} */
    final String getFirstUse()
    {
        return this.firstUse;
    }

    final void initFirstUse()
    {
        // The time in whole seconds, e.g. 1234567 ms gives "1234".
        this.firstUse = Long.toString(System.currentTimeMillis() / 1000);
        save();
    }

    /** @return the highest chat event id received, "-1" for none */
    final String getLastEvent()
    {
        return this.lastEvent;
    }

    final void setLastEvent(String id)
    {
        // Not saved here; the id reaches the store only at the next save.
        this.lastEvent = id;
    }

    final void setMessageCount(int count)
    {
        this.messageCount = count;
    }

    final String getPushUrl()
    {
        return this.pushUrl;
    }

    /**
     * Saves at once: the sign-in sets it after its last save, and a session reused at the next
     * start must not open the push stream of an older session.
     */
    final void setPushUrl(String url)
    {
        this.pushUrl = (url == null) ? "" : url;
        save();
    }

    /** @return 1 in battery-saving mode (server sent batt=1), else 0 */
    final int getConnectionState()
    {
        return this.batteryMode;
    }

    /** @return the battery-saving mode as text */
    final String getBatteryFlag()
    {
        return Integer.toString(this.batteryMode);
    }

    final void setBatteryMode(int mode)
    {
        this.batteryMode = mode;
    }

    final String getIncomingNumber()
    {
        return this.incomingNumber;
    }

    final void setIncomingNumber(String number)
    {
        this.incomingNumber = number;
    }

    final String getIncomingName()
    {
        return this.incomingName;
    }

    final void setIncomingName(String name)
    {
        this.incomingName = name;
    }

    final void setGatewayId(String id)
    {
        this.gatewayId = id;
    }

    final void setGatewayName(String name)
    {
        this.gatewayName = name;
    }

    /** @return the so= value of the last buddy list, or null */
    final String getSo()
    {
        return this.so;
    }

    final void setSo(String so)
    {
        this.so = so;
    }

    /** @return the poll interval in seconds */
    final int getRefreshTimeout()
    {
        return this.refreshTimeout;
    }

    /**
     * @param seconds the poll interval; values below 1 are ignored
     */
    final void setRefreshTimeout(int seconds)
    {
        // 0 or a negative value keeps the previous interval, 480 by default.
        if (seconds > 0)
        {
            this.refreshTimeout = seconds;
        }
    }
}
