package unnamed;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Answers launchPurchase's details query by launching the billing flow in the activity stored on
 * PurchaseFlow.
 */
final class ProductDetailsListener implements BillingManager2.SkuDetailsCallback {
    final PurchaseFlow flow;

    ProductDetailsListener(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onSkuDetailsResult(com.android.billingclient.api.BillingResult responseCode, Map<String, com.android.billingclient.api.ProductDetails> detailsMap) {
        com.android.billingclient.api.ProductDetails skuDetails;
        if (responseCode.getResponseCode() != 0) {
            SakashoSystem.getLogger();
            responseCode.getDebugMessage();
            skuDetails = null;
        } else {
            skuDetails = detailsMap.get(this.flow.product.platformProductId);
        }

        SakashoSystem.getLogger();
        // A non-zero response code and a product missing from the map both end here.
        if (skuDetails == null) {
            this.flow.fail(1, ErrorCode2.IAB_FAILURE, "Failed to begin launching purchase flow");
        } else {
            skuDetails.toString();
            BillingHelper billing = this.flow.billing;
            Activity activity = PurchaseFlow.activity;
            BillingManager2.PurchaseCallback listener = new BillingManager2.PurchaseCallback() {
                @Override
                public final void onPurchaseResult(com.android.billingclient.api.BillingResult responseCode, List<Purchase> purchases) {
                    SakashoSystem.getLogger();
                    responseCode.getResponseCode();
                    Objects.toString(purchases);
                    if (responseCode.getResponseCode() == 0) {
                        // Each purchase in the update is handled on its own. One with state 2
                        // gets PAYMENT_PENDING; the others post their receipt, with transactionId
                        // as the url argument.
                        for (Purchase purchase : purchases) {
                            if (purchase != null && purchase.getPurchaseState() == 2) {
                                PurchaseFlow.reset();
                                ErrorResponses.respondWithError(flow.callback, ErrorCode2.PAYMENT_PENDING, "Payment is not complete yet, because a pending transaction occured.");
                            } else {
                                BillingHelper manager = flow.billing;
                                BillingHelper.PaymentTransaction transaction = flow.product;
                                PurchaseFlow.postReceipt(manager, transaction.productId, transaction.transactionId, transaction.platformPrice, flow.product.platformPriceAmountMicros, flow.product.platformCurrencyCode, purchase, false, new ForwardingCallback(flow));
                            }
                        }
                    } else {
                        SakashoSystem.getLogger();
                        Objects.toString(responseCode);
                        // Code 1 saves the record with recoveryAction 0 and reports errorcode 0 to the
                        // server. Other codes reset without a server report or record change.
                        boolean userCanceled = responseCode.getResponseCode() == 1;
                        if (userCanceled) {
                            flow.product.recoveryAction = 0;
                            BillingHelper.saveTransaction(true, flow.product);
                            flow.fail(0, ErrorCode2.USER_CANCELED, null);
                        } else {
                            PurchaseFlow.reset();
                            ErrorResponses.respondWithError(flow.callback, ErrorCode2.IAB_FAILURE, "Purchase flow failed: " + responseCode);
                        }

                    }
                }
            };
            // A launch that cannot start is reported to the server like a failed lookup.
            if (!billing.billing.launchPurchaseFlow(activity, skuDetails, listener)) {
                this.flow.fail(1, ErrorCode2.IAB_FAILURE, "Failed to begin launching purchase flow");
            }

        }
    }
}
