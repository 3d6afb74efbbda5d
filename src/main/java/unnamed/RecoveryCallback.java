/*
 * Collects the finished chain of PurchaseTask objects into one JSON reply, releases the purchase
 * lock and sends the reply with status 200. Tasks with no saved transaction are left out of both
 * arrays. In abort mode it lists recoverable products without their server responses and keeps the
 * saved records. Otherwise it removes the records of finished tasks and lists successes and
 * failures.
 */
package unnamed;

import java.util.List;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecoveryCallback implements PurchaseTask.ChainListener {
    final boolean abortMode;
    final BillingHelper billing;
    final ResponseSink callback;

    RecoveryCallback(boolean abortMode, BillingHelper billing, ResponseSink callback) {
        this.abortMode = abortMode;
        this.billing = billing;
        this.callback = callback;
    }

    @Override
    public final void onChainComplete(List<PurchaseTask> completedList) {
        SakashoSystem.getLogger();
        JSONArray recoveredProducts = new JSONArray();
        JSONArray failedProducts = new JSONArray();

        for (final PurchaseTask task : completedList) {
            final BillingHelper.PaymentTransaction transaction = task.productInfo;
            if (transaction != null) {
                JSONObject item;
                if (task.finished) {
                    SakashoSystem.getLogger();
                    if (!abortMode) {
                        BillingHelper.removeTransaction(transaction.productId);
                    }

                    String responseBody = task.responseBody;
                    // A finished task with no response body is dropped from both arrays, though
                    // outside abort mode its record has already been removed.
                    if (responseBody == null) {
                        SakashoSystem.getLogger();
                    } else {
                        try {
                            item = new JSONObject();
                            item.put("product_id", transaction.productId);
                            if (!abortMode) {
                                item.put("response", new JSONObject(responseBody));
                            }

                            recoveredProducts.put(item);
                        } catch (JSONException e) {
                            SakashoSystem.getLogger();
                            task.getProductId();
                        }
                    }
                } else {
                    try {
                        item = new JSONObject();
                        item.put("product_id", transaction.productId);
                        // Failed tasks keep their saved record in both modes, and their
                        // errorMessage becomes recovery_error_code.
                        item.put("recovery_error_code", task.errorMessage);
                        failedProducts.put(item);
                    } catch (JSONException e) {
                        SakashoSystem.getLogger();
                        task.getProductId();
                    }
                }
            }
        }

        // The lock taken by queryPurchases is released before the reply is sent, even when there
        // is no sink.
        PurchaseFlow.reset();
        if (callback != null) {
            try {
                JSONObject successResponse = new JSONObject();
                if (abortMode) {
                    // Counts every task in the list, including those with a null transaction or no
                    // body, so it can be true while recoverable_products is empty.
                    successResponse.put("aborted_transaction_exists", completedList.size() > 0);
                    successResponse.put("recoverable_products", recoveredProducts);
                } else {
                    successResponse.put("success", recoveredProducts);
                    successResponse.put("error", failedProducts);
                }

                callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(successResponse.toString()));
            } catch (JSONException e) {
                SakashoSystem.getLogger();
                recoveredProducts.toString();
                failedProducts.toString();
                ErrorResponses.respondWithError(callback, ErrorKind.INVALID_RESPONSE, null);
            }

        }
    }
}
