package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Receives owned purchases for queryPurchases. A null list is treated like a non-zero response
 * code: the lock is released and IAB_FAILURE reported.
 */
final class InventoryCallback implements BillingClientHelper.PurchaseHistoryCallback {
    final PaymentManager2 paymentManager;
    final boolean abortMode;
    final List transactions;
    final ResponseSink callback;

    InventoryCallback(PaymentManager2 paymentManager, boolean abortMode, List transactions, ResponseSink callback) {
        this.paymentManager = paymentManager;
        this.abortMode = abortMode;
        this.transactions = transactions;
        this.callback = callback;
    }

    @Override
    public final void onPurchasesResult(com.android.billingclient.api.e_2 responseCode, String listener, List<Purchase> inventory) {
        if (responseCode.b() == 0 && inventory != null) {
            SakashoSystem.getLogger();
            final OwnedPurchases owned = new OwnedPurchases(inventory);
            // The chain is built in InventoryRunnable, which is handed to SakashoSystem.a.
            SakashoSystem.a(new InventoryRunnable(paymentManager, abortMode, transactions, owned, callback), true);
        } else {
            PurchaseFlow.reset();
            ErrorResponses.respondWithError(callback, ErrorCode2.IAB_FAILURE, "Failed to begin querying inventory");
        }
    }
}
