/*
 * Static facade over RegularRankingRequests for category lists, ranking lists and rank queries
 * keyed by category and ranking strings. Each method draws an id from the core SakashoSystem
 * sequence and returns a SakashoAPICallContext holding it. It hands the request an
 * ApiResultCallback built from the caller's handlers and that same id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.RegularRankingRequests;

public class SakashoRegularRanking {
    /**
     * Codes for the order argument of getRegularRankings, of which the shorter overload sends NONE
     * (0); any int is accepted, so other values are forwarded as well.
     */
    public static class RankingOrder {
        public static final int NONE = 0;
        public static final int TARGET_ID_ASC = 1;
        public static final int TARGET_ID_DESC = 2;
    }
    /**
     * Private constructor keeps the class static-only.
     */
    private SakashoRegularRanking() {}
    public static SakashoAPICallContext getRegularRankingCategories(final int page, final int ipp,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only paging values are sent, since categories need no key.
        RegularRankingRequests.getCategories(page, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * targetId is a boxed Integer, so unlike the other ints it may be null. It is forwarded as is.
     */
    public static SakashoAPICallContext getRegularRankingRanksAroundTarget(
            final String categoryKey, final String rankingKey, final int from, final int to, final Integer targetId, final SakashoSystem.OnSuccess success, final SakashoSystem.OnError error) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // from and to are forwarded unchecked and in the given order, between rankingKey and
        // targetId.
        RegularRankingRequests.getRanksAroundTarget(categoryKey, rankingKey, from, to, targetId, new ApiResultCallback(success, error, callId));
        return context;
    }
    public static SakashoAPICallContext getRegularRankingTopRanks(final String categoryKey, final String rankingKey, final int page, final int ipp, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // categoryKey and rankingKey are passed first, then page and ipp, matching the parameter
        // order.
        RegularRankingRequests.getTopRanks(categoryKey, rankingKey, page, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getRegularRankings(final String categoryKey, final int order, final int page, final int ipp, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // order sits between categoryKey and page; with order TARGET_ID_DESC, page 1 and ipp 50,
        // the request receives (categoryKey, 2, 1, 50).
        RegularRankingRequests.getRankings(categoryKey, order, page, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * Delegates with order set to RankingOrder.NONE; for example (categoryKey, 5, 10) is sent as
     * (categoryKey, 0, 5, 10).
     */
    public static SakashoAPICallContext getRegularRankings(final String categoryKey, final int page, final int ipp, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        return getRegularRankings(categoryKey, RankingOrder.NONE, page, ipp, onSuccess, onError);
    }
}
