/*
 * Sits between a request and its ResponseSink, passing status queries and plain responses straight
 * through to the delegate. A response whose headers carry the cached-response marker is held back:
 * a second request fetches the common response, and an inner sink merges its JSON keys over the
 * cached body before the delegate sees anything. The delegate then gets one merged response, or an
 * INVALID_RESPONSE error if either body is not a JSON object.
 */
package unnamed;

import java.util.Iterator;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResponseSinkをラップして、レスポンスをフィルタリングします.
 */
public class CallbackWrapper implements ResponseSink {
    /**
     * Receives every callback, both the direct ones and those that arrive through the
     * common-response request.
     */
    private ResponseSink delegate;

    public CallbackWrapper(ResponseSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getStatus() {
        return this.delegate.getStatus();
    }

    /**
     * delegateへの委譲
     */
    @Override
    public final void onResponse(int status, String errorCode, byte[] data) {
        this.delegate.onResponse(status, errorCode, data);
    }

    /**
     * レスポンス(とレスポンスヘッダ)を受け取り、delegateに渡す.
     *
     * X-Sakasho-Cached-Response ヘッダがある場合は /v1/common_response.json を取得し、
     * その内容をレスポンスにマージしてから渡します.
     */
    @Override
    public final void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] data) {
        boolean isCachedResponse = false;
        // The name match is exact and case-sensitive, and headers must not be null because the
        // for-each loop would throw.
        for (HttpHeader header : headers) {
            if ("X-Sakasho-Cached-Response".equals(header.name)) {
                isCachedResponse = true;
                break;
            }
        }
        SakashoSystem.getLogger();

        if (isCachedResponse == false) {
            this.delegate.onResponseWithHeaders(statusCode, headers, data);
            return;
        }

        // Sink for the common-response request. It answers the original delegate with the original
        // statusCode and headers, not the common response's.
        ResponseSink commonResponseSink = new ResponseSink() {
            @Override
            public final int getStatus() {
                return CallbackWrapper.this.delegate.getStatus();
            }

            @Override
            public final void onResponse(int statusCode, String errorCode, byte[] data) {
                CallbackWrapper.this.delegate.onResponse(statusCode, errorCode, data);
            }

            @Override
            public final void onResponseWithHeaders(int commonStatus, HttpHeader[] commonHeaders, byte[] commonData) {
                try {
                    // キャッシュされていたレスポンス
                    String cachedBody = ByteUtils.bytesToString(data);
                    SakashoSystem.getLogger();

                    // Both bodies must be JSON objects, and common keys win: cached {"a":1,"b":2}
                    // and common {"b":3} merge to {"a":1,"b":3}. commonStatus and commonHeaders
                    // are not passed on.
                    JSONObject oldData = new JSONObject(cachedBody);
                    // commonレスポンスの値で上書きする
                    JSONObject newData = new JSONObject(ByteUtils.bytesToString(commonData));
                    Iterator<String> keys = newData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        oldData.put(key, newData.get(key));
                    }
                    String mergedBody = oldData.toString();
                    SakashoSystem.getLogger();

                    byte[] mergedData = ByteUtils.stringToBytes(mergedBody);
                    CallbackWrapper.this.delegate.onResponseWithHeaders(statusCode, headers, mergedData);
                    return;
                } catch (JSONException e) {
                    // 不正なJSONのためエラーを返す
                    ErrorResponses.respondWithError(CallbackWrapper.this.delegate, ErrorKind.INVALID_RESPONSE, "Can't parse response JSON");
                    return;
                }
            }
        };

        SakashoRequest commonRequest = new SakashoRequest();
        commonRequest.url = "/v1/common_response.json";
        // The delegate hears nothing until this request completes through commonResponseSink.
        commonRequest.sendWithRetry(new CookedResponseDelegate(commonResponseSink));
    }
}
