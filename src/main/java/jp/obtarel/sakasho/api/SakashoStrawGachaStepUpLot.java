package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GachaTicketApi;

public class SakashoStrawGachaStepUpLot {
    private SakashoStrawGachaStepUpLot() {}
    /**
     * Sends postGachaTicket with n and n2 in order. The returned context does not show whether the
     * purchase went through; only the callbacks do.
     */
    public static SakashoAPICallContext purchaseTicketGacha(final int n, final int n2, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        GachaTicketApi.postGachaTicket(n, n2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
}
