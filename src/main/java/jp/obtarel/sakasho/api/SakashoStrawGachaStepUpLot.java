package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GachaTicketApi;

public class SakashoStrawGachaStepUpLot {
    private SakashoStrawGachaStepUpLot() {}
    /**
     * Sends postGachaTicket with ticketId and gachaId in order. The returned context does not show whether the
     * purchase went through; only the callbacks do.
     */
    public static SakashoAPICallContext purchaseTicketGacha(final int ticketId, final int gachaId, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GachaTicketApi.postGachaTicket(ticketId, gachaId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
