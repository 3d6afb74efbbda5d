/*
 * Wraps each Twitter-linkage operation on TwitterLinkage as a static call. Methods that take
 * callbacks draw a call id from the core SakashoSystem sequence, wrap it in a
 * SakashoAPICallContext, and pass TwitterLinkage an ApiResultCallback built from success, error
 * and that same id. They then return the context. Methods without callbacks forward a bare call
 * and return nothing, so they give the caller no id and no reported result.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.TwitterLinkage;

/**
 * Twitter連携用ClientAPI直接呼び出しクラスです.
 */
public class SakashoTwitter {
    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private SakashoTwitter() {}

    /**
     * TwitterのOAuth連携で取得した情報を使用して、Sakashoのプレイヤーデータを作成します.
     */
    public static void callCreatePlayerFromTwitterAfterOAuth() {
        // No call id is made here, so there is nothing to pass to SakashoSystem.cancelAPICall, and
        // no outcome reaches the caller.
        TwitterLinkage.createPlayerAfterOauth();
    }

    /**
     * TwitterのOAuth連携で取得した情報を使用して、Sakashoのプレイヤーデータを作成します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIに関する情報を含むコンテキスト
     */
    public static SakashoAPICallContext callCreatePlayerFromTwitterAfterOauthWithCallback(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // The id comes from the same sequence that every API class in this package draws from, so
        // ids stay distinct across the classes.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The callback carries the same callId as the returned context, which lets a result be
        // matched to the caller's context.
        TwitterLinkage.createPlayerAfterOauthWithCallback(new ApiResultCallback(success, error, callId));
        // The context is returned right after the hand-off. Its id is what
        // SakashoSystem.cancelAPICall takes, and that method returns false for an id of zero or
        // below.
        return context;
    }

    /**
     * TwitterのOAuth連携で取得した情報を使用して、ログイン中のプレイヤーデータと連携します.
     */
    public static void callLinkWithTwitterAfterOAuth() {
        // This is the fire-and-forget form of callLinkWithTwitterAfterOauthWithCallback: the
        // linkage call gets no callback and no call id.
        TwitterLinkage.linkAfterOauth();
    }

    /**
     * TwitterのOAuth連携で取得した情報を使用して、ログイン中のプレイヤーデータと連携します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext callLinkWithTwitterAfterOauthWithCallback(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        TwitterLinkage.linkAfterOauthWithCallback(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * OAuth前のTwitter連携処理の中断を通知します.
     */
    public static void cancelLinkWithTwitterBeforeOauth() {
        // This is fire-and-forget like the other void methods, so the caller gets no confirmation.
        TwitterLinkage.cancelBeforeOauth();
    }

    /**
     * コールバックをクリアします.
     */
    public static void clearCallback() {
        // TwitterLinkage.reset() takes no call id, so the call is not limited to one request.
        TwitterLinkage.reset();
    }

    /**
     * Twitter認証画面に飛ばすURLを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック.
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getAuthenticateUrl(boolean overwritable, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // Each request takes a new id even when the arguments repeat, so two identical calls get
        // two separate contexts.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // overwritable is passed through as given; the URL arrives through success.
        TwitterLinkage.getAuthenticateUrl(overwritable, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * Twitterとの連携状態を取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック.
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getTwitterLinkageStatus(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        TwitterLinkage.fetchLinkageStatus(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 現在のプレイヤーとTwitterを連携します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック.
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext linkWithTwitter(boolean overwritable, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // Like the other callback methods, this one pairs the context and the callback through
        // this single id.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // overwritable is forwarded unchanged and is not checked here.
        TwitterLinkage.startLinking(overwritable, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 現在ログイン中のプレイヤーのTwitter連携を解除します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック.
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext unlinkTwitter(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Unlike linking, unlink takes no overwritable flag, only the callback.
        TwitterLinkage.unlink(new ApiResultCallback(success, error, callId));
        return context;
    }

}
