/*
 * Wraps one record store at a time, addressed by 1-based record numbers. open closes any store
 * already held and opens the named one, creating it if needed. Until a store is open, hasRecord
 * and getRecord return false or null, and setRecord does nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {

    private RecordStore store;

    public RecordStoreHelper() {
    }

    /**
     * Exceptions are swallowed. If opening fails, the field keeps its previous reference.
     */
    public final void open(String strRecordStoreName) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
            store = RecordStore.openRecordStore(strRecordStoreName, true);
        } catch (Exception exception) {
        }
    }

    public final void close() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
            store = null;
        } catch (Exception exception) {
        }
    }

    public final boolean hasRecord(int numBloc) throws RecordStoreException {
        if (store != null) {
            // Treats ids 1 to getNumRecords as present, assuming ids are contiguous. With 3
            // records, id 3 is true and id 4 is false.
            return !((numBloc <= 0 || numBloc > store.getNumRecords()));
        } else {
            return false;
        }
    }

    // The offset argument is not used: data is always written from index 0.
    public final void setRecord(int numBloc, byte data[], int offset, int longueur) throws RecordStoreException {
        // When numBloc is absent, addRecord assigns the store's next id, not numBloc. For example,
        // setRecord(5, ...) on an empty store creates record 1.
        if (hasRecord(numBloc)) {
            store.setRecord(numBloc, data, 0, longueur);
        } else {
            if (store != null) {
                store.addRecord(data, 0, longueur);
                store.getNumRecords();
            }
        }
    }

    // Always reads record 1, whatever numBloc is.
    public final DataInputStream getDataStream(int numBloc) throws RecordStoreException {
        if (hasRecord(1)) {
            byte info[];
            if ((info = store.getRecord(1)) == null) {
                return null;
            }
            // Wrapping the bytes lets the caller read typed fields in the order they were written.
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(info);
            return new DataInputStream(arrayInputStream);
        } else {
            System.out.println("is not exits " + 1);
        }
        return null;
    }

    /**
     * Returns null when numBloc is outside 1 to the record count or no store is open.
     */
    public final byte[] getRecord(int numBloc) throws RecordStoreException {
        if (hasRecord(numBloc)) {
            return store.getRecord(numBloc);
        } else {

            return null;
        }
    }
}
