/*
 * Consumes one purchase token through the shared billing wrapper and turns the outcome into a
 * single finish call on PurchaseManager, which acknowledgePurchase waits on. An OK code and an
 * item-not-owned code both count as success; any other code, or a consume that does not start,
 * counts as failure.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

final class AcknowledgePurchaseTask implements Runnable {
    final PurchaseManager purchaseManager;
    final Purchase purchase;

    AcknowledgePurchaseTask(PurchaseManager purchaseManager,
                            Purchase purchase) {
        this.purchaseManager = purchaseManager;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        boolean consumeStarted = purchaseManager.billingManager.consumePurchase(purchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public final void onConsumeResponse(BillingResult response, String purchaseToken) {
                SakashoSystem.getLogger();
                Objects.toString(purchase.getProducts());
                response.getDebugMessage();
                if (response.getResponseCode() == 0) { // OK
                    purchaseManager.finish(true);
                } else {
                    SakashoSystem.getLogger();
                    response.getResponseCode();
                    response.getDebugMessage();
                    // A token whose item is no longer owned has nothing left to consume, so it
                    // counts as done and does not mark the transaction uncompleted.
                    if (response.getResponseCode() == 8) { // ITEM_NOT_OWNED
                        SakashoSystem.getLogger();
                        purchaseManager.finish(true);
                        return;
                    }
                    purchaseManager.finish(false);
                }
            }
        });
        // A false return means no consume began, so failure is reported here to end the caller's
        // wait.
        if (!consumeStarted) {
            purchaseManager.finish(false);
        }
    }
}
