package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obtarel.sakasho.app.SakashoGoogleSignInActivity;
import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for linking a player to Google. A sign-in round trip spans several calls.
 * fetchClientIdFor* stores the caller's sink and flag in static fields and opens
 * SakashoGoogleSignInActivity. sendIdToken or createPlayerWithIdToken later reads and clears them.
 * Only one flow can be pending, because starting another replaces the stored sink.
 */
public class GoogleLinkageApi {
	private static final String tag = "t0";

	/**
	 * Holds the sink from launching the sign-in activity until a token arrives. It is cleared
	 * after each use, so a second delivery finds it null.
	 */
	private static ResponseSink pendingCallback;
	/**
	 * Read only by the link flow (sendIdToken).
	 */
	private static boolean overwritable;
	/**
	 * Read only by the create flow (createPlayerWithIdToken). Keeping it separate stops one flow from
	 * picking up the other's flag.
	 */
	private static boolean keepOtherPlayerDevices;

	public static void fetchLinkage(ResponseSink callback) {
		String path = "/v1/google_linkage";
		SakashoRequest request = new SakashoRequest();
		request.url = path;
		request.method = RequestMethod.GET;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	/**
	 * Receives the token for "link" mode. A null token reports GOOGLE_SIGN_IN_FAILED to the stored
	 * sink instead of sending a request.
	 */
	public static void sendIdToken(String idToken) {
		/*
		 * {:id_token(String), :is_overwritable(bool)}
		 */
		if(idToken == null) {
			ErrorResponses.respondWithError(pendingCallback,
					ErrorKind.GOOGLE_SIGN_IN_FAILED,
					"Failed in Google sign-in flow.");
		} else {
			// The statics are copied into locals before anything else, so the request uses the
			// values stored when the activity was opened.
			boolean overwritable = GoogleLinkageApi.overwritable;
			ResponseSink callback = pendingCallback;
			String path = "/v1/google_linkage";
			//POST
			JSONObject payload = new JSONObject();
			try {
				payload.put("id_token", idToken);
				payload.put("is_overwritable", overwritable);

			} catch (JSONException e) {
				ErrorResponses.respondWithInternalError(callback, e.getMessage());
				// This early return skips the clear at the end of the method, so the sink has to
				// be dropped here as well.
				pendingCallback = null;
				return;
			}
			SakashoRequest request = new SakashoRequest();
			request.url = path;
			request.method = RequestMethod.POST;
			request.body = new CookedRequestBody(payload.toString());
			request.sendWithRetry(new CookedResponseDelegate(callback));
		}
		// Cleared on every path so a later token cannot answer an earlier caller.
		pendingCallback = null;
	}

	/**
	 * With forceUnlink false, no authorization is attempted and requestUnlink runs with no access
	 * token. With true, only the "email" scope is requested first.
	 */
	public static void unlink(boolean forceUnlink, final ResponseSink callback) {
		if (forceUnlink) {
			AuthorizationRequest authRequest =
					AuthorizationRequest.builder()
							.setRequestedScopes(Arrays.asList(new Scope("email")))
							.build();

			// The listeners run after this method has returned, so callback is answered
			// asynchronously.
			Identity.getAuthorizationClient(SakashoSystem.getActivity())
					.authorize(authRequest)
					.addOnSuccessListener((AuthorizationResult authorizationResult) -> handleAuthorization(callback, authorizationResult))
					.addOnFailureListener((Exception e) -> onAuthorizationFailed(callback, e));

		} else {
			requestUnlink(null, callback);
		}
	}

	/**
	 * When a resolution is required, no consent screen is started. The same request as the
	 * no-force path is sent instead.
	 */
	private static void handleAuthorization(final ResponseSink callback, AuthorizationResult authorizationResult) {
		if (authorizationResult.hasResolution()) {

			SakashoSystem.getLogger();
			requestUnlink(null, callback);

		} else {
			String accessToken = authorizationResult.getAccessToken();

			ClearCredentialStateRequest clearCredentialStateRequest = new ClearCredentialStateRequest();
			CredentialManager credentialManager = CredentialManager.create(SakashoSystem.getActivity().getApplicationContext());
	  		final ExecutorService executor = Executors.newSingleThreadExecutor();
	  		CancellationSignal cancellationSignal = new CancellationSignal();
			// The executor's thread ends once the callback has run on it.
			credentialManager.clearCredentialStateAsync(clearCredentialStateRequest,cancellationSignal,executor,
				new CredentialManagerCallback<Void, ClearCredentialException>() {
					@Override
					public void onResult(@NonNull Void result) {
						executor.shutdown();
					}
					@Override
					public void onError(@NonNull ClearCredentialException e) {
						executor.shutdown();
					}
				}
			);
			requestUnlink(accessToken, callback);
		}
	}

	/**
	 * A failed authorization is not reported as an error. The flow continues with requestUnlink,
	 * so callback still gets the server's answer.
	 */
	private static void onAuthorizationFailed(final ResponseSink callback, Exception e) {
		SakashoSystem.getLogger();
		requestUnlink(null, callback);
	}

	/**
	 * Counterpart of sendIdToken for "create" mode. It passes the token and keepOtherPlayerDevices to
	 * PlayerTokenApi.loginWithGoogle.
	 */
	public static void createPlayerWithIdToken(String idToken) {
		if(idToken == null) {
			ErrorResponses.respondWithError(pendingCallback,
					ErrorKind.GOOGLE_SIGN_IN_FAILED,
					"Failed in Google sign-in flow.");
		} else {
			boolean keepOtherPlayerDevices = GoogleLinkageApi.keepOtherPlayerDevices;
			ResponseSink callback = pendingCallback;
			PlayerTokenApi.loginWithGoogle(keepOtherPlayerDevices, idToken, callback);
		}
		pendingCallback = null;
	}

	/**
	 * A null accessToken sends the bare path. Otherwise the token is appended as is, e.g. "abc" gives
	 * "/v1/google_linkage?access_token=abc".
	 */
	private static void requestUnlink(String accessToken, final ResponseSink callback) {
		StringBuilder builder = new StringBuilder();
		builder.append("/v1/google_linkage");
		if(accessToken != null) {
			builder.append("?access_token=");
			builder.append(accessToken);
		}
		SakashoRequest request = new SakashoRequest();
		request.url = builder.toString();
		request.method = RequestMethod.DELETE;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	/**
	 * Fetches the client id, then opens the sign-in activity in "link" mode. Transport errors
	 * reach callback through onResponse. A null callback makes getStatus return 0.
	 */
	public static void fetchClientIdForLink(final boolean overwritable, final ResponseSink callback) {
		ResponseSink clientIdSink = new ResponseSink() {
			@Override
			public int getStatus() {
				return callback != null ? callback.getStatus() : 0;
			}

			@Override
			public void onResponse(int statusCode, String statusMessage, byte[] bodyBytes) {
				SakashoSystem.getLogger();
				if (callback != null) callback.onResponse(statusCode, statusMessage, bodyBytes);
			}

			@Override
			public void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] bodyBytes) {
				//ClientIdをfetch
				String jsonString = ByteUtils.bytesToString(bodyBytes);
				String clientId = null;
				try {
					JSONObject json = new JSONObject(jsonString);
					// getString throws when "client_id" is absent, so a missing key is reported as
					// PARSE_ERROR along with the raw body.
					clientId = json.getString("client_id");
				} catch (JSONException e) {
					ErrorResponses.respondWithError(callback,
							ErrorKind.PARSE_ERROR,
							"Can't parse response JSON: " + jsonString);
					return;
				}
				//コールバックを"一時的に"保存
				pendingCallback = callback;
				// Set before startActivity so the flag is already in place when the token comes
				// back.
				GoogleLinkageApi.overwritable = overwritable;
				Activity activity = SakashoSystem.getActivity();
				Intent intent = new Intent(activity.getApplicationContext(), SakashoGoogleSignInActivity.class);
				intent.putExtra("clientId", clientId);
				intent.putExtra("mode", "link");
				activity.startActivity(intent);
			}

		};

		fetchClientId(clientIdSink);
	}

