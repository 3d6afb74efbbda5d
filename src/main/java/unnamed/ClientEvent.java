/*
 * Serializable analytics-style event record holding an id, a retry count and two optional
 * timestamps. The public constructor checks the id and stamps the creation time from the system
 * clock. The JSON constructor together with readFromJson and writeToJson round-trips the fields
 * under the keys mEventId, mRetryCount, mOriginalClientTS and mCreatedTS, and writeToJson leaves
 * out a timestamp that is null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientEvent implements Serializable {
    /**
     * Creation time in epoch milliseconds, or null when the event was built by a protected
     * constructor and the JSON carried no mCreatedTS.
     */
    Long createdTs;
    String eventId;
    Long originalClientTs;
    int retryCount;

    protected ClientEvent() {
        retryCount = 0;
        originalClientTs = null;
        createdTs = null;
    }

    public ClientEvent(final String eventId) {
        retryCount = 0;
        originalClientTs = null;
        createdTs = null;
        // A null or empty id fails here through TextUtils.isEmpty, before the prefix check could
        // dereference it.
        if (TextUtils.isEmpty(eventId)) {
            throw new IllegalArgumentException("eventId has no content.");
        }
        // Ids such as "_session" are rejected because the leading underscore is reserved by the
        // SDK.
        if (eventId.startsWith("_")) {
            throw new IllegalArgumentException("eventId which starts with '_' is reserved by SDK");
        }
        this.eventId = eventId;
        this.createdTs = System.currentTimeMillis();
    }

    protected ClientEvent(final JSONObject jsonObject) throws JSONException {
        this.retryCount = 0;
        this.originalClientTs = null;
        this.createdTs = null;
        this.readFromJson(jsonObject);
    }

    /**
     * mEventId and mRetryCount are required, and a missing one throws JSONException to the caller.
     * A missing or non-numeric timestamp is only caught, which leaves that field unchanged (null
     * when called from the constructor).
     */
    protected void readFromJson(final JSONObject jsonObject) throws JSONException {
        this.eventId = jsonObject.getString("mEventId");
        this.retryCount = jsonObject.getInt("mRetryCount");
        try {
            this.originalClientTs = jsonObject.getLong("mOriginalClientTS");
        } catch (JSONException ex) {
            SakashoSystem.getLogger();
        }
        try {
            this.createdTs = jsonObject.getLong("mCreatedTS");
        } catch (JSONException ex2) {
            SakashoSystem.getLogger();
        }
    }

    protected void writeToJson(final JSONObject jsonObject) throws JSONException {
        jsonObject.put("mEventId", this.eventId);
        jsonObject.put("mRetryCount", this.retryCount);
        if (this.originalClientTs != null) {
            jsonObject.put("mOriginalClientTS", this.originalClientTs.longValue());
        }
        if (this.createdTs != null) {
            jsonObject.put("mCreatedTS", this.createdTs.longValue());
        }
    }
}
