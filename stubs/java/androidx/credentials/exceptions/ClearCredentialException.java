// Stand-in for androidx.credentials: clearing the signed-in state failed.
package androidx.credentials.exceptions;

/**
 * Concrete and typeless here; Credential Manager's class is abstract.
 */
public class ClearCredentialException extends Exception {
    public ClearCredentialException(String message) {
        super(message);
    }
}
