/*
 * Builds and sends colosseum battle requests: a GET search whose parameters are all path segments,
 * and a POST that uploads a formation and a replay as JSON. Each method fills a SakashoRequest
 * with URL and method and passes it to sendWithRetry inside a CookedResponseDelegate wrapping the
 * caller's sink, so results come back through the sink and not as a return value. Bad input or a
 * JSON failure is also reported to that sink, and the method returns before any request is built.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColosseumBattleRequests {
    public static void searchColosseumBattle(
            int offset, int origin, int size, int platformId,
            ResponseSink responseSink) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/yami/colosseum_battle/search");
        // Segments follow the fixed order offset, origin, size, platformId; e.g. 0, 5, 20, 1 gives
        // /v1/yami/colosseum_battle/search/0/5/20/1.
        urlBuilder.append("/").append(offset);
        urlBuilder.append("/").append(origin);
        urlBuilder.append("/").append(size);
        urlBuilder.append("/").append(platformId);

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    public static void postColosseumBattle(
            int version, String formationData, String replayData,
            ResponseSink responseSink) {
        // If either string fails the non-empty check, the sink receives BAD_REQUEST and nothing is
        // sent.
        try {
            ArgValidator.requireNonEmptyString(formationData);
            ArgValidator.requireNonEmptyString(replayData);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/v1/yami/colosseum_battle");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", version);
            jsonObject.put("formation_data", formationData);
            jsonObject.put("replayData", replayData);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(responseSink, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = urlBuilder.toString();
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(jsonObject.toString());
        request.sendWithRetry(new CookedResponseDelegate(responseSink));
    }
}
