/*
 * Checked exception that carries only a message, with no cause or error kind attached.
 */
package unnamed;

/**
 * A billing lookup (connection, product details or owned purchases) failed; the error callback has
 * already been told.
 */
public class ProductLoadException extends Exception {
    public ProductLoadException(String message) {
        super(message);
    }
}
