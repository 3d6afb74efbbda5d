/*
 * Holds one queued request row: a database id, a priority, a type string and the request kept as a
 * serialized string. The HttpRequest constructor and setPayload encode through PayloadCodec.
 * getPayload decodes the stored string again on every call, and getSerializedPayload hands back
 * the raw string for storage.
 */
package jp.obtarel.sakasho.core.ad.network.util;

import jp.obtarel.sakasho.core.ad.network.HttpRequest;

import unnamed.PayloadCodec;

 public class RequestRecord {

    /**
     * Stays 0 when the three-argument constructor is used; RequestStorage passes -1 when it
     * creates new records.
     */
    private int id;
    private int priority;
    private String type;
    private String payload;
    
    /**
     * Creates a record from an already serialized payload.
     * @param id
     * @param priority
     * @param type
     * @param payload - serialized request
     */
    public RequestRecord (int id, int priority, String type, String payload) {
        this.id = id;
        this.priority = priority;
        this.type = type;
        this.payload = payload;
    }
    
    /**
     * Creates a record, serializing the given request if it is not null.
     * @param id
     * @param priority
     * @param type
     * @param payload
     */
    public RequestRecord (int id, int priority, String type, HttpRequest payload) {
        this.id = id;
        this.priority = priority;
        this.type = type;

        // A null request leaves payload null, and getPayload then returns null instead of
        // decoding.
        if(payload != null) {
            this.payload = PayloadCodec.encode(payload);
        }
    }
    
    /**
     * Creates a record without a database ID.
     * @param priority
     * @param type
     * @param payload - serialized request
     */
    public RequestRecord(int priority, String type, String payload) {
        this.priority = priority;
        this.type = type;
        this.payload = payload;
    }
    
    public int getId() {
        return id;
    }

    public HttpRequest getPayload() {
        if(payload == null) {
            return null;
        }

        // The decoded object is cast to HttpRequest, so a string encoded from another type fails
        // here with ClassCastException.
        return (HttpRequest) PayloadCodec.decode(payload);
    }

    public int getPriority() {
        return priority;
    }

    public String getSerializedPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A null argument keeps the previously stored payload instead of clearing it.
     */
    public void setPayload(HttpRequest payload) {
        if(payload != null) {
            this.payload = PayloadCodec.encode(payload);
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(String type) {
        this.type = type;
    }
}
