/*
 * Builds requests for the multi_vc_step_up_lot endpoints. Each static method checks its string
 * keys and assembles the URL from the base path, encoded keys and raw numbers. It then picks GET
 * or PUT and sends with retry through a CookedResponseDelegate that wraps the caller's sink. A key
 * that fails its check is reported to the same sink as BAD_REQUEST, and the method returns before
 * any SakashoRequest is made. The methods share no state, and each call builds its own request.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * All paths sit under /v1/multi_vc_step_up_lot. String keys must be non-empty and are encoded
 * before they become path segments.
 */
public final class MultiVcStepUpLotApi {
    /**
     * Lists lots with no parameters and no validation, so it always sends a GET to the bare base
     * path.
     */
    public static void getStepUpLots(ResponseSink callback) {
        String url = "/v1/multi_vc_step_up_lot";

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Both digit counts go into the query unchecked. For example, key "abc" with 2 and 3 gives
     * /abc/detail?item_probability_display_digit=2&group_key_probability_display_digit=3.
     */
    public static void getStepUpLotDetail(String lotKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, ResponseSink callback) {
        try {
            // Only IllegalArgumentException is caught here; it becomes BAD_REQUEST with null data
            // and ends the method.
            ArgValidator.requireNonEmptyString(lotKey);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The leading slash is added here so the URL below is plain concatenation; key "abc"
        // becomes "/abc".
        String encodedLotKey = '/' + EncodingUtils.urlEncode(lotKey);

        String url = "/v1/multi_vc_step_up_lot" + encodedLotKey + "/detail?item_probability_display_digit=" + itemProbabilityDisplayDigit + "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Both keys are required. count is not checked and is appended as decimal text. Lot "a", group
     * "b" and count 10 give /a/b/10, and a count of -1 gives /a/b/-1.
     */
    public static void purchase(String lotKey, String groupKey, int count, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(lotKey);
            // The checks run in order, so an empty lotKey is reported before groupKey is looked
            // at; either failure gives the same BAD_REQUEST.
            ArgValidator.requireNonEmptyString(groupKey);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String encodedLotKey = '/' + EncodingUtils.urlEncode(lotKey);
        String encodedGroupKey = '/' + EncodingUtils.urlEncode(groupKey);
        // The count is concatenated directly rather than encoded, since an int prints only digits
        // and a possible minus sign.
        String encodedCount = "/" + count;

        String url = "/v1/multi_vc_step_up_lot" + encodedLotKey + encodedGroupKey + encodedCount;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        // The purchase is a PUT with no body; lot, group and count all travel in the path.
        request.method = SakashoRequest.RequestMethod.PUT;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * This uses the same checks and query as getStepUpLotDetail, with a different sub-path.
     */
    public static void getAssuredItemsDetail(String lotKey, int itemProbabilityDisplayDigit, int groupKeyProbabilityDisplayDigit, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(lotKey);
        } catch (IllegalArgumentException ignored) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String encodedLotKey = '/' + EncodingUtils.urlEncode(lotKey);

        // Lot "abc" with 1 and 2 gives
        // /v1/multi_vc_step_up_lot/abc/assured_items_detail?item_probability_display_digit=1&group_key_probability_display_digit=2.
        String url = "/v1/multi_vc_step_up_lot" + encodedLotKey + "/assured_items_detail?item_probability_display_digit=" + itemProbabilityDisplayDigit + "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;

        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
