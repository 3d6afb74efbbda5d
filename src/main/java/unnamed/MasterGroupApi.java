/*
 * Fetches master groups, either all of them or only those named by unique keys, and sends each
 * request with retry.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class MasterGroupApi {

    public static void getMasterGroups(ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/master_groups";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getMasterGroupsByKeys(String[] unique_keys, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyStringArray(unique_keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.INVALID_ARGUMENT, null);
            return;
        }

        // The keys are comma-joined into one path segment, so keys a and b give
        // /v1/master_groups/a,b.
        String path = "/v1/master_groups/" + EncodingUtils.joinUrlEncoded(unique_keys, ",");

        SakashoRequest request = new SakashoRequest();
        request.url = path;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

}
