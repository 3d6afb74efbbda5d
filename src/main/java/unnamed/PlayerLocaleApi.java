/*
 * Reads and writes the current player's locale on /v1/players/@me/player_locale, using the same
 * request pattern as the guild calls. The GET takes only the sink, while the POST sends country
 * and language as JSON. setPlayerLocale answers a failed requireNonEmptyString check with
 * BAD_REQUEST and a failed JSON build with an internal error, sending nothing in either case.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerLocaleApi {

    /**
     * プレイヤーロケール取得
     * @param callback コールバックデリゲート
     */
    public static void getPlayerLocale(ResponseSink callback) {
        String url = "/v1/players/@me/player_locale";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * プレイヤーロケールの更新
     * @param country 国
     * @param language 言語
     * @param callback コールバックデリゲート
     */
    public static void setPlayerLocale(String country, String language, ResponseSink callback) {
        // country is checked before language, so a bad country answers BAD_REQUEST without
        // language being checked.
        try {
            ArgValidator.requireNonEmptyString(country);
            ArgValidator.requireNonEmptyString(language);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        String url = "/v1/players/@me/player_locale";
        JSONObject payload = new JSONObject();
        try {
            payload.put("country", country);
            payload.put("language", language);
        } catch (JSONException je) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(payload.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
