/*
 * Relays a receipt post's reply to the purchase flow's own sink. It first releases the
 * single-purchase lock through PurchaseFlow.reset, so the lock is freed even when the flow has no
 * sink; getStatus reports 0 in that case.
 */
package unnamed;

final class ForwardingCallback implements ResponseSink {
    final PurchaseFlow flow;

    ForwardingCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onResponse(int status, String statusMessage, byte[] responseData) {
        PurchaseFlow.reset();
        if (flow.callback != null) {
            flow.callback.onResponse(status, statusMessage, responseData);
        }

    }

    @Override
    public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
        PurchaseFlow.reset();
        if (flow.callback != null) {
            flow.callback.onResponseWithHeaders(status, headers, responseData);
        }

    }

    @Override
    public final int getStatus() {
        return flow.callback != null ? flow.callback.getStatus() : 0;
    }
}
