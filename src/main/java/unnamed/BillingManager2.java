package unnamed;

import android.app.Activity;

import billing.ConnectionListener;
import unnamed.ConsumeListener;
import billing.ConsumeParams;
import billing.PurchaseHistoryParams;
import billing.PurchaseHistoryResponseListener;
import billing.PurchasesUpdatedListener;
import billing.SkuDetailsResponseListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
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

public class BillingManager2 implements PurchasesUpdatedListener {

    static final String TAG = "u1";

    public boolean connected;
    public b_2 billingClient;
    private PurchaseCallback pendingCallback;

    public BillingManager2(Activity activity) {
        connected = false;
        billingClient = b_2.e(activity).b().c(this).a();
    }

    private static void sendDigest(d_2.a_2 params){
        // A retry limit of 0 means no digest is attached to the purchase parameters at all.
        int select = SakashoRequest.getRetryLimit();
        if (select == 0) return;

        MessageDigest digest;
        try{
            digest = MessageDigest.getInstance("SHA-256");
        }
        catch (NoSuchAlgorithmException e) {
            SakashoSystem.getLogger();
            return;
        }

        // The digest covers the decimal text of the retry limit, e.g. 3 hashes the single byte
        // string "3".
        digest.update(Integer.toString(select).getBytes());
        // "%064x" zero-pads to exactly 64 hex characters, so a hash with leading zero bytes keeps
        // the full length.
        String digestString = String.format("%064x", new BigInteger(1, digest.digest()));
        SakashoSystem.getLogger();
        params.b(digestString);
    }

    private boolean isPurchasePending() {
        if(pendingCallback != null) {
            SakashoSystem.getLogger();
        }
        return pendingCallback != null;
    }


    @Override
    public void onPurchasesUpdated(e_2 result, List<Purchase> purchases) {
        SakashoSystem.getLogger();
        result.b();

        // A result that arrives with no pending callback is logged and dropped.
        if (pendingCallback == null) {
            SakashoSystem.getLogger();
            return;
        }
        pendingCallback.onPurchaseResult(result, purchases);
        // Clearing the callback after delivery is what lets the next launch pass the pending
        // check.
        pendingCallback = null;
    }

    public final void endConnection() {
        // The client is ended only while it reports a connection, but the reference is cleared in
        // both cases.
        if (billingClient.c()) {
            billingClient.b();
            SakashoSystem.getLogger();
        }
        billingClient = null;
    }

    /**
     * Starts communications with the billing service and notifies the
     * given callback when setup is complete.
     *
     * @param callback The callback to be notified of setup status.
     */
    public final void startConnection(ConsumeCallback callback) {
        billingClient.h(new ConnectionListener() {
            /**
             * Called to notify that setup is complete.
             *
             * @param result The {@link e_2} result of setup.
             */
            @Override
            public final void onBillingSetupFinished(e_2 result) {
                callback.onConsumeResult(result);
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
     * @param calback notified with the result through onPurchasesUpdated
     * @return true if the flow was launched
     */
    public final boolean launchUpgradeFlow(Activity activity, f_2 skuDetails, int replacementMode, String oldSku, PurchaseCallback calback) {
        // Only one purchase flow is tracked at a time, and a second launch is refused while a
        // result is still outstanding.
        if(isPurchasePending() == true) return false; //ignore while pending

        pendingCallback = calback;

        String oldToken = "";
        // The token comes from the first entry of e() when it exists, otherwise an empty string is
        // passed.
        if(skuDetails.e() != null && skuDetails.e().size() != 0){
            oldToken = ((f_2.d_2) skuDetails.e().get(0)).a();
        }

        ImmutableList list = ImmutableList.of(
                d_2.b_2.a().c(skuDetails).b(oldToken).a());
        d_2.a_2 builder = d_2.a().c(list);

        sendDigest(builder);

        // Replacement parameters are added only when an old SKU is given, so replacementMode is
        // ignored for a null oldSku.
        if(oldSku != null){
            d_2.c.a_2 paramsBuilder = d_2.c.a();
            int mode = 4;
            // UPGRADE maps to 2, DOWNGRADE and CROSSGRADE keep 4, and UNSPECIFIED, NEW or any
            // other int map to 0.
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
            builder.d(paramsBuilder.e(mode).b(oldSku).a());
        }

        // Any Throwable from the launch is turned into a false return.
        try{
            billingClient.d(activity, builder.a());
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }

        return true;
    }


    public final boolean launchPurchaseFlow(Activity activity, f_2 skuDetails, PurchaseCallback callback) {
        if(isPurchasePending() == true) return false; //ignore while pending

        pendingCallback = callback;
        ImmutableList list = ImmutableList.of(d_2.b_2.a().c(skuDetails).a());
        try{
            d_2.a_2 builder = d_2.a().c(list);
            sendDigest(builder);
            billingClient.d(activity, builder.a());
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }
        return true;
    }

    public final boolean queryPurchaseHistory(final String sku, final PurchaseHistoryCallback callback){
        try {
            billingClient.g(PurchaseHistoryParams.a().b(sku).a(), new PurchaseHistoryResponseListener() {
                @Override
                public final void onPurchaseHistoryResponse(e_2 result, List<Purchase> purchases) {
                    SakashoSystem.getLogger();
                    Objects.toString(purchases);
                    callback.onPurchaseHistoryResult(result, sku, purchases);
                }
            });
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }
        return true;
    }

    public final boolean consumePurchase(String token, ConsumeListener callback){
        ConsumeParams.Builder params = ConsumeParams.b().b(token);
        try {
            billingClient.a(params.a(), callback);
        } catch(Throwable th){
            SakashoSystem.getLogger();
            return false;
        }
        return true;
    }

    public final boolean querySkuDetails(ArrayList<String> skuList, String skuType, SkuDetailsCallback callback) {
        ImmutableList immutableList = ImmutableList.of();
        {
            ArrayList arrayList = new ArrayList();
            for (String sku : skuList) {
                arrayList.add(g_2.b_2.a().b(sku).c(skuType).a());
            }
            immutableList = ImmutableList.copyOf(arrayList);
        }

        g_2 params = g_2.a().b(immutableList).a();

        // If the query throws, false is returned and the callback is never invoked.
        try{
            billingClient.f(params, new SkuDetailsResponseListener() {
                @Override
                public final void onSkuDetailsResponse(e_2 result, List<f_2> skuDetails) {
                    SakashoSystem.getLogger();
                    Objects.toString(skuDetails);

                    Map map;
                    {
                        Map tmpmap = new HashMap();
                        if(skuDetails != null) {
                            for (f_2 details : skuDetails) {
                                // Details are keyed by c(), and a later entry with the same key
                                // replaces the earlier one. A null list yields an empty map.
                                tmpmap.put(details.c(), details);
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
        void onPurchaseResult(e_2 result, List<Purchase> purchases);
    }

    public interface PurchaseHistoryCallback {
        void onPurchaseHistoryResult(e_2 result,String sku, List<Purchase> purchases);
    }

    public interface ConsumeCallback{
        void onConsumeResult(e_2 result);
    }

    public interface SkuDetailsCallback{
        void onSkuDetailsResult(e_2 result, Map<String, f_2> formatSkuDetailsList);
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

        private static final int[] VALUES = { UNSPECIFIED, UPGRADE, DOWNGRADE, CROSSGRADE, NEW };
        public static int[] values()
        {
            return VALUES.clone();
        }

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
