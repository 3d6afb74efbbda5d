/*
 * Checked exception that keeps a message for the superclass plus a separate detail string.
 */
package unnamed;

final public class ApiException extends Exception {
    String detail;

    public ApiException(final String message, final String detail) {
        super(message);
        this.detail = detail;
    }
}
