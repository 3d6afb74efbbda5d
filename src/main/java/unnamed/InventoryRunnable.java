/*
 * Turns the saved transactions and the owned purchases into a linked chain of PurchaseTask objects
 * and runs it, with one RecoveryCallback shared as the listener that receives the finished list.
 * Each saved transaction is paired with its owned purchase or with null. Owned purchases with no
 * saved record get a task with a null transaction. Purchases in state 2 are skipped in both
 * passes.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jp.obtarel.sakasho.core.SakashoSystem;

final class InventoryRunnable implements Runnable {
    final BillingHelper billing;
    final boolean abortMode;
    final List transactions;
    final OwnedPurchases owned;
    final ResponseSink callback;

    InventoryRunnable(BillingHelper billing, boolean abortMode, List transactions, OwnedPurchases owned, ResponseSink callback) {
        this.billing = billing;
        this.abortMode = abortMode;
        this.transactions = transactions;
        this.owned = owned;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SakashoSystem.getLogger();
        PurchaseTask.ChainListener listener = new RecoveryCallback(abortMode, billing, callback);
        // Starts as every owned product id. Ids of saved transactions that are not pending are
        // removed in the first loop, leaving purchases with no local record and pending ones,
        // which the second loop skips again.
        Set<String> unmatchedProductIds = new HashSet<>();
        unmatchedProductIds.addAll(owned.getProductIds());
        PurchaseTask task = null;
        SakashoSystem.getLogger();
        // Pending purchases are skipped; each remaining purchase becomes a task in the chain.
        for (BillingHelper.PaymentTransaction t : (List<BillingHelper.PaymentTransaction>) transactions) {
            Purchase p = owned.getPurchase(t.platformProductId);
            if (p != null && p.getPurchaseState() == 2) {
                SakashoSystem.getLogger();
                continue;
            }

            SakashoSystem.getLogger();
            t.toString();
            Objects.toString(p);
            // Each new task receives the one built before it, so task ends up holding the most
            // recent link and is the only one run below.
            task = new PurchaseTask(billing, abortMode, t, p, listener, task);
            unmatchedProductIds.remove(t.platformProductId);
        }

        SakashoSystem.getLogger();
        for (String unmatchedProductId : unmatchedProductIds) {
            SakashoSystem.getLogger();
            // Owned purchases with no saved record are skipped by the same pending check.
            if (owned.getPurchase(unmatchedProductId) != null && owned.getPurchase(unmatchedProductId).getPurchaseState() == 2) {
                SakashoSystem.getLogger();
                continue;
            }

            task = new PurchaseTask(billing, abortMode, null, owned.getPurchase(unmatchedProductId), listener, task);
        }

        // With nothing to process, the listener is called directly with an empty list, which still
        // resets the lock and sends a 200 reply.
        if (task == null) {
            listener.onChainComplete(Collections.emptyList());
        } else {
            task.run();
        }

    }
}
