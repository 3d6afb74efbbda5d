/*
 * Callback given a JSON object, which may throw JSONException while reading it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Told the "setting" JSON of each session login.
 */
public interface ConfigListener {
    void onConfigReceived(JSONObject json) throws JSONException;
}
