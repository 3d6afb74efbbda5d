package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.RegularRankingRequests;

/**
 * Static entry points for regular-ranking calls, using the same call-id and callback pattern as
 * SakashoRanking.
 */
public class SakashoRegularRanking {
    /**
     * Plain int codes, not an enum. Nothing here checks that a passed value is 0, 1 or 2.
     */
    public static class RankingOrder {
        public static final int NONE = 0;
        public static final int TARGET_ID_ASC = 1;
        public static final int TARGET_ID_DESC = 2;
    }
    private SakashoRegularRanking() {}
    public static SakashoAPICallContext getRegularRankingCategories(final int n, final int n2,
            SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RegularRankingRequests.getCategories(n, n2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * n3 is a boxed Integer, so unlike the other ints it may be null. It is forwarded as is.
     */
    public static SakashoAPICallContext getRegularRankingRanksAroundTarget(
            final String s, final String s2, final int n, final int n2, final Integer n3, final SakashoSystem.OnSuccess success, final SakashoSystem.OnError error) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RegularRankingRequests.getRanksAroundTarget(s, s2, n, n2, n3, new ApiResultCallback(success, error, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getRegularRankingTopRanks(final String s, final String s2, final int n, final int n2, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RegularRankingRequests.getTopRanks(s, s2, n, n2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getRegularRankings(final String s, final int n, final int n2, final int n3, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        RegularRankingRequests.getRankings(s, n, n2, n3, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Delegates with n set to 0, and the remaining ints shift one place right. So this method's n
     * becomes n2 and its n2 becomes n3 of the longer form; for example (s, 5, 10) is sent as (s,
     * 0, 5, 10).
     */
    public static SakashoAPICallContext getRegularRankings(final String s, final int n, final int n2, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        return getRegularRankings(s, 0, n, n2, onSuccess, onError);
    }
}
