/*
 * Runs one billing purchase step and reports it along a chain of linked tasks. run first recovers
 * product info from the purchase payload when it is missing. Then, depending on whether a purchase
 * exists and whether this is a restore, it finishes directly, reports the purchase or posts the
 * receipt. notifyDone either posts the parent back to the main thread or, at the root, gathers the
 * chain and calls the listener.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseTask implements Runnable {
    /**
     * Set by the child's constructor; a later child made with the same parent replaces it.
     */
    private PurchaseTask child;
    private PurchaseTask.ChainListener listener;
    BillingHelper.PaymentTransaction productInfo;
    private PurchaseTask parent;
    private boolean restoring;
    /**
     * Set only when a receipt post fails with an error that is not transient.
     */
    String errorMessage;
    boolean finished;
    private BillingHelper billing;
    /**
     * Holds the server reply text, or "{}" for a restore that already has a purchase.
     */
    String responseBody;
    private Purchase purchase;
    interface ChainListener {
        void onChainComplete(List<PurchaseTask> list);
    }

    /**
     * Passing a parent links both ways; the chain the listener sees is built from these links.
     */
    PurchaseTask(BillingHelper billing, boolean restoring, BillingHelper.PaymentTransaction productInfo, Purchase purchase, PurchaseTask.ChainListener listener, PurchaseTask parent) {
        this.billing = billing;
        this.restoring = restoring;
        this.productInfo = productInfo;
        this.purchase = purchase;
        this.listener = listener;
        this.parent = parent;
        if (parent != null) {
            parent.child = this;
        }
    }

    /**
     * Records the result in finished. With a parent, it gives the parent, as a Runnable, to
     * SakashoSystem.postOnMainThread and stops. Only a task without a parent builds the list:
     * starting at itself and following child links, root A with child B and grandchild C gives [A,
     * B, C] to this task's listener.
     */
    private void notifyDone(boolean success) {
        this.finished = success;
        PurchaseTask parentTask = this.parent;
        if (parentTask != null) {
            SakashoSystem.postOnMainThread(parentTask, true);
            return;
        }
        List<PurchaseTask> chain = new ArrayList<>();
        PurchaseTask task = this;
        while (task != null) {
            chain.add(task);
            task = task.child;
        }
        this.listener.onChainComplete(chain);
    }

    final void startConsume() {
        SakashoSystem.getLogger();
        // Consumption does not finish this task: run has already finished it with
        // notifyDone(false), and a second finish would report the chain twice.
        PurchaseFlow.consume(this.billing, this.purchase, new BillingHelper.TaskCallback() {
            @Override
            public final void onDone() {
            }
        });
    }

    /**
     * Returns the first product of the purchase, or null when there is no purchase.
     */
    public final String getProductId() {
        Purchase purchase = this.purchase;
        if (purchase != null) {
            return purchase.getProducts().get(0);
        }
        return null;
    }

    @Override
    public void run() {
        Objects.toString(this.productInfo);
        Objects.toString(this.purchase);
        // Parses the payload only when product info is missing and a purchase exists.
        if (this.productInfo == null && this.purchase != null) {
            BillingHelper.PaymentTransaction parsed = BillingHelper.PaymentTransaction.parse(this.purchase.getDeveloperPayload());
            this.productInfo = parsed;
            // On a parse failure outside a restore, the API version decides the action: V1
            // consumes, V2 does nothing and Mixed asks the server for this product's payment
            // version. productInfo stays null in every case, so run still ends with
            // notifyDone(false) below, and the Mixed reply arrives later.
            if (parsed == null) {
                if (!this.restoring) {
                    SakashoSystem.getLogger();
                    Objects.toString(SakashoSystem.getApiVersion());
                    switch (SakashoSystem.getApiVersion()) {
                        case V1:
                            startConsume();
                            break;
                        case V2:
                            SakashoSystem.getLogger();
                            break;
                        case Mixed:
                            String url = "/v1/platform_payment/product_payment_version/" + this.purchase.getProducts().get(0);
                            SakashoRequest request = new SakashoRequest();
                            request.url = url;
                            request.method = RequestMethod.GET;
                            request.sendWithRetry(new CookedResponseDelegate(new PaymentVersionCallback(this)));
                            break;
                    }
                }
            } else {
                Objects.toString(this.productInfo);
            }
        }
        BillingHelper.PaymentTransaction transaction = this.productInfo;
        // The four cases are: no purchase and restoring finishes with true; no purchase and not
        // restoring reports the purchase and finishes with its result; a purchase and restoring
        // stores "{}" and finishes with true; a purchase and not restoring posts the receipt.
        if (transaction != null) {
            if (this.purchase == null) {
                if (this.restoring) {
                    notifyDone(true);
                    return;
                } else {
                    PurchaseFlow.reportPurchase(this.billing, transaction.productId, this.productInfo.transactionId, this.productInfo.recoveryAction, new BillingHelper.BooleanCallback() {
                        @Override
                        public final void onResult(boolean ok) {
                            PurchaseTask.this.notifyDone(ok);
                        }
                    });
                    return;
                }
            } else if (this.restoring) {
                this.responseBody = "{}";
                notifyDone(true);
                return;
            } else {
                PurchaseFlow.postReceipt(this.billing, transaction.productId, this.productInfo.transactionId, this.productInfo.platformPrice, this.productInfo.platformPriceAmountMicros, this.productInfo.platformCurrencyCode, this.purchase, true, new ResponseSink() {
                    @Override
                    public final void onResponse(int statusCode, String responseText, byte[] responseBytes) {
                        // A transient error still finishes with true and leaves errorMessage
                        // unset; any other error is stored and finishes with false.
                        String errorMessage = ErrorParser.resolveErrorCode(responseText, responseBytes);
                        if (PurchaseFlow.isTransientError(errorMessage)) {
                            PurchaseTask.this.notifyDone(true);
                        } else {
                            PurchaseTask.this.errorMessage = errorMessage;
                            PurchaseTask.this.notifyDone(false);
                        }
                    }

                    @Override
                    public final void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] responseBytes) {
                        PurchaseTask.this.responseBody = ByteUtils.bytesToString(responseBytes);
                        PurchaseTask.this.notifyDone(true);
                    }

                    @Override
                    public final int getStatus() {
                        return 0;
                    }
                });
                return;
            }
        }
        // Reached only without product info, including after a payload that could not be parsed.
        SakashoSystem.getLogger();
        notifyDone(false);
    }

    /**
     * Reply handler for the payment version lookup started in run; it keeps the task so it can
     * consume it.
     */
    final class PaymentVersionCallback implements ResponseSink {
        final PurchaseTask outer;

        PaymentVersionCallback(PurchaseTask task) {
            this.outer = task;
        }

        /**
         * An error reply is only logged; the task has already finished, so it is not finished
         * again.
         */
        @Override
        public final void onResponse(int statusCode, String errorCode, byte[] responseBytes) {
            SakashoSystem.getLogger();
            toString();
        }

        @Override
        public final void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] responseBytes) {
            try {
                // payment_v1 consumes the purchase (run has finished the task). payment_v2, any other
                // value, a missing key or bad JSON is only logged.
                String paymentVersion = new JSONObject(ByteUtils.bytesToString(responseBytes)).getString("payment_version");
                SakashoSystem.getLogger();
                if (!paymentVersion.equals("payment_v1")) {
                    if (paymentVersion.equals("payment_v2")) {
                        SakashoSystem.getLogger();
                        return;
                    }
                    return;
                }
                this.outer.startConsume();
            } catch (JSONException e) {
                SakashoSystem.getLogger();
                e.toString();
            }
        }

        @Override
        public final int getStatus() {
            return 0;
        }
    }
}
