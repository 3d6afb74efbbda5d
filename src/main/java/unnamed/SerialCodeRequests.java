/*
 * Redeems a serial code. It checks that the code is non-empty, wraps it in a one-field JSON object
 * and POSTs that to /v1/serial_codes with retry. A CookedResponseDelegate on the same callback
 * handles the reply. Each failure before sending answers the callback once and returns.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SerialCodeRequests {
    /**
     * The code travels in the body, not the path. An empty code answers BAD_REQUEST and nothing is
     * sent.
     */
    public static void useSerialCode(String serialCode, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(serialCode);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The body is exactly {"serial_code": <code>} and nothing else.
        JSONObject json = new JSONObject();
        try {
            json.put("serial_code", serialCode);
        } catch (JSONException e) {
            // A JSON failure is reported as an internal error, not as BAD_REQUEST.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/serial_codes";
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
