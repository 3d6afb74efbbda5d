/*
 * Drives Play Billing purchases and server verification as a sequence of blocking steps over one
 * shared wait from StatefulTask. Each step starts work whose callback (BodyCallback,
 * AcknowledgePurchaseTask, PurchaseActivityWaiter or the purchase listener) stores its result in
 * fields such as response, errorMessage, purchases or billingResult and then calls finish. The
 * calling thread reads those fields only after waitUntilIdle and markReady, treating
 * state.isEnded() as the success flag. ProductPurchaseTask uses these steps for a single purchase;
 * recoverOwnedPurchases uses them on a worker to verify and consume purchases that are already
 * owned.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivityV2;
import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one purchase or one recovery at a time. Each blocking step follows the same order:
 * beginWait, hand the work to a callback that calls finish, waitUntilIdle, markReady, then read
 * state.
 */
public class PurchaseManager extends StatefulTask {

    /**
     * Static slot for the manager running a purchase: claimInstance fills it only when empty,
     * finishPurchaseActivity empties it only for its holder, getInstance reads it.
     */
    static PurchaseManager instance;

    /**
     * Billing wrapper used to launch flows and consume tokens; the constructor shares it with
     * queryHelper.
     */
    BillingClientWrapper billingManager;
    /* package */ BillingManager queryHelper;
    /**
     * Prefix for the subscription_tier request and for inventoriesUrl.
     */
    private String baseUrl;
    /* package */ String inventoriesUrl;
    /**
     * Written by the purchase listener just before finish and read by launchPurchaseFlow after the
     * wait; it may be null.
     */
    private List<Purchase> purchases;
    /**
     * Result of the latest purchase flow, set by the same listener; launchPurchaseFlow branches on
     * its code when the flow fails.
     */
    private BillingResult billingResult;

    /* package */ Activity purchaseActivity;
    /* package */ ResponseSink callback;
    /**
     * Read by PurchaseActivityWaiter, which polls until it is non-null, and by
     * startPurchaseActivity, which returns it after its wait.
     */
    public Activity launchedActivity;
    /* package */ String errorMessage;
    /* package */ ApiResult response;

    public PurchaseManager(BillingClientWrapper billingManager,
                           ResponseSink callback,
                           String baseUrl) {
        // queryHelper shares the same BillingClientWrapper and callback, so lookups and purchases
        // report to one sink.
        this.queryHelper = new BillingManager(billingManager, callback);
        this.billingManager = billingManager;
        this.callback = callback;
        this.baseUrl = baseUrl;
        // For a baseUrl of "api" this gives "api/inventories", the URL verifyPurchase posts to.
        this.inventoriesUrl = (new StringBuilder()).append(baseUrl).append("/inventories").toString();
    }

    /* package */ static void finishPurchaseActivity(PurchaseManager self) {
        // This releases this manager's own claim, even when no purchase activity was opened, so the
        // next claimInstance can succeed. A refused manager leaves the running one's claim alone.
        if (PurchaseManager.instance == self) PurchaseManager.instance = null;

        // Clearing the field makes a repeated call a no-op for the activity.
        if (self.purchaseActivity != null) {
            self.purchaseActivity.finish();
            self.purchaseActivity = null;
        }
    }

    /**
     * Builds a fresh listener for each launch; it records the billing result and purchases, then
     * finishes the wait with success only for response code 0.
     */
    private BillingClientWrapper.PurchaseCallback createPurchaseListener() {
        return new BillingClientWrapper.PurchaseCallback() {
            @Override
            public final void onPurchaseResult(BillingResult result, List<Purchase> purchases) {
                if (purchases != null) {
                    SakashoSystem.getLogger();
                    purchases.size();
                }
                // Both fields are written before finish, so the thread waiting in
                // launchPurchaseFlow sees them after its wait ends.
                PurchaseManager.this.billingResult = result;
                PurchaseManager.this.purchases = purchases;
                finish(PurchaseManager.this.billingResult.getResponseCode() == 0);
            }
        };
    }

