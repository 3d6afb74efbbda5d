// Stand-in for androidx.credentials: a request to forget the signed-in state.
package androidx.credentials;

public final class ClearCredentialStateRequest {
}
