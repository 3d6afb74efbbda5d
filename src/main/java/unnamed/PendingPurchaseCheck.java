/*
 * Explains why a new transaction could not be saved by querying the owned purchases, after
 * PriceCallback has already released the lock. It looks up the flow's platform product id and
 * answers the flow's sink with PENDING_PURCHASE_EXISTS or UNFINISHED_PURCHASE_EXISTS. It answers
 * IAB_FAILURE when the query fails or returns no list.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;

final class PendingPurchaseCheck implements BillingClientWrapper.PurchaseHistoryCallback {
    final PurchaseFlow flow;

    PendingPurchaseCheck(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onPurchaseHistoryResult(com.android.billingclient.api.BillingResult result, String productType, List<Purchase> purchases) {
        if (result.getResponseCode() == 0 && purchases != null) {
            SakashoSystem.getLogger();
            OwnedPurchases owned = new OwnedPurchases(purchases);
            Purchase purchase = owned.getPurchase(flow.product.platformProductId);
            // A matching purchase whose state is 2 gives PENDING_PURCHASE_EXISTS; no match, or any
            // other value, gives UNFINISHED_PURCHASE_EXISTS.
            if (purchase != null && purchase.getPurchaseState() == 2) {
                SakashoSystem.getLogger();
                ErrorResponses.respondWithError(this.flow.callback, ErrorKind.PENDING_PURCHASE_EXISTS, (String)null);
            } else {
                SakashoSystem.getLogger();
                ErrorResponses.respondWithError(this.flow.callback, ErrorKind.UNFINISHED_PURCHASE_EXISTS, (String)null);
            }
        } else {
            // No reset here, because PriceCallback called it before starting this query.
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(this.flow.callback, ErrorKind.IAB_FAILURE, "Failed to begin querying inventory");
        }
    }
}
