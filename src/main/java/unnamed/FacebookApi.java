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
	public static void getLinkageStatus(ResponseSink rsink) {
		SakashoRequest dreq = new SakashoRequest();
		dreq.url = "/v1/facebook_linkage";
		dreq.method = RequestMethod.GET;
		dreq.sendWithRetry(new CookedResponseDelegate(rsink));
	}

	/**
	 * An empty token is answered BAD_REQUEST and no request is sent.
	 */
	public static void link(String fbAccessToken, boolean overwrite, ResponseSink rsink) {
		JSONObject payload = new JSONObject();
		try {
			ArgValidator.requireNonEmptyString(fbAccessToken);
			payload.put("access_token", fbAccessToken);
			payload.put("is_overwritable", overwrite);
		} catch (IllegalArgumentException e) {
			ErrorResponses.respondWithError(rsink, ErrorKind.BAD_REQUEST, null);
			return;
		} catch (JSONException e) {
			ErrorResponses.respondWithInternalError(rsink, e.getMessage());
			return;
		}
		SakashoRequest dreq = new SakashoRequest();
		dreq.url = "/v1/facebook_linkage";
		dreq.method = RequestMethod.POST;
		dreq.body = new CookedRequestBody(payload.toString());
		dreq.sendWithRetry(new CookedResponseDelegate(rsink));
	}

	public static void unlink(ResponseSink rsink) {
		SakashoRequest dreq = new SakashoRequest();
		dreq.url = "/v1/facebook_linkage";
		dreq.method = RequestMethod.DELETE;
		dreq.sendWithRetry(new CookedResponseDelegate(rsink));
	}
}
