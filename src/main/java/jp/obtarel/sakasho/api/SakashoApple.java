/*
 * Apple account calls. getAppleLinkageStatus and unlinkApple go through AppleLinkageStatusApi,
 * whereas linkWithApple sends no request and reports an error through the callback. Browser-based
 * linking is done by SakashoAppleWithBrowser.linkWithApple, which calls AppleLinkage.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.AppleLinkageStatusApi;
import unnamed.ErrorResponses;
import unnamed.ErrorKind;

public class SakashoApple {
    private SakashoApple() {}

    /**
     * SakashoApple.getAppleLinkageStatusを呼び出します。
     */
    public static SakashoAPICallContext getAppleLinkageStatus(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // The status reaches the caller only through successCallback, and the returned context
        // holds just the id.
        AppleLinkageStatusApi.getLinkageStatus(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * 常にエラーを返します。
     */
    public static SakashoAPICallContext linkWithApple(
            final boolean overwrite,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // The error goes through the same ApiResultCallback a request would use, so callers handle
        // it on the same path as a failed request under this call's id. The null passes no extra
        // detail.
        ErrorResponses.respondWithError(
                new ApiResultCallback(successCallback, failureCallback, id),
                ErrorKind.LINK_APPLE_ERROR, null
        );

        return context;
    }

    /**
     * SakashoApple.unlinkAppleを呼び出します。
     */
    public static SakashoAPICallContext unlinkApple(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        AppleLinkageStatusApi.unlink(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
