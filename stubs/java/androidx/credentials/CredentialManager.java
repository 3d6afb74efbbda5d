// Stand-in for androidx.credentials (Credential Manager). No account is signed in here: a credential
// request ends in GetCredentialException unless a test's own setResult call gave a response.
// Clearing the state always succeeds. Callbacks run on the given executor.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.concurrent.Executor;

public final class CredentialManager {
    private static GetCredentialResponse result;

    /** For tests: the response every later request gets (null: no account again). */
    public static synchronized void setResult(GetCredentialResponse response) {
        result = response;
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * No chooser is shown, and the context, request and cancellation signal are ignored, unlike
     * Credential Manager: the answer is the setResult response, else an error.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, final CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final GetCredentialResponse response;
        synchronized (CredentialManager.class) {
            response = result;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callback.onResult(response);
                } else {
                    callback.onError(new GetCredentialException("No credentials available"));
                }
            }
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, final CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }
}
