/*
 * Adapts transport success and failure callbacks to a ResponseSink. Both paths first check for
 * cancellation, and then forward to the sink exactly once.
 */
package unnamed;

import java.net.SocketTimeoutException;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Hands the transport's reply to the sink. A success goes to onResponseWithHeaders with the request's
 * reqid and signature added as X-Sakasho-Request-Reqid and X-Sakasho-Request-Signature, which
 * CookedResponseDelegate checks the reply against. A failure goes to onResponse with its status, so
 * AuthRetryResponse sees a 401; with no reply at all (status 0) the error code says timeout or
 * connection error. A reply to a call cancelled through cancelAPICall (the sink's status is the call
 * id) is answered SUPPRESSED instead, which the result callbacks do not report.
 */
public final class SignedResponseCallback implements ResponseCallback {
    private final ResponseSink sink;
    private final int reqId;
    private final String signature;

    public SignedResponseCallback(ResponseSink sink, int reqId, String signature) {
        this.sink = sink;
        this.reqId = reqId;
        this.signature = signature;
    }

    @Override
    public void onSuccess(int status, HttpHeader[] headers, byte[] body) {
        if (cancelled()) {
            return;
        }
        // Null headers count as none. For example, three headers give an array of five, with the
        // two request headers at indexes 3 and 4.
        int headerCount = headers == null ? 0 : headers.length;
        HttpHeader[] all = new HttpHeader[headerCount + 2];
        if (headers != null) {
            System.arraycopy(headers, 0, all, 0, headerCount);
        }
        all[headerCount] = new HttpHeader("X-Sakasho-Request-Reqid", String.valueOf(reqId));
        all[headerCount + 1] = new HttpHeader("X-Sakasho-Request-Signature", signature);
        sink.onResponseWithHeaders(status, all, body);
    }

    @Override
    public void onFailure(int status, HttpHeader[] headers, byte[] body, Throwable t) {
        if (cancelled()) {
            return;
        }
        String code = null;
        // Any non-zero status passes a null error code, leaving the sink to read the status and
        // body.
        if (status == 0) {
            code = (t instanceof SocketTimeoutException ? ErrorKind.TIMEOUT_ERROR : ErrorKind.CONNECTION_ERROR).code;
        }
        sink.onResponse(status, code, body);
    }

    private boolean cancelled() {
        // The sink's status serves as the call id. When removePendingRequest returns true, the
        // sink gets SUPPRESSED instead of the reply, so it is still answered once.
        boolean cancelled = SakashoSystem.removePendingRequest(sink.getStatus());
        if (cancelled) {
            ErrorResponses.respondWithError(sink, ErrorKind.SUPPRESSED, null);
        }
        return cancelled;
    }
}
