/*
 * Runs when a consume attempt ends and hands the stored server reply to the sink. A true flag
 * sends it as status 200 with an empty header array; otherwise the original status and error code
 * go through onResponse.
 */
package unnamed;

final class CompletionCallback implements BillingHelper.TaskCallback {
    final ResponseSink callback;
    final boolean isRecovery;
    final byte[] body;
    final int statusCode;
    final String errorMessage;

    CompletionCallback(ResponseSink callback, boolean isRecovery, byte[] body, int statusCode, String errorMessage) {
        this.callback = callback;
        this.isRecovery = isRecovery;
        this.body = body;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void onDone() {
        if (callback != null) {
            // postReceipt sets the flag only for a reply that came with headers, so the status
            // stored for that case (0) is never sent.
            if (isRecovery) {
                callback.onResponseWithHeaders(200, new HttpHeader[0], body);
            } else {
                callback.onResponse(statusCode, errorMessage, body);
            }
        }

    }
}
