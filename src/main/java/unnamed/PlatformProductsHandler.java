/*
 * Handles the server's product-list reply in stages. It parses the reply, sets up billing through
 * PaymentManager and queries store details for every product that has a platform_product_id. The
 * query answer arrives in a ProductDetailsCallback holding the same root and products objects
 * captured here, and that callback calls attachProductDetails to rewrite the list and answer the
 * delegate.
 */
package unnamed;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds store details to the server's product list and forwards the enriched JSON to delegate.
 * delegate may be null, and every path checks for it.
 */
public class PlatformProductsHandler implements ResponseSink {
    /**
     * Package-visible because ProductDetailsCallback reports query failures to it directly.
     */
    ResponseSink delegate;

    public PlatformProductsHandler(ResponseSink delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds a new products array. Entries with no platform_product_id or no match in details are
     * left out, and kept entries are the original objects with store fields added. Example: if the
     * server lists A, B and C and details has only A and C, the reply lists A and C.
     */
    final void attachProductDetails(JSONObject root, JSONArray products, Map<String, ProductDetails> details) {
        try {
            int numProducts = products.length();
            JSONArray newProducts = new JSONArray();
            for (int i = 0; i < numProducts; i++) {
                JSONObject product = products.getJSONObject(i);
                String platformProductId = JsonUtils.getStringOrNull(product, "platform_product_id");
                if (platformProductId != null) {
                    ProductDetails detail = details.get(platformProductId);
                    if (detail == null) {
                        // No details were returned for this product; skip it.
                        SakashoSystem.getLogger();
                        continue;
                    }

                    SakashoSystem.getLogger();

                    product.put("name", detail.getName());
                    product.put("description", detail.getDescription());
                    PaymentManager.getBillingHelper();
                    final int price = BillingHelper.parsePrice(detail);
                    final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseDetails = detail.getOneTimePurchaseOfferDetails();
                    // The price fields are added only when parsePrice gives a positive value. The
                    // currency code and micros below are written either way.
                    if (price > 0) {
                        product.put("price", price);
                        product.put("formatted_price", oneTimePurchaseDetails.getFormattedPrice());
                    } else {
                        // No usable price; the product is still listed without price fields.
                        SakashoSystem.getLogger();
                    }
                    product.put("currency_code", oneTimePurchaseDetails.getPriceCurrencyCode());
                    product.put("price_amount_micros", oneTimePurchaseDetails.getPriceAmountMicros());
                    newProducts.put(product);
                }
            }

            // This replaces the server's array inside root, so every other top-level field of the
            // reply is passed on unchanged.
            root.put("products", newProducts);
            if (delegate != null) {
                SakashoSystem.getLogger();
                // The reply always carries status 200 and no headers, not the server's original
                // status and headers.
                delegate.onResponseWithHeaders(200, new HttpHeader[]{}, ByteUtils.stringToBytes(root.toString()));
            }
        } catch (JSONException e) {
            // On a JSON failure, the delegate gets INTERNAL_ERROR and no partial list is sent.
            ErrorResponses.respondWithError(delegate, ErrorKind.INTERNAL_ERROR, null);
        }
    }

    public int getStatus() {
        return delegate != null ? delegate.getStatus() : 0;
    }

    public void onResponse(int statusCode, String errorCode, byte[] bodyBytes) {
        if (delegate != null) {
            delegate.onResponse(statusCode, errorCode, bodyBytes);
        }
    }

    public void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] bodyBytes) {

        String jsonData = ByteUtils.bytesToString(bodyBytes);
        SakashoSystem.getLogger();
        final JSONObject root;
        try {
            root = new JSONObject(jsonData);
            // A missing or non-array "products" throws here and is answered with INTERNAL_ERROR by
            // the outer catch.
            final JSONArray products = root.getJSONArray("products");
            if (products.length() == 0) {
                // If there's no products here return early
                if (delegate != null) {
                    // An empty list is forwarded unchanged, with the server's status and headers,
                    // and no billing setup takes place.
                    delegate.onResponseWithHeaders(statusCode, headers, bodyBytes);
                    return;
                }
            }

            // Product details are queried only after billing setup succeeds. Setup errors reach
            // the delegate through onResponse.
            PaymentManager.setupBilling(new ResponseSink() {
                public int getStatus() {
                    return PlatformProductsHandler.this.delegate != null ? PlatformProductsHandler.this.delegate.getStatus() : 0;
                }
                public void onResponse(int statusCode, String errorCode, byte[] bodyBytes) {
                    if (PlatformProductsHandler.this.delegate != null) {
                        PlatformProductsHandler.this.delegate.onResponse(statusCode, errorCode, bodyBytes);
                    }
                }
                public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] bodyBytes) {
                    try {
                        final int len = products.length();
                        //queryするproduct_id_list
                        ArrayList<String> productIds = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            JSONObject product = products.getJSONObject(i);
                            String platformProductId = JsonUtils.getStringOrNull(product, "platform_product_id");
                            if (platformProductId == null) {
                                SakashoSystem.getLogger();
                            } else {
                                productIds.add(platformProductId);
                            }
                        }
                        // If no product has an id, no store query is made. Passing an empty map
                        // makes attachProductDetails send an empty products list.
                        if (productIds.size() == 0) {
                            PlatformProductsHandler.this.attachProductDetails(root, products, new HashMap<String, ProductDetails>());
                            return;
                        }
                        // A false return means the query could not start. Otherwise the answer
                        // arrives later in the callback, which holds root and products.
                        if (!PaymentManager.getBillingHelper().queryProductDetails(productIds, new ProductDetailsCallback(PlatformProductsHandler.this, root, products))) {
                            SakashoSystem.getLogger();
                            ErrorResponses.respondWithError(PlatformProductsHandler.this.delegate, ErrorKind.PRODUCT_QUERY_FAILED, "Failed to begin querying product details");
                        }
                    } catch (JSONException e) {
                        ErrorResponses.respondWithError(PlatformProductsHandler.this.delegate, ErrorKind.INTERNAL_ERROR, null);
                    }
                }
            });
        } catch (JSONException e) {
            ErrorResponses.respondWithError(delegate, ErrorKind.INTERNAL_ERROR, null);
        }
    }
}
