/*
 * Receives the owned-purchase query started by PurchaseFlow.queryPurchases. On success it wraps
 * the list in OwnedPurchases and passes it, with the saved transactions, to an InventoryRunnable
 * on the main thread. On failure it releases the lock and answers IAB_FAILURE.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;

final class InventoryCallback implements BillingClientWrapper.PurchaseHistoryCallback {
    final BillingHelper billing;
    final boolean abortMode;
    final List transactions;
    final ResponseSink callback;

    InventoryCallback(BillingHelper billing, boolean abortMode, List transactions, ResponseSink callback) {
        this.billing = billing;
        this.abortMode = abortMode;
        this.transactions = transactions;
        this.callback = callback;
    }

    @Override
    public final void onPurchaseHistoryResult(com.android.billingclient.api.BillingResult responseCode, String productType, List<Purchase> inventory) {
        if (responseCode.getResponseCode() == 0 && inventory != null) {
            SakashoSystem.getLogger();
            final OwnedPurchases owned = new OwnedPurchases(inventory);
            // The chain is built in InventoryRunnable, which is posted to the main thread.
            SakashoSystem.postOnMainThread(new InventoryRunnable(billing, abortMode, transactions, owned, callback), true);
        } else {
            // reset must come before the error reply, since the lock taken by queryPurchases is
            // otherwise released by RecoveryCallback, and that chain is never built on this path.
            PurchaseFlow.reset();
            ErrorResponses.respondWithError(callback, ErrorKind.IAB_FAILURE, "Failed to begin querying inventory");
        }
    }
}
