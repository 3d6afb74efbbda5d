/*
 * Keeps the parsed product reply while the store's product-details query is pending. When the
 * query answers, it either fails the whole list to the handler's delegate or passes the details
 * map to attachProductDetails.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductDetailsCallback implements BillingClientWrapper.SkuDetailsCallback {
    final PlatformProductsHandler handler;
    final JSONObject root;
    final JSONArray products;

    ProductDetailsCallback(PlatformProductsHandler productsHandler, JSONObject rootJson, JSONArray productsJson) {
        handler = productsHandler;
        root = rootJson;
        products = productsJson;
    }

    @Override
    public final void onSkuDetailsResult(BillingResult billingResult, Map<String, ProductDetails> details) {
        // Any response code other than OK fails the whole list with PRODUCT_QUERY_FAILED. The
        // billing result's string form goes into the message, and no products are sent.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(handler.delegate,
                    ErrorKind.PRODUCT_QUERY_FAILED,
                    "Failed to query product details: " + billingResult);
            return;
        }

        handler.attachProductDetails(root, products, details);
    }
}
