/*
 * Sends account linkage requests to the server. Each call first checks its key arguments and
 * answers the handler with BAD_REQUEST without sending anything when a check fails. linkPlayerKeys
 * and issuePlayerKeys build a JSON body holding the two keys, the fixed device type "Android" and
 * a device name made of manufacturer and model. linkPlayerKeys POSTs that body through
 * SakashoRequest with retry, and issuePlayerKeys hands it to PlayerTokenApi.postJson.
 * searchLinkage sends the same data as a GET query string instead of a body.
 */
package unnamed;

import android.os.Build;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrowLinkageApi {
	/**
	 * アカウント連携
	 */
	public static void linkPlayerKeys(final String udkey, String gdkey, ResponseSink handler) {
		try {
			// Both keys must be non-empty. The first failing check sends BAD_REQUEST to the
			// handler, and the method returns before any request is built.
			ArgValidator.requireNonEmptyString(udkey);
			ArgValidator.requireNonEmptyString(gdkey);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		final String uri = "/v1/crow_linkage";

		// The device name joins manufacturer and model with one space, so "Maker" and "X1" give
		// "Maker X1".
		String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		JSONObject json = new JSONObject();
		try {
			json.put("udkey", udkey); 
			json.put("gdkey", gdkey); 
			json.put("device_type_cd", "Android");
			json.put("device_cd", deviceName);
		} catch (JSONException e) {
			// A JSON build failure is reported to the handler as an internal error, and no request
			// is sent.
			ErrorResponses.respondWithInternalError(handler, "Can't make JSON.");
			return;
		}
		SakashoRequest request = new SakashoRequest();
		request.url = uri;
		request.method = SakashoRequest.RequestMethod.POST;
		request.body = new CookedRequestBody(json.toString());
		// The retrying send hands the server's answer to the caller's handler through
		// CookedResponseDelegate.
		request.sendWithRetry(
				new CookedResponseDelegate(handler));
	}

	/**
	 * プレイヤーキー発行
	 */
	public static void issuePlayerKeys(final String udkey, String gdkey, boolean keepOthers, ResponseSink handler) {
		try {
			ArgValidator.requireNonEmptyString(udkey);
			ArgValidator.requireNonEmptyString(gdkey);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		final String uri = "/v1/token/crow_player_keys";

		String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		JSONObject json = new JSONObject();
		try {
			json.put("udkey", udkey); 
			json.put("gdkey", gdkey); 
			json.put("device_type_cd", "Android");
			json.put("device_cd", deviceName);
			// This flag is the only field that differs from the linkPlayerKeys body.
			json.put("keep_other_player_devices", keepOthers);
			// The call sits inside the try block, so a JSONException raised here is also reported
			// as "Can't make JSON."
			PlayerTokenApi.postJson(json, uri, handler);
		} catch (JSONException e) {
			ErrorResponses.respondWithInternalError(handler, "Can't make JSON.");
			return;
		}
	}

	/**
	 * アカウント検索
	 */
	public static void searchLinkage(final String udkey, String[] namespaces, ResponseSink handler) {
		try {
			// Only udkey is checked; namespaces may be null or empty.
			ArgValidator.requireNonEmptyString(udkey);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(handler, ErrorKind.BAD_REQUEST, null);
			return;
		}

		StringBuilder uriBuilder = new StringBuilder();
		String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		uriBuilder.append("/v1/crow_linkage/search");
		uriBuilder.append("?udkey=");
		uriBuilder.append(udkey);
		// A null or empty namespaces array leaves the parameter out of the query. Otherwise the
		// names are passed to joinUrlEncoded with a comma separator.
		if (namespaces != null && namespaces.length > 0) {
			uriBuilder.append("&namespaces=");
			uriBuilder.append(EncodingUtils.joinUrlEncoded(namespaces, ","));
		}
		uriBuilder.append("&device_type_cd=Android");
		uriBuilder.append("&device_cd=");
		// The device name is URL-encoded here because it contains a space.
		uriBuilder.append(EncodingUtils.urlEncode(deviceName));

		SakashoRequest request = new SakashoRequest();
		request.url = uriBuilder.toString();
		request.method = SakashoRequest.RequestMethod.GET;
		request.sendWithRetry(
				new CookedResponseDelegate(handler));
	}
}