    /* package */ final Purchase launchPurchaseFlow(Activity activity, ProductDetails product, BillingManager.ProductType type) throws PurchaseException {
        SakashoSystem.getLogger();
        Objects.toString(activity);
        product.getProductId();
        Objects.toString(type);
        // Stays false for any type other than IN_APP or SUBS, and for an upgrade type the switch
        // does not handle, so both end in PURCHASE_FAILED.
        boolean success = false;

        // The wait is begun before the launch, following the order the class sets out, because the
        // listener may call finish as soon as the flow ends.
        beginWait();
        if (type == BillingManager.ProductType.IN_APP) {
            success = billingManager.launchPurchaseFlow(activity, product, createPurchaseListener());
        } else if (type == BillingManager.ProductType.SUBS) {
            int upgradeType; String oldSkuPurchaseToken;
            try {
                String productId = product.getProductId();
                ResponseSink callback = this.callback;

                beginWait();
                // Cleared first so the fields read after the wait belong to this request.
                response = null;
                errorMessage = null;
                // With baseUrl "api" and product "gold" the request goes to
                // "api/subscription_tier?sku_to_buy=gold".
                String url = (new StringBuilder()).append(baseUrl).append("/subscription_tier").toString();
                url += "?sku_to_buy=" + productId;
                SakashoRequest request = new SakashoRequest();
                request.url = url;
                request.method = RequestMethod.GET;
                // On success BodyCallback stores response and calls finish(true). On error it
                // stores errorMessage and calls finish(false).
                request.sendWithRetry(new CookedResponseDelegate(new BodyCallback(PurchaseManager.this, callback)));
                waitUntilIdle();
                markReady();

                // Success means BodyCallback stored response; the tier's purchase_mode picks the
                // upgrade type and current_purchase_token the token being replaced.
                if (state.isEnded()) {
                    String body = ByteUtils.bytesToString(response.body);
                    SakashoSystem.getLogger();
                    JSONObject json = new JSONObject(body);
                    JSONObject tier = json.getJSONObject("subscription_tier");
                    String purchaseMode = JsonUtils.getStringOrNull(tier, "purchase_mode");
                    upgradeType = BillingClientWrapper.UpgradeType.fromString(purchaseMode);
                    oldSkuPurchaseToken = JsonUtils.getStringOrNull(tier, "current_purchase_token");
                } else {
                    SakashoSystem.getLogger();
                    throw new ApiException("Sakasho onError called", errorMessage);
                }
            } catch (Exception e) {
                // Any failure here, whether the server error, a missing JSON field or a malformed
                // body, is reported as SUBSCRIPTION_TIER_ERROR and ends the purchase.
                SakashoSystem.getLogger();
                ErrorResponses.respondWithError(callback, ErrorKind.SUBSCRIPTION_TIER_ERROR, "Failed to retrieve subscription tier information");
                throw new PurchaseException("failed in fetching subscription tier information");
            }

            beginWait();
            // Only NEW and UPGRADE launch a flow; NEW passes no old token.
            switch(upgradeType) {
                case BillingClientWrapper.UpgradeType.NEW:
                    success = billingManager.launchUpgradeFlow(activity, product, BillingClientWrapper.UpgradeType.NEW, null, createPurchaseListener());
                    break;
                case BillingClientWrapper.UpgradeType.UPGRADE:
                    success = billingManager.launchUpgradeFlow(activity, product, upgradeType, oldSkuPurchaseToken, createPurchaseListener());
                    break;
            }
        }

        // Reached when the wrapper refuses to launch or no launch was attempted.
        if (!success) {
            ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_FAILED, "Failed to begin launching purchase flow");
            throw new PurchaseException("launchPurchaseFlow Failed");
        }

        // Blocks until the purchase listener calls finish, then reads its stored result.
        waitUntilIdle();
        markReady();

