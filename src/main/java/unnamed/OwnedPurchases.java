/*
 * Builds a product-id lookup over a billing-library purchase list once, in the constructor, and
 * answers later lookups from that map.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Owned purchases indexed by product id. A purchase covering several products is found under each
 * of them; on a shared id the later purchase wins. Ids keep the order of the purchase list.
 */
public class OwnedPurchases {
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    /**
     * Each put replaces any earlier purchase under the same id, while LinkedHashMap keeps that id
     * at its first insertion position.
     */
    public OwnedPurchases(List<Purchase> purchaseList) {
        for (Purchase purchase : purchaseList) {
            for (String productId : purchase.getProducts()) {
                purchases.put(productId, purchase);
            }
        }
    }

    /**
     * Returns null when no owned purchase covers the product.
     */
    public Purchase getPurchase(String productId) {
        return purchases.get(productId);
    }

    public List<String> getProductIds() {
        // Returns a copy, so changing the returned list does not touch the index.
        return new ArrayList<>(purchases.keySet());
    }
}
