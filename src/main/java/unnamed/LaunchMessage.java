/*
 * An event that carries a user id, a request id, a launch URL and a string-to-string payload. It
 * round-trips through JSON under "m"-prefixed keys, extending the fields that ClientEvent reads
 * and writes. buildRequestJson turns the event into the flat request object. It combines the
 * event's fields with the platform identifiers from AdPlatform, device and locale data, and
 * timestamps.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchMessage extends ClientEvent {
	String userId;
	private String requestId;
	String launchUrl;
	HashMap<String, String> payload;

	/**
	 * Leaves payload and requestId null. readFromJson fills them in the JSON constructor.
	 */
	protected LaunchMessage() {
		this.userId = "";
		this.launchUrl = "";
	}

	public LaunchMessage(String eventId) {
		super(eventId);
		this.userId = "";
		this.launchUrl = "";
		this.payload = new HashMap<String, String>();
		// Each new event gets a fresh random UUID as its request id. The id is sent as req_id.
		this.requestId = UUID.randomUUID().toString();
	}

	protected LaunchMessage(JSONObject json) throws JSONException {
		readFromJson(json);
	}

	private static JSONObject toJsonObject(Map<String, String> map) throws JSONException {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			obj.put(entry.getKey(), entry.getValue());
		}
		return obj;
	}

	@Override
	protected final void readFromJson(JSONObject json) throws JSONException {
		super.readFromJson(json);
		// Missing keys fall back to "" for user id and launch URL, but to null for the request id.
		this.userId = json.optString("mUserId", "");
		this.requestId = json.optString("mRequestId", null);
		this.launchUrl = json.optString("mLaunchUrl", "");
		this.payload = new HashMap<String, String>();

		// A missing or non-object "mPayload" leaves an empty map, never null.
		JSONObject payload = json.optJSONObject("mPayload");
		if (payload != null) {
			for (Iterator<String> it = payload.keys(); it.hasNext();) {
				String key = it.next();
				String value = payload.getString(key);
				this.payload.put(key, value);
			}
		}
	}

	@Override
	protected final void writeToJson(JSONObject json) throws JSONException {
		super.writeToJson(json);
		// Null fields are skipped, and reading them back gives "" for mUserId and mLaunchUrl and
		// null for mRequestId.
		if (this.userId != null) {
			json.put("mUserId", this.userId);
		}
		if (this.requestId != null) {
			json.put("mRequestId", this.requestId);
		}
		if (this.launchUrl != null) {
			json.put("mLaunchUrl", this.launchUrl);
		}
		if (this.payload != null) {
			JSONObject map = new JSONObject();
			for (String key : this.payload.keySet()) {
				String value = this.payload.get(key);
				map.put(key, value);
			}
			json.put("mPayload", map);
		}
	}

	final JSONObject buildRequestJson(Context context, Long clientTs) throws JSONException {
		// Each value is fetched through its own getPlatformInfo call.
		String appId = AdPlatform.getPlatformInfo(context).appId;
		String duid = AdPlatform.getPlatformInfo(context).duid;
		String ssaid = AdPlatform.getPlatformInfo(context).ssaid;

		// Blank or null appId, duid or ssaid aborts with IllegalArgumentException before any JSON
		// is built.
		if (appId == null || appId.trim().length() == 0) {
			throw new IllegalArgumentException("AppId must no be null.");
		}
		if (duid == null || duid.trim().length() == 0) {
			throw new IllegalArgumentException("Duid must not be null.");
		}
		if (ssaid == null || ssaid.trim().length() == 0) {
			throw new IllegalArgumentException("Ssaid must not be null.");
		}

		String idfa = AdvertisingIds.getAdvertisingId();
		// A missing advertising id is sent as an empty string.
		if (idfa == null) {
			idfa = "";
		}

		JSONObject obj = new JSONObject();
		obj.put("app_ver", "" + AdPlatform.getPlatformInfo(context).appVersion);
		obj.put("app_id", AdPlatform.getPlatformInfo(context).appId);
		obj.put("duid", AdPlatform.getPlatformInfo(context).duid);
		// uiid carries the same duid value.
		obj.put("uiid", AdPlatform.getPlatformInfo(context).duid);
		obj.put("idfa", idfa);
		obj.put("idfv", "");
		obj.put("x_idfa", "");
		obj.put("bundle_id", context.getPackageName());
		obj.put("sdk_type", SdkInfo.sdkType);
		obj.put("sdk_ver", SdkInfo.sdkVersion);
		obj.put("carrier", AdPlatform.getPlatformInfo(context).carrier);
		obj.put("event_id", this.eventId);
		// "1" when the app is not in the background, "0" when it is.
		obj.put("launched", !AppStateUtils.isInBackground(context) ? "1" : "0");
		obj.put("device", AdPlatform.getDevice());
		obj.put("model", Build.MODEL);
		obj.put("locale", context.getResources().getConfiguration().locale.toString());
		obj.put("tz", TimeZone.getDefault().getID());
		obj.put("os", "A");
		obj.put("os_ver", AdPlatform.getOsVersion());
		obj.put("src_type", isPcSource() ? "PC" : "GC");
		obj.put("uid", this.userId != null ? this.userId : "");
		// When requestId is null, JSONObject.put removes the key, so req_id is left out.
		obj.put("req_id", this.requestId);
		// toJsonObject iterates the payload map, so payload must be non-null here.
		obj.put("payload", toJsonObject(this.payload));
		// Turns the locale into a lower-case tag with hyphens, so "en_US" becomes "en-us".
		obj.put("accept_lang", context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.ENGLISH).replace("_", "-"));
		// A null clientTs or createdTs is replaced by the current time in milliseconds.
		obj.put("client_ts", clientTs != null ? clientTs : System.currentTimeMillis());
		obj.put("created_ts", this.createdTs != null ? this.createdTs : System.currentTimeMillis());
		obj.put("launch_url", this.launchUrl);
		obj.put("ssaid", AdPlatform.getPlatformInfo(context).ssaid);
		return obj;
	}

	/**
	 * Decides src_type: false gives "GC", and a subclass returning true gives "PC".
	 */
	protected boolean isPcSource() {
		return false;
	}
}
