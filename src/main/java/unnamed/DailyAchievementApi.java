/*
 * Wraps the daily-achievement endpoints as static calls that each validate their input, build a
 * path and, where needed, a JSON body, then send one SakashoRequest with retry whose reply reaches
 * the caller's callback through CookedResponseDelegate. Bad arguments are reported as BAD_REQUEST
 * and JSON build failures as an internal error, and in both cases the method returns before any
 * request exists. No state is shared between calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DailyAchievementApi {
    public static void getDailyAchievements(ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/daily_achievements";
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getDailyAchievementsByKeys(String[] uniqueKeys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(uniqueKeys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // All keys travel in one comma-separated path segment, so one GET fetches several
        // achievements.
        String joinedKeys = EncodingUtils.joinUrlEncoded(uniqueKeys, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/daily_achievements/" + joinedKeys;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Unlike the GET by keys, the keys go in a JSON body here, so no path joining or encoding is
     * applied to them.
     */
    public static void postDailyAchievementKeys(String[] uniqueKeys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(uniqueKeys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The body is {"unique_keys": [...]} with the keys in their array order.
        JSONObject body = new JSONObject();

        try {
            JSONArray keys = new JSONArray();

            for (int index = 0; index < uniqueKeys.length; ++index) {
                keys.put(uniqueKeys[index]);
            }

            body.put("unique_keys", keys);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/daily_achievements";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * playerSavedData must be JSON object text: text that fails to parse counts as a BAD_REQUEST
     * from the caller, while a failure while building the body counts as an internal error.
     */
    public static void updatePlayerAchievements(String[] uniqueKeys, String[] playerIds, String playerSavedData, boolean asReceived, boolean overwrite, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(uniqueKeys);
            ArgValidator.requireNonEmptyStringArray(playerIds);
            ArgValidator.requireNonEmptyString(playerSavedData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject savedData;
        try {
            savedData = new JSONObject(playerSavedData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // Player ids form one comma-joined path segment, and dont_delete=true is always added to
        // the query.
        StringBuilder path = (new StringBuilder()).append("/v1/player").append("/").append(EncodingUtils.joinUrlEncoded(playerIds, ",")).append("/daily_achievements").append("?dont_delete=true");
        JSONObject body = new JSONObject();

        // Set inside the try; the catch returns, so it is always assigned before the request uses
        // it.
        int method;
        try {
            JSONArray keys = new JSONArray();

            for (int index = 0; index < uniqueKeys.length; ++index) {
                keys.put(uniqueKeys[index]);
            }

            body.put("unique_keys", keys);
            body.put("player_saved_data", savedData);
            body.put("as_received", asReceived);
            // overwrite true sends PUT and false sends PATCH, with the same body either way; for
            // example, overwrite false with asReceived true gives a PATCH carrying "as_received":
            // true.
            if (overwrite) {
                method = RequestMethod.PUT;
            } else {
                method = RequestMethod.PATCH;
            }
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = path.toString();
        request.method = method;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
