/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package unnamed;

public final class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
