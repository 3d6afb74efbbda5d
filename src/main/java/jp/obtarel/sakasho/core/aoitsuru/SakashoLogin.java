package jp.obtarel.sakasho.core.aoitsuru;

import jp.obtarel.sakasho.core.network.SakashoRequest;

import unnamed.ByteUtils;
import unnamed.HttpHeader;
import unnamed.ResponseSink;

/**
 * The login step run before the token and session requests and after the stored tokens are
 * cleared: it ends the current session, then answers the sink. Also keeps the session id ("" when
 * logged out) and the login callback.
 */
public class SakashoLogin {
    private static String sessionId = "";
    private static ResponseSink callback;

    public static synchronized void updateSessionId(String id) {
        sessionId = id;
    }

    public static synchronized void setCallback(ResponseSink sink) {
        callback = sink;
    }

    public static void a(ResponseSink sink) {
        setCallback(sink);
        // The session cookie expires, the session id becomes "" and the player id 0.
        SakashoRequest.cancelAll();
        sink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.EMPTY_BYTES);
    }
}
