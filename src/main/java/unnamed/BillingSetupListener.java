/*
 * Receives the billing client's setup result and reports it to the shared PaymentManager and to a
 * response sink, which BillingSetupTask hands over when it starts the connection.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import com.android.billingclient.api.BillingResult;

/**
 * Sets setupDone only when billingResult.getResponseCode() returns 0. Any other value answers
 * SETUP_FAILED with the result text and leaves setupDone false.
 */
final class BillingSetupListener implements BillingClientWrapper.SetupCallback {

    final PaymentManager paymentManager;

    final ResponseSink callback;

    BillingSetupListener(PaymentManager paymentManager, ResponseSink callback) {
        this.paymentManager = paymentManager;
        this.callback = callback;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        SakashoSystem.getLogger();
        if (billingResult.getResponseCode() == 0) {
            paymentManager.setupDone = true;
            if (callback != null) {
                // Success answers status 200 with no headers and an empty body; a null callback
                // gets no answer, but setupDone is still set.
                callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.EMPTY_BYTES);
            }
        } else {
            SakashoSystem.getLogger();
            billingResult.toString();
            // The error text ends with the BillingResult's string form, so the response code is
            // visible to the caller.
            ErrorResponses.respondWithError(callback, ErrorKind.SETUP_FAILED, "Failed to setup SakashoBillingHelper: " + billingResult);
        }
    }
}
