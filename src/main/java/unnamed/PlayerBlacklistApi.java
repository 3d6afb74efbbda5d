/*
 * Sends blacklist requests for the current player, always with retry through a
 * CookedResponseDelegate. Adding and removing share sendPlayerIds, which checks the id array and
 * builds one path naming all ids. The two differ only in POST or DELETE, while the lookups send
 * GETs without any checks.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

/**
 * The player's own blacklist under /v1/players/@me/blacklist. Ids are ints and go into the path
 * unencoded, joined with commas.
 */
public final class PlayerBlacklistApi {
    public static void addToBlacklist(int[] playerIds, ResponseSink callback) {
        sendPlayerIds(playerIds, RequestMethod.POST, callback);
    }

    /**
     * page and ipp go into the query unchecked; for example, 2 and 50 give ?page=2&ipp=50.
     */
    public static void getBlacklist(int page, int ipp, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/@me/blacklist?page=" + page + "&ipp=" + ipp;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Whether playerId is on my blacklist.
     */
    public static void isBlacklisted(int playerId, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/@me/blacklist/" + playerId;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Whether I am on playerId's blacklist.
     */
    public static void isOnBlacklistOf(int playerId, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        // The direction is reversed from isBlacklisted: playerId's list is read and @me is the
        // entry looked up, so 9 gives /v1/players/9/blacklist/@me.
        request.url = "/v1/players/" + playerId + "/blacklist/@me";
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void removeFromBlacklist(int[] playerIds, ResponseSink callback) {
        sendPlayerIds(playerIds, RequestMethod.DELETE, callback);
    }

    /**
     * method takes one of the RequestMethod constants and is assigned to the request as is.
     */
    private static void sendPlayerIds(int[] playerIds, int method, ResponseSink callback) {
        try {
            // A failed check reports BAD_REQUEST and returns, so no request with an empty id list
            // is built.
            ArgValidator.requireNonEmptyIntArray(playerIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For example, {3, 5} give "/v1/players/@me/blacklist/3,5".
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/players/@me/blacklist/" + ByteUtils.join(playerIds, ",");
        request.method = method;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
