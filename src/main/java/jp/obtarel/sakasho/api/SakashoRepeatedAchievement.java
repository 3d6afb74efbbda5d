/*
 * Static facade over AchievementRequests for repeated achievements: reading their records,
 * claiming their prizes, and claiming them together with saved player data, optionally with an int
 * array named exp. Each method draws an id from the core SakashoSystem sequence and returns a
 * SakashoAPICallContext built from it. It gives the request an ApiResultCallback carrying the same
 * id and the caller's handlers. The two claim-and-save overloads meet in one method, so a change
 * to the request sent there covers both.
 */
package jp.obtarel.sakasho.api;

import unnamed.AchievementRequests;
import unnamed.ApiResultCallback;

public class SakashoRepeatedAchievement {
    /**
     * Private constructor keeps the class static-only.
     */
    private SakashoRepeatedAchievement() {}
    public static SakashoAPICallContext claimAchievementPrizes(final String[] keys, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Plain claim: only the keys are sent, through postRepeatedAchievementKeys, with no saved
        // data or exp.
        AchievementRequests.postRepeatedAchievementKeys(keys, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * Same as the seven-argument form, with overwrite fixed to true.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(final String[] keys, final String[] playerIds, final String playerSavedData,
            final boolean asReceived, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        return claimAchievementPrizesAndSave(keys, playerIds, playerSavedData, asReceived, true, onSuccess, onError);
    }
    public static SakashoAPICallContext claimAchievementPrizesAndSave(final String[] keys, final String[] playerIds, final String playerSavedData,
            final boolean asReceived, final boolean overwrite, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Arguments are forwarded in declared order; for example, the six-argument overload
        // arrives here with overwrite true, so a call (keys, ids, data, false, ...) is sent as
        // (keys, ids, data, false, true, ...).
        AchievementRequests.updatePlayerAchievements(keys, playerIds, playerSavedData, asReceived, overwrite, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * Like claimAchievementPrizesAndSave plus exp, but it sends updatePlayerAchievementsWithExp
     * instead of updatePlayerAchievements. Unlike that method, it has no overload that defaults
     * overwrite.
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(final String[] keys, final String[] playerIds, final String playerSavedData,
            final boolean asReceived, final boolean overwrite, final int[] exp, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // exp is appended after overwrite, and its length is not compared with keys here.
        AchievementRequests.updatePlayerAchievementsWithExp(keys, playerIds, playerSavedData, asReceived, overwrite, exp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * The counterpart of claimAchievementPrizes that also takes an int array. keys and exp go
     * together to postRepeatedAchievementsWithExp.
     */
    public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(final String[] keys, final int[] exp, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // keys and exp go out in one request, and their lengths are not compared before sending.
        AchievementRequests.postRepeatedAchievementsWithExp(keys, exp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    /**
     * Nothing here checks keys for null or empty before it is sent.
     */
    public static SakashoAPICallContext getAchievementRecords(final String[] keys, final SakashoSystem.OnSuccess onSuccess,
            final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Records are read through getRepeatedAchievements with the keys array passed as given.
        AchievementRequests.getRepeatedAchievements(keys, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
