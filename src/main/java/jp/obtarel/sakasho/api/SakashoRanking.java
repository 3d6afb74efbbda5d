/*
 * Static facade that turns each ranking operation into one request on RankingApi, with no state
 * kept between calls. Every method follows the same three steps. It draws a fresh id from the core
 * SakashoSystem sequence and wraps that id in a SakashoAPICallContext. It then passes the caller's
 * success and error handlers, with the same id, inside an ApiResultCallback given to the request.
 * The context is built only from the id and is returned once the request method returns, so any
 * outcome reaches the caller only through the handlers.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.RankingApi;

public class SakashoRanking {
    /**
     * Integer codes for the rankType argument of getRanksAroundSelf and getTopRanks; those methods
     * accept any int, so other values are forwarded too.
     */
    public static class RankType {
        public static final int ALL = 0;
        public static final int FRIEND = 1;
    }
    /**
     * Private constructor: the class only holds static methods and is not instantiated here.
     */
    private SakashoRanking() {}
    public static SakashoAPICallContext claimRankingRewards(int rankingTypeId, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        // nextSequence comes from the core SakashoSystem, while OnSuccess and OnError resolve,
        // without an import, to the api-package SakashoSystem; these are two different classes.
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // callId goes to both the context and the callback, so both carry the same id.
        RankingApi.claimRankingRewards(rankingTypeId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getMyRanks(final String[] uniqueKeys, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The public name and the request differ: getMyRanks sends getMultiRankings with the
        // uniqueKeys array unchanged and unchecked.
        RankingApi.getMultiRankings(uniqueKeys, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getRankingRecord(final int rankingTypeId, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // A single ranking type id goes to getRanking, not to the plural getRankings that the
        // no-argument method below uses.
        RankingApi.getRanking(rankingTypeId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getRankingRecordsByKeys(final String[] uniqueKeys, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Keys are looked up through getRankingMasters; nothing here checks the array for null or
        // empty.
        RankingApi.getRankingMasters(uniqueKeys, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getRankings(final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // This is the only ranking call without a selector: no id or key is sent, just the
        // callback.
        RankingApi.getRankings(new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getRanksAroundSelf(final int rankingTypeId, final int rankType, final int from, final int to,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // from and to are passed in order, with no check that from is not greater than to; for
        // example, rankType RankType.FRIEND is sent as 1.
        RankingApi.getAroundRanking(rankingTypeId, rankType, from, to, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getTopRanks(final int rankingTypeId, final int rankType, final int page, final int ipp,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // No paging arithmetic happens here: page 2 with ipp 20 is sent as 2 and 20.
        RankingApi.getTopRanking(rankingTypeId, rankType, page, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * extra is forwarded unchanged. The shorter overload below sends null for it.
     */
    public static SakashoAPICallContext updateRankingScore(final int rankingTypeId, final double score, final String extra,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // score is a double and is forwarded without rounding or range checks.
        RankingApi.postScore(rankingTypeId, score, extra, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext updateRankingScore(final int rankingTypeId, final double score, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        // Same request as the five-argument form, with extra set to null.
        return updateRankingScore(rankingTypeId, score, null, onSuccess, onError);
    }
}
