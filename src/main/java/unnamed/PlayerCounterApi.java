/*
 * Wraps the player counter endpoints. Single reads put their ids in the path, while multi-player
 * reads and batch updates build a JSON body, and the single update sends its delta as a JSON body
 * too. Every method checks its strings and arrays first and reports a failure to the callback as
 * BAD_REQUEST without sending. A JSONException while building a body is reported as an internal
 * error instead. All requests go out with retry through a CookedResponseDelegate wrapping the
 * callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player counters: masters under /v1/player_counter_masters, one player's counters under
 * /v1/players/{playerId}/player_counters, several players' under /v1/player_counters. Player ids
 * are strings and are URL-encoded.
 */
public final class PlayerCounterApi {
    /**
     * A null playerId leaves player_id out of the query.
     */
    public static void getPlayerCounterMasters(Integer playerId, int page, int ipp, ResponseSink callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/player_counter_masters");
        // page and ipp are not checked. For example, null, 1 and 20 give
        // /v1/player_counter_masters?page=1&ipp=20, and a playerId of 7 adds &player_id=7.
        sb.append("?page=").append(page);
        sb.append("&ipp=").append(ipp);
        if (playerId != null) {
            // Appended as a number, unlike the string ids that the other methods encode.
            sb.append("&player_id=").append(playerId);
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getPlayerCounters(String playerId, int[] playerCounterMasterIds, ResponseSink callback) {
        try {
            // Both checks share one catch, so either failure gives the same BAD_REQUEST.
            ArgValidator.requireNonEmptyString(playerId);
            ArgValidator.requireNonEmptyIntArray(playerCounterMasterIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For example, "p1" and {1, 2} give "/v1/players/p1/player_counters/1,2".
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/" + EncodingUtils.urlEncode(playerId) + "/player_counters/" + ByteUtils.join(playerCounterMasterIds, ",");
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Each query needs a player id and at least one master name. The queries travel in the body
     * of a POST, since they do not fit in a path.
     */
    public static void getPlayersCounters(PlayerCounterQuery[] queries, ResponseSink callback) {
        try {
            // Checking stops at the first bad query and the whole batch is rejected; an empty
            // array passes and sends {"queries":[]}.
            for (int i = 0; i < queries.length; i++) {
                ArgValidator.requireNonEmptyString(queries[i].playerId);
                ArgValidator.requireNonEmptyStringArray(queries[i].playerCounterMasterNames);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray queryArray = new JSONArray();
            for (int i = 0; i < queries.length; i++) {
                JSONArray names = new JSONArray();
                for (int j = 0; j < queries[i].playerCounterMasterNames.length; j++) {
                    names.put(queries[i].playerCounterMasterNames[j]);
                }
                JSONObject query = new JSONObject();
                // Each query becomes an object of the form
                // {"player_id":"p1","player_counter_master_names":["a","b"]}, with the names kept
                // in array order.
                query.put("player_id", queries[i].playerId);
                query.put("player_counter_master_names", names);
                queryArray.put(query);
            }
            json.put("queries", queryArray);
        } catch (JSONException e) {
            // Reported as an internal error rather than BAD_REQUEST, since the inputs already
            // passed their checks.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/player_counters/search";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void updatePlayerCounter(String playerId, int playerCounterMasterId, int countDelta, ResponseSink callback) {
        try {
            // Only playerId is checked; playerCounterMasterId and countDelta can be any int,
            // including zero or negative.
            ArgValidator.requireNonEmptyString(playerId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("count_delta", countDelta);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // For example, "p1", 4 and -2 give a PUT to /v1/players/p1/player_counters/4 with body
        // {"count_delta":-2}.
        request.url = "/v1/players/" + EncodingUtils.urlEncode(playerId) + "/player_counters/" + playerCounterMasterId;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void updatePlayerCounters(PlayerCounterUpdate[] updates, ResponseSink callback) {
        try {
            for (int i = 0; i < updates.length; i++) {
                // Each update needs a player id and a master name; countDelta is not checked.
                ArgValidator.requireNonEmptyString(updates[i].playerId);
                ArgValidator.requireNonEmptyString(updates[i].playerCounterMasterName);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray counterArray = new JSONArray();
            for (int i = 0; i < updates.length; i++) {
                JSONObject counter = new JSONObject();
                counter.put("player_id", updates[i].playerId);
                counter.put("player_counter_master_name", updates[i].playerCounterMasterName);
                counter.put("count_delta", updates[i].countDelta);
                counterArray.put(counter);
            }
            // All updates go in one PUT with a body of the form
            // {"counters":[{"player_id":"p1","player_counter_master_name":"c","count_delta":3}]}.
            json.put("counters", counterArray);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // Counters here are named by master name in the body, while updatePlayerCounter names one
        // by numeric master id in the path.
        request.url = "/v1/player_counters";
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
