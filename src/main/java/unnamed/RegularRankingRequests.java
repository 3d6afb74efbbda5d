/*
 * Builds GET requests for regular rankings and sends each one with retry through a
 * CookedResponseDelegate on the given callback. Only the keys and the order are checked; page,
 * ipp, from, to and targetId are appended as given. Every key passes through
 * EncodingUtils.urlEncode before it enters the path.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Regular rankings under /v1/regular_rankings: categories, the rankings of a category, and the
 * ranks of one ranking (top, or around a target). Keys are URL-encoded; an empty key answers
 * BAD_REQUEST and nothing is sent.
 */
public final class RegularRankingRequests {
    public static void getCategories(int page, int ipp, ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        // There are no keys here, so nothing is checked. For example, page 1 and ipp 20 give
        // "/v1/regular_rankings/categories?page=1&ipp=20".
        request.url = "/v1/regular_rankings/categories?page=" + page + "&ipp=" + ipp;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * A null targetId leaves target_id out, so the ranks are those around the player. For example,
     * "c", "r", 5, 5, null give "/v1/regular_rankings/categories/c/rankings/r/ranks/around?from=5&to=5".
     */
    public static void getRanksAroundTarget(String categoryKey, String rankingKey, int from, int to, Integer targetId, ResponseSink callback) {
        // Both keys are checked before the URL is started, so an empty key sends nothing.
        try {
            ArgValidator.requireNonEmptyString(categoryKey);
            ArgValidator.requireNonEmptyString(rankingKey);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("/v1/regular_rankings/categories/").append(EncodingUtils.urlEncode(categoryKey));
        sb.append("/rankings/").append(EncodingUtils.urlEncode(rankingKey));
        // from and to are not compared, so a range with from greater than to is sent as given.
        sb.append("/ranks/around?from=").append(from);
        sb.append("&to=").append(to);
        if (targetId != null) {
            sb.append("&target_id=").append(targetId);
        }

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getTopRanks(String categoryKey, String rankingKey, int page, int ipp, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(categoryKey);
            ArgValidator.requireNonEmptyString(rankingKey);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // For example, "c", "r", 2 and 50 give
        // "/v1/regular_rankings/categories/c/rankings/r/ranks/top?page=2&ipp=50".
        request.url = "/v1/regular_rankings/categories/" + EncodingUtils.urlEncode(categoryKey)
                + "/rankings/" + EncodingUtils.urlEncode(rankingKey)
                + "/ranks/top?page=" + page + "&ipp=" + ipp;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * order is one of SakashoRegularRanking.RankingOrder (0 NONE, 1 TARGET_ID_ASC, 2
     * TARGET_ID_DESC); another value answers BAD_REQUEST.
     */
    public static void getRankings(String categoryKey, int order, int page, int ipp, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(categoryKey);
            // The range check throws inside the same try as the key check, so a bad order takes
            // the same BAD_REQUEST path. For example, order 3 or -1 sends nothing.
            if (order < 0 || order > 2) {
                throw new IllegalArgumentException("order validate error");
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // For example, "c", 1, 1 and 20 give
        // "/v1/regular_rankings/categories/c/rankings?order=1&page=1&ipp=20".
        request.url = "/v1/regular_rankings/categories/" + EncodingUtils.urlEncode(categoryKey)
                + "/rankings?order=" + order + "&page=" + page + "&ipp=" + ipp;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
