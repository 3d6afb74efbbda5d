/*
 * Static calls for linking a player with a Facebook account using an access token the caller
 * already holds: query link status, link, and unlink. Each call draws a request code from the core
 * SakashoSystem and returns a SakashoAPICallContext carrying it. It passes FacebookApi an
 * ApiResultCallback with the same code, so results can be matched to the call.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.FacebookApi;

/**
 * 非同期呼び出しAPI群（Facebook）。
 */
public class SakashoFacebook {

    /**
     * Facebookアカウントのリンク状態を取得します．
     */
    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess,
                                                                 SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FacebookApi.getLinkageStatus(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Facebookアカウントとのリンクを実行します．
     *
     * @param fbAccessToken 事前取得したFacebookのアクセストークン
     * @param overwrite 既存のリンクを上書きするかどうか
     */
    public static SakashoAPICallContext linkWithFacebook(String fbAccessToken,
                                                         boolean overwrite,
                                                         SakashoSystem.OnSuccess onSuccess,
                                                         SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // The token and overwrite flag go to FacebookApi untouched; whether an existing link is
        // replaced is decided there, not here.
        FacebookApi.link(fbAccessToken, overwrite, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Facebookアカウントのリンクを解除します．
     */
    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess,
                                                       SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FacebookApi.unlink(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Private constructor keeps this static-only class from being instantiated.
     */
    private SakashoFacebook () { }
}
