/*
 * Wraps a RequestDatabaseHelper so callers can queue, read and delete request records by type.
 * Adding a request derives its priority from the type and stores a new record with id -1; reads
 * and deletes pass straight through to the helper. A one-permit semaphore gives callers a
 * non-blocking read lock, and updateDatabase runs the helper's update on a new background thread.
 */
package jp.obtarel.sakasho.core.ad.network.util;

import android.content.Context;

import java.util.concurrent.Semaphore;

import jp.obtarel.sakasho.core.ad.network.HttpRequest;

/**
 * Controls access to the underlying request database.
 */
public class RequestStorage {

    private RequestDatabaseHelper dbHelper;
    /**
     * One permit, so at most one caller holds it at a time; Semaphore permits have no owner, so
     * each releaseReadLock must follow a successful tryAcquireReadLock or the count grows past
     * one.
     */
    private Semaphore readLock = new Semaphore(1);
    
    // Create a new instance of the RequestStorage class using the passed-in context and shared database
    // helper, if sharing is desired. If not desired, simply pass in null for the dbHelper.
    public RequestStorage(Context context, RequestDatabaseHelper dbHelper) {
        if (dbHelper == null) {
            this.dbHelper = new RequestDatabaseHelper(context);
        } else {
            this.dbHelper = dbHelper;
        }
    }
    
    /**
     * Maps "bank" to 0, "analytics" to 1 and anything else, including null, to 2.
     */
    private int getPriority(String type) {
        if ("bank".equals(type)){
            return 0;
        } else if ("analytics".equals(type)) {
            return 1;
        } else {
            return 2;
        }
    }
    
    /**
     * Put a request into the database.
     * @param type
     * @param payload
     */
    public void addRequest(String type, String payload) {
        int priority = getPriority(type);
        
        // Both overloads build the record with id -1 and the derived priority; this one stores the
        // payload string as given, the HttpRequest overload encodes it.
        RequestRecord record = new RequestRecord (-1, priority, type, payload);
        dbHelper.putRecord(record);
        
    }
    
    public void addRequest(String type, HttpRequest payload) {
        int priority = getPriority(type);
        
        RequestRecord record = new RequestRecord (-1, priority, type, payload);
        dbHelper.putRecord(record);
        
    }
    
    /**
     * Appends to the payload of an existing record, or inserts if none exists.
     * @param type
     * @param payload
     * @param updatesRecordId
     */
    public void appendToOrInsertRecordPayload(String type, String payload, int updatesRecordId) {
        dbHelper.appendToOrInsertRecordPayload(type, payload, updatesRecordId);
    }
    
    public void closeDatabase() {
        dbHelper.close();
    }
    
    public void deleteRequest(int id) {
        dbHelper.deleteRecord(id);
    }
    
    public void deleteRequest(RequestRecord record) {
        deleteRequest(record.getId());
    }

    public RequestRecord getNextRequest() {
        return dbHelper.getNextHighestPriorityRecord();
    }
    
    public RequestRecord getRequest() {
        return dbHelper.getHighestPriorityRecord();
    }
    
    /**
     * Does nothing.
     */
    public void purge() {
    }
    
    /**
     * Releases the read lock.
     */
    public void releaseReadLock() {
        readLock.release();
    }
    
    /**
     * Tries to acquire the read lock.
     */
    public boolean tryAcquireReadLock() {
        // Returns false at once instead of waiting when the permit is taken.
        return this.readLock.tryAcquire(1);
    }
    
    public void updateDatabase(final String type) {
        // Each call starts its own thread, so overlapping calls can run the helper's update at the
        // same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dbHelper.updateIfNecessary(type);
            }
        }).start();
    }
}
