package jp.obtarel.sakasho.api;

import unnamed.AchievementRequests;
import unnamed.ApiResultCallback;

/**
 * Static entry points for repeated-achievement calls. Each returns a context whose call id matches
 * the callback it creates.
 */
public class SakashoRepeatedAchievement {
    private SakashoRepeatedAchievement() {}
    public static SakashoAPICallContext claimAchievementPrizes(final String[] array, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        AchievementRequests.postRepeatedAchievementKeys(array, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Same as the seven-argument form, with b2 fixed to true.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(final String[] array, final String[] array2, final String s,
            final boolean b, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        return claimAchievementPrizesAndSave(array, array2, s, b, true, onSuccess, onError);
    }
    /**
     * All five data arguments go to a single request, so the claim and the save report through one
     * callback and one call id.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(final String[] array, final String[] array2, final String s,
            final boolean b, final boolean b2, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        AchievementRequests.updatePlayerAchievements(array, array2, s, b, b2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Like claimAchievementPrizesAndSave plus array3, but it sends updatePlayerAchievementsWithExp
     * instead of updatePlayerAchievements. Unlike that method, it has no overload that defaults
     * b2.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(final String[] array, final String[] array2, final String s,
            final boolean b, final boolean b2, final int[] array3, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        AchievementRequests.updatePlayerAchievementsWithExp(array, array2, s, b, b2, array3, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * The counterpart of claimAchievementPrizes that also takes an int array. array and array2 go
     * together to postRepeatedAchievementsWithExp.
     */
    public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(final String[] array, final int[] array2, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        AchievementRequests.postRepeatedAchievementsWithExp(array, array2, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Nothing here checks array for null or empty before it is sent.
     */
    public static SakashoAPICallContext getAchievementRecords(final String[] array, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        AchievementRequests.getRepeatedAchievements(array, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
}
