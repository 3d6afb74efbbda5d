/*
 * Asks AssetRequests for an asset list by identifier or for the asset base URL. Each call binds
 * its handlers to a fresh sequence id and returns the context that holds it.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.AssetRequests;

public class SakashoAsset {
    private SakashoAsset() {}

    /**
     * SakashoAsset.getAssetListを呼び出します。
     */
    public static SakashoAPICallContext getAssetList(
            final String identifier,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // identifier goes through unchecked, and the list arrives only through successCallback.
        AssetRequests.requestAsset(
                identifier,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAsset.getBaseUrlを呼び出します。
     */
    public static SakashoAPICallContext getBaseUrl(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // No arguments are sent, and the base URL comes back through the callback, not the return
        // value.
        AssetRequests.requestAssetBaseUrl(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
