// Stand-in for the LINE SDK (not served by any registry here): the outcome of an API request, with the object it returned.
package jp.line.android.sdk.api;

public final class ApiRequestFuture<T> {
    private final T responseObject;

    public ApiRequestFuture(T responseObject) {
        this.responseObject = responseObject;
    }

    public T getResponseObject() {
        return responseObject;
    }
}
