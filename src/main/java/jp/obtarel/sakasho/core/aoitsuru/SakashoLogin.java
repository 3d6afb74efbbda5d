package jp.obtarel.sakasho.core.aoitsuru;

import unnamed.ByteUtils;
import unnamed.HttpHeader;
import unnamed.ResponseSink;

/**
 * The login step run before the token and session requests and after the stored tokens are
 * cleared: it keeps the sink as the login callback and answers it. The session is left as it is,
 * so calls answered 401 at the same time can each log in again. Also keeps the session id ("" when
 * logged out).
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

    public static void login(ResponseSink sink) {
        setCallback(sink);
        sink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.EMPTY_BYTES);
    }
}
