/*
 * Searches bulletin-board threads: three string filters are checked first, and a failure reports
 * BAD_REQUEST to the callback and stops; otherwise a GET with the filters and paging values is
 * sent with retry.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class BbsThreadApi {
    public static void searchBbsThreads(String forGuild, String sortBy, String sortOrder, int page, int perPage, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(forGuild);
            ArgValidator.requireNonEmptyString(sortBy);
            ArgValidator.requireNonEmptyString(sortOrder);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        SakashoRequest request = new SakashoRequest();
        // Values go into the query as given, so page 2 with perPage 20 ends the URL with
        // "&page=2&ipp=20".
        request.url = "/v1/bbs/threads?for_guild=" + forGuild + "&sort_by=" + sortBy + "&sort_order=" + sortOrder + "&page=" + page + "&ipp=" + perPage;
        request.method = SakashoRequest.RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
