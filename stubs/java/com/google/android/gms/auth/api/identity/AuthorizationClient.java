// Stand-in for Play services identity. No account is signed in here: authorize fails unless a test's
// own setResult call gave a result.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.tasks.Task;

public final class AuthorizationClient {
    private static AuthorizationResult result;

    /** For tests: the result every later authorization gets (null: no account again). */
    public static synchronized void setResult(AuthorizationResult authorizationResult) {
        result = authorizationResult;
    }

    /**
     * The request is ignored: the stored result comes back whatever scopes were asked for.
     */
    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        final AuthorizationResult answer;
        synchronized (AuthorizationClient.class) {
            answer = result;
        }
        if (answer != null) {
            return new Task<AuthorizationResult>(answer, null);
        }
        return new Task<AuthorizationResult>(null, new IllegalStateException("No signed-in account"));
    }
}
