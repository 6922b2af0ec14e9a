/*
 * Reads saved client settings from the record store and passes the bytes of record 1 to
 * ClientState.loadFromStream.
 */
package unnamed;

import impl.ClientState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

public final class ObjectRegistry {

    /**
     * Returns quietly when nothing is stored or loading throws. A partial read can leave the model
     * with only some values set.
     */
    public static void loadSettings(ClientState model) {
        try {
            byte barr[] = readRecord("DATA");
            if (barr == null) {
                return;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(barr);
            DataInputStream dis = new DataInputStream(bis);
            model.loadFromStream(dis);
            dis.close();
            bis.close();
        } catch (Exception _ex) {
            return;
        }
    }

    public static byte[] readRecord(String name) {
        RecordStore rs;
        byte b[] = null;
        try {
            // The false argument means a missing store is not created. The exception that follows
            // is swallowed, so the method returns null.
            rs = RecordStore.openRecordStore(name, false);
            try {
                // Only record 1 is read. An empty store gives null.
                if (rs.getNumRecords() != 0) {
                    b = rs.getRecord(1);
                }
            } finally {
                // The store is closed even when getRecord throws.
                rs.closeRecordStore();
            }
        } catch (Exception _ex) {
        }
        return b;
    }
}
