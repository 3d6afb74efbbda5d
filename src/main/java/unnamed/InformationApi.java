/*
 * Sends the information listing, single-item and by-key lookups under /v2/information with retry,
 * forwarding each response to the sink through CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class InformationApi {
    /**
     * page and ipp go into the query unchecked.
     */
    public static void listInformation(int page, int ipp, ResponseSink sink) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/information?page=" + page + "&ipp=" + ipp;
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    public static void getInformation(int informationId, ResponseSink sink) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/information/" + informationId;
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }

    public static void getInformationByKeys(String[] keys, ResponseSink sink) {
        try {
            ArgValidator.requireNonEmptyStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(sink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // Keys that ArgValidator rejects end with BAD_REQUEST and no request; accepted keys are
        // joined with ',' into a single path segment after /v2/information/key/.
        String keyList = EncodingUtils.joinUrlEncoded(keys, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/information/key/" + keyList;
        request.sendWithRetry(new CookedResponseDelegate(sink));
    }
}
