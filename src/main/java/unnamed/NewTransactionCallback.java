/*
 * Receives the outcome of the request that opens a purchase transaction and moves the shared
 * PurchaseFlow forward. An error reply resolves the error code, may remove the saved transaction,
 * resets PurchaseFlow and forwards to the flow's own callback. A success reply must carry
 * transaction_id, which is written into flow.product. That product is then saved, the purchasing
 * activity is launched, and a PurchaseTimeoutRunnable on a new thread gets the same flow. Status
 * queries are delegated to the flow's callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivity;
import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's reply to the new transaction. On success it stores transaction_id, saves
 * the record, opens the purchasing activity and starts the timeout thread.
 */
final class NewTransactionCallback implements ResponseSink {
    /**
     * The same instance is handed to the timeout thread, so both work on one product and callback.
     */
    final PurchaseFlow flow;

    NewTransactionCallback(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void onResponse(int status, String errorCode, byte[] responseData) {
        String error = ErrorParser.resolveErrorCode(errorCode, responseData);
        // The saved record is kept only after a connection or timeout error; every other error
        // removes it.
        if (PurchaseFlow.isRetryable(error)) {
            BillingHelper.removeTransaction(this.flow.product.productId);
        }

        // reset runs before the flow's callback is called; with no callback the error goes no
        // further than this reset.
        PurchaseFlow.reset();
        if (this.flow.callback != null) {
            this.flow.callback.onResponse(status, error, responseData);
        }

    }

    @Override
    public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] responseData) {
        final String convertedResponse = ByteUtils.bytesToString(responseData);
        SakashoSystem.getLogger();

        JSONObject data;
        try {
            data = new JSONObject(convertedResponse);
            this.flow.product.transactionId = data.getString("transaction_id");
        } catch (JSONException e) {
            SakashoSystem.getLogger();
            // A reply without transaction_id is reported to the server through fail before the
            // caller sees INVALID_RESPONSE.
            this.flow.fail(1, ErrorKind.INVALID_RESPONSE, null);
            return;
        }

        // Saved before the activity starts, so queryPurchases can find it after that point.
        BillingHelper.saveTransaction(true, this.flow.product);
        SakashoSystem.getLogger();
        final Activity activity = SakashoSystem.getActivity();
        Context context = activity.getApplicationContext();
        Intent intent = new Intent(context, SakashoIabPurchasingActivity.class);
        activity.startActivity(intent);
        (new Thread(new PurchaseTimeoutRunnable(flow))).start();
    }

    @Override
    public final int getStatus() {
        // Returns 0 when the flow has no callback.
        return this.flow.callback != null ? this.flow.callback.getStatus() : 0;
    }
}
