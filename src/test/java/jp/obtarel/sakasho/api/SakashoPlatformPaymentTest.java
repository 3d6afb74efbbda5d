/*
 * Checks the platform payment calls against the server and the BillingStandIn store. These cover
 * simple reads, a product list merged with store prices, and a purchase whose receipt is posted to
 * the inventories route before the store purchase is consumed. Recovery of owned purchases is
 * checked as well. Gem is added to the store before each test and the store is emptied after it.
 * Each flow must answer exactly once, also when cancelled or rejected.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivityV2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.SdkTest;

public class SakashoPlatformPaymentTest extends SdkTest {
    /**
     * Route that receives each receipt; the tests inspect and count the requests sent to it.
     */
    static final String INVENTORIES = "/v1/platform_payment/google/inventories";

    @Before
    public void offerGem() {
        BillingStandIn.addProduct("gem", "inapp", "Gem", "A gem", "¥120", 120000000L, "JPY");
    }

    @After
    public void emptyStore() {
        BillingStandIn.reset();
    }

    /** Buys "gem", creating the purchasing activity the SDK starts. */
    Answer purchaseGem() {
        Answer a = new Answer();
        SakashoPlatformPayment.purchase("gem", a, a);
        // Waits for an early answer or a started activity; building that activity runs the store
        // purchase.
        idleUntil(() -> a.answers > 0 || shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            Robolectric.buildActivity(SakashoIabPurchasingActivityV2.class, started).setup();
        }
        return a.await();
    }

    @Test
    public void claimsBonusAndReadsHistoriesCountsAndStatuses() throws Exception {
        assertEquals("POST", SakashoPaymentTest.call(a -> SakashoPlatformPayment.claimSubscriptionContinuationBonus(a, a)).json().getString("method"));
        // The second argument is sent as month.
        assertEquals("10", SakashoPaymentTest.call(a -> SakashoPlatformPayment.getPaymentHistories(0, 10, a, a)).json().getJSONObject("query").getString("month"));
        assertEquals("/v1/platform_payment/purchased_count/gem", SakashoPaymentTest.call(a -> SakashoPlatformPayment.getPurchaseCount("gem", a, a)).json().getString("path"));
        // The test server answers this call with service_unavailable, which must reach the caller
        // as the error code.
        assertEquals("service_unavailable", SakashoPaymentTest.call(a -> SakashoPlatformPayment.getSubscriptionStatuses(a, a)).errorCode());
    }

    @Test
    public void getsProductsWithStorePrices() throws Exception {
        // The gone SKU is not in the store, so the answer keeps one product, with the store's
        // formatted price added.
        server.replyNext("/v1/platform_payment/google/platform_products", 200,
                "{\"platform_products\":[{\"platform_product_sku\":{\"platform_sku\":\"gem\"}},{\"platform_product_sku\":{\"platform_sku\":\"gone\"}}]}");
        JSONObject products = SakashoPaymentTest.call(a -> SakashoPlatformPayment.getProducts("1.0", a, a)).json();
        // The argument 1.0 is sent as the cursor query value.
        assertEquals("1.0", server.last("/v1/platform_payment/google/platform_products").query().get("cursor"));
        assertEquals(1, products.getJSONArray("platform_products").length());
        assertEquals("¥120", products.getJSONArray("platform_products").getJSONObject(0).getString("formatted_price"));
    }

    @Test
    public void purchasesVerifyingTheReceiptThenConsuming() throws Exception {
        BillingStandIn.setPurchaseResult(0, SakashoPaymentTest.gem());
        Answer a = purchaseGem();
        assertFalse(a.json().getBoolean("exist_uncompleted_transactions"));
        assertEquals("sig", a.json().getJSONObject("body").getString("signature"));
        // The receipt carries the store price in micros unchanged, 120000000, whereas the other
        // payment flow converts it to 120.
        assertEquals(120000000L, new JSONObject(server.last(INVENTORIES).body()).getLong("price_amount_micros"));
        assertTrue(BillingStandIn.getOwnedPurchases("inapp").isEmpty());
        assertEquals(1, a.answers);
    }

    @Test
    public void aCancelledOrRejectedPurchaseAnswersOnceAndKeepsThePurchase() throws Exception {
        // With no purchase result set, the store cancels and nothing reaches the inventories
        // route.
        Answer cancelled = purchaseGem();
        assertEquals("purchase_canceled", cancelled.errorCode());
        assertNull(server.last(INVENTORIES));
        BillingStandIn.setPurchaseResult(0, SakashoPaymentTest.gem());
        // A 400 reply makes the SDK answer with the server's error code and leave the purchase
        // unconsumed.
        server.replyNext(INVENTORIES, 400, "{\"error_code\":\"receipt_invalid\"}");
        Answer rejected = purchaseGem();
        assertEquals("receipt_invalid", rejected.errorCode());
        assertEquals(1, BillingStandIn.getOwnedPurchases("inapp").size());
        // A sum of 2 across both purchases shows each answered exactly once.
        assertEquals(2, cancelled.answers + rejected.answers);
    }

    @Test
    public void recoversOwnedPurchasesWithOneAnswer() throws Exception {
        BillingStandIn.addProduct("coin", "inapp", "Coin", "A coin", "¥100", 100000000L, "JPY");
        BillingStandIn.addPurchase("inapp", SakashoPaymentTest.gem());
        BillingStandIn.addPurchase("inapp", new Purchase("{\"productId\":\"coin\",\"purchaseToken\":\"tok2\"}", "sig2"));
        // Two replies queued in order: the first owned purchase is accepted and yields inventory
        // 1, and the second gets 409 already_verified. Both are still consumed, and the single
        // answer lists the recovered inventory.
        server.replyNext(INVENTORIES, 200, "{\"already_given_inventory\":false,\"inventories\":[{\"id\":1}],\"balances\":[]}");
        server.replyNext(INVENTORIES, 409, "{\"error_code\":\"already_verified\"}");
        Answer a = SakashoPaymentTest.call(r -> SakashoPlatformPayment.recover(r, r));
        assertEquals(1, a.json().getJSONArray("recovered_inventories").getJSONObject(0).getJSONArray("inventories").getJSONObject(0).getInt("id"));
        // Each of the two owned purchases was posted to the inventories route once.
        assertEquals(2, server.received().stream().filter(r -> r.path().equals(INVENTORIES)).count());
        assertTrue(BillingStandIn.getOwnedPurchases("inapp").isEmpty());
        assertEquals(1, a.answers);
    }
}
