/*
 * Runs a one-shot Google sign-in through the Credential Manager and hands the resulting ID token
 * to GoogleLinkageApi. onCreate reads the client id and mode from the launching intent. With both
 * present, it builds a sign-in-with-Google request whose nonce comes from the current player id
 * and starts that request asynchronously; otherwise it finishes at once with no token. The
 * callback turns the response into a Google ID token credential when the credential has the
 * matching type. finishWithIdToken then closes the activity and routes the token by mode: "link"
 * sends it, and "create" creates a player with it.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import unnamed.GoogleLinkageApi;

public class SakashoGoogleSignInActivity extends Activity {
	private static final String TAG = SakashoGoogleSignInActivity.class.getSimpleName();
	/**
	 * Passed as the client id to the sign-in option builder in showSignInUI.
	 */
	private String clientId;
	/**
	 * Only "link" and "create" lead to an API call; any other value, or null, finishes without
	 * one.
	 */
	private String mode;
	private CredentialManager credentialManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SakashoSystem.getLogger();
		super.onCreate(savedInstanceState);
		clientId = getIntent().getStringExtra("clientId");
		mode = getIntent().getStringExtra("mode");
		// If either extra is missing, credentialManager stays null and showSignInUI never runs. A
		// null mode then means no API is called at all, while a missing clientId with a valid mode
		// reports a null token.
		if (clientId != null && mode  != null) {
			credentialManager = CredentialManager.create(getApplicationContext());
			showSignInUI();
		} else {
			finishWithIdToken(null);
		}
	}

	/**
	 * Receives null after a missing extra, a failed request or a credential of another type, and
	 * passes a null token on in that case.
	 */
	private void finishWithIdToken(GoogleIdTokenCredential idTokenCredential) {
		String idToken = (idTokenCredential != null)
				? idTokenCredential.getIdToken()
				: null;

		// finish() only schedules the activity to close, so the API call below still runs, on
		// whatever thread called this method.
		finish();
		if ("link".equals(mode)) {
			GoogleLinkageApi.sendIdToken(idToken);
		} else if ("create".equals(mode)) {
			GoogleLinkageApi.createPlayerWithIdToken(idToken);
		}
	}

	/**
	 * The nonce depends only on the player id: it is the SHA-256 of the id's decimal digits,
	 * as lowercase hex. An id of 0 gives "" and skips hashing.
	 */
	private String generateNonce() {
		int playerId = SakashoRequest.getPlayerId();
		if (playerId == 0) {
			return "";
		}
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			SakashoSystem.getLogger();
			return "";
		}
		// Example: player id 123 hashes the three bytes of the text "123"; digits and a minus sign
		// are single bytes in any ASCII-compatible default charset.
		byte[] bytes = Integer.toString(playerId).getBytes();
		md.update(bytes, 0, bytes.length);
		byte[] digest = md.digest();
		// BigInteger with signum 1 reads the 32 digest bytes as a non-negative number, and %064x
		// pads with leading zeros, so the result is 64 hex characters even when the digest starts
		// with zero bytes.
		return String.format("%064x", new BigInteger(1, digest));
	}

	/**
	 * Returns null for any credential that is not a CustomCredential of the Google ID token type;
	 * finishWithIdToken then treats it like a failed sign-in.
	 */
	private GoogleIdTokenCredential handleSignInResult(GetCredentialResponse response) {
		GoogleIdTokenCredential googleIdTokenCredential = null;
		Credential credential = response.getCredential();
		SakashoSystem.getLogger();
		Objects.toString(credential);
		if (credential instanceof CustomCredential && credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
			googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
		} else {
			SakashoSystem.getLogger();
		}
		return googleIdTokenCredential;
	}

	private void showSignInUI() {
		GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(clientId)
				.setNonce(generateNonce())
				.build();

		GetCredentialRequest request = new GetCredentialRequest.Builder()
				.addCredentialOption(googleIdOption)
				.build();

		// The callbacks run on a new single-thread executor, not the UI thread, so
		// finishWithIdToken also runs off the main thread. The executor serves this one request
		// and is shut down once its callback has run.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		// The activity is the context that hosts the account picker. The CancellationSignal is
		// created inline and kept nowhere, so nothing here cancels the request.
		credentialManager.getCredentialAsync(
				this,
				request,
				new CancellationSignal(),
				executor,
				new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
					@Override
					public void onResult(GetCredentialResponse result) {
						GoogleIdTokenCredential idTokenCredential = handleSignInResult(result);
						finishWithIdToken(idTokenCredential);
						// Shutdown comes after finishWithIdToken and lets the running task
						// complete, so it does not cut this callback short.
						executor.shutdown();
					}

					@Override
					public void onError(GetCredentialException e) {
						SakashoSystem.getLogger();
						e.getMessage();
						finishWithIdToken(null);
						executor.shutdown();
					}
				}
		);
	}
}
