/*
 * Shared helpers for the session, token and linkage tests. started waits for the SDK to launch an
 * activity, and body reads the JSON the fake server received. signIn drives the Google sign-in
 * activity with a canned Credential Manager result.
 */
package jp.obtarel.sakasho.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.credentials.CredentialManager;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import jp.obtarel.sakasho.app.SakashoGoogleSignInActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import testing.SdkTest;

/** What the session, token and linkage tests share: the browser step and the bodies sent. */
abstract class LoginFlows extends SdkTest {
    /** A reply to an authenticate-URL (or Apple session) request. */
    static final String AUTH = "{\"authenticate_url\":\"https://auth.example/\",\"temporary_token\":\"tt\",\"oauth_token\":\"ot\"}";

    /** The next activity or intent the SDK starts (waits for it). */
    Intent started() {
        // A one-element array lets the lambda passed to idleUntil store the intent it found, since
        // a lambda cannot assign a local variable.
        Intent[] intent = new Intent[1];
        // Polls until the shadow reports a started activity; getNextStartedActivity removes the
        // intent it returns, so each intent is seen once.
        idleUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The JSON body of the latest request whose path starts with the prefix. */
    static JSONObject body(String pathPrefix) throws JSONException {
        return new JSONObject(server.last(pathPrefix).body());
    }

    /** Opens the sign-in activity the SDK started; Credential Manager gives this ID token (null: no account). */
    Intent signIn(String idToken) {
        Intent intent = started();
        if (idToken != null) {
            Bundle data = new Bundle();
            data.putString(GoogleIdTokenCredential.ID_TOKEN_KEY, idToken);
            CredentialManager.setResult(new GetCredentialResponse(new CustomCredential(
                    "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", data)));
        }
        try {
            Robolectric.buildActivity(SakashoGoogleSignInActivity.class, intent).setup();
        } finally {
            // Resetting in finally keeps a canned credential from leaking into later tests even
            // when setup throws.
            CredentialManager.setResult(null);
        }
        return intent;
    }
}
