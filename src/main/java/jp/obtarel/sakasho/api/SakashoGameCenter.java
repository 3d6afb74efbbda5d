/*
 * Static GameCenter account calls that report failure instead of calling a service. Each of the
 * three methods draws a request code, builds a SakashoAPICallContext and at once reports
 * ErrorKind.UNSUPPORTED through an ApiResultCallback wrapping onSuccess and onError. The request
 * code is still consumed, so the error carries the same code as the returned context.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;

/**
 * 非同期呼び出しAPI群（GameCenterアカウント対応）。いずれもサポートされておらず，エラーを返す。
 */
public class SakashoGameCenter {
    /**
     * GameCenterアカウントのリンク状態を取得します。
     */
    public static SakashoAPICallContext getGameCenterLinkageStatus(SakashoSystem.OnSuccess onSuccess,
                                                                   SakashoSystem.OnError onError) {
        // not supported.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // The failure is reported through the callback as ErrorKind.UNSUPPORTED, never thrown.
        ErrorResponses.respondWithError(new ApiResultCallback(onSuccess, onError, requestCode), ErrorKind.UNSUPPORTED, null);
        return context;
    }

    /**
     * 既存のGameCenterアカウントをリンクします。
     *
     * @param overwrite 既存のリンクを上書きするかどうか
     */
    public static SakashoAPICallContext linkWithGameCenter(boolean overwrite,
                                                           SakashoSystem.OnSuccess onSuccess,
                                                           SakashoSystem.OnError onError) {
        // not supported.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        // The overwrite flag is ignored; the outcome is the same UNSUPPORTED error whatever its
        // value.
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        ErrorResponses.respondWithError(new ApiResultCallback(onSuccess, onError, requestCode), ErrorKind.UNSUPPORTED, null);
        return context;
    }

    /**
     * GameCenterアカウントのリンクを解除します
     */
    public static SakashoAPICallContext unlinkGameCenter(SakashoSystem.OnSuccess onSuccess,
                                                         SakashoSystem.OnError onError) {
        // not supported.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        // respondWithError is called before the context is returned, so callers should not assume
        // they hold the context before onError can fire.
        ErrorResponses.respondWithError(new ApiResultCallback(onSuccess, onError, requestCode), ErrorKind.UNSUPPORTED, null);
        return context;
    }

    /**
     * Private constructor; only the static stubs are used.
     */
    private SakashoGameCenter () { }
}
