/*
 * Holds the state that one product-list fetch shares: the caller's sink, a BillingManager built
 * from the billing client and that sink, and the ApiResult that ResponseListener stores. It
 * extends StatefulTask, whose wait and finish calls PlatformProductsTask and ResponseListener use
 * to hand the reply across. Two static helpers serve PlatformProductsTask: one turns a store price
 * into an int, and the other reads a product's SKU.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformProductFetcher extends StatefulTask {

    final ResponseSink callback;
    BillingManager productLoader;
    ApiResult response;

    public PlatformProductFetcher(BillingClientWrapper billing, ResponseSink callback) {
        this.productLoader = new BillingManager(billing, callback);
        this.callback = callback;
    }

    // Reads the digits of a formatted price; falls back to the micros amount when nothing usable was parsed
    static int parsePrice(String formattedPrice, long priceAmountMicros) {
        int price = 0;
        boolean parsed = false;
        if (formattedPrice != null) {
            StringBuilder digits = new StringBuilder(formattedPrice.length());
            for (int i = 0; i < formattedPrice.length(); i++) {
                char c = formattedPrice.charAt(i);
                if (c == '.' || ('0' <= c && c <= '9')) {
                    digits.append(c);
                }
            }
            SakashoSystem.getLogger();
            try {
                // The '.' is kept, so "$1.99" yields "1.99", parseInt throws, price stays 0, and
                // the return falls back to 1990000 micros / 1000000 = 1. By contrast, "¥1,200"
                // yields 1200.
                price = Integer.parseInt(digits.toString());
                parsed = true;
            } catch (Throwable th) {
            }
        }
        if (!parsed) {
            SakashoSystem.getLogger();
        }
        return (price == 0 && priceAmountMicros > 0L) ? (int) (priceAmountMicros / 1000000L) : price;
    }

    static String getPlatformSku(JSONObject product) throws JSONException {
        return product.getJSONObject("platform_product_sku").getString("platform_sku");
    }
}
