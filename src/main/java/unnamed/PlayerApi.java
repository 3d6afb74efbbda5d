/*
 * Builds URLs and bodies for player search and for reading, saving and deleting per-namespace
 * player data, then sends each request with retry and forwards the response to the sink through
 * CookedResponseDelegate. Argument checks run before the request exists: searchPlayers checks key
 * and mode count itself, and the others call ArgValidator, turning its IllegalArgumentException
 * into BAD_REQUEST. Namespace arrays are joined with ',' by EncodingUtils.joinUrlEncoded wherever
 * they appear.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public final class PlayerApi {
    /**
     * The query is built in a fixed order: page and ipp, the search mode, the friend and ban
     * flags, key, namespaces, then ordering. orderFlags is a bit set: bit 1 gives order_by_key=1
     * and otherwise bit 2 gives order_by_key=2, while bit 4 gives order_by_updated_at=1 and
     * otherwise bit 8 gives order_by_updated_at=2. So orderFlags 6 adds
     * order_by_key=2&order_by_updated_at=1, and 3 adds only order_by_key=1.
     */
    public static void searchPlayers(String key,
                                     String query,
                                     Integer from,
                                     Integer to,
                                     String startsWith,
                                     boolean friendOnly,
                                     boolean excludeAccountBan,
                                     String[] searchNamespaces,
                                     int orderFlags,
                                     int page,
                                     int ipp,
                                     ResponseSink sink) {
        StringBuilder builder = new StringBuilder();
        builder.append("/v2/player_search");

        builder.append("?page=").append(page).append("&ipp=").append(ipp);

        // modeCount counts how many search modes were given: query, a from/to range, or startsWith. From
        // and to together count as one mode.
        int modeCount = 0;
        if (query != null) {
            ++modeCount;
            builder.append("&query=").append(EncodingUtils.urlEncode(query));
        }
        // A lone from or a lone to still counts as the range mode, and each bound is appended only
        // if given.
        if (from != null || to != null) {
            ++modeCount;
            if (from != null) builder.append("&from=").append(from);
            if (to != null) builder.append("&to=").append(to);
        }
        if (startsWith != null) {
            ++modeCount;
            builder.append("&starts_with=").append(EncodingUtils.urlEncode(startsWith));
        }
        // key is required and becomes the key parameter, and exactly one search mode must be
        // present. The error returns before the partly built builder is used.
        if (key == null || modeCount != 1) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        if (friendOnly) builder.append("&friend_only=1");
        if (excludeAccountBan) builder.append("&exclude_account_ban=1");

        builder.append("&key=").append(EncodingUtils.urlEncode(key));

        // A null or empty namespace array leaves the namespaces parameter out rather than failing.
        if (searchNamespaces != null && 0 < searchNamespaces.length)
            builder.append("&namespaces=").append(EncodingUtils.joinUrlEncoded(searchNamespaces, ","));

        if (0 != (orderFlags & 1))
            builder.append("&order_by_key=1");
        else if (0 != (orderFlags & 2))
            builder.append("&order_by_key=2");
        if (0 != (orderFlags & 4))
            builder.append("&order_by_updated_at=1");
        else if (0 != (orderFlags & 8))
            builder.append("&order_by_updated_at=2");

        SakashoRequest request = new SakashoRequest();
        request.url = builder.toString();
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Both arrays must pass ArgValidator first. Ids are written unencoded and comma-separated,
     * then a slash and the joined namespaces: ids {3, 8} give /v1/player/3,8/ followed by the
     * namespace segment.
     */
    public static void getPlayersById(int[] ids, String[] namespaces, ResponseSink sink) {
        StringBuilder builder = new StringBuilder();
        try {
            ArgValidator.requireNonEmptyIntArray(ids);
            ArgValidator.requireNonEmptyStringArray(namespaces);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        builder.append("/v1/player/");
        for (int i = 0; i < ids.length; ++i) {
            if (0 < i)
                builder.append(',');
            builder.append(ids[i]);
        }
        builder.append('/').append(EncodingUtils.joinUrlEncoded(namespaces, ","));

        SakashoRequest request = new SakashoRequest();
        request.url = builder.toString();
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * Sends DELETE to /v1/player/ plus the joined namespaces once ArgValidator accepts them.
     */
    public static void deletePlayerData(String[] namespaces, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyStringArray(namespaces);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String namespacesStr = EncodingUtils.joinUrlEncoded(namespaces, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/player/" + namespacesStr;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * overwrite picks PUT, otherwise PATCH, and the URL always ends in ?dont_delete=true.
     * Inventory ids, when given and non-empty, add /inventories/ and the ids joined by
     * ByteUtils.join with ','. The body is set on the object withCdrfToken returns, so that object
     * is the one sent.
     */
    public static void savePlayerData(String[] namespaces, String playerSavedData, boolean overwrite, long[] inventoryIds, String cdrfToken, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyStringArray(namespaces);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("/v1/player/");
        builder.append(EncodingUtils.joinUrlEncoded(namespaces, ","));
        if (inventoryIds != null && 0 < inventoryIds.length)
            builder.append('/').append("inventories/").append(ByteUtils.join(inventoryIds, ","));
        builder.append("?dont_delete=true");

        int httpMethod = overwrite ? RequestMethod.PUT : RequestMethod.PATCH;

        SakashoRequest request = new SakashoRequest();
        request.url = builder.toString();
        request.method = httpMethod;
        request = request.withCdrfToken(cdrfToken);
        request.body = new CookedRequestBody(playerSavedData);
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    /**
     * with_token=1 is added only when alsoFetchTokens is true; otherwise the URL is just
     * /v1/player/ and the joined namespaces.
     */
    public static void loadPlayerData(String[] namespaces, boolean alsoFetchTokens, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyStringArray(namespaces);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("/v1/player/");
        builder.append(EncodingUtils.joinUrlEncoded(namespaces, ","));
        if (alsoFetchTokens)
            builder.append("?with_token=1");

        SakashoRequest request = new SakashoRequest();
        request.url = builder.toString();
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }
}
