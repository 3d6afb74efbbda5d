/*
 * Fetches the server's platform product list, adds store details to each entry, and hands the
 * rewritten JSON to the caller's sink. run builds the products URL, with an optional cursor, and
 * calls beginWait. It then sends the request through a ResponseListener and calls waitUntilIdle
 * and markReady before reading the stored reply. On success, the SKUs are looked up through the
 * fetcher's BillingManager, and only products the store returns are kept, with price fields copied
 * in. Depending on where a failure happens, it passes through, ends silently, or becomes
 * INTERNAL_ERROR.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformProductsTask implements Runnable {
    final PlatformProductFetcher fetcher;
    final String baseUrl;
    final String cursor;

    public PlatformProductsTask(PlatformProductFetcher fetcher, String baseUrl, String cursor) {
        this.fetcher = fetcher;
        this.baseUrl = baseUrl;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        String text;
        SakashoSystem.getLogger();
        toString();
        StringBuilder url = new StringBuilder();
        url.append(this.baseUrl);
        url.append("/platform_products");
        // Without a cursor the URL is just {baseUrl}/platform_products; the cursor value is
        // appended as it is, without encoding.
        if (this.cursor != null) {
            url.append("?cursor=");
            url.append(this.cursor);
        }
        text = url.toString();
        PlatformProductFetcher fetcher = this.fetcher;
        SakashoSystem.getLogger();
        Objects.toString(fetcher);
        // beginWait comes before sendWithRetry and waitUntilIdle after it, so the listener's
        // finish call falls between them. fetcher.response is written only by
        // onResponseWithHeaders, so it is read only after this sequence.
        fetcher.beginWait();
        SakashoRequest request = new SakashoRequest();
        request.url = text;
        // ResponseListener forwards plain onResponse replies straight to the caller and finishes
        // with false. onResponseWithHeaders only stores the reply and finishes with true, leaving
        // delivery to the code below.
        request.sendWithRetry(new CookedResponseDelegate(new ResponseListener(fetcher, fetcher.callback)));
        fetcher.waitUntilIdle();
        fetcher.markReady();
        SakashoSystem.getLogger();
        fetcher.toString();
        // When isEnded is false, run stops here without calling the sink itself.
        boolean succeeded = fetcher.state.isEnded();
        if (!succeeded) {
            return;
        }
        // A body that is not JSON, or that lacks platform_products, throws JSONException and is
        // answered with INTERNAL_ERROR in the catch at the end.
        text = ByteUtils.bytesToString(this.fetcher.response.body);
        SakashoSystem.getLogger();
        try {
            JSONObject root = new JSONObject(text);
            JSONArray products = root.getJSONArray("platform_products");
            // An empty list needs no store lookup, so the server's original status, headers and
            // body are passed through unchanged.
            if (products.length() == 0) {
                SakashoSystem.getLogger();
                this.fetcher.callback.onResponseWithHeaders(this.fetcher.response.code, this.fetcher.response.headers, this.fetcher.response.body);
                return;
            }
            // SKUs are gathered in server order. A product missing
            // platform_product_sku.platform_sku throws JSONException here.
            ArrayList platformSkus = new ArrayList();
            for (int i = 0; i < products.length(); i++) {
                platformSkus.add(PlatformProductFetcher.getPlatformSku(products.getJSONObject(i)));
            }
            Map<String, com.android.billingclient.api.ProductDetails> productDetailsMap;
            try {
                // If the store query throws ProductLoadException, run returns without calling the
                // sink from this method.
                productDetailsMap = this.fetcher.productLoader.queryProductDetails(platformSkus);
            } catch (ProductLoadException e) {
                SakashoSystem.getLogger();
                e.toString();
                return;
            }
            JSONArray keptProducts = new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                String platformSku = PlatformProductFetcher.getPlatformSku(product);
                // Products whose SKU the store did not return are dropped, so three server
                // products with two known SKUs yield a list of two.
                if (productDetailsMap.containsKey(platformSku)) {
                    com.android.billingclient.api.ProductDetails productDetails = productDetailsMap.get(platformSku);
                    // Price is written only when parsePrice returns a positive value, so a zero
                    // result keeps whatever price the server entry already had.
                    if (productDetails.getProductType().equals("inapp")) {
                        com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                        int price = PlatformProductFetcher.parsePrice(offerDetails.getFormattedPrice(), offerDetails.getPriceAmountMicros());
                        if (price > 0) {
                            product.put("price", price);
                        }
                        product.put("description", productDetails.getDescription());
                        product.put("formatted_price", offerDetails.getFormattedPrice());
                        product.put("currency_code", offerDetails.getPriceCurrencyCode());
                        product.put("price_amount_micros", offerDetails.getPriceAmountMicros());
                    } else {
                        product.put("description", productDetails.getDescription());
                        // Only the first subscription offer is read. The loop stops at its first
                        // phase with recurrence mode 1, or leaves pricingPhase null when none
                        // matches, in which case only description has been set.
                        Iterator<com.android.billingclient.api.ProductDetails.PricingPhase> it = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().iterator();
                        com.android.billingclient.api.ProductDetails.PricingPhase pricingPhase;
                        // Price fields come from the first pricing phase of the first offer whose mode is 1
                        do {
                            if (!it.hasNext()) {
                                pricingPhase = null;
                                break;
                            }
                            pricingPhase = it.next();
                        } while (pricingPhase.getRecurrenceMode() != 1);
                        if (pricingPhase != null) {
                            int phasePrice = PlatformProductFetcher.parsePrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros());
                            if (phasePrice > 0) {
                                product.put("price", phasePrice);
                            }
                            product.put("description", productDetails.getDescription());
                            product.put("formatted_price", pricingPhase.getFormattedPrice());
                            product.put("currency_code", pricingPhase.getPriceCurrencyCode());
                            product.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
                        }
                    }
                    keptProducts.put(product);
                } else {
                    SakashoSystem.getLogger();
                }
            }
            // The filtered array replaces the original under the same key, so every other
            // top-level field of the server reply is kept.
            root.put("platform_products", keptProducts);
            text = root.toString();
            SakashoSystem.getLogger();
            // A rewritten reply is reported as status 200 with no headers, whatever status the
            // server sent.
            this.fetcher.callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(text));
        } catch (JSONException e) {
            SakashoSystem.getLogger();
            e.toString();
            ErrorResponses.respondWithError(this.fetcher.callback, ErrorKind.INTERNAL_ERROR, null);
        }
    }
}
