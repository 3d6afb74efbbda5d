/*
 * Turns a request's outcome into the end of PurchaseManager's blocking wait. An error stores the
 * parsed error code in errorMessage, passes the error on to the optional delegate and finishes
 * with failure. A response with headers is stored as response and finishes with success, without
 * reaching the delegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

final class BodyCallback implements ResponseSink {
    final PurchaseManager purchaseManager;
    final ResponseSink delegate;

    BodyCallback(PurchaseManager purchaseManager, ResponseSink delegate) {
        this.purchaseManager = purchaseManager;
        this.delegate = delegate;
    }

    @Override
    public final int getStatus() {
        ResponseSink callback = this.delegate;
        return callback != null ? callback.getStatus() : 0;
    }

    @Override
    public final void onResponse(int status, String description, byte[] body) {
        SakashoSystem.getLogger();
        this.toString();
        // Stored before finish so the thread waiting in verifyPurchase or launchPurchaseFlow finds
        // it once the wait ends.
        this.purchaseManager.errorMessage = ErrorParser.resolveErrorCode(description, body);
        ResponseSink callback = this.delegate;
        if (callback != null) {
            callback.onResponse(status, description, body);
        }
        this.purchaseManager.finish(false);
    }

    @Override
    public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
        this.purchaseManager.response = new ApiResult(status, headers, body);
        this.purchaseManager.finish(true);
    }
}
