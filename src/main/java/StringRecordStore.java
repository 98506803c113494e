/*
 * Saves strings in a named record store, one per record, each encoded with writeUTF, and reads
 * them all back. Every public call opens the store (creating it if absent) and closes it again, so
 * no handle is kept between calls. readAll walks the records through an enumeration and calls
 * readString for each one. It counts results in recordCount, while readString passes its value
 * through currentValue.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class StringRecordStore {

    private String storeName = "Panic";
    private RecordStore recordStore = null;
    /**
     * Number of strings read by the last readAll; it stays 0 until readAll runs.
     */
    public int recordCount;
    private String currentValue;

    public StringRecordStore(String name) {
        storeName = name;
    }

    public final String[] readAll() {
        // Holds 40 strings, or as many as the store has records when that is more. Slots past
        // recordCount stay null.
        String list[]  = new String[40];
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            // With no filter, no comparator and no tracking, records come back in implementation
            // order, not necessarily the order they were written.
            RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
            list = new String[Math.max(list.length, re.numRecords())];
            recordCount = 0;
            while (re.hasNextElement()) {
                list[recordCount] = readString(recordStore, re.nextRecordId());
                recordCount++;
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException r) {
        }
        return list;
    }

    /**
     * A record that is empty or cannot be read gives null.
     */
    private String readString(RecordStore recordStore, int recordId) {
        ByteArrayInputStream bais;
        // Reset first so that a failed read returns null rather than the previous record's string.
        currentValue = null;
        try {
            bais = new ByteArrayInputStream(recordStore.getRecord(recordId));
            DataInputStream dis = new DataInputStream(bais);
            try {
                currentValue = dis.readUTF();
            } catch (EOFException eof) {
            } catch (IOException i) {
            }
        } catch (RecordStoreException r) {
        }
        return currentValue;
    }

    /**
     * Each call appends a new record, so writing the same string twice stores it twice.
     */
    public final void writeString(String value) {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);
            try {
                daos.writeUTF(value);
            } catch (IOException i) {
            }
            byte[] b = baos.toByteArray();
            try {
                recordStore.addRecord(b, 0, b.length);
            } catch (RecordStoreException r) {
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException r) {
        }
    }

    public final void deleteStore() {
        try {
            // Removes the store and all its records; any failure, such as a missing or still-open
            // store, is ignored silently.
            RecordStore.deleteRecordStore(storeName);
        } catch (RecordStoreException r) {
        }
    }
}
