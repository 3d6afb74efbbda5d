/*
 * Sends the friend and friend-request calls, each as one SakashoRequest with retry whose reply
 * goes to the callback through CookedResponseDelegate. Paths are built from the numeric or string
 * ids, with several ids joined into one comma-separated segment. The list and limit reads set no
 * method, so they rely on SakashoRequest's default. Array arguments and player saved data are
 * checked first, with errors reported to the callback before any request is made, and
 * updateFriendLimit picks PUT or PATCH from its overwrite flag.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class FriendApi {
    public static void acceptFriendRequest(int requestId, ResponseSink callback) {
        // requestId 42 gives the URL /v1/friend_requests/42/acception; ids are not range-checked,
        // so 0 or negative values go out as they are.
        StringBuilder idSegment = (new StringBuilder()).append("/").append(requestId);
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests" + idSegment + "/acception";
        request.method = RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void cancelFriendRequest(int requestId, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        // Same resource as acceptFriendRequest but without the suffix, removed with DELETE.
        request.url = "/v1/friend_requests/" + requestId;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void deleteFriend(int friendId, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        // friendId 9 gives DELETE /v1/friends/9.
        request.url = "/v1/friends/" + friendId;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * No method is set here, so SakashoRequest's default decides how the limit is read.
     */
    public static void getFriendLimit(ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friends/limit";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getFriends(int page, int perPage, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        // page and perPage are not checked; page 1 with perPage 10 gives
        // /v1/friends?page=1&ipp=10.
        request.url = "/v1/friends?page=" + page + "&ipp=" + perPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getReceivedFriendRequests(int page, int perPage, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests/received_request?page=" + page + "&ipp=" + perPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getSentFriendRequests(int page, int perPage, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests/sent_request?page=" + page + "&ipp=" + perPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Like acceptFriendRequest but ending in /refusal, so requestId 42 gives
     * /v1/friend_requests/42/refusal.
     */
    public static void refuseFriendRequest(int requestId, ResponseSink callback) {
        StringBuilder idSegment = (new StringBuilder()).append("/").append(requestId);
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friend_requests" + idSegment + "/refusal";
        request.method = RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Refuses several requests in one PUT; the ids are validated first and then joined into one
     * comma-separated path segment.
     */
    public static void refuseFriendRequests(int[] requestIds, ResponseSink callback) {
        StringBuilder path = new StringBuilder();

        try {
            ArgValidator.requireNonEmptyIntArray(requestIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        path.append("/v1/friend_requests").append("/").append(ByteUtils.join(requestIds, ",")).append("/refusal");
        SakashoRequest request = new SakashoRequest();
        request.url = path.toString();
        request.method = RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void sendFriendRequest(int playerId, boolean autoAccept, ResponseSink callback) {
        StringBuilder path = new StringBuilder();
        path.append("/v1/friend_requests");
        path.append("/" + playerId);
        if (autoAccept) {
            // playerId 7 with autoAccept true gives /v1/friend_requests/7?auto_acception=true;
            // with false, the query is left off.
            path.append("?auto_acception=true");
        }

        SakashoRequest request = new SakashoRequest();
        request.url = path.toString();
        request.method = RequestMethod.POST;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void setFavoriteFriends(int[] friendIds, int favorite, ResponseSink callback) {
        int[] ids = friendIds;
        // null is swapped for an empty array, so null and empty input both go through the same
        // non-empty check.
        if (friendIds == null) {
            ids = new int[0];
        }

        StringBuilder path = new StringBuilder();

        try {
            ArgValidator.requireNonEmptyIntArray(ids);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        path.append("/v1/friends").append("/").append(ByteUtils.join(ids, ",")).append("/favorite");
        JSONObject body = new JSONObject();

        try {
            // favorite is sent as the given integer with no range check.
            body.put("favorite", favorite);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = path.toString();
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * limit is sent unchanged, 0 and negative values included; a JSONException is reported with
     * its own message.
     */
    public static void setFriendLimit(int limit, ResponseSink callback) {
        JSONObject body = new JSONObject();

        try {
            body.put("friend_limit", limit);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/friends/limit";
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Only playerIds is validated; playerSavedData is checked only by parsing it, and text that
     * fails to parse is reported as INVALID_JSON.
     */
    public static void updateFriendLimit(String[] playerIds, String playerSavedData, boolean overwrite, int limit, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The path is built before the saved data is parsed and always carries dont_delete=true.
        StringBuilder path = (new StringBuilder()).append("/v1/player/").append(EncodingUtils.joinUrlEncoded(playerIds, ",")).append("/friends/limit").append("?dont_delete=true");

        JSONObject savedData;
        try {
            savedData = new JSONObject(playerSavedData);
        } catch (JSONException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_JSON, null);
            return;
        }

        JSONObject body = new JSONObject();

        int method;
        try {
            body.put("friend_limit", limit);
            body.put("player_saved_data", savedData);
            // overwrite true sends PUT and false sends PATCH, with the same friend_limit and
            // player_saved_data body; the catch returns, so method is always set when used below.
            if (overwrite) {
                method = RequestMethod.PUT;
            } else {
                method = RequestMethod.PATCH;
            }
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, e.getMessage());
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = path.toString();
        request.method = method;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
