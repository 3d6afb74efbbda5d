/*
 * Each method checks its arguments first and returns right after answering through ErrorResponses,
 * so nothing is built or sent on a failure. It then fills a SakashoRequest with a URL, an HTTP
 * method and, for the POST, a JSON body, and sends it with retry through a CookedResponseDelegate
 * wrapping the callback. The class keeps no state, and its two claim methods share one body
 * builder.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Achievement requests under /v1/achievements, beside /v1/daily_achievements and
 * /v1/repeated_achievements. The claim-and-save jobs go to AchievementRequests
 * (/v2/player/{ids}/achievements). An argument that fails validation answers BAD_REQUEST, and
 * nothing is sent.
 */
public final class AchievementApi {
    /**
     * Passes null for inventoryClosedAt, so the validation and body steps below skip every "exp"
     * part.
     */
    public static void claimAchievementPrizes(String[] keys, ResponseSink callback) {
        claimAchievementPrizesSetInventoryClosedAt(keys, null, callback);
    }

    /**
     * inventoryClosedAt is sent as "exp", as AchievementRequests does; null leaves it out.
     */
    public static void claimAchievementPrizesSetInventoryClosedAt(String[] keys, int[] inventoryClosedAt, ResponseSink callback) {
        // inventoryClosedAt is checked only when given, so null is allowed here, but a non-null
        // array must pass the non-empty check.
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
            if (inventoryClosedAt != null) {
                ArgValidator.requireNonEmptyIntArray(inventoryClosedAt);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For example, keys {"a","b"} and inventoryClosedAt {100,200} give
        // {"keys":["a","b"],"exp":[100,200]}; with null inventoryClosedAt the body is just
        // {"keys":["a","b"]}.
        JSONObject json = new JSONObject();
        try {
            JSONArray keysArray = new JSONArray();
            for (int i = 0; i < keys.length; ++i) {
                keysArray.put(keys[i]);
            }
            json.put("keys", keysArray);
            if (inventoryClosedAt != null) {
                JSONArray expArray = new JSONArray();
                for (int i = 0; i < inventoryClosedAt.length; ++i) {
                    expArray.put(inventoryClosedAt[i]);
                }
                json.put("exp", expArray);
            }
        } catch (JSONException e) {
            // A failed put answers an internal error instead of sending a partly built body.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/achievements";
        request.method = SakashoRequest.RequestMethod.POST;
        request.body = new CookedRequestBody(json.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * The keys go into the URL path of a GET, not into a body, so this read needs no JSON step.
     */
    public static void getAchievementRecords(String[] keys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // For example, "k1","k2" give "/v1/achievements/k1,k2".
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/achievements/" + EncodingUtils.joinUrlEncoded(keys, ",");
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
