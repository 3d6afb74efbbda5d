/*
 * Checks the payment calls against the test server and the BillingStandIn store. These cover reads
 * that map ids into paths, product listings merged with store prices, and virtual-currency
 * purchases. They also cover the in-app flow, in which a transaction is opened, a purchasing
 * activity is started, the store receipt is posted to the transaction and the purchase is
 * consumed. Cancelled and rejected in-app purchases must answer exactly once, and a rejected
 * receipt leaves the purchase owned until it is recovered. The store is reset after every test so
 * products and purchases do not carry over.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;

import java.util.function.Consumer;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.SdkTest;

public class SakashoPaymentTest extends SdkTest {
    @After
    public void emptyStore() {
        BillingStandIn.reset();
    }

    /**
     * Passes one Answer as both callbacks and returns it after await; the other payment test
     * classes share this helper.
     */
    static Answer call(Consumer<Answer> call) {
        Answer a = new Answer();
        call.accept(a);
        return a.await();
    }

    /** The player logs in; server and store know product 7 as "gem" (¥120); the server opens transaction tx7. */
    void offerGem() throws Exception {
        call(a -> SakashoUserToken.createPlayer(a, a)).json();
        // Each queued reply answers the next request on its path, so these two shape only the
        // coming purchase.
        server.replyNext("/v2/payment/product/7", 200, "{\"product\":{\"id\":7,\"platform_product_id\":\"gem\"}}");
        server.replyNext("/v2/payment/transaction", 200, "{\"transaction_id\":\"tx7\"}");
        // The store knows gem as an inapp product, matching the platform_product_id the server
        // gives product 7.
        BillingStandIn.addProduct("gem", "inapp", "Gem", "A gem", "¥120", 120000000L, "JPY");
    }

    static Purchase gem() throws Exception {
        // A store purchase of gem with token tok and signature sig; sig is the signature the
        // receipt checks expect.
        return new Purchase("{\"productId\":\"gem\",\"purchaseToken\":\"tok\"}", "sig");
    }

    /** Buys product 7 in-app, creating the purchasing activity the SDK starts. */
    Answer purchaseGem() {
        Answer a = new Answer();
        SakashoPayment.purchase(7, 1, SakashoPayment.CurrencyId.IN_APP, a, a);
        // Waits until the call has answered, as on an early error, or the SDK has started an
        // activity, so neither case hangs.
        idleUntil(() -> a.answers > 0 || shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Only a started activity is built and set up, which runs the store purchase; an early
        // error skips this step.
        if (started != null) {
            Robolectric.buildActivity(SakashoIabPurchasingActivity.class, started).setup();
        }
        return a.await();
    }

    @Test
    public void readsQuantitiesBalancesStatesLotBoxesAndPayments() throws Exception {
        int[] ids = {1, 2};
        // Each read answers with its own path, so these lines check that ids 1 and 2 are joined as
        // 1,2 in the right route.
        assertEquals("/v2/payment/bought_quantity/1,2", call(a -> SakashoPayment.getBoughtQuantity(ids, a, a)).json().getString("path"));
        assertEquals("/v2/payment/products_bought_quantity_by_group/1,2", call(a -> SakashoPayment.getGroupedProductBoughtCount(ids, a, a)).json().getString("path"));
        assertEquals("/v2/virtual_currency/balances/1,2", call(a -> SakashoPayment.getRemainingForCurrencyIds(ids, a, a)).json().getString("path"));
        assertEquals("/v2/virtual_currency/balances_with_expired_at/1,2", call(a -> SakashoPayment.getVirtualCurrencyBalancesWithExpiredAt(ids, a, a)).json().getString("path"));
        assertEquals("/v2/payment/sakasho_transaction_state/1,2", call(a -> SakashoPayment.getTransactionState(ids, a, a)).json().getString("path"));
        assertEquals("/v1/payment/lot_products/5/player_box", call(a -> SakashoPayment.getLotBoxForPlayer(5, a, a)).json().getString("path"));
        // The second argument of getLotBoxMaster is sent as the query value round.
        assertEquals("2", call(a -> SakashoPayment.getLotBoxMaster(5, 2, a, a)).json().getJSONObject("query").getString("round"));
        assertEquals("PUT", call(a -> SakashoPayment.upgradeLotBoxForPlayer(5, a, a)).json().getString("method"));
        // The cursor a&b must come back as one query value, not split at the ampersand.
        assertEquals("a&b", call(a -> SakashoPayment.getPayments("a&b", a, a)).json().getJSONObject("query").getString("cursor"));
    }

    @Test
    public void getsProductsWithStorePricesForInApp() throws Exception {
        SakashoProductCriteria criteria = new SakashoProductCriteria();
        criteria.currencyId = SakashoPayment.CurrencyId.IN_APP;
        // Product 8 has a store id the store does not know, and the expected length of 1 shows it
        // is dropped from the answer.
        server.replyNext("/v2/payment/products", 200, "{\"products\":[{\"id\":7,\"platform_product_id\":\"gem\"},{\"id\":8,\"platform_product_id\":\"gone\"}]}");
        BillingStandIn.addProduct("gem", "inapp", "Gem", "A gem", "¥120", 120000000L, "JPY");
        JSONArray products = call(a -> SakashoPayment.getProductsWithItemSetDetail(criteria, 1, 10, a, a)).json().getJSONArray("products");
        JSONObject product = products.getJSONObject(0);
        assertEquals(1, products.length());
        // IN_APP is sent as currency_id 3, and the second criteria value below as 1.
        assertEquals("3", server.last("/v2/payment/products").query().get("currency_id"));
        assertEquals("true", server.last("/v2/payment/products").query().get("with_item_set_detail"));
        // Name and price come from the store entry: 120000000 micros of JPY give a price of 120.
        assertEquals(120, product.getInt("price"));
        assertEquals("Gem", product.getString("name"));
        criteria.currencyId = SakashoPayment.CurrencyId.MOBACOIN;
        assertEquals("1", call(a -> SakashoPayment.getProducts(criteria, 1, 10, a, a)).json().getJSONObject("query").getString("currency_id"));
    }

    @Test
    public void purchasesWithVirtualCurrencyAndSavesData() throws Exception {
        // A numeric currency id of 100 routes the purchase to the virtual-currency endpoint and is
        // sent as client_virtual_currency_id.
        JSONObject bought = call(a -> SakashoPayment.purchase(7, 2, 100, a, a)).json();
        assertEquals("/v2/virtual_currency", bought.getString("path"));
        assertEquals(100, bought.getJSONObject("body").getInt("client_virtual_currency_id"));
        // The save variant puts the first token in the path and nests the parsed save data under
        // player_saved_data.
        JSONObject saved = call(a -> SakashoPayment.purchaseAndSave(7, 1, 100, new String[] {"t1"}, "{\"level\":3}", a, a)).json();
        assertEquals("/v2/virtual_currency/t1", saved.getString("path"));
        assertEquals(3, saved.getJSONObject("body").getJSONObject("player_saved_data").getInt("level"));
    }

    @Test
    public void purchasesInAppPostingTheReceiptThenConsuming() throws Exception {
        offerGem();
        // Response code 0 with the gem purchase makes the store report a successful purchase.
        BillingStandIn.setPurchaseResult(0, gem());
        Answer a = purchaseGem();
        JSONObject iab = a.json().getJSONObject("body").getJSONObject("iab");
        // The receipt goes to tx7, the transaction opened earlier, and carries the store signature
        // and the price of 120.
        assertEquals("/v2/payment/transaction/tx7", server.last("/v2/payment/transaction/").path());
        assertEquals("sig", iab.getString("signature"));
        assertEquals(120, iab.getInt("platform_price"));
        // No owned purchase remains, so the purchase was consumed after the server accepted the
        // receipt.
        assertTrue(BillingStandIn.getOwnedPurchases("inapp").isEmpty());
        // A count of 1 shows that the success was not followed by a second answer.
        assertEquals(1, a.answers);
    }

    @Test
    public void aPurchaseTheStoreCancelsIsReportedToTheServer() throws Exception {
        offerGem();
        // With no purchase result set, the store cancels; the SDK reports action 0 on tx7 and
        // answers user_canceled once.
        Answer a = purchaseGem();
        assertEquals("user_canceled", a.errorCode());
        assertEquals(0, new JSONObject(server.last("/v2/payment/transaction/tx7").body()).getInt("action"));
        assertEquals(1, a.answers);
    }

    @Test
    public void aRejectedReceiptKeepsThePurchaseUntilRecovered() throws Exception {
        offerGem();
        BillingStandIn.setPurchaseResult(0, gem());
        // Only the receipt post fails with 500, and the caller gets the server's internal_error
        // code.
        server.replyNext("/v2/payment/transaction/tx7", 500, "{\"error_code\":\"internal_error\"}");
        assertEquals("internal_error", purchaseGem().errorCode());
        // The purchase stays owned, because it is consumed only after a receipt is accepted.
        assertEquals(1, BillingStandIn.getOwnedPurchases("inapp").size());

        // Product 7 is listed as recoverable; recover posts its receipt again with recovery true,
        // after which the store holds no purchase.
        JSONObject status = call(a -> SakashoPayment.getPurchasingStatus(a, a)).json();
        assertEquals(7, status.getJSONArray("recoverable_products").getJSONObject(0).getInt("product_id"));
        JSONObject recovered = call(a -> SakashoPayment.recover(a, a)).json().getJSONArray("success").getJSONObject(0);
        assertTrue(recovered.getJSONObject("response").getJSONObject("body").getBoolean("recovery"));
        assertTrue(BillingStandIn.getOwnedPurchases("inapp").isEmpty());
    }

    @Test
    public void harmlessMistakesAreAnsweredWithoutARequest() throws Exception {
        // An in-app purchase with quantity 2 and an empty id list are both refused locally with
        // bad_request.
        assertEquals("bad_request", call(a -> SakashoPayment.purchase(7, 2, SakashoPayment.CurrencyId.IN_APP, a, a)).errorCode());
        assertEquals("bad_request", call(a -> SakashoPayment.getBoughtQuantity(new int[0], a, a)).errorCode());
        // The /v2/ prefix covers every route these two calls would use.
        assertNull(server.last("/v2/"));
    }
}
