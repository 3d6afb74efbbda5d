/*
 * Controls a per-player debug time offset on one path: PUT sets adjust_sec, GET reads the current
 * value and DELETE resets it. Each call sends with retry and hands the reply to the callback
 * through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerDebugTimeApi {
    /**
     * adjustSec is sent unchecked; zero and negative values reach the server unchanged.
     */
    public static void adjustTime(int adjustSec, ResponseSink callback) {
        String url = "/v1/player_debug_time";
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("adjust_sec", adjustSec);
        } catch (JSONException ignored) {
            // A JSON building failure answers an internal error, and no request is sent.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.body = new CookedRequestBody(jsonBody.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getTime(ResponseSink callback) {
        String url = "/v1/player_debug_time";

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Takes no body. DELETE on the shared path is the only thing that tells the server to reset.
     */
    public static void resetTime(ResponseSink callback) {
        String url = "/v1/player_debug_time";

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
