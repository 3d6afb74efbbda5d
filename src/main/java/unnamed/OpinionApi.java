/*
 * Sends inquiry requests to the server: one fetches the category list, the other posts a message
 * together with its category id as a JSON body. Both pass the response to the caller's sink
 * through a CookedResponseDelegate and send with retries.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionApi {

    /** JP: お問い合わせカテゴリ一覧を取得する */
    public static void getCategories(final ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/opinion/categories";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** JP: お問い合わせメッセージを送信する */
    public static void postMessage(Integer categoryId, String message, final ResponseSink callback) {
        JSONObject messageBody = new JSONObject();
        try {
            messageBody.put("message", message);
            messageBody.put("category_id", categoryId);
        } catch (JSONException ex) {
            // If the JSON body cannot be built, the sink gets an internal error and no request is
            // sent.
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/opinion/messages";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(messageBody.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