	private static void fetchClientId(final ResponseSink callback) {
		/*clientIDをfetch*/
		String path = "/v1/google_linkage/client_id";
		SakashoRequest request = new SakashoRequest();
		request.url = path;
		request.method = RequestMethod.GET;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	/**
	 * Same as fetchClientIdForLink, but the mode is "create" and the flag goes to
	 * keepOtherPlayerDevices, which createPlayerWithIdToken reads.
	 */
	public static void fetchClientIdForCreate(final boolean keepOtherPlayerDevices, final ResponseSink callback) {
		ResponseSink clientIdSink = new ResponseSink()
		{
			@Override
			public int getStatus() {
				return callback != null ? callback.getStatus() : 0;
			}

			@Override
			public void onResponse(int statusCode, String statusMessage, byte[] bodyBytes) {
				SakashoSystem.getLogger();
				if (callback != null) callback.onResponse(statusCode, statusMessage, bodyBytes);
			}

			@Override
			public void onResponseWithHeaders(int statusCode, HttpHeader[] headers, byte[] bodyBytes) {
				//ClientIdをfetch
				String jsonString = ByteUtils.bytesToString(bodyBytes);
				String clientId = null;
				try {
					JSONObject json = new JSONObject(jsonString);
					// A missing "client_id" is reported as PARSE_ERROR, and no activity is
					// started.
					clientId = json.getString("client_id");
				} catch (JSONException e) {
					ErrorResponses.respondWithError(callback,
							ErrorKind.PARSE_ERROR,
							"Can't parse response JSON: " + jsonString);
					return;
				}
				//コールバックを"一時的に"保存
				pendingCallback = callback;
				GoogleLinkageApi.keepOtherPlayerDevices = keepOtherPlayerDevices;
				Activity activity = SakashoSystem.getActivity();
				Intent intent = new Intent(activity.getApplicationContext(), SakashoGoogleSignInActivity.class);
				intent.putExtra("clientId", clientId);
				intent.putExtra("mode", "create");
				activity.startActivity(intent);

			}

		};

		fetchClientId(clientIdSink);
	}
}
