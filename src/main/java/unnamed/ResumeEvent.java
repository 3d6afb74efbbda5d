/*
 * A LaunchMessage with event type "_RESUME", created either from a fixed constructor argument or
 * from a JSON object, that reports isPcSource as true.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResumeEvent extends LaunchMessage {
    public ResumeEvent() {
        super("dummy");
        eventType = ("_RESUME");
    }

    protected ResumeEvent(JSONObject obj) throws JSONException {
        readFromJson(obj);
    }

    @Override
    protected final boolean isPcSource() {
        return true;
    }
}
