/*
 * Adapts the request result for PlatformProductsTask. onResponseWithHeaders stores status, headers
 * and body on the fetcher and finishes it with true. onResponse forwards the reply to the wrapped
 * sink, when there is one, and finishes with false. getStatus defers to the wrapped sink, or
 * returns 0 when it is null.
 */
package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

final class ResponseListener implements ResponseSink {
    final PlatformProductFetcher fetcher;
    final ResponseSink callback;

    ResponseListener(PlatformProductFetcher fetcher, ResponseSink responseSink) {
        this.fetcher = fetcher;
        this.callback = responseSink;
    }

    @Override
    public final int getStatus() {
        return this.callback != null ? this.callback.getStatus() : 0;
    }

    @Override
    public final void onResponse(int status, String errorCode, byte[] body) {
        SakashoSystem.getLogger();
        Objects.toString(this.fetcher);
        if (this.callback != null) {
            this.callback.onResponse(status, errorCode, body);
        }
        this.fetcher.finish(false);
    }

    @Override
    public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
        this.fetcher.response = new ApiResult(status, headers, body);
        this.fetcher.finish(true);
    }
}
