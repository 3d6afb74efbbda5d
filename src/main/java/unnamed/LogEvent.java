/*
 * Holds one log entry's event id and JSON text; readFrom fills both, passing null as the default.
 */
package unnamed;

import org.json.JSONObject;

public final class LogEvent {
    public String eventId;
    public String jsonData;

    public final void readFrom(JSONObject json) {
        this.eventId = JsonUtils.optStringOrDefault(json, "eventId", null);
        this.jsonData = JsonUtils.optStringOrDefault(json, "jsonData", null);
    }
}
