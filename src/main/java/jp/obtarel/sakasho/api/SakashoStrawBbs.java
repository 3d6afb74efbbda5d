/*
 * Static facade with one search: getGuildThread sends forGuild, sortBy, sortOrder, page and ipp
 * unchanged to BbsThreadApi.searchBbsThreads, returning a SakashoAPICallContext whose id the
 * ApiResultCallback shares.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.BbsThreadApi;

public class SakashoStrawBbs {
    private SakashoStrawBbs() {}
    public static SakashoAPICallContext getGuildThread(final String forGuild, final String sortBy, final String sortOrder, final int page, final int ipp,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        BbsThreadApi.searchBbsThreads(forGuild, sortBy, sortOrder, page, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
