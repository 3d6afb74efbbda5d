/*
 * Static helpers around org.json objects. They read optional fields that may be absent or JSON
 * null, and they copy out the keys that begin with "SAKASHO_".
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String getStringOrNull(JSONObject obj, String key) throws JSONException {
		// Only a key that is present and holds JSON null gives null. A missing key falls through
		// to getString, which throws JSONException.
		if (obj.has(key) && obj.isNull(key)) {
			return null;
		}
		return obj.getString(key);
	}

	public static String optStringOrDefault(JSONObject obj, String key, String defValue) {
		// isNull is true both for a missing key and for JSON null, so both cases return defValue.
		if (obj.isNull(key)) {
			return defValue;
		}
		return obj.optString(key);
	}

	public static JSONObject filterKeys(JSONObject source, Set<String> keys, boolean keepSakashoKeys) throws JSONException {
		JSONObject result = new JSONObject();
		for (Iterator<String> it = source.keys(); it.hasNext();) {
			String key = it.next();
			// Copies each entry whose key is in keys or begins with "SAKASHO_". The entries are
			// placed in a new object, and source is left unchanged.
			if (keys.contains(key) || key.startsWith("SAKASHO_")) {
				result.put(key, source.get(key));
			}
		}
		return result;
	}

	public static JSONObject extractSakashoKeys(byte[] bytes) {
		JSONObject result = new JSONObject();
		// Null or empty bytes yield an empty object. Text that cannot be parsed also yields an
		// empty object, because the exception is caught here.
		if (bytes != null && bytes.length > 0) {
			String text = ByteUtils.bytesToString(bytes);
			try {
				JSONObject from = new JSONObject(text);
				for (Iterator<String> it = from.keys(); it.hasNext();) {
					String key = it.next();
					if (key.startsWith("SAKASHO_")) {
						result.put(key, from.get(key));
					}
				}
			} catch (JSONException e) {
				SakashoSystem.getLogger();
			}
		}
		return result;
	}

	public static Integer optIntOrNull(JSONObject json, String key) {
		// Gives null for a missing key or JSON null. Otherwise optInt is used, which returns 0 for
		// a value it cannot convert.
		if (json.isNull(key)) {
			return null;
		}
		return json.optInt(key);
	}
}
