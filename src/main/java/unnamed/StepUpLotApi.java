/*
 * Builds and sends step-up lot requests: the logged-in player's lots, one lot's detail with
 * probability display precision, and claiming one item from a lot. Keys are checked non-empty and
 * URL-encoded into path segments, and any bad argument answers BAD_REQUEST with no message and
 * sends nothing. Responses reach the caller's sink through a CookedResponseDelegate with retries.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class StepUpLotApi {

    /** JP: ログイン中のプレイヤーのステップアップ抽選を返却する。 */
    public static void getStepUpLot(final ResponseSink callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("/v1/step_up_lot");

        SakashoRequest request = new SakashoRequest();
        request.url = sb.toString();
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** JP: ステップアップ抽選の詳細を取得する */
    public static void getStepUpLotDetail(String stepUpLotKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, final ResponseSink callback) {
        try {
            // An empty key is refused before the digit checks run.
            ArgValidator.requireNonEmptyString(stepUpLotKey);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // Both display digits must lie in 0 to 8 inclusive; a value such as 9 or -1 in either one
        // rejects the call.
        if (itemProbabilityDisplayDigit < 0 || itemProbabilityDisplayDigit > 8 || groupKeyProbabilityDisplayDigit < 0 || groupKeyProbabilityDisplayDigit > 8) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(EncodingUtils.urlEncode(stepUpLotKey));

        SakashoRequest request = new SakashoRequest();
        // The detail path is under v3 while the other two calls use v1; the encoded key sits
        // between the prefix and /detail, and both digits follow as query values.
        request.url = "/v3/step_up_lot" + sb + "/detail?item_probability_display_digit=" + itemProbabilityDisplayDigit + "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * JP: ステップアップ抽選のアイテムをもらう。
     * @param stepUpLotKey JP: 抽選キー
     * @param stepUpLotItemKey JP: アイテムキー
     */
    public static void getStepUpLotItem(String stepUpLotKey, String stepUpLotItemKey, final ResponseSink callback) {
        try {
            // Both keys are checked before any path is built, so one empty key rejects the whole
            // call.
            ArgValidator.requireNonEmptyString(stepUpLotKey);
            ArgValidator.requireNonEmptyString(stepUpLotItemKey);
        } catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(EncodingUtils.urlEncode(stepUpLotKey));
        String itemPath = "/" + EncodingUtils.urlEncode(stepUpLotItemKey);

        SakashoRequest request = new SakashoRequest();
        // The path has the form /v1/step_up_lot/, then the encoded lot key, a slash and the
        // encoded item key, sent as a PUT.
        request.url = "/v1/step_up_lot" + sb + itemPath;
        request.method = SakashoRequest.RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
