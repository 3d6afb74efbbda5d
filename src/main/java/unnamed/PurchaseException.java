/*
 * Checked exception carrying only a message, with no cause attached.
 */
package unnamed;

/**
 * A purchase flow failed; the error callback has already been told.
 */
public class PurchaseException extends Exception {
    public PurchaseException(String message) {
        super(message);
    }
}
