package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.BbsThreadApi;

public class SakashoStrawBbs {
    private SakashoStrawBbs() {}
    /**
     * Sends a searchBbsThreads request. The three strings and two ints are forwarded in order,
     * unchecked.
     */
    public static SakashoAPICallContext getGuildThread(final String s, final String s2, final String s3, final int n, final int n2,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        BbsThreadApi.searchBbsThreads(s, s2, s3, n, n2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
}
