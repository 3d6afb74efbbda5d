/*
 * Sends one GET for the items of a normal lot product, checking the two numbers first and
 * reporting bad ones to the callback instead of sending.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

/**
 * Items of a normal lot product, beside /v1/payment/lot_products in PaymentManager.
 */
public final class NormalLotProductApi {
    /**
     * lotId must be positive and lotVersion not negative, else BAD_REQUEST and nothing is sent. For
     * example, 3 and 2 give "/v1/payment/normal_lot_products/3/items?version=2".
     */
    public static void fetchNormalLotItems(int lotId, int lotVersion, ResponseSink callback) {
        // Zero is rejected for lotId but allowed for lotVersion, so (1, 0) is sent while (0, 0) is
        // not.
        if (lotId <= 0 || lotVersion < 0) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/payment/normal_lot_products/" + lotId + "/items?version=" + lotVersion;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
