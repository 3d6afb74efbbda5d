package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Apple linkage status and unlinking. The status is cached in the group "AppleWithBrowser", which
 * AppleLinkage and unlink clear, and is answered through a CallbackWrapper like the Line and
 * Facebook statuses.
 */
public final class AppleLinkageStatusApi {
    public static void getLinkageStatus(final ResponseSink responseSink) {
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/apple_linkage";
        sakashoRequest.method = SakashoRequest.RequestMethod.GET;
        sakashoRequest.useCache = true;
        sakashoRequest.cacheGroup = "AppleWithBrowser";
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(responseSink), true));
    }

    public static void unlink(final ResponseSink responseSink) {
        ResponseCache.instance.removeBucket("AppleWithBrowser");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/apple_linkage";
        sakashoRequest.method = SakashoRequest.RequestMethod.DELETE;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseSink));
    }
}
