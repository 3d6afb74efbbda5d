/*
 * Drives one in-app purchase at a time through static shared state. tryStart claims the lock and
 * records the current flow, the purchase activity later calls launchPurchase, and the callback
 * classes release the lock with reset once a final answer is sent. start asks the server for the
 * product, while queryPurchases recovers unfinished purchases. postReceipt, consume and
 * reportPurchase are the server and store steps both paths share. finished forms a separate
 * one-shot flag that PurchaseTimeoutRunnable waits on.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseFlow {
    /**
     * inProgress is the single-flight lock. current is the flow that launchPurchase will pick up,
     * and it is null during a queryPurchases run.
     */
    private static boolean inProgress;
    /**
     * Set to false by tryStart and to true once by tryFinish; reset leaves it unchanged.
     */
    private static boolean finished;
    private static PurchaseFlow current;
    /**
     * The purchasing Activity given to launchPurchase. reset finishes and drops it, which closes
     * that screen when a flow ends.
     */
    static Activity activity;

    BillingHelper billing;
    /**
     * Filled in step by step: productId here, the price fields by PriceCallback and transactionId
     * by NewTransactionCallback.
     */
    final BillingHelper.PaymentTransaction product = new BillingHelper.PaymentTransaction();
    final ResponseSink callback;
    final int quantity;

    private PurchaseFlow(BillingHelper billing, int productId, int quantity, ResponseSink callback) {
        this.billing = billing;
        product.productId = productId;
        this.quantity = quantity;
        this.callback = callback;
    }

    /**
     * Clears the lock and drops the activity reference without finishing the activity, and without
     * taking the class lock that reset uses.
     */
    static void clearState() {
        inProgress = false;
        current = null;
        activity = null;
    }

    // Only one purchase or recovery may run at a time.
    private static synchronized boolean tryStart(PurchaseFlow flow) {
        // Returning false leaves the running flow untouched; both callers then answer
        // PURCHASE_IN_PROGRESS.
        if (inProgress) {
            SakashoSystem.getLogger();
            return false;
        }

        SakashoSystem.getLogger();
        inProgress = true;
        current = flow;
        finished = false;
        return true;
    }

    static synchronized void reset() {
        SakashoSystem.getLogger();
        inProgress = false;
        current = null;

        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    static synchronized boolean isFinished() {
        return finished;
    }

    /**
     * Reports action to the server first and answers the sink only inside the reply callback. The
     * local record is removed only when reportPurchase gives true.
     */
    final void fail(int action, ErrorKind errorCode, String errorMessage) {
        reportPurchase(billing, product.productId, product.transactionId, action, new BillingHelper.BooleanCallback() {
            @Override
            public final void onResult(boolean ok) {
                if (ok) {
                    BillingHelper.removeTransaction(PurchaseFlow.this.product.productId);
                }

                PurchaseFlow.reset();
                ErrorResponses.respondWithError(PurchaseFlow.this.callback, errorCode, errorMessage);
            }
        });
    }

    public static synchronized void launchPurchase(Activity activity) {
        SakashoSystem.getLogger();
        Objects.toString(activity);

        PurchaseFlow flow = current;
        // With no current flow (none started, already reset, or a recovery run) the call does
        // nothing and the activity is not stored.
        if (flow != null) {
            SakashoSystem.getLogger();
            Objects.toString(activity);

            // Stored before the details query because ProductDetailsListener reads
            // PurchaseFlow.activity when it opens the purchase screen.
            PurchaseFlow.activity = activity;
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(flow.product.platformProductId);
            if (skuList.size() == 0) {
                SakashoSystem.getLogger();
                flow.fail(1, ErrorKind.IAB_FAILURE, "Failed to begin launching purchase flow because product list is empty.");
            } else {
                if (!flow.billing.queryProductDetails(skuList, new ProductDetailsListener(flow))) {
                    SakashoSystem.getLogger();
                    flow.fail(1, ErrorKind.IAB_FAILURE, "Failed to begin launching purchase flow");
                }

            }
        }
    }

    public static void start(BillingHelper billing, int productId, int quantity, ResponseSink callback) {
        PurchaseFlow flow = new PurchaseFlow(billing, productId, quantity, callback);
        // The flow object is built before the check so its callback can receive
        // PURCHASE_IN_PROGRESS even though it never becomes current.
        if (!tryStart(flow)) {
            ErrorResponses.respondWithError(flow.callback, ErrorKind.PURCHASE_IN_PROGRESS, null);
        } else {
            SakashoSystem.getLogger();
            BillingHelper.getPath("/v2/payment/product/" + flow.product.productId + "?currency_id=3", new ProductLookupCallback(flow));
        }
    }

    /**
     * Posts the store receipt for one purchase to the server under transactionId. A reply with
     * headers, or one of the isTransientError codes, removes the local record and consumes the
     * purchase before the sink is answered. Other errors go straight to the sink and keep both the
     * record and the purchase.
     */
    static void postReceipt(final BillingHelper billing, final int productId, String transactionId, Integer platformPrice, Long platformPriceAmountMicros, String platformCurrencyCode, final Purchase purchase, final boolean isRecovery, final ResponseSink callback) {
        SakashoSystem.getLogger();
        JSONObject body = new JSONObject();

        try {
            JSONObject data = new JSONObject();
            data.put("signature", purchase.getSignature());
            data.put("receipt", purchase.getOriginalJson());
            // Each price field is written as JSON null first and overwritten only when a value is
            // given, so all three keys are always present.
            data.put("platform_price", JSONObject.NULL);
            if (platformPrice != null) {
                data.put("platform_price", platformPrice.longValue());
            }

            data.put("platform_price_amount_micros", JSONObject.NULL);
            if (platformPriceAmountMicros != null) {
                data.put("platform_price_amount_micros", platformPriceAmountMicros.longValue());
            }

            data.put("platform_currency_code", JSONObject.NULL);
            if (platformCurrencyCode != null) {
                data.put("platform_currency_code", platformCurrencyCode);
            }

            body.put("iab", data);
            // The recovery key is added only when true; otherwise it is absent rather than false.
            if (isRecovery) {
                body.put("recovery", true);
            }
        } catch (JSONException e) {
            SakashoSystem.getLogger();
            purchase.getOriginalJson();
            ErrorResponses.respondWithInternalError(callback, "Can't build json object: " + e.getMessage());
            return;
        }

        BillingHelper.postTransactionData(transactionId, body.toString(), new ResponseSink() {
            @Override
            public final void onResponse(int status, String statusMessage, byte[] responseData) {
                String code = ErrorParser.resolveErrorCode(statusMessage, responseData);
                SakashoSystem.getLogger();
                if (isTransientError(code)) {
                    SakashoSystem.getLogger();
                    BillingHelper.removeTransaction(productId);
                    // The resolved error code, not the raw status message, is passed on, and the
                    // sink hears of it only after consume finishes.
                    consume(billing, purchase, new CompletionCallback(callback, false, responseData, status, code));
                } else if (callback != null) {
                    callback.onResponse(status, code, responseData);
                }

            }

            @Override
            public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                BillingHelper.removeTransaction(productId);
                consume(billing, purchase, new CompletionCallback(callback, true, responseData, 0, null));
            }

            @Override
            public final int getStatus() {
                return callback != null ? callback.getStatus() : 0;
            }
        });
    }

    /**
     * onDone runs whether or not consumption succeeds: from the listener for any result code, or
     * directly when consumePurchase returns false.
     */
    static void consume(BillingHelper billing, Purchase purchase, final BillingHelper.TaskCallback callback) {
        SakashoSystem.getLogger();
        Objects.toString(purchase);
        if (!billing.consumePurchase(purchase, new ConsumeResponseListener() {
            @Override
            public final void onConsumeResponse(BillingResult result, String purchaseToken) {
                SakashoSystem.getLogger();

                result.getResponseCode();
                if (result.getResponseCode() != 0) {
                    result.getResponseCode();
                }

                SakashoSystem.getLogger();
                callback.onDone();
            }
        })) {
            SakashoSystem.getLogger();
            callback.onDone();
        }

    }

    /**
     * Sends action for the transaction and turns the reply into a boolean. It gives true for a
     * reply with headers or for a code that isTransientError accepts, and false for any other
     * error.
     */
    static void reportPurchase(BillingHelper billing, Integer productId, String transactionId, int action, final BillingHelper.BooleanCallback callback) {
        SakashoSystem.getLogger();
        BillingHelper.sendTransactionAction(productId, transactionId, action, new ResponseSink() {
            @Override
            public final void onResponse(int status, String statusMessage, byte[] responseData) {
                String error = ErrorParser.resolveErrorCode(statusMessage, responseData);
                SakashoSystem.getLogger();
                callback.onResult(isTransientError(error));
            }

            @Override
            public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
                SakashoSystem.getLogger();
                callback.onResult(true);
            }

            @Override
            public final int getStatus() {
                return 0;
            }
        });
    }

    /**
     * Claims the lock with no flow, runs billing setup, then queries owned purchases. A setup
     * error reply releases the lock and is passed on unchanged.
     */
    public static void queryPurchases(final BillingHelper billing, final boolean abortMode, final ResponseSink callback) {
        SakashoSystem.getLogger();
        if (!tryStart((PurchaseFlow) null)) {
            ErrorResponses.respondWithError(callback, ErrorKind.PURCHASE_IN_PROGRESS, null);
        } else {
            PaymentManager.setupBilling(new ResponseSink() {
                @Override
                public final void onResponse(int status, String statusMessage, byte[] responseData) {
                    reset();
                    if (callback != null) {
                        callback.onResponse(status, statusMessage, responseData);
                    }
                }

                @Override
                public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
                    List<BillingHelper.PaymentTransaction> transactions = BillingHelper.loadTransactions();
                    SakashoSystem.getLogger();
                    if (!billing.queryPurchases(new InventoryCallback(billing, abortMode, transactions, callback))) {
                        reset();
                        ErrorResponses.respondWithError(callback, ErrorKind.IAB_FAILURE, "Failed to begin querying inventory");
                    }

                }

                @Override
                public final int getStatus() {
                    return callback != null ? callback.getStatus() : 0;
                }
            });
        }
    }

    /**
     * Always returns false whatever the arguments.
     */
    public static synchronized boolean handleActivityResult(int requestCode, int responseCode, Intent intentData) {
        SakashoSystem.getLogger();
        Objects.toString(intentData);
        return false;
    }

    /**
     * True for every code except the connection and timeout error codes, and also true for null.
     */
    static boolean isRetryable(String code) {
        return !ErrorKind.CONNECTION_ERROR.code.equals(code) && !ErrorKind.TIMEOUT_ERROR.code.equals(code);
    }

    /**
     * Always returns false; it does not read inProgress.
     */
    public static synchronized boolean isActive() {
        SakashoSystem.getLogger();
        return false;
    }

    /**
     * True only for the receipt-already-used, receipt-invalid and transaction-closed codes.
     * postReceipt then consumes the purchase and drops the record, and reportPurchase gives true.
     */
    static boolean isTransientError(String code) {
        return ErrorKind.RECEIPT_ALREADY_USED.code.equals(code) || ErrorKind.RECEIPT_INVALID.code.equals(code) || ErrorKind.TRANSACTION_CLOSED.code.equals(code);
    }

    /**
     * Gives true to the first caller after tryStart and false afterwards, so a caller that gets
     * false knows the flow was already finished.
     */
    public static synchronized boolean tryFinish() {
        if (finished) {
            SakashoSystem.getLogger();
            return false;
        } else {
            SakashoSystem.getLogger();
            return finished = true;
        }
    }
}
