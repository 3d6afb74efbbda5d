/*
 * Requests a passphrase with a POST to /v2/passphrase, answered through the sink. reportError
 * sends no request and only delivers PASSPHRASE_ERROR to the sink.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

public class PassphraseRequests {
    public static void getPassphrase(ResponseSink sink) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/passphrase";
        request.method = RequestMethod.POST;
        CookedResponseDelegate delegate = new CookedResponseDelegate(sink);
        request.sendWithRetry(delegate);
    }

    public static void reportError(ResponseSink sink) {
        ErrorResponses.respondWithError(sink, ErrorKind.PASSPHRASE_ERROR, null);
    }
}
