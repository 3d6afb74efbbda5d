package unnamed;

/**
 * Receives status, headers and body; a failure also carries its cause.
 */
public interface ResponseCallback {
    void onSuccess(int n, HttpHeader[] array, byte[] array2);
    void onFailure(int n, HttpHeader[] array, byte[] array2, Throwable t);
}
