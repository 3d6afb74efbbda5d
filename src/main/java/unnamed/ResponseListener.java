package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Connects the product request to PlatformProductFetcher.
 */
final class ResponseListener implements ResponseSink {
    final PlatformProductFetcher callbackDelegate;
    final ResponseSink callback;

    ResponseListener(PlatformProductFetcher fetcher, ResponseSink responseSink) {
        this.callbackDelegate = fetcher;
        this.callback = responseSink;
    }

    @Override
    public final int getStatus() {
        // Returns 0 when there is no callback.
        return this.callback != null ? this.callback.getStatus() : 0;
    }

    @Override
    public final void onResponse(int i, String str, byte[] bArr) {
        SakashoSystem.getLogger();
        Objects.toString(this.callbackDelegate);
        if (this.callback != null) {
            this.callback.onResponse(i, str, bArr);
        }
        this.callbackDelegate.finish(false);
    }

    @Override
    public final void onResponseWithHeaders(int i, HttpHeader[] httpHeaderArr, byte[] bArr) {
        // The reply is stored, not forwarded. PlatformProductsTask forwards it after merging
        // prices. It is assigned before finish, so it is in place when the wait ends.
        this.callbackDelegate.response = new ApiResult(i, httpHeaderArr, bArr);
        this.callbackDelegate.finish(true);
    }
}
