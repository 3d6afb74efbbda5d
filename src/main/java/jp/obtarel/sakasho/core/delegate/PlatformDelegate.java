/*
 * Forwards responses to a native platform layer chosen by platformId, posting every delivery
 * through SakashoSystem.postOnMainThread. Plain responses are first checked for a known error
 * kind, which replaces the code and message and clears the body, and ignorable errors are dropped.
 * Header responses send only the body text.
 */
package jp.obtarel.sakasho.core.delegate;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ByteUtils;
import unnamed.ErrorKind;
import unnamed.ErrorParser;
import unnamed.HttpHeader;
import unnamed.ResponseSink;

public class PlatformDelegate implements ResponseSink {

    private static final String TAG = "PlatformDelegate";

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getLogger();
        }
    }

    private int platformId;
    /**
     * Returned from getStatus, so this sink reports the request id as its status.
     */
    private int requestId;

    public PlatformDelegate (int platformId, int requestId) {
        this.platformId = platformId;
        this.requestId = requestId;
    }

    private static native void sendToPlatform(int platformId, int code, String message);
    private static native void sendToPlatform(int platformId, String message);

    @Override
    public final int getStatus() {
        return requestId;
    }

    @Override
    public final void onResponse(int code, String serviceCode, byte[] body) {
        SakashoSystem.getLogger();
        ByteUtils.bytesToString(body);

        SakashoSystem.postOnMainThread(new Runnable() {
            @Override
            public final void run() {
                int resultCode = code;
                String resultMessage = serviceCode;
                byte[] resultData = body;

                // When ErrorParser maps the service code and body to an error kind, that kind's
                // status and code replace the values received.
                ErrorKind errorKind = ErrorParser.parseErrorKind(ErrorParser.resolveErrorCode(serviceCode, body));
                if (errorKind != null) {
                    resultCode = errorKind.status;
                    resultMessage = errorKind.code;
                    resultData = ByteUtils.EMPTY_BYTES;
                }

                // Ignorable errors are not forwarded to the platform.
                if (resultCode == ErrorKind.IGNORABLE.status) {
                    // Dropped responses never reach the platform; the native side gets no call for
                    // them.
                    SakashoSystem.getLogger();
                    return;
                }

                // An error kind found above leaves resultData empty, so no stale payload
                // accompanies the replaced code.
                String json = ErrorParser.buildErrorResponse(resultCode, resultMessage, null, resultData);
                sendToPlatform(platformId, resultCode, json);
            }
        }, true);
    }

    @Override
    public final void onResponseWithHeaders(int code, HttpHeader[] headers, byte[] body) {
        SakashoSystem.getLogger();

        SakashoSystem.postOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Neither status code nor headers are forwarded, only the body decoded as a
                // string.
                sendToPlatform(platformId, ByteUtils.bytesToString(body));
            }
        }, true);

    }
}
