/*
 * Requests the items of an item set and its assured items, with probabilities shown to a number of
 * digits the caller chooses. Each method rejects an empty item-set id with BAD_REQUEST. It then
 * URL-encodes the id into the path, adds both digit counts as query parameters, and sends the
 * request through sendWithRetry with a CookedResponseDelegate that reports to the sink.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public class ItemSetRequests {
    public static void getItemSetItems(String itemSetId, int itemProbabilityDisplayDigit,
                                       int groupKeyProbabilityDisplayDigit, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(itemSetId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // Both digit counts must lie in 0..8 inclusive; e.g. 8 passes, while 9 or -1 ends the call
        // with BAD_REQUEST.
        if (itemProbabilityDisplayDigit < 0 || itemProbabilityDisplayDigit > 8 ||
                groupKeyProbabilityDisplayDigit < 0 || groupKeyProbabilityDisplayDigit > 8) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        String encodedItemSetId = EncodingUtils.urlEncode(itemSetId);

        // e.g. digits 2 and 3 give
        // ?item_probability_display_digit=2&group_key_probability_display_digit=3.
        String urlTail = "?item_probability_display_digit=" + itemProbabilityDisplayDigit +
                "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;

        SakashoRequest request = new SakashoRequest();
        request.url = "/v3/item_set/" + encodedItemSetId + "/items" + urlTail;
        CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(delegate);
    }

    public static void getAssuredItems(String itemSetId, int itemProbabilityDisplayDigit, int
            groupKeyProbabilityDisplayDigit, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyString(itemSetId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The encoded id sits between /v3/item_set and /assured_items, and the same two query
        // parameters follow.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/").append(EncodingUtils.urlEncode(itemSetId));

        String urlTail = "?item_probability_display_digit=" + itemProbabilityDisplayDigit +
                "&group_key_probability_display_digit=" + groupKeyProbabilityDisplayDigit;

        SakashoRequest request = new SakashoRequest();
        request.url = "/v3/item_set" + urlBuilder.toString() + "/assured_items" + urlTail;
        request.method = RequestMethod.GET;
        CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(delegate);
    }
}
