package unnamed;

/**
 * Checked exception that carries a message and, optionally, a cause.
 */
public final class RequestException extends Exception {
    public RequestException(String str) {
        super(str);
    }

    public RequestException(String str, Throwable th) {
        super(str, th);
    }
}
