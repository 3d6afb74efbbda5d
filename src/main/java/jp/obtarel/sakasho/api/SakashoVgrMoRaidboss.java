/*
 * Static wrappers that send raid-boss requests to MoRaidbossRequests. Each method draws an id from
 * nextSequence(), builds an ApiResultCallback from that id and the two handlers, and forwards its
 * arguments. It then returns a context carrying the same id, so results come only through the
 * handlers. No method here checks its arguments for null, range or length.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.MoRaidbossRequests;

public class SakashoVgrMoRaidboss {
    private SakashoVgrMoRaidboss() {}

    /**
     * keys and values are forwarded as two separate arrays. Nothing here checks that their lengths
     * match. Note that extraData comes before finished in this method, while
     * finishMoRaidbossAndSave takes finished first.
     */
    public static SakashoAPICallContext attackMoRaidbossAndSave(final String raidbossId, final int damage, final int turn, final String attackData, final String[] keys, final String[] values, final String saveData, final String extraData, final boolean finished, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.attackMoRaidbossAndSave(raidbossId, damage, turn, attackData, keys, values, saveData, extraData, finished, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * raidbossIds and counts are forwarded as parallel arrays with no length check here. For
     * example, three ids with two counts would be passed on unchanged.
     */
    public static SakashoAPICallContext encounterMoRaidbosses(final String[] raidbossIds, final int[] counts, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.encounterMoRaidbosses(raidbossIds, counts, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Arguments go to finishMoRaidbossAndSave in the same order as this signature. Keep finished
     * ahead of extraData when editing, since attackMoRaidbossAndSave uses the opposite order.
     */
    public static SakashoAPICallContext finishMoRaidbossAndSave(final String[] raidbossIds, final String saveData, final boolean finished, final String extraData, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.finishMoRaidbossAndSave(raidbossIds, saveData, finished, extraData, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * resultId is a value supplied by the caller and sent as is. It is separate from the request
     * id drawn from nextSequence().
     */
    public static SakashoAPICallContext fixResult(final int resultId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.fixResult(resultId, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Both arrays are forwarded as given; a null or empty fields array is not rejected or replaced
     * here.
     */
    public static SakashoAPICallContext getMoRaidbosses(final String[] raidbossIds, final String[] fields, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.getMoRaidbosses(raidbossIds, fields, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Takes no input beyond the handlers, so only the callback goes to getMyMoRaidbosses.
     */
    public static SakashoAPICallContext getMyMoRaidbosses(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.getMyMoRaidbosses(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * id and data are forwarded unchecked. id is the caller's value, not the request id used for
     * the context.
     */
    public static SakashoAPICallContext setMultiplayData(final int id, final String data, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        MoRaidbossRequests.setMultiplayData(id, data, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }
}
