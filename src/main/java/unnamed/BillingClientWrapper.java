/*
 * Wraps a Play Billing client created for one activity. The constructor registers the wrapper as
 * the purchase listener, startConnection reports setup, and the query, consume and launch methods
 * forward their requests to the client. Both launch methods share the pendingCallback field: a
 * launch stores the callback, and onPurchasesUpdated hands it the result and clears it, so only
 * one purchase flow can wait for a result at a time. Each purchase flow also carries a hash of the
 * player id when that id is non-zero. Calls belong between startConnection and endConnection,
 * which drops the client.
 */
package unnamed;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.ProductDetailsResponseListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class BillingClientWrapper implements PurchasesUpdatedListener {

    public boolean connected;
    public BillingClient billingClient;
    /**
     * Callback of the purchase flow now in progress. A launch method stores it, and
     * onPurchasesUpdated clears it after delivering a result; it is the only guard against a
     * second concurrent launch.
     */
    private PurchaseCallback pendingCallback;

    public BillingClientWrapper(Activity activity) {
        connected = false;
        // Registering this object as the PurchasesUpdatedListener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
    }

    private static void setAccountIdDigest(BillingFlowParams.Builder params){
        // A player id of 0 means no digest is attached to the purchase parameters at all.
        int playerId = SakashoRequest.getPlayerId();
        if (playerId == 0) return;

        MessageDigest digest;
        try{
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException e) {
            SakashoSystem.getLogger();
            return;
        }

        // The digest covers the decimal text of the player id, e.g. 3 hashes the single byte
        // string "3".
        digest.update(Integer.toString(playerId).getBytes());
        // BigInteger(1, ...) reads the 32 hash bytes as a positive number, and %064x pads with
        // leading zeros. A hash whose first byte is below 0x10 therefore still yields exactly 64
        // hex characters.
        String digestString = String.format("%064x", new BigInteger(1, digest.digest()));
        SakashoSystem.getLogger();
        params.setObfuscatedAccountId(digestString);
    }

    /**
     * Reports whether a purchase flow is still awaiting onPurchasesUpdated; both launch methods
     * refuse to start while this is true.
     */
    private boolean isPurchasePending() {
        if(pendingCallback != null) {
            SakashoSystem.getLogger();
        }
        return pendingCallback != null;
    }


    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        SakashoSystem.getLogger();
        result.getResponseCode();

        // A result that arrives while no callback is stored is dropped here.
        if (pendingCallback == null) {
            SakashoSystem.getLogger();
            return;
        }
        // The field is cleared only after the callback returns. A callback that tries to launch
        // another flow from inside onPurchaseResult is therefore refused by isPurchasePending.
        pendingCallback.onPurchaseResult(result, purchases);
        pendingCallback = null;
    }

    public final void endConnection() {
        if (billingClient.isReady()) {
            billingClient.endConnection();
            SakashoSystem.getLogger();
        }
        // billingClient becomes null whether or not it was ready, so this must be the last call on
        // the wrapper. After it, the launch, query and consume methods hit the null client inside
        // their try blocks and return false.
        billingClient = null;
    }

    /**
     * Starts communications with the billing service and notifies the
     * given callback when setup is complete.
     *
     * @param callback The callback to be notified of setup status.
     */
    public final void startConnection(SetupCallback callback) {
        // The listener forwards only the setup result; a lost connection is not reported to
        // callback and does not change connected.
        billingClient.startConnection(new BillingClientStateListener() {
            /**
             * Called to notify that setup is complete.
             *
             * @param result The {@link BillingResult} result of setup.
             */
            @Override
            public final void onBillingSetupFinished(BillingResult result) {
                callback.onSetupFinished(result);
            }

            /**
             * Called to notify that the connection to the billing service was lost.
             */
            @Override
            public final void onBillingServiceDisconnected() {
                SakashoSystem.getLogger();
            }
        });
    }

    /**
     * Launches the purchase flow, optionally replacing an existing subscription.
     *
     * @param callback notified with the result through onPurchasesUpdated
     * @return true if the flow was launched
     */
    public final boolean launchUpgradeFlow(Activity activity, ProductDetails skuDetails, int replacementMode, String oldPurchaseToken, PurchaseCallback callback) {
        // A refused launch returns false without touching pendingCallback, so the earlier caller
        // still receives its result.
        if(isPurchasePending() == true) return false; //ignore while pending

        // The callback is stored before the flow starts, so onPurchasesUpdated finds it as soon as
        // a result arrives.
        pendingCallback = callback;

        String offerToken = "";
        // The token comes from the first subscription offer when it exists, otherwise an empty string is
        // passed.
        if(skuDetails.getSubscriptionOfferDetails() != null && skuDetails.getSubscriptionOfferDetails().size() != 0){
            offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }

        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(offerToken).build());
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList);

        setAccountIdDigest(builder);

        // Replacement parameters are added only when an old purchase token is given, so
        // replacementMode is ignored for a null oldPurchaseToken.
        if(oldPurchaseToken != null){
            BillingFlowParams.SubscriptionUpdateParams.Builder paramsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
            // Maps the UpgradeType value to the int given to setReplaceProrationMode. UPGRADE (2)
            // gives 2, DOWNGRADE (3) and CROSSGRADE (4) keep the starting 4, and anything else,
            // such as UNSPECIFIED (1) or NEW (5), gives 0.
            int mode = 4;
            switch(replacementMode){
                case UpgradeType.UPGRADE:
                    mode = 2;
                    break;
                case UpgradeType.DOWNGRADE:
                case UpgradeType.CROSSGRADE:
                    break;
                default:
                    mode = 0;
                    break;
            }
            builder.setSubscriptionUpdateParams(paramsBuilder.setReplaceProrationMode(mode).setOldPurchaseToken(oldPurchaseToken).build());
        }

        // Only a thrown exception counts as failure, because the BillingResult returned by
        // launchBillingFlow is not examined. True means the flow was handed to the client, and the
        // outcome arrives later through the callback.
        try{
            billingClient.launchBillingFlow(activity, builder.build());
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }

        return true;
    }


    /**
     * Works like launchUpgradeFlow without subscription replacement or an offer token. Building
     * the flow params and attaching the digest happen inside the try, so an exception from either
     * also returns false.
     */
    public final boolean launchPurchaseFlow(Activity activity, ProductDetails skuDetails, PurchaseCallback callback) {
        if(isPurchasePending() == true) return false; //ignore while pending

        pendingCallback = callback;
        ImmutableList productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).build());
        try{
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList);
            setAccountIdDigest(builder);
            billingClient.launchBillingFlow(activity, builder.build());
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }
        return true;
    }

    /**
     * Asks queryPurchasesAsync for the purchases of productType and passes productType back to the
     * callback, so one callback can tell apart results for several types. False only means the
     * request could not be issued.
     */
    public final boolean queryPurchaseHistory(final String productType, final PurchaseHistoryCallback callback){
        try {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), new PurchasesResponseListener() {
                @Override
                public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                    SakashoSystem.getLogger();
                    Objects.toString(purchases);
                    callback.onPurchaseHistoryResult(result, productType, purchases);
                }
            });
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }
        return true;
    }

    /**
     * Passes the caller's listener straight to consumeAsync, so the consume result reaches
     * callback unchanged; false only reports an exception while issuing the request.
     */
    public final boolean consumePurchase(String token, ConsumeResponseListener callback){
        ConsumeParams.Builder params = ConsumeParams.newBuilder().setPurchaseToken(token);
        try {
            billingClient.consumeAsync(params.build(), callback);
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }
        return true;
    }

    /**
     * Builds one product entry per id in skuList, all with the same skuType. The callback receives
     * the found details as a map from product id to details, so the list order is not kept.
     */
    public final boolean querySkuDetails(ArrayList<String> skuList, String skuType, SkuDetailsCallback callback) {
        ImmutableList productList = ImmutableList.of();
        {
            ArrayList products = new ArrayList();
            for (String sku : skuList) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(skuType).build());
            }
            productList = ImmutableList.copyOf(products);
        }

        // This build runs outside the try block, so an exception from it reaches the caller
        // instead of producing false.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        try{
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> skuDetails) {
                    SakashoSystem.getLogger();
                    Objects.toString(skuDetails);

                    Map map;
                    {
                        Map tmpmap = new HashMap();
                        if(skuDetails != null) {
                            for (ProductDetails details : skuDetails) {
                                // Details are keyed by getProductId(), and a later entry with the same key
                                // replaces the earlier one. A null list yields an empty map.
                                tmpmap.put(details.getProductId(), details);
                            }
                        }
                        map = tmpmap;
                    }

                    callback.onSkuDetailsResult(result, map);
                }
            });
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }

        return true;
    }


    public interface PurchaseCallback {
        void onPurchaseResult(BillingResult result, List<Purchase> purchases);
    }

    public interface PurchaseHistoryCallback {
        void onPurchaseHistoryResult(BillingResult result,String productType, List<Purchase> purchases);
    }

    public interface SetupCallback{
        void onSetupFinished(BillingResult result);
    }

    public interface SkuDetailsCallback{
        /**
         * formatSkuDetailsList is keyed by product id, as filled in querySkuDetails.
         */
        void onSkuDetailsResult(BillingResult result, Map<String, ProductDetails> formatSkuDetailsList);
    }

    /**
     * Kinds of subscription change, kept as int constants.
     */
    public static final class UpgradeType{
        public static final int UNSPECIFIED = 1;

        public static final int UPGRADE = 2;

        public static final int DOWNGRADE = 3;

        public static final int CROSSGRADE = 4;

        public static final int NEW = 5;

        /**
         * values() hands out a clone, so callers cannot change the contents or order of this
         * shared array.
         */
        private static final int[] VALUES = { UNSPECIFIED, UPGRADE, DOWNGRADE, CROSSGRADE, NEW };
        public static int[] values()
        {
            return VALUES.clone();
        }

        /**
         * Matching runs on the lowercased text, so "Upgrade" and "UPGRADE" both give UPGRADE (2).
         * Null and any unknown text give UNSPECIFIED (1), which launchUpgradeFlow maps to mode 0.
         */
        public static int fromString(final String string) {
            if(string == null){
                return UpgradeType.UNSPECIFIED;
            }

            switch (string.toLowerCase()) {
                case("upgrade"):
                    return UpgradeType.UPGRADE;
                case("downgrade"):
                    return UpgradeType.DOWNGRADE;
                case("crossgrade"):
                    return UpgradeType.CROSSGRADE;
                case("new"):
                    return UpgradeType.NEW;
                default:
                    return UpgradeType.UNSPECIFIED;
            }
        }

        protected UpgradeType() {}
    }

}
