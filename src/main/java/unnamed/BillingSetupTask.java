/*
 * Worker task that starts the billing client's connection, passing a BillingSetupListener that
 * records success on the same PaymentManager and answers the same callback.
 */
package unnamed;

final class BillingSetupTask implements Runnable {

    final PaymentManager paymentManager;

    final ResponseSink callback;

    BillingSetupTask(PaymentManager paymentManager, ResponseSink callback) {
        this.paymentManager = paymentManager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BillingHelper billingHelper = paymentManager.billingHelper;
        BillingSetupListener listener = new BillingSetupListener(paymentManager, callback);
        BillingClientWrapper billing = billingHelper.billing;
        // If the billing client is null, no connection starts and the callback gets no answer.
        if (billing != null) {
            billing.startConnection(listener);
        }
    }
}
