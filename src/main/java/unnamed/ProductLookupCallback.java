/*
 * Continues a purchase after the server returns the product. It parses the "product" object,
 * stores its platform product id on the shared flow, then sets up billing. When setup succeeds, it
 * asks flow.billing for that product's details, and PriceCallback carries the flow on from there.
 * Every exit before that hand-off calls PurchaseFlow.reset, then answers flow.callback. getStatus
 * forwards the caller's status, so both this sink and the inner billing sink report the caller's
 * call id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's product lookup from PurchaseFlow.start. It sets up billing and queries the billing
 * library with PriceCallback. Every failure calls reset before answering.
 */
final class ProductLookupCallback implements ResponseSink {
    /**
     * Shared with PriceCallback; product, billing and callback are read and written through it
     * across the whole purchase.
     */
    final PurchaseFlow flow;

    ProductLookupCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onResponse(int status, String errorCode, byte[] responseData) {
        SakashoSystem.getLogger();
        ByteUtils.bytesToString(responseData);
        // The lock is released before the caller sees the error.
        PurchaseFlow.reset();
        // With no callback, the failure is dropped, but reset has still run.
        if (flow.callback != null) {
            flow.callback.onResponse(status, errorCode, responseData);
        }

    }

    @Override
    public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
        final String convertedResponse = ByteUtils.bytesToString(responseData);
        SakashoSystem.getLogger();
        JSONObject product;
        try {
            // Anything other than a JSON object with a "product" object, including a null or
            // non-JSON body, ends as INVALID_RESPONSE.
            product = (new JSONObject(convertedResponse)).getJSONObject("product");
        } catch (JSONException e) {
            SakashoSystem.getLogger();
            PurchaseFlow.reset();
            ErrorResponses.respondWithError(flow.callback, ErrorKind.INVALID_RESPONSE, null);
            return;
        }

        // A missing key yields null through the default argument, which falls to the
        // PRODUCT_UNAVAILABLE branch below.
        flow.product.platformProductId = JsonUtils.optStringOrDefault(product, "platform_product_id", null);
        // A null, empty or whitespace-only id gives PRODUCT_UNAVAILABLE without touching billing.
        if (flow.product.platformProductId != null && flow.product.platformProductId.trim().length() != 0) {
            // The inner sink's onResponse is the setup-failure path; onResponseWithHeaders is the
            // setup-success path.
            PaymentManager.setupBilling(new ResponseSink() {
                @Override
                public final void onResponse(int status, String errorCode, byte[] responseData) {
                    // The setup failure's status and error code reach the caller unchanged, after
                    // the lock is released.
                    PurchaseFlow.reset();
                    if (flow.callback != null) {
                        flow.callback.onResponse(status, errorCode, responseData);
                    }

                }

                @Override
                public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
                    SakashoSystem.getLogger();
                    Objects.toString(flow.product);
                    // The details query always asks for exactly this one product id.
                    ArrayList<String> skuList = new ArrayList<>();
                    skuList.add(flow.product.platformProductId);
                    if (skuList.size() == 0) {
                        SakashoSystem.getLogger();
                        PurchaseFlow.reset();
                        ErrorResponses.respondWithError(flow.callback, ErrorKind.IAB_FAILURE, "Failed to begin querying product details with empty product list");
                    } else {
                        // A false return means the query never started. On true, this callback is
                        // done, and PriceCallback alone answers the caller.
                        if (!flow.billing.queryProductDetails(skuList, new PriceCallback(flow))) {
                            SakashoSystem.getLogger();
                            PurchaseFlow.reset();
                            ErrorResponses.respondWithError(flow.callback, ErrorKind.IAB_FAILURE, "Failed to begin querying product details");
                        }

                    }
                }

                @Override
                public final int getStatus() {
                    // Returns 0 when there is no callback.
                    return flow.callback != null ? flow.callback.getStatus() : 0;
                }
            });
        } else {
            // Releases the lock first, as on every other failure path.
            PurchaseFlow.reset();
            ErrorResponses.respondWithError(flow.callback, ErrorKind.PRODUCT_UNAVAILABLE, null);
        }
    }

    @Override
    public final int getStatus() {
        return flow.callback != null ? flow.callback.getStatus() : 0;
    }
}
