/*
 * Sends the three calls on the game's Facebook linkage, all to one path and told apart only by
 * HTTP method: status is read by GET, linking is a POST with a JSON body, and unlinking is a
 * DELETE. Each call builds its own SakashoRequest, sends it with retry, and hands the server's
 * answer to the caller's sink through a CookedResponseDelegate, so nothing is shared between
 * calls.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook linkage with an access token the game got itself (the browser flow is FacebookLinkage,
 * /v2). Shaped like GoogleLinkageApi: GET, POST and DELETE on /v1/facebook_linkage.
 */
public class FacebookApi {
	public static void getLinkageStatus(ResponseSink callback) {
		SakashoRequest request = new SakashoRequest();
		request.url = "/v1/facebook_linkage";
		request.method = RequestMethod.GET;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	/**
	 * An empty token is answered BAD_REQUEST and no request is sent.
	 */
	public static void link(String fbAccessToken, boolean overwrite, ResponseSink callback) {
		JSONObject payload = new JSONObject();
		try {
			// The token is checked before anything is put, so a rejected token returns before the
			// payload is used; its IllegalArgumentException is mapped to BAD_REQUEST below.
			ArgValidator.requireNonEmptyString(fbAccessToken);
			payload.put("access_token", fbAccessToken);
			payload.put("is_overwritable", overwrite);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
			return;
		} catch (JSONException e) {
			// Unlike the other JSON builders in this package, this passes on the exception's own
			// message instead of a fixed text.
			ErrorResponses.respondWithInternalError(callback, e.getMessage());
			return;
		}
		SakashoRequest request = new SakashoRequest();
		request.url = "/v1/facebook_linkage";
		request.method = RequestMethod.POST;
		// The body is the payload's JSON text, holding the token and the overwrite flag.
		request.body = new CookedRequestBody(payload.toString());
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}

	public static void unlink(ResponseSink callback) {
		SakashoRequest request = new SakashoRequest();
		request.url = "/v1/facebook_linkage";
		request.method = RequestMethod.DELETE;
		request.sendWithRetry(new CookedResponseDelegate(callback));
	}
}
