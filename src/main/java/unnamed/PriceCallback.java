package unnamed;

import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the details query from ProductDetailsCallback. It stores price, micros and currency on
 * the product, then opens the transaction on the server.
 */
final class PriceCallback implements BillingClientHelper.SkuDetailsCallback {
    final PurchaseFlow flow;

    PriceCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onSkuDetailsResult(com.android.billingclient.api.e_2 responseCode, Map<String, com.android.billingclient.api.f_2> detailsMap) {
        com.android.billingclient.api.f_2 skuDetails;
        if (responseCode.b() != 0) {
            SakashoSystem.getLogger();
            responseCode.a();
            skuDetails = null;
        } else {
            skuDetails = detailsMap.get(flow.product.platformProductId);
        }

        SakashoSystem.getLogger();
        Objects.toString(skuDetails);
        int price = PaymentManager2.getPrice(skuDetails);
        // A price of 0 counts as failure, and the response code goes into the message.
        if (price == 0) {
            PurchaseFlow.reset();
            ErrorResponses.respondWithError(flow.callback, ErrorCode2.IAB_FAILURE, "Failed to get price: " + responseCode);
        } else {
            flow.product.price = price;
            com.android.billingclient.api.f_2.a_2 priceDetails = skuDetails.b();
            flow.product.priceAmountMicros = priceDetails.b();
            flow.product.currencyCode = priceDetails.c();
            SakashoSystem.getLogger();
            JSONObject o = new JSONObject();

            String queryString;
            try {
                o.put("product_id", flow.product.productId);
                o.put("quantity", flow.quantity);
                o.put("price", flow.product.price);
                o.put("price_amount_micros", flow.product.priceAmountMicros);
                o.put("currency_code", flow.product.currencyCode);
                queryString = o.toString();
            } catch (JSONException e) {
                SakashoSystem.getLogger();
                PurchaseFlow.reset();
                ErrorResponses.respondWithInternalError(flow.callback, "Can't build json object: " + e.getMessage());
                return;
            }

            PaymentManager2.PaymentTransaction transaction = flow.product;
            // Saved with status 1; a user cancel in ProductDetailsListener rewrites it with status
            // 0.
            transaction.status = 1;
            // A failed save means an earlier transaction is still open; report what the inventory shows.
            if (!PaymentManager2.saveTransaction(false, flow.product)) {
                // The lock is released first; PendingPurchaseCheck only reports an error and never
                // touches the lock.
                PurchaseFlow.reset();
                if (!flow.billing.queryPurchases(new PendingPurchaseCheck(flow))) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(flow.callback, ErrorCode2.IAB_FAILURE, "Failed to begin querying inventory");
                }
            } else {
                // RestoreCallback handles the reply and stores the returned transaction_id.
                PaymentManager2.postTransaction(queryString, new RestoreCallback(flow));
            }

        }
    }
}
