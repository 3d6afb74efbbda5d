// Stand-in for Google Play Billing Library's BillingClient (not served by a public registry), with
// only the members the SDK calls. It answers unpaid and always calls the listener, at once: see
// BillingStandIn, the hook a test uses to add products and purchases or to set a flow's result.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even without setListener, so launchBillingFlow meets a null listener; Play
         * Billing's build rejects that.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Succeeds at once on the calling thread and never reports a disconnect, unlike Play Billing's
     * asynchronous setup.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /** The result also goes to the PurchasesUpdatedListener, with the purchases only when OK. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown, and the listener is called before this returns, unlike Play
        // Billing.
        BillingResult result;
        List<Purchase> purchases = null;
        synchronized (BillingStandIn.class) {
            result = new BillingResult(BillingStandIn.flowResponseCode, "stand-in purchase flow");
            if (result.getResponseCode() == BillingResponseCode.OK) {
                purchases = BillingStandIn.flowPurchases;
                BillingStandIn.ownedOf("inapp").addAll(purchases);
            }
            BillingStandIn.flowResponseCode = BillingResponseCode.USER_CANCELED;
            BillingStandIn.flowPurchases = null;
        }
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    /**
     * Answers OK even when not ready, where Play Billing reports the service disconnected.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = BillingStandIn.getOwnedPurchases(params.productType);
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    /** Consumes an owned purchase by token; an unknown token answers ITEM_NOT_OWNED. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean removed = false;
        synchronized (BillingStandIn.class) {
            for (List<Purchase> list : BillingStandIn.owned.values()) {
                for (Purchase purchase : new ArrayList<>(list)) {
                    if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                        removed = list.remove(purchase);
                    }
                }
            }
        }
        int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        listener.onConsumeResponse(new BillingResult(code, ""), params.purchaseToken);
    }

    /** Answers OK with the added products whose id and type match; others are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        synchronized (BillingStandIn.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails found = BillingStandIn.products.get(product.productId);
                if (found != null && found.getProductType().equals(product.productType)) {
                    details.add(found);
                }
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }
}