        SakashoSystem.getLogger();
        state.isEnded();
        // The flow failed: the billing code selects the error sent, and a missing result is
        // treated as a cancel.
        if (!state.isEnded()) {
            BillingResult result = billingResult;
            SakashoSystem.getLogger();
            if (result != null) {
                billingResult.getResponseCode();
                switch (billingResult.getResponseCode()) {
                    case 1: // USER_CANCELED
                        ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_CANCELED, null);
                        break;
                    case 7: // ITEM_ALREADY_OWNED
                        ErrorResponses.respondWithError(callback, ErrorKind.ALREADY_OWNED, null);
                        break;
                    // Other codes may mean the purchase is still pending, so owned purchases are
                    // checked for a state of 2. If that lookup fails, the result is
                    // PURCHASE_FAILED alone: the lookup has no callback of its own to report to.
                    default:
                        OwnedPurchases owned = null;
                        try {
                            owned = new BillingManager(billingManager, null).getPurchases();
                        } catch (ProductLoadException ignored) {}
                        // getPurchase looks up the owned purchase by product id; a failed lookup
                        // leaves it null.
                        Purchase targetPurchase = owned != null ? owned.getPurchase(product.getProductId()) : null;
                        if (targetPurchase != null && targetPurchase.getPurchaseState() == 2) { // 2==PENDING
                            SakashoSystem.getLogger();
                            ErrorResponses.respondWithError(callback, ErrorKind.PENDING_PURCHASE_EXISTS, null);
                        } else {
                            SakashoSystem.getLogger();
                            billingResult.getDebugMessage();
                            ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_FAILED, "unknown error occured");
                        }
                        break;
                }
            } else {
                ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_CANCELED, null);
            }
            throw new PurchaseException("onIabPurchaseFinished isFailure");
        }

        List<Purchase> purchases = this.purchases;
        // Every failure sends its one error here before throwing; the caller's catch sends none.
        if (purchases == null) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_FAILED, null);
            throw new PurchaseException("onIabPurchaseFinished isFailure");
        }

        Purchase targetPurchase = null;
        // Takes the first returned purchase whose product list holds the id: with purchases ["x"]
        // and ["gold","y"], buying "gold" returns the second.
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(product.getProductId())) {
                targetPurchase = purchase;
                break;
            }
        }
        if (targetPurchase == null) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_FAILED, "unknown error occured");
            throw new PurchaseException("Returned purchases do not contain the target productId");
        }
        return targetPurchase;
    }

    /**
     * Posts the receipt, signature and price to inventoriesUrl and blocks until the server
     * answers. The parsed body is returned. A server error becomes ApiException with the parsed
     * error message as its detail, and BodyCallback has already forwarded that error to callback,
     * if one is given (recovery passes none: its one answer reports the outcome).
     */
    static JSONObject verifyPurchase(PurchaseManager self, Purchase purchase, ProductDetails product, ResponseSink callback) throws JSONException, ApiException {
        JSONObject payload = new JSONObject();
        payload.put("receipt", purchase.getOriginalJson());
        payload.put("signature", purchase.getSignature());

        // Any product type other than "inapp" is priced from its first subscription offer.
        if (!product.getProductType().equals("inapp")) {
            List<ProductDetails.PricingPhase> pricingPhases = ((ProductDetails.SubscriptionOfferDetails) product.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList();
            // without a matching pricing phase no price is sent
            for (ProductDetails.PricingPhase phase : pricingPhases) {
                // Only the first pricing phase with recurrence mode 1 supplies the price; the
                // break ignores later matches.
                if (phase.getRecurrenceMode() == 1) {
                    // Prices are in micros, so 1.99 is sent as 1990000.
                    payload.put("price_amount_micros", phase.getPriceAmountMicros());
                    payload.put("price_currency_code", phase.getPriceCurrencyCode());
                    break;
                }
            }
        } else {
            ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
            payload.put("price_amount_micros", offer.getPriceAmountMicros());
            payload.put("price_currency_code", offer.getPriceCurrencyCode());
        }

        String url = self.inventoriesUrl;
        String body = payload.toString();
        // Both result fields are cleared after beginWait and before sending, so a value left by an
        // earlier step can't be mistaken for this answer.
        self.beginWait();
        self.response = null;
        self.errorMessage = null;
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(body);
        request.sendWithRetry(new CookedResponseDelegate(new BodyCallback(self, callback)));
        self.waitUntilIdle();
        self.markReady();

        // Success means BodyCallback stored the response before finish(true); failure means it
        // stored the parsed error code in errorMessage.
        if (self.state.isEnded()) {
            String responseBody = ByteUtils.bytesToString(self.response.body);
            SakashoSystem.getLogger();
            return new JSONObject(responseBody);
        } else {
            SakashoSystem.getLogger();
            throw new ApiException("Sakasho onError called", self.errorMessage);
        }
    }

    /* package */ static JSONObject buildRecoveredInventoriesJson(PurchaseManager self,
                                                                  ArrayList<JSONObject> inventoriesJsons,
                                                                  boolean existUncompletedTransactions) throws JSONException {
        // Merges the per-purchase server answers into one response: each answer adds an entry to
        // recovered_inventories in input order, while balances are merged by currency id.
        JSONObject responseJson = new JSONObject();
        JSONArray recoveredInventories = new JSONArray();
        Map<String, JSONObject> cvcMap = new HashMap<>();
        for (JSONObject json : inventoriesJsons) {
            JSONObject changedInventories = new JSONObject();
            // Each answer must carry already_given_inventory, inventories and balances, or a
            // JSONException ends the whole merge.
            changedInventories.put("already_given_inventory", json.getBoolean("already_given_inventory"));
            changedInventories.put("inventories", json.getJSONArray("inventories"));
            recoveredInventories.put(changedInventories);

            JSONArray balances = json.getJSONArray("balances");
            for (int i = 0; i < balances.length(); i++) {
                JSONObject cvc = balances.getJSONObject(i);
                String id = cvc.getString("client_virtual_currency_id");
                // the latest balance per currency wins
                if (cvcMap.containsKey(id)) {
                    SakashoSystem.getLogger();
                    cvcMap.remove(id);
                }
                cvcMap.put(id, cvc);
            }
        }

        // HashMap order decides the order of balances, not the order of the answers.
        JSONArray balances = new JSONArray(cvcMap.values());
        // The balances key is left out when no answer listed a currency; recovered_inventories and
        // the flag are always present.
        if (balances.length() > 0) {
            responseJson.put("balances", balances);
        }
        responseJson.put("recovered_inventories", recoveredInventories);
        responseJson.put("exist_uncompleted_transactions", existUncompletedTransactions);
        return responseJson;
    }

    /**
     * Returns false, leaving the slot unchanged, whenever any manager holds it, including self.
     */
    public static boolean claimInstance(PurchaseManager self) {
        if (instance != null) return false;
        instance = self;
        return true;
    }

    /* package */ static boolean startWaitingForActivity(PurchaseManager self, ResponseSink callback) {
        SakashoSystem.getLogger();
        self.beginWait();
        // The polling runs on a new thread while this one blocks; the result is true only if the
        // purchasing activity registered within the waiter's 5 s limit.
        new Thread(new PurchaseActivityWaiter(self, callback)).start();
        self.waitUntilIdle();
        self.markReady();
        SakashoSystem.getLogger(); return self.state.isEnded();
    }

    /* package */ static boolean acknowledgePurchase(PurchaseManager self, Purchase purchase) {
        self.beginWait();
        // The consume runs on the main thread while the calling thread blocks; the result is true
        // for an OK or item-not-owned response.
        SakashoSystem.runOnMainThread(new AcknowledgePurchaseTask(self, purchase));
        self.waitUntilIdle();
        self.markReady();
        return self.state.isEnded();
    }

    /* package */ static Activity startPurchaseActivity(PurchaseManager self) {
        SakashoSystem.getLogger();
        self.beginWait();

        Activity activity = SakashoSystem.getActivity();
        // Starts the purchasing activity from the host activity's application context, then blocks
        // until the wait is finished.
        activity.startActivity(new Intent(activity.getApplicationContext(), SakashoIabPurchasingActivityV2.class));
        self.waitUntilIdle();
        self.markReady();
        // launchedActivity is returned as it is after the wait and may be null.
        SakashoSystem.getLogger(); return self.launchedActivity;
    }

    public static PurchaseManager getInstance() {
        return instance;
    }

    /**
     * Verifies and consumes purchases the billing library still reports as owned, on a worker
     * thread, then answers callback with the merged JSON. It does not take the static slot.
     * Pending purchases are skipped, one in an unspecified state ends the recovery with
     * PURCHASE_FAILED, and products without details are skipped. Failed verifies, consumes or JSON
     * parses set exist_uncompleted_transactions instead of stopping.
     */
    public final void recoverOwnedPurchases() {
        SakashoSystem.getLogger();
        this.toString();
        SakashoSystem.runOnWorker(new Runnable() {
            @Override
            public final void run() {
                SakashoSystem.getLogger();
                this.toString();

                OwnedPurchases owned;
                try {
                    owned = queryHelper.getPurchases();
                    SakashoSystem.getLogger();
                    Objects.toString(owned);
                } catch (ProductLoadException e) {
                    SakashoSystem.getLogger();
                    e.toString();
                    return;
                }

                Map<String, ProductDetails> productDetailsMap;
                try {
                    // Details are fetched for every owned product in one query; a product missing
                    // from the result is skipped below.
                    productDetailsMap = queryHelper.queryProductDetails(owned.getProductIds());
                } catch (ProductLoadException e) {
                    SakashoSystem.getLogger();
                    e.toString();
                    return;
                }

                boolean existUncompletedTransactions = false;
                ArrayList<JSONObject> responseJsons = new ArrayList<>();
                for (String productId : owned.getProductIds()) {
                    try {
                        Purchase purchase = owned.getPurchase(productId);
                        // pending purchases are skipped
                        if (purchase != null && purchase.getPurchaseState() == 2) { // status(PENDING)
                            SakashoSystem.getLogger();
                            continue;
                        } else if (purchase != null && purchase.getPurchaseState() == 0) { // status(UNSPECIFIED_STATE)
                            SakashoSystem.getLogger();
                            ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_FAILED, null);
                            return;
                        }

                        SakashoSystem.getLogger();
                        Objects.toString(purchase);

                        ProductDetails productDetails = productDetailsMap.get(productId);
                        if (productDetails != null) {
                            try {
                                // No callback is passed, so server errors reach only this catch
                                // and the final answer reports them.
                                JSONObject responseJson = verifyPurchase(PurchaseManager.this, purchase, productDetails, null);
                                responseJsons.add(responseJson);
                            } catch (ApiException e) {
                                // An already-verified receipt falls through to the consume step
                                // but adds no inventories JSON; an ignored receipt is skipped
                                // entirely.
                                if (ErrorKind.ALREADY_VERIFIED.code.equals(e.detail)) {
                                    SakashoSystem.getLogger();
                                } else if (ErrorKind.RECEIPT_IGNORED.code.equals(e.detail)) {
                                    SakashoSystem.getLogger();
                                    continue;
                                } else {
                                    // Other server errors leave the purchase unconsumed and mark
                                    // the result uncompleted.
                                    SakashoSystem.getLogger();
                                    e.toString();
                                    existUncompletedTransactions = true;
                                    continue;
                                }
                            }

                            boolean success;
                            if (productDetails.getProductType().equals("inapp")) {
                                success = acknowledgePurchase(PurchaseManager.this, purchase);
                            } else {
                                // Only "inapp" products are consumed; subscriptions count as
                                // completed once verified.
                                success = true;
                            }
                            if (!success) {
                                existUncompletedTransactions = true;
                            }
                        } else {
                            SakashoSystem.getLogger();
                        }
                    } catch (JSONException e) {
                        SakashoSystem.getLogger();
                        e.toString();
                        // A JSON failure affects only this purchase; the loop moves on.
                        existUncompletedTransactions = true;
                    }
                }

                try {
                    JSONObject responseJson = buildRecoveredInventoriesJson(PurchaseManager.this, responseJsons, existUncompletedTransactions);
                    String response = responseJson.toString();
                    SakashoSystem.getLogger();
                    callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(response));
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                    e.toString();
                    ErrorResponses.respondWithError(callback, ErrorKind.INTERNAL_ERROR, null);
                }
            }
        });
    }
}
