/*
 * Answers the details query that PurchaseFlow.launchPurchase starts once the purchase activity
 * exists, and opens the platform purchase screen for the flow's product. The inner
 * PurchaseCallback turns the result into a receipt post, a pending error, a user-cancel report or
 * a plain failure. Failures before the screen opens go through PurchaseFlow.fail with action 1,
 * which reports to the server before answering the sink.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

final class ProductDetailsListener implements BillingClientWrapper.SkuDetailsCallback {
    final PurchaseFlow flow;

    ProductDetailsListener(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onSkuDetailsResult(com.android.billingclient.api.BillingResult result, Map<String, com.android.billingclient.api.ProductDetails> detailsMap) {
        com.android.billingclient.api.ProductDetails productDetails;
        if (result.getResponseCode() != 0) {
            SakashoSystem.getLogger();
            result.getDebugMessage();
            productDetails = null;
        } else {
            productDetails = detailsMap.get(this.flow.product.platformProductId);
        }

        SakashoSystem.getLogger();
        if (productDetails == null) {
            // A failed query and a reply with no entry for platformProductId end the same way.
            this.flow.fail(1, ErrorKind.IAB_FAILURE, "Failed to begin launching purchase flow");
        } else {
            productDetails.toString();
            BillingHelper billing = this.flow.billing;
            Activity activity = PurchaseFlow.activity;
            BillingClientWrapper.PurchaseCallback listener = new BillingClientWrapper.PurchaseCallback() {
                @Override
                public final void onPurchaseResult(com.android.billingclient.api.BillingResult result, List<Purchase> purchases) {
                    SakashoSystem.getLogger();
                    result.getResponseCode();
                    Objects.toString(purchases);
                    if (result.getResponseCode() == 0) {
                        // Each purchase in the update is handled on its own. One with state 2
                        // gets PAYMENT_PENDING; the others post their receipt under transactionId.
                        for (Purchase purchase : purchases) {
                            if (purchase != null && purchase.getPurchaseState() == 2) {
                                // reset comes before the error so the lock and the activity are
                                // released. Later purchases in the same list are still looped
                                // over.
                                PurchaseFlow.reset();
                                ErrorResponses.respondWithError(flow.callback, ErrorKind.PAYMENT_PENDING, "Payment is not complete yet, because a pending transaction occured.");
                            } else {
                                BillingHelper manager = flow.billing;
                                BillingHelper.PaymentTransaction transaction = flow.product;
                                // The price fields come from flow.product, filled by
                                // PriceCallback, and transactionId is the one stored by
                                // NewTransactionCallback. ForwardingCallback resets the lock once
                                // the server replies.
                                PurchaseFlow.postReceipt(manager, transaction.productId, transaction.transactionId, transaction.platformPrice, flow.product.platformPriceAmountMicros, flow.product.platformCurrencyCode, purchase, false, new ForwardingCallback(flow));
                            }
                        }
                    } else {
                        SakashoSystem.getLogger();
                        Objects.toString(result);
                        // Code 1 saves the record with recoveryAction 0 and reports action 0 to the
                        // server. Other codes reset without a server report or record change.
                        boolean userCanceled = result.getResponseCode() == 1;
                        if (userCanceled) {
                            flow.product.recoveryAction = 0;
                            BillingHelper.saveTransaction(true, flow.product);
                            // fail reports action 0 and removes the record just saved only when
                            // reportPurchase gives true. It resets and sends USER_CANCELED either
                            // way.
                            flow.fail(0, ErrorKind.USER_CANCELED, null);
                        } else {
                            PurchaseFlow.reset();
                            ErrorResponses.respondWithError(flow.callback, ErrorKind.IAB_FAILURE, "Purchase flow failed: " + result);
                        }

                    }
                }
            };
            // The purchase screen is launched through the billing client held inside
            // BillingHelper. A false return fails the flow with action 1.
            if (!billing.billing.launchPurchaseFlow(activity, productDetails, listener)) {
                this.flow.fail(1, ErrorKind.IAB_FAILURE, "Failed to begin launching purchase flow");
            }

        }
    }
}
