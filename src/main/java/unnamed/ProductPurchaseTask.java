/*
 * Runs one in-app purchase on the calling thread, blocking at each step. It takes the static
 * PurchaseManager slot, looks the product up as an in-app product, opens the purchasing activity
 * and waits for it to register, then launches the billing flow. It then verifies the purchase with
 * the server, consumes it, and answers the callback with the server's JSON. A product that is not
 * in-app is looked up again as a subscription only to pick the error sent. The finally block
 * releases the slot and closes the activity on every exit.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPurchaseTask implements Runnable {
    final PurchaseManager purchaseManager;
    final String productId;

    public ProductPurchaseTask(PurchaseManager purchaseManager,
                               String productId) {
        this.purchaseManager = purchaseManager;
        this.productId = productId;
    }

    @Override
    public final void run() {
        SakashoSystem.getLogger();
        this.toString();
        try {
            // Fails while any manager holds the static slot; the finally block still runs after
            // this early return.
            if (!PurchaseManager.claimInstance(purchaseManager)) {
                ErrorResponses.respondWithError(purchaseManager.callback, ErrorKind.PURCHASE_IN_PROGRESS, null);
                return;
            }

            BillingManager.ProductType productType = BillingManager.ProductType.IN_APP;
            ArrayList<String> productIds = new ArrayList<>();
            productIds.add(productId);
            Map<String, ProductDetails> productDetailsMap;
            try {
                productDetailsMap = purchaseManager.queryHelper.queryProductDetailsForType(productIds, productType);
            } catch (ProductLoadException e) {
                SakashoSystem.getLogger();
                e.toString();
                return;
            }

            if (productDetailsMap.containsKey(productId)) {
                SakashoSystem.getLogger();
                productDetailsMap.toString();

                // Blocks until the wait is finished and returns launchedActivity as it then
                // stands, which may still be null; startWaitingForActivity covers that by polling.
                purchaseManager.purchaseActivity = PurchaseManager.startPurchaseActivity(purchaseManager);

                // A false result means the waiter timed out and has already posted its own
                // INTERNAL_ERROR, so nothing more is sent here.
                if (!PurchaseManager.startWaitingForActivity(purchaseManager, purchaseManager.callback)) {
                    SakashoSystem.getLogger();
                    return;
                }

                ProductDetails productDetails = productDetailsMap.get(productId);
                Purchase purchase;
                try {
                    purchase = purchaseManager.launchPurchaseFlow(purchaseManager.purchaseActivity, productDetails, productType);
                } catch (PurchaseException e) {
                    // launchPurchaseFlow has already sent this failure's one error.
                    SakashoSystem.getLogger();
                    e.toString();
                    return;
                }

                if (purchase != null && purchase.getPurchaseState() == 2) { // status(PENDING)
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(purchaseManager.callback, ErrorKind.PURCHASE_PENDING, null);
                    return;
                } else if (purchase != null && purchase.getPurchaseState() == 0) { // status(UNSPECIFIED_STATE)
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(purchaseManager.callback, ErrorKind.PURCHASE_FAILED, null);
                    return;
                }

                try {
                    // Passing callback lets BodyCallback forward a server error directly, after
                    // which verifyPurchase throws ApiException.
                    JSONObject responseJson = PurchaseManager.verifyPurchase(purchaseManager, purchase, productDetails, purchaseManager.callback);

                    // A failed consume does not fail the purchase: the verified body is still
                    // sent, with exist_uncompleted_transactions set to true instead of false.
                    boolean success = PurchaseManager.acknowledgePurchase(purchaseManager, purchase);
                    responseJson.put("exist_uncompleted_transactions", !success);
                    String responseMessage = responseJson.toString();
                    SakashoSystem.getLogger();
                    purchaseManager.callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(responseMessage));
                } catch (ApiException e) {
                    // The server's error already reached callback through BodyCallback, so none is
                    // sent here.
                    SakashoSystem.getLogger();
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                    e.toString();
                    ErrorResponses.respondWithError(purchaseManager.callback, ErrorKind.INTERNAL_ERROR, null);
                    return;
                }
                return;
            }

            SakashoSystem.getLogger();

            // The subscription lookup only chooses the error: subscriptions are not bought through
            // this task.
            productType = BillingManager.ProductType.SUBS;
            try {
                productDetailsMap.putAll(purchaseManager.queryHelper.queryProductDetailsForType(productIds, productType));
            } catch (ProductLoadException e) {
                SakashoSystem.getLogger();
                e.toString();
                return;
            }

            if (productDetailsMap.containsKey(productId)) {
                ErrorResponses.respondWithError(purchaseManager.callback, ErrorKind.SUBSCRIPTION_NOT_SUPPORTED, null);
            } else {
                SakashoSystem.getLogger();
                productDetailsMap.toString();
                ErrorResponses.respondWithError(purchaseManager.callback, ErrorKind.PURCHASE_FAILED, "Target product not found");
            }
        } finally {
            PurchaseManager.finishPurchaseActivity(this.purchaseManager);
        }
    }
}
