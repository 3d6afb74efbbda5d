/*
 * Builds achievement requests for the Sakasho server and sends them with
 * SakashoRequest.sendWithRetry, with the reply handed to the caller's ResponseSink through
 * CookedResponseDelegate. Each method first runs ArgValidator checks, and an
 * IllegalArgumentException from them answers BAD_REQUEST on the callback without sending anything.
 * Methods with a body then build a JSONObject, and a JSONException there answers an internal error
 * "Can't make JSON." and also stops before sending. Player updates put the player IDs into a
 * /v2/player/{ids}/achievements path, while repeated achievements use /v1/repeated_achievements.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementRequests {
    /**
     * Reads repeated achievements with a GET-style request, since no method or body is set. The
     * keys go into the path joined with a ',' separator by EncodingUtils.joinUrlEncoded, so {"a",
     * "b"} gives "/v1/repeated_achievements/a,b" when encoding leaves them unchanged.
     */
    public static void getRepeatedAchievements(String[] keys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String joinedKeys = EncodingUtils.joinUrlEncoded(keys, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/repeated_achievements/" + joinedKeys;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * POSTs the keys and exp values as two parallel JSON arrays, e.g.
     * {"keys":["a","b"],"exp":[10,20]}. The two lengths are not compared here; each array only has
     * to pass its own non-empty check.
     */
    public static void postRepeatedAchievementsWithExp(String[] keys, int[] exp, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
            ArgValidator.requireNonEmptyIntArray(exp);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The builder only ever holds this constant path; it ends up as the request URL.
        StringBuilder urlBuilder = (new StringBuilder()).append("/v1/repeated_achievements");
        JSONObject json = new JSONObject();

        try {
            JSONArray keysArray = new JSONArray();

            int i;
            for (i = 0; i < keys.length; ++i) {
                keysArray.put(keys[i]);
            }

            json.put("keys", keysArray);
            JSONArray expArray = new JSONArray();

            for (i = 0; i < exp.length; ++i) {
                expArray.put(exp[i]);
            }

            json.put("exp", expArray);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Requires non-empty keys, player IDs and saved data, and the saved data must parse as a JSON
     * object. Both a validation failure and a parse failure answer BAD_REQUEST, unlike the exp
     * variant below.
     */
    public static void updatePlayerAchievements(String[] keys, String[] playerIds, String playerSavedData, boolean asReceived, boolean overwrite, ResponseSink callback) {
        JSONObject savedData;
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
            ArgValidator.requireNonEmptyStringArray(playerIds);
            ArgValidator.requireNonEmptyString(playerSavedData);
            // Parsing sits inside the validation try, so a malformed string is rejected before any
            // URL or body is built.
            savedData = new JSONObject(playerSavedData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For player IDs {"7", "9"} the path is "/v2/player/7,9/achievements" when encoding leaves
        // them unchanged.
        StringBuilder urlBuilder = (new StringBuilder()).append("/v2/player/").append(EncodingUtils.joinUrlEncoded(playerIds, ",")).append('/').append("achievements");
        JSONObject json = new JSONObject();
        int method;

        try {
            JSONArray keysArray = new JSONArray();

            for (int i = 0; i < keys.length; ++i) {
                keysArray.put(keys[i]);
            }

            json.put("keys", keysArray);
            // The parsed object is nested as an object, not as the original string, so the body
            // carries real JSON under player_saved_data.
            json.put("player_saved_data", savedData);
            json.put("as_received", asReceived);
            // overwrite selects PUT and otherwise PATCH.
            method = overwrite ? SakashoRequest.RequestMethod.PUT : SakashoRequest.RequestMethod.PATCH;
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = method;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Works like updatePlayerAchievements but adds an "exp" array. playerSavedData gets no
     * ArgValidator check here; if it fails to parse, the callback receives INVALID_JSON rather
     * than BAD_REQUEST.
     */
    public static void updatePlayerAchievementsWithExp(String[] keys, String[] playerIds, String playerSavedData, boolean asReceived, boolean overwrite, int[] exp, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
            ArgValidator.requireNonEmptyStringArray(playerIds);
            ArgValidator.requireNonEmptyIntArray(exp);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder = (new StringBuilder()).append("/v2/player").append("/").append(EncodingUtils.joinUrlEncoded(playerIds, ",")).append("/achievements");
        JSONObject savedData;
        try {
            savedData = new JSONObject(playerSavedData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
            return;
        }

        JSONObject json = new JSONObject();
        int method;

        try {
            JSONArray keysArray = new JSONArray();

            int i;
            for (i = 0; i < keys.length; ++i) {
                keysArray.put(keys[i]);
            }

            json.put("keys", keysArray);
            json.put("player_saved_data", savedData);
            json.put("as_received", asReceived);
            JSONArray expArray = new JSONArray();

            for (i = 0; i < exp.length; ++i) {
                expArray.put(exp[i]);
            }

            json.put("exp", expArray);
            // Same choice as updatePlayerAchievements: overwrite sends PUT and otherwise PATCH.
            method = overwrite ? SakashoRequest.RequestMethod.PUT : SakashoRequest.RequestMethod.PATCH;
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = method;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Posts to the same URL with the same method as postRepeatedAchievementsWithExp, but the body
     * carries only {"keys":[...]} and no exp array.
     */
    public static void postRepeatedAchievementKeys(String[] keys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();

        try {
            JSONArray keysArray = new JSONArray();

            for (int i = 0; i < keys.length; ++i) {
                keysArray.put(keys[i]);
            }

            json.put("keys", keysArray);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/repeated_achievements";
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
