package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.CrowLinkageApi;

/**
 * Static facade over CrowLinkageApi. crowr and env are passed through as given in every method.
 */
public class SakashoCrow {
    private SakashoCrow() {}

    /**
     * SakashoCrow.createPlayerFromCrowPlayerKeysを呼び出します。
     */
    public static SakashoAPICallContext createPlayerFromCrowPlayerKeys(
            final String crowr,
            final String env,
            final boolean shared,
            final SakashoSystem.OnSuccess successCallback,
            final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Only this method forwards shared; linkWithCrowPlayerKeys has no such flag.
        CrowLinkageApi.issuePlayerKeys(
                crowr,
                env,
                shared,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoCrow.linkWithCrowPlayerKeysを呼び出します。
     */
    public static SakashoAPICallContext linkWithCrowPlayerKeys(
            final String crowr,
            final String env,
            final SakashoSystem.OnSuccess successCallback,
            final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        CrowLinkageApi.linkPlayerKeys(
                crowr,
                env,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoCrow.searchLinkedPlayersを呼び出します。
     */
    public static SakashoAPICallContext searchLinkedPlayers(
            final String searchBy,
            final String[] keys,
            final SakashoSystem.OnSuccess successCallback,
            final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // searchBy and keys are forwarded unchecked, so an empty keys array is not rejected here.
        CrowLinkageApi.searchLinkage(
                searchBy,
                keys,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
