/*
 * Worker task that asks PurchaseFlow to query purchases with the current PaymentManager's billing
 * helper, passing on its all flag and callback.
 */
package unnamed;

final class RestoreTask implements Runnable {

    final boolean all;
    final ResponseSink callback;

    RestoreTask(boolean all, ResponseSink callback) {
        this.all = all;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PurchaseFlow.queryPurchases(PaymentManager.instance.billingHelper, all, callback);
    }
}
