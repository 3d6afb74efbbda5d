package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Same contract as BodyCallback. It serves the subscription tier request in launchPurchaseFlow.
 */
final class ResponseCallback implements ResponseSink {
    final PurchaseManager purchaseManager;
    final ResponseSink delegate;

    ResponseCallback(PurchaseManager purchaseManager, ResponseSink delegate) {
        this.purchaseManager = purchaseManager;
        this.delegate = delegate;
    }

    @Override
    public final int getStatus() {
        ResponseSink callback = this.delegate;
        return callback != null ? callback.getStatus() : 0;
    }

    /**
     * The error message is stored before finish(false), and launchPurchaseFlow puts it into its
     * ApiException.
     */
    @Override
    public final void onResponse(int status, String description, byte[] body) {
        SakashoSystem.getLogger();
        this.toString();
        this.purchaseManager.errorMessage = ErrorParser.parse(description, body);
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
