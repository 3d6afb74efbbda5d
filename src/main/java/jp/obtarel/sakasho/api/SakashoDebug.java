/*
 * Resets, reads and shifts the player debug time through PlayerDebugTimeApi, and each call reports
 * through an ApiResultCallback bound to a fresh sequence id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.PlayerDebugTimeApi;

public class SakashoDebug {
    private SakashoDebug() {}

    /**
     * SakashoDebug.deletePlayerDebugTimeを呼び出します。
     */
    public static SakashoAPICallContext deletePlayerDebugTime(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Resetting sends no value, and the outcome arrives through the callbacks.
        PlayerDebugTimeApi.resetTime(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoDebug.getPlayerDebugTimeを呼び出します。
     */
    public static SakashoAPICallContext getPlayerDebugTime(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // The current debug time is reported through successCallback, not through the returned
        // context.
        PlayerDebugTimeApi.getTime(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoDebug.updatePlayerDebugTimeを呼び出します。
     */
    public static SakashoAPICallContext updatePlayerDebugTime(
            final int adjustSec,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        // Each adjustment takes its own id, so two calls in a row give two separate results that
        // the caller tells apart by id.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // adjustSec is passed as a plain int without a range check. Any limit is left to
        // PlayerDebugTimeApi.
        PlayerDebugTimeApi.adjustTime(
                adjustSec,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
