package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.RankingApi;

/**
 * Static entry points for ranking calls. Each method draws a new call id and passes it to the
 * request through ApiResultCallback. It returns a context with that same id, so the caller can
 * match the later callback to this call.
 */
public class SakashoRanking {
    /**
     * These are plain int codes, not an enum. Any int can be passed where one is expected; only 0
     * and 1 are named.
     */
    public static class RankType {
        public static final int ALL = 0;
        public static final int FRIEND = 1;
    }
    /**
     * No instances; every member is static.
     */
    private SakashoRanking() {}
    public static SakashoAPICallContext claimRankingRewards(int n, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        // The core SakashoSystem is written out in full because, in this package, the bare name
        // means the API SakashoSystem that declares OnSuccess and OnError.
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        // Results reach the caller only through onSuccess or onError, never through this return
        // value.
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getRankingRewards(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getMyRanks(final String[] array, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getMultiRankings(array, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getRankingRecord(final int n, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getRanking(n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getRankingRecordsByKeys(final String[] array, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getRankingMasters(array, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getRankings(final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getRankings(new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * The four ints go to the request in the same order, with no checks here. getTopRanks takes
     * the same shape.
     */
    public static SakashoAPICallContext getRanksAroundSelf(final int n, final int n2, final int n3, final int n4,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getAroundRanking(n, n2, n3, n4, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getTopRanks(final int n, final int n2, final int n3, final int n4,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.getTopRanking(n, n2, n3, n4, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * s is forwarded unchanged. The shorter overload below sends null for it.
     */
    public static SakashoAPICallContext updateRankingScore(final int n, final double n2, final String s,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RankingApi.postScore(n, n2, s, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext updateRankingScore(final int n, final double n2, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        // Same request as the five-argument form, with s set to null.
        return updateRankingScore(n, n2, null, onSuccess, onError);
    }
}
