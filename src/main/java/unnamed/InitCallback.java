/*
 * Connects the session-token login started by BillingManager.ensureInitialized back to its wait:
 * success marks billing connected and calls finish(true), and any error calls finish(false).
 */
package unnamed;

final class InitCallback implements ResponseSink {
    final BillingManager billingManager;

    InitCallback(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final int getStatus() {
        return 0;
    }

    @Override
    public final void onResponse(int status, String errorCode, byte[] data) {
        this.billingManager.finish(false);
    }

    @Override
    public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
        this.billingManager.billing.connected = true;
        this.billingManager.finish(true);
    }
}
