/*
 * Each public method hands its arguments and an ApiResultCallback to AchievementApi or
 * AchievementRequests, then returns the context. The callback wraps the caller's success and error
 * handlers. Plain claims, the inventoryClosedAt claim and record reads go to AchievementApi, and
 * every claim-and-save variant goes to AchievementRequests. The two shorter
 * claimAchievementPrizesAndSave overloads fill in default flags and delegate to the seven-argument
 * one.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.AchievementApi;
import unnamed.AchievementRequests;

/**
 * Static entry points for achievement calls; the private constructor keeps the class from being
 * instantiated. Every call takes a fresh id from SakashoSystem.nextSequence and gives that same id
 * to both the returned context and the result callback, which is what ties a later result to this
 * call.
 */
public class SakashoAchievement {
    private SakashoAchievement() {}

    /**
     * SakashoAchievement.claimAchievementPrizesを呼び出します。
     */
    public static SakashoAPICallContext claimAchievementPrizes(
            final String[] keys,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        // The core SakashoSystem is named in full because the unqualified SakashoSystem in this
        // package is the type that declares OnSuccess and OnError.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        // The context is built before the request, so the returned context and the callback hold
        // the same id whether the result comes back before or after this method returns.
        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // keys goes through unchanged, with no null or empty-array check at this layer.
        AchievementApi.claimAchievementPrizes(
                keys,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAchievement.claimAchievementPrizesAndSaveを呼び出します。
     * asReceivedはfalse、overwriteはtrueで呼び出します。
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(
            final String[] keys,
            final String[] playerIds,
            final String playerSavedData,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        // Passes asReceived false and overwrite true. Because this delegates instead of calling
        // AchievementRequests itself, only the seven-argument overload takes a sequence id, so one
        // call uses exactly one id.
        return claimAchievementPrizesAndSave(keys, playerIds, playerSavedData, false, true, successCallback, failureCallback);
    }

    /**
     * SakashoAchievement.claimAchievementPrizesAndSaveを呼び出します。
     * overwriteはtrueで呼び出します。
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(
            final String[] keys,
            final String[] playerIds,
            final String playerSavedData,
            final boolean asReceived,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        // Same delegation as above, with only overwrite fixed to true.
        return claimAchievementPrizesAndSave(keys, playerIds, playerSavedData, asReceived, true, successCallback, failureCallback);
    }

    /**
     * SakashoAchievement.claimAchievementPrizesAndSaveを呼び出します。
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSave(
            final String[] keys,
            final String[] playerIds,
            final String playerSavedData,
            final boolean asReceived,
            final boolean overwrite,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Both shorter overloads end here, so a change to this request affects all three. Both
        // flags reach updatePlayerAchievements as given.
        AchievementRequests.updatePlayerAchievements(
                keys,
                playerIds,
                playerSavedData,
                asReceived,
                overwrite,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAchievement.claimAchievementPrizesAndSaveSetInventoryClosedAtを呼び出します。
     */
    public static SakashoAPICallContext claimAchievementPrizesAndSaveSetInventoryClosedAt(
            final String[] keys,
            final String[] playerIds,
            final String playerSavedData,
            final boolean asReceived,
            final boolean overwrite,
            final int[] inventoryClosedAt,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        // This method takes its own id instead of delegating to claimAchievementPrizesAndSave
        // because it issues a different request, updatePlayerAchievementsWithExp, which also
        // carries inventoryClosedAt.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // inventoryClosedAt is sent beside keys with no check here that the two arrays have
        // matching lengths.
        AchievementRequests.updatePlayerAchievementsWithExp(
                keys,
                playerIds,
                playerSavedData,
                asReceived,
                overwrite,
                inventoryClosedAt,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAchievement.claimAchievementPrizesSetInventoryClosedAtを呼び出します。
     * 
     * @param keys 実績キーの配列
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext claimAchievementPrizesSetInventoryClosedAt(
            final String[] keys,
            final int[] inventoryClosedAt,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Sends no save data or player ids, only keys and inventoryClosedAt.
        AchievementApi.claimAchievementPrizesSetInventoryClosedAt(
                keys,
                inventoryClosedAt,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAchievement.getAchievementRecordsを呼び出します。
     * 
     * @param keys 取得したい実績キーの配列
     * @param successCallback コールバック関数
     */
    public static SakashoAPICallContext getAchievementRecords(
            final String[] keys,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Only the keys given are requested, and the records arrive through successCallback, not
        // through the returned context.
        AchievementApi.getAchievementRecords(
                keys,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
