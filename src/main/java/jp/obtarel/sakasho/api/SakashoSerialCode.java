package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.SerialCodeRequests;

public class SakashoSerialCode {
    private SakashoSerialCode() {}
    /**
     * No check of serialCode is made here; the outcome is reported only through the callbacks.
     */
    public static SakashoAPICallContext useSerialCode(final String serialCode, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        SerialCodeRequests.useSerialCode(serialCode, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
