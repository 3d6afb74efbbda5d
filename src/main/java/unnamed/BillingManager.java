/*
 * Runs Google Play Billing queries as blocking calls built on asynchronous listeners. Each step
 * schedules its work with SakashoSystem.runOnWaitAction and then waits in waitUntilIdle, while
 * this object's listener methods store their results in fields and call finish. Every non-empty
 * query first calls ensureInitialized, which logs in through PlayerTokenApi when billing.connected
 * is false and starts the billing connection when the client is not ready. On the billing failure
 * paths, callback first receives BILLING_ERROR and then the waiting method throws
 * ProductLoadException.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Each step calls beginWait, starts work whose callback calls finish(success), then calls
 * waitUntilIdle and markReady before reading state.isEnded().
 */
public class BillingManager extends StatefulTask
        implements BillingClientWrapper.SetupCallback,
        BillingClientWrapper.SkuDetailsCallback,
        BillingClientWrapper.PurchaseHistoryCallback {
   /**
    * Set by onSkuDetailsResult only when a query succeeds, and returned by
    * queryProductDetailsForType; a failed query leaves the previous map in place.
    */
   private Map<String, ProductDetails> productDetails;
   private ResponseSink callback;
   /**
    * Package-private so that InitCallback can set billing.connected after a successful login.
    */
   BillingClientWrapper billing;
   /**
    * Set by onPurchaseHistoryResult for the "subs" type and read by queryPurchases after the wait;
    * purchases are kept only if they are not acknowledged.
    */
   private List<Purchase> subsPurchases;
   /**
    * Set by onPurchaseHistoryResult for the "inapp" type and returned by queryPurchases as stored.
    */
   private List<Purchase> inAppPurchases;

   public BillingManager(BillingClientWrapper billing, ResponseSink callback) {
      this.billing = billing;
      this.callback = callback;
   }

   /**
    * Starts one purchase-history query for the given type, with this object as the listener. If
    * the query cannot even start, the failure is reported and finish(false) is called at once, so
    * the wait below still returns.
    */
   private List<Purchase> queryPurchases(final ProductType type) throws ProductLoadException {
      SakashoSystem.getLogger();
      List<Purchase> result = new ArrayList<>();
      this.ensureInitialized();
      this.beginWait();

      SakashoSystem.runOnWaitAction(new Runnable() {
         @Override
         public final void run() {
            boolean querying = BillingManager.this.billing.queryPurchaseHistory(type.toString(), BillingManager.this);
            SakashoSystem.getLogger();
            if (!querying) {
               SakashoSystem.getLogger();
               ErrorResponses.respondWithError(BillingManager.this.callback, ErrorKind.BILLING_ERROR, "Failed to begin querying purchases");
               BillingManager.this.finish(false);
            }

         }
      });
      // Waits for onPurchaseHistoryResult or the failure branch to call finish; a false
      // state.isEnded() afterwards is raised as ProductLoadException.
      this.waitUntilIdle();
      this.markReady();
      if (!this.state.isEnded()) {
         throw new ProductLoadException("queryPurchasesAsync() failed");
      } else {
         SakashoSystem.getLogger();
         this.state.isEnded();
         // In-app purchases are returned as onPurchaseHistoryResult stored them; only
         // subscriptions are filtered.
         if (type == ProductType.IN_APP) {
            result = this.inAppPurchases;
         } else if (type == ProductType.SUBS) {
            if (this.subsPurchases != null) {
               Iterator<Purchase> iterator = this.subsPurchases.iterator();

               while (iterator.hasNext()) {
                  Purchase purchase = iterator.next();
                  if (!purchase.isAcknowledged()) {
                     result.add(purchase);
                  }
               }
            }
         }

         return result;
      }
   }

   /**
    * Runs in two stages: a session login when billing is not yet connected, then a billing-client
    * connection when the client is not ready. Only the second stage decides whether
    * ProductLoadException is thrown.
    */
   private void ensureInitialized() throws ProductLoadException {
      SakashoSystem.getLogger();
      if (!this.billing.connected) {
         SakashoSystem.getLogger();
         this.beginWait();
         // InitCallback sets billing.connected and calls finish(true) on success, or calls
         // finish(false) on error, which ends this wait.
         PlayerTokenApi.loginWithSessionToken(new InitCallback(this));
         this.waitUntilIdle();
         this.markReady();
         SakashoSystem.getLogger();
         this.state.isEnded();
         SakashoRequest.getSessionId();
      }

      boolean ready;
      if (this.billing.billingClient.isReady()) {
         ready = true;
      } else {
         this.beginWait();
         // Passing this as the SetupCallback means onSetupFinished calls finish and ends the wait.
         this.billing.startConnection(this);
         this.waitUntilIdle();
         this.markReady();
         SakashoSystem.getLogger();
         ready = this.state.isEnded();
      }

      if (!ready) {
         // The error is sent to callback before the throw, so the caller of the query also sees
         // ProductLoadException.
         ErrorResponses.respondWithError(this.callback, ErrorKind.BILLING_ERROR, "Failed to initialize iabHelper");
         throw new ProductLoadException("Initialize iab helper failed");
      }
   }

   @Override
   public final void onSkuDetailsResult(BillingResult billingResult, Map<String, ProductDetails> details) {
      SakashoSystem.getLogger();
      billingResult.getResponseCode();
      boolean success;
      // Only a response code of 0 counts as success; anything else reports BILLING_ERROR.
      if (billingResult.getResponseCode() != 0) {
         SakashoSystem.getLogger();
         billingResult.getDebugMessage();
         ErrorResponses.respondWithError(this.callback, ErrorKind.BILLING_ERROR, "Failed to query product details");
         success = false;
      } else {
         this.productDetails = details;
         success = true;
      }

      this.finish(success);
   }

   @Override
   public final void onSetupFinished(BillingResult billingResult) {
      SakashoSystem.getLogger();
      billingResult.getResponseCode();
      boolean success;
      if(billingResult.getResponseCode() == 0) {
         success = true;
      } else {
         SakashoSystem.getLogger();
         billingResult.getResponseCode();
         ErrorResponses.respondWithError(this.callback, ErrorKind.BILLING_ERROR, "Failed to setup IAB: " + billingResult.getDebugMessage());
         success = false;
      }

      this.finish(success);
   }

   @Override
   public final void onPurchaseHistoryResult(BillingResult billingResult, String productType, List<Purchase> purchases) {
      SakashoSystem.getLogger();
      billingResult.getResponseCode();
      boolean success;
      if(billingResult.getResponseCode() != 0) {
         SakashoSystem.getLogger();
         billingResult.getDebugMessage();
         ErrorResponses.respondWithError(this.callback, ErrorKind.BILLING_ERROR, "Failed to query purchases");
         success = false;
      } else {
         // The comparison uses ProductType.toString, so "inapp" and "subs" pick the field. Any
         // other type string still counts as success but stores nothing.
         if(productType.equals(ProductType.IN_APP.toString())) {
            this.inAppPurchases = purchases;
         } else if(productType.equals(ProductType.SUBS.toString())) {
            this.subsPurchases = purchases;
         }

         success = true;
      }

      this.finish(success);
   }

   /**
    * Queries in-app products and then subscriptions, each with a separate blocking wait. putAll
    * merges the subscription map into the map returned for in-app, so for an ID found in both, the
    * subscription entry wins.
    */
   public final Map<String, ProductDetails> queryProductDetails(List<String> productIds) throws ProductLoadException {
      SakashoSystem.getLogger();
      Map<String, ProductDetails> details = this.queryProductDetailsForType(productIds, ProductType.IN_APP);
      details.putAll(this.queryProductDetailsForType(productIds, ProductType.SUBS));
      return details;
   }

   public final Map<String, ProductDetails> queryProductDetailsForType(final List<String> skus, final ProductType productType) throws ProductLoadException {
      SakashoSystem.getLogger();
      skus.size();
      // An empty ID list returns a new empty map without initializing billing or contacting it.
      if(skus.size() == 0) {
         return new HashMap<>();
      } else {
         this.ensureInitialized();
         this.beginWait();

         SakashoSystem.runOnWaitAction(new Runnable() {
            @Override
            public final void run() {
               // The IDs are copied into a new ArrayList before being passed to querySkuDetails.
               ArrayList itemIdList = new ArrayList(skus.size());
               itemIdList.addAll(skus);
               boolean querying = BillingManager.this.billing.querySkuDetails(itemIdList, productType.toString(), BillingManager.this);
               SakashoSystem.getLogger();
               if (!querying) {
                  SakashoSystem.getLogger();
                  ErrorResponses.respondWithError(BillingManager.this.callback, ErrorKind.BILLING_ERROR, "Failed to begin querying product details");
                  BillingManager.this.finish(false);
               }

            }
         });
         this.waitUntilIdle();
         this.markReady();
         if(!this.state.isEnded()) {
            throw new ProductLoadException("queryProductDetailsAsync() failed");
         } else {
            SakashoSystem.getLogger();
            this.state.isEnded();
            return this.productDetails;
         }
      }
   }

   /**
    * Initializes billing, then runs the IN_APP and SUBS history queries one after the other. The
    * result contains every in-app purchase the listener stored, but only the subscriptions that
    * are not yet acknowledged.
    */
   public final OwnedPurchases getPurchases() throws ProductLoadException {
      SakashoSystem.getLogger();
      this.ensureInitialized();
      List<Purchase> purchases = new ArrayList<>();
      purchases.addAll(this.queryPurchases(ProductType.IN_APP));
      purchases.addAll(this.queryPurchases(ProductType.SUBS));
      SakashoSystem.getLogger();
      return new OwnedPurchases(purchases);
   }

   public enum ProductType {
      IN_APP,
      SUBS;

      /**
       * These strings are the billing product-type values, and onPurchaseHistoryResult compares
       * against them.
       */
      @Override
      public final String toString() {
         String name;
         switch(this) {
            case IN_APP:
               name = "inapp";
               break;
            case SUBS:
               name = "subs";
               break;
            default:
               name = null;
         }

         return name;
      }
   }
}
