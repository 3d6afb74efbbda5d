/*
 * Player creation, linking and linked-player search keyed by udkey and gdkey, each forwarded to
 * CrowLinkageApi with a callback bound to a fresh sequence id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.CrowLinkageApi;

/**
 * Static facade over CrowLinkageApi. udkey and gdkey are passed through as given in every method.
 */
public class SakashoCrow {
    /**
     * The class has only static methods.
     */
    private SakashoCrow() {}

    /**
     * SakashoCrow.createPlayerFromCrowPlayerKeysを呼び出します。
     */
    public static SakashoAPICallContext createPlayerFromCrowPlayerKeys(
            final String udkey,
            final String gdkey,
            final boolean keepOtherPlayerDevices,
            final SakashoSystem.OnSuccess successCallback,
            final SakashoSystem.OnError failureCallback
    ) {
        // Each of the three methods takes its own id, even when two are called back to back with
        // the same keys.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Only this method forwards keepOtherPlayerDevices; linkWithCrowPlayerKeys has no such
        // flag.
        CrowLinkageApi.issuePlayerKeys(
                udkey,
                gdkey,
                keepOtherPlayerDevices,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        // The returned context holds only the id, and the player data is delivered to
        // successCallback.
        return context;
    }

    /**
     * SakashoCrow.linkWithCrowPlayerKeysを呼び出します。
     */
    public static SakashoAPICallContext linkWithCrowPlayerKeys(
            final String udkey,
            final String gdkey,
            final SakashoSystem.OnSuccess successCallback,
            final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Linking takes the same udkey and gdkey pair as creation but goes through linkPlayerKeys,
        // and the result arrives through the callback.
        CrowLinkageApi.linkPlayerKeys(
                udkey,
                gdkey,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoCrow.searchLinkedPlayersを呼び出します。
     */
    public static SakashoAPICallContext searchLinkedPlayers(
            final String udkey,
            final String[] namespaces,
            final SakashoSystem.OnSuccess successCallback,
            final SakashoSystem.OnError failureCallback
    ) {
        // The search takes udkey and namespaces but no gdkey.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // udkey and namespaces are forwarded unchecked, so an empty namespaces array is not
        // rejected here.
        CrowLinkageApi.searchLinkage(
                udkey,
                namespaces,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
