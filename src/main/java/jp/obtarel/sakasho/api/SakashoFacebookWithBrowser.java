/*
 * Static calls for the browser-based Facebook flow, all delegating to FacebookLinkage. The
 * OAuth-completion steps come in two shapes. One form passes the OAuth code and returns nothing;
 * the other ignores its code argument and only registers an ApiResultCallback. The remaining
 * methods fetch the authentication URL or link status, link, unlink, cancel a pending link, or
 * clear callbacks. The methods that take callbacks share one pattern: a request code from the core
 * SakashoSystem goes into both the returned SakashoAPICallContext and the callback.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.FacebookLinkage;

/**
 * 非同期呼び出しAPI群（ブラウザFB）。
 */
public class SakashoFacebookWithBrowser {

    /**
     * OAuth後にFacebookアカウントから新規ユーザー作成をします．
     *
     * @param fbCode OAuthで取得したコード
     */
    public static void callCreatePlayerFromFacebookAfterOAuth(String fbCode) {
        // No context or callback is created here, so the caller gets no request code and no
        // success or error report from this method.
        FacebookLinkage.createPlayerAfterOauth(fbCode);
    }

    /**
     * OAuth後にFacebookアカウントから新規ユーザー作成をします．
     *
     * @param fbCode OAuthで取得したコード（この呼び出しでは使用されません）
     */
    public static SakashoAPICallContext callCreatePlayerFromFacebookAfterOauthWithCallback(String fbCode,
                                                                                           SakashoSystem.OnSuccess onSuccess,
                                                                                           SakashoSystem.OnError onError) {
        // Unlike callCreatePlayerFromFacebookAfterOAuth, this variant hands
        // FacebookLinkage.createPlayerAfterOauthWithCallback only the callback. The shared request id ties its result to
        // the returned context.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FacebookLinkage.createPlayerAfterOauthWithCallback(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * OAuth後にFacebookアカウントとのリンクをします．
     *
     * @param facebookCode OAuthで取得したコード
     */
    public static void callLinkWithFacebookAfterOAuth(String facebookCode) {
        // Same shape as callCreatePlayerFromFacebookAfterOAuth: the code is passed on and nothing
        // is returned for tracking.
        FacebookLinkage.linkAfterOauth(facebookCode);
    }

    /**
     * OAuth後にFacebookアカウントとのリンクをします．
     *
     * @param facebookCode OAuthで取得したコード（この呼び出しでは使用されません）
     */
    public static SakashoAPICallContext callLinkWithFacebookAfterOauthWithCallback(String facebookCode,
                                                                                   SakashoSystem.OnSuccess onSuccess,
                                                                                   SakashoSystem.OnError onError) {
        // As in callCreatePlayerFromFacebookAfterOauthWithCallback, facebookCode is not forwarded;
        // only the callback reaches FacebookLinkage.linkAfterOauthWithCallback.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FacebookLinkage.linkAfterOauthWithCallback(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * OAuth前のFacebookリンク処理をキャンセルします．
     */
    public static void cancelLinkWithFacebookBeforeOauth() {
        // Takes no callback and returns nothing, so the caller gets no confirmation from this
        // method that the pending link was cancelled.
        FacebookLinkage.cancelBeforeOauth();
    }

    /**
     * これまで設定したcallbackをクリアします．
     */
    public static void clearCallback() {
        // This class stores no callbacks itself; clearing is done entirely in FacebookLinkage.
        FacebookLinkage.clearCallback();
    }

    /**
     * Facebook認証に利用するURLを取得します．
     *
     * @param overwrite 既存のリンクを上書きするかどうか
     */
    public static SakashoAPICallContext getAuthenticateUrl(boolean overwrite,
                                                           SakashoSystem.OnSuccess onSuccess,
                                                           SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // The URL is not returned directly, since the context holds only the request code; it has
        // to arrive through the callback, and overwrite is passed through for FacebookLinkage to
        // apply.
        FacebookLinkage.getLinkAuthenticateUrl(overwrite, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Facebookアカウントのリンク状態を取得します
     */
    public static SakashoAPICallContext getFacebookLinkageStatus(SakashoSystem.OnSuccess onSuccess,
                                                                 SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FacebookLinkage.fetchLinkage(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * ブラウザを使いFacebookアカウントをリンクします
     *
     * @param overwrite 既存のリンクを上書きするかどうか
     */
    public static SakashoAPICallContext linkWithFacebook(boolean overwrite,
                                                         SakashoSystem.OnSuccess onSuccess,
                                                         SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // Unlike SakashoFacebook.linkWithFacebook, no access token is taken;
        // FacebookLinkage.linkWithBrowser receives only the overwrite flag and the callback.
        FacebookLinkage.linkWithBrowser(overwrite, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Facebookアカウントのリンクを解除します
     */
    public static SakashoAPICallContext unlinkFacebook(SakashoSystem.OnSuccess onSuccess,
                                                       SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        FacebookLinkage.unlink(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * Private constructor; all members are static.
     */
    private SakashoFacebookWithBrowser () { }
}
