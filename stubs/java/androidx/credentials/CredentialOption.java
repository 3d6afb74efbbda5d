// Stand-in for androidx.credentials: the base type of what a credential request asks for.
package androidx.credentials;

/**
 * No type or data here, unlike Credential Manager's class.
 */
public abstract class CredentialOption {
}
