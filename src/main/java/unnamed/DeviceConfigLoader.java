/*
 * Builds a fresh JSON object on each call with the device UUID from DeviceIdProvider, the fixed os
 * code "A", and Android's release version and model.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device JSON sent base64-encoded as X-Sakasho-Device-Data and in log uploads; its "uiid" is
 * also sent as X-Sakasho-UIID.
 */
public final class DeviceConfigLoader {
    public static JSONObject load(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("uiid", DeviceIdProvider.getInstance().loadOrCreateUuid(context).toString());
            json.put("os", "A");
            json.put("os_ver", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
        } catch (JSONException e) {
            // Every put here takes a string key and value, so the checked exception is rethrown
            // unchecked.
            throw new RuntimeException("Can't happen!", e);
        }
        return json;
    }
}
