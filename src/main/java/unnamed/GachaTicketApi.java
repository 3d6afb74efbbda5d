/*
 * Posts one step-up gacha ticket use to the server as a JSON body holding ticket_id and gacha_id.
 * The reply reaches the callback through CookedResponseDelegate, and the request is sent with
 * retry.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class GachaTicketApi {
    /**
     * Both ids are sent as given; the server decides whether the pair is valid.
     */
    public static void postGachaTicket(int ticketId, int gachaId, ResponseSink callback) {
        String url = "/v1/straw/gacha/step_up_lots/tickets";
        JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("ticket_id", ticketId);
            // Neither value is checked. A JSONException answers an internal error and no request
            // is sent.
            jsonBody.put("gacha_id", gachaId);
        } catch (JSONException ignored) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(jsonBody.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
