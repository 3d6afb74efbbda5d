/*
 * Turns a product-details reply into stored price data and a server request body, then opens the
 * transaction or, if the save is refused, looks for the reason.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the details query from ProductLookupCallback. It stores price, micros and currency on
 * the product, then opens the transaction on the server.
 */
final class PriceCallback implements BillingClientWrapper.SkuDetailsCallback {
    final PurchaseFlow flow;

    PriceCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onSkuDetailsResult(com.android.billingclient.api.BillingResult result, Map<String, com.android.billingclient.api.ProductDetails> detailsMap) {
        com.android.billingclient.api.ProductDetails productDetails;
        // With a non-zero response code the details map is not read; the null is passed on to
        // parsePrice, and the only failure test below is a 0 price.
        if (result.getResponseCode() != 0) {
            SakashoSystem.getLogger();
            result.getDebugMessage();
            productDetails = null;
        } else {
            productDetails = detailsMap.get(flow.product.platformProductId);
        }

        SakashoSystem.getLogger();
        Objects.toString(productDetails);
        int price = BillingHelper.parsePrice(productDetails);
        // reset releases the lock taken in PurchaseFlow.start before the error is sent.
        if (price == 0) {
            PurchaseFlow.reset();
            ErrorResponses.respondWithError(flow.callback, ErrorKind.IAB_FAILURE, "Failed to get price: " + result);
        } else {
            // The price fields are stored on flow.product before the body is built, because the
            // body reads them back from there.
            flow.product.platformPrice = price;
            com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails priceDetails = productDetails.getOneTimePurchaseOfferDetails();
            flow.product.platformPriceAmountMicros = priceDetails.getPriceAmountMicros();
            flow.product.platformCurrencyCode = priceDetails.getPriceCurrencyCode();
            SakashoSystem.getLogger();
            JSONObject json = new JSONObject();

            String body;
            try {
                // The body carries productId rather than platformProductId, together with the
                // quantity and the three price fields just stored.
                json.put("product_id", flow.product.productId);
                json.put("quantity", flow.quantity);
                json.put("price", flow.product.platformPrice);
                json.put("price_amount_micros", flow.product.platformPriceAmountMicros);
                json.put("currency_code", flow.product.platformCurrencyCode);
                body = json.toString();
            } catch (JSONException e) {
                SakashoSystem.getLogger();
                PurchaseFlow.reset();
                // A JSON failure ends the flow before saveTransaction, so no local record is left
                // behind.
                ErrorResponses.respondWithInternalError(flow.callback, "Can't build json object: " + e.getMessage());
                return;
            }

            BillingHelper.PaymentTransaction transaction = flow.product;
            // Saved with recoveryAction 1; a user cancel in ProductDetailsListener rewrites it with
            // recoveryAction 0.
            transaction.recoveryAction = 1;
            // A failed save means an earlier transaction is still open; report what the inventory shows.
            if (!BillingHelper.saveTransaction(false, flow.product)) {
                PurchaseFlow.reset();
                // If the inventory query cannot even start, IAB_FAILURE is sent here, because
                // PendingPurchaseCheck will not be called.
                if (!flow.billing.queryPurchases(new PendingPurchaseCheck(flow))) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(flow.callback, ErrorKind.IAB_FAILURE, "Failed to begin querying inventory");
                }
            } else {
                // NewTransactionCallback handles the reply and stores the returned transaction_id.
                BillingHelper.postTransaction(body, new NewTransactionCallback(flow));
            }

        }
    }
}
