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

/**
 * Fetches the server's platform product list, adds store price fields to each entry and hands the
 * rebuilt JSON to the fetcher's callback.
 */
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
        String baseUrl;
        SakashoSystem.getLogger();
        String str = PlatformProductFetcher.TAG;
        toString();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.baseUrl);
        stringBuilder.append("/platform_products");
        // The cursor is appended as given. When it is null, the query parameter is left out.
        if (this.cursor != null) {
            stringBuilder.append("?cursor=");
            stringBuilder.append(this.cursor);
        }
        baseUrl = stringBuilder.toString();
        PlatformProductFetcher fetcher = this.fetcher;
        SakashoSystem.getLogger();
        Objects.toString(fetcher);
        // beginWait comes before the request is sent and waitUntilIdle after it. ResponseListener
        // ends the wait by calling finish on the fetcher.
        fetcher.beginWait();
        SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = baseUrl.toString();
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseListener(fetcher, fetcher.callback)));
        fetcher.waitUntilIdle();
        fetcher.markReady();
        SakashoSystem.getLogger();
        fetcher.toString();
        // Only onResponseWithHeaders stores a response on the fetcher. A reply that came through
        // onResponse was already passed to the callback there.
        boolean succeeded = fetcher.state.isEnded();
        if (!succeeded) {
            return;
        }
        baseUrl = ByteUtils.bytesToString(this.fetcher.response.body);
        SakashoSystem.getLogger();
        str = PlatformProductFetcher.TAG;
        try {
            JSONObject jSONObject = new JSONObject(baseUrl);
            JSONArray jSONArray = jSONObject.getJSONArray("platform_products");
            // An empty list skips the store query and forwards the server's own code, headers and
            // body unchanged.
            if (jSONArray.length() == 0) {
                SakashoSystem.getLogger();
                str = PlatformProductFetcher.TAG;
                this.fetcher.callback.onResponseWithHeaders(this.fetcher.response.code, this.fetcher.response.headers, this.fetcher.response.body);
                return;
            }
            // All SKUs go to the store in a single query. A missing platform_product_sku or
            // platform_sku raises JSONException, and the callback gets INTERNAL_ERROR.
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(PlatformProductFetcher.getPlatformSku(jSONArray.getJSONObject(i)));
            }
            Map<String, com.android.billingclient.api.ProductDetails> productDetailsMap;
            try {
                productDetailsMap = this.fetcher.productLoader.queryProductDetails(arrayList);
            } catch (ProductLoadException e2) {
                SakashoSystem.getLogger();
                baseUrl = PlatformProductFetcher.TAG;
                e2.toString();
                return;
            }
            JSONArray jSONArray2 = new JSONArray();
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                String platformSku = PlatformProductFetcher.getPlatformSku(jSONObject2);
                // Products the store did not return are dropped from the output. The rest keep the
                // server's order.
                if (productDetailsMap.containsKey(platformSku)) {
                    com.android.billingclient.api.ProductDetails productDetails = productDetailsMap.get(platformSku);
                    if (productDetails.getProductType().equals("inapp")) {
                        com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                        int parsePrice = PlatformProductFetcher.parsePrice(offerDetails.getFormattedPrice(), offerDetails.getPriceAmountMicros());
                        // Price is written only when positive. Otherwise the entry keeps whatever
                        // price the server sent.
                        if (parsePrice > 0) {
                            jSONObject2.put("price", parsePrice);
                        }
                        jSONObject2.put("description", productDetails.getDescription());
                        jSONObject2.put("formatted_price", offerDetails.getFormattedPrice());
                        jSONObject2.put("currency_code", offerDetails.getPriceCurrencyCode());
                        jSONObject2.put("price_amount_micros", offerDetails.getPriceAmountMicros());
                    } else {
                        jSONObject2.put("description", productDetails.getDescription());
                        Iterator<com.android.billingclient.api.ProductDetails.PricingPhase> it = ((com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails) productDetails.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().iterator();
                        com.android.billingclient.api.ProductDetails.PricingPhase pricingPhase;
                        // Price fields come from the first pricing phase of the first offer whose mode is 1
                        do {
                            if (!it.hasNext()) {
                                pricingPhase = null;
                                break;
                            }
                            pricingPhase = it.next();
                        } while (pricingPhase.getRecurrenceMode() != 1);
                        // If no phase matched, the entry gains only the description.
                        if (pricingPhase != null) {
                            int parsePrice2 = PlatformProductFetcher.parsePrice(pricingPhase.getFormattedPrice(), pricingPhase.getPriceAmountMicros());
                            if (parsePrice2 > 0) {
                                jSONObject2.put("price", parsePrice2);
                            }
                            jSONObject2.put("description", productDetails.getDescription());
                            jSONObject2.put("formatted_price", pricingPhase.getFormattedPrice());
                            jSONObject2.put("currency_code", pricingPhase.getPriceCurrencyCode());
                            jSONObject2.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
                        }
                    }
                    jSONArray2.put(jSONObject2);
                } else {
                    SakashoSystem.getLogger();
                }
            }
            jSONObject.put("platform_products", jSONArray2);
            baseUrl = jSONObject.toString();
            SakashoSystem.getLogger();
            str = PlatformProductFetcher.TAG;
            // The rebuilt list always goes out with status 200 and an empty header array, not the
            // server's headers.
            this.fetcher.callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(baseUrl));
        } catch (JSONException e3) {
            SakashoSystem.getLogger();
            baseUrl = PlatformProductFetcher.TAG;
            e3.toString();
            ErrorResponses.respondWithError(this.fetcher.callback, ErrorKind.INTERNAL_ERROR, null);
        }
    }
}
