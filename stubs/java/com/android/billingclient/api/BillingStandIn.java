// Test hook of the Play Billing stand-in (this class is not part of Play Billing; the other files in
// this package stand in for Google Play Billing Library classes, which no public registry serves).
// The stand-in answers unpaid: no products and no purchases until a test's own call adds them, and
// a purchase flow ends in USER_CANCELED unless a test's own call set its result. Setup answers OK;
// every listener is always called, at once, on the calling thread.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStandIn {
    static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    /** Owned, not yet consumed purchases by product type ("inapp", "subs"). */
    static final Map<String, List<Purchase>> owned = new HashMap<>();
    static int flowResponseCode = BillingClient.BillingResponseCode.USER_CANCELED;
    static List<Purchase> flowPurchases;

    private BillingStandIn() {}

    /** Adds a product the store knows; productType "inapp" (one-time offer) or "subs" (one offer, one base phase). */
    public static synchronized void addProduct(String productId, String productType, String name, String description,
                                               String formattedPrice, long priceAmountMicros, String currencyCode) {
        products.put(productId, new ProductDetails(productId, productType, name, description, formattedPrice, priceAmountMicros, currencyCode));
    }

    /** Adds an owned purchase that is not consumed yet. */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        ownedOf(productType).add(purchase);
    }

    /** Sets the result of the next purchase flow only; with OK its purchases become owned ("inapp"). */
    public static synchronized void setPurchaseResult(int responseCode, Purchase... purchases) {
        flowResponseCode = responseCode;
        flowPurchases = new ArrayList<>(Arrays.asList(purchases));
    }

    /** The owned purchases of a type, as a copy. */
    public static synchronized List<Purchase> getOwnedPurchases(String productType) {
        return new ArrayList<>(ownedOf(productType));
    }

    public static synchronized void reset() {
        products.clear();
        owned.clear();
        flowResponseCode = BillingClient.BillingResponseCode.USER_CANCELED;
        flowPurchases = null;
    }

    static List<Purchase> ownedOf(String productType) {
        List<Purchase> list = owned.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(productType, list);
        }
        return list;
    }
}
