// Stand-in for androidx.credentials: a credential request that failed.
package androidx.credentials.exceptions;

/**
 * Concrete and typeless here; Credential Manager's class is abstract.
 */
public class GetCredentialException extends Exception {
    public GetCredentialException(String message) {
        super(message);
    }
}
