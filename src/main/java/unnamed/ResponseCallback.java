/*
 * Receives an HTTP exchange's outcome: success, or failure with its cause.
 */
package unnamed;

public interface ResponseCallback {
    void onSuccess(int status, HttpHeader[] headers, byte[] body);
    void onFailure(int status, HttpHeader[] headers, byte[] body, Throwable t);
}
