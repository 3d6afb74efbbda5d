/*
 * A single static call asks GameServerLinkage for the calling player's token, pairing the returned
 * SakashoAPICallContext with the ApiResultCallback through one request code from the core
 * SakashoSystem.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GameServerLinkage;

/**
 * 非同期呼び出しAPI群。
 */
public class SakashoGameServerLinkage {
    /**
     * 実行したユーザーのPlayerTokenを取得します．
     */
    public static SakashoAPICallContext getLinkagePlayerToken(SakashoSystem.OnSuccess onSuccess,
                                                              SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);

        GameServerLinkage.requestPlayerToken(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }


    private SakashoGameServerLinkage () { }
}
