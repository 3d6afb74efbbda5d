// Stand-in for the LINE SDK (not served by any registry here): told when an API request is over.
package jp.line.android.sdk.api;

public interface ApiRequestFutureListener<T> {
    void requestComplete(ApiRequestFuture<T> future);
}
