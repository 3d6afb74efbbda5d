/*
 * Static calls for Google account linkage: read link status, start a link, and unlink. Each takes
 * a request code from the core SakashoSystem and returns a SakashoAPICallContext with it. It hands
 * GoogleLinkageApi an ApiResultCallback carrying the same code.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GoogleLinkageApi;

/**
 * 非同期呼び出しAPI群（Googleアカウント対応）。
 */
public class SakashoGoogle {
    /**
     * Googleアカウントのリンク状態を取得します。
     */
    public static SakashoAPICallContext getGoogleLinkageStatus(SakashoSystem.OnSuccess onSuccess,
                                                               SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        GoogleLinkageApi.fetchLinkage(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 既存のGoogleアカウントをリンクします。
     *
     * @param overwrite 既存のリンクを上書きするかどうか
     */
    public static SakashoAPICallContext linkWithGoogle(boolean overwrite,
                                                       SakashoSystem.OnSuccess onSuccess,
                                                       SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Linking begins with GoogleLinkageApi.fetchClientIdForLink rather than a direct link
        // call; the overwrite flag is passed along, and the rest of the flow happens outside this
        // method.
        GoogleLinkageApi.fetchClientIdForLink(overwrite, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Googleアカウントのリンクを解除します
     *
     * @param forceUnlink 強制的にリンクを解除するかどうか
     */
    public static SakashoAPICallContext unlinkGoogle(boolean forceUnlink,
                                                     SakashoSystem.OnSuccess onSuccess,
                                                     SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // forceUnlink is forwarded unchanged; what forcing changes is decided in GoogleLinkageApi.
        GoogleLinkageApi.unlink(forceUnlink, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Private constructor for this static-only class.
     */
    private SakashoGoogle () { }
}
