/*
 * Daily achievement calls: claiming prizes by key, claiming and saving player data together, and
 * reading records either without a key filter or by unique keys. Each is forwarded to
 * DailyAchievementApi with an ApiResultCallback bound to a fresh sequence id.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.DailyAchievementApi;

/**
 * Unlike SakashoAchievement, there are no overloads with default asReceived or overwrite values here.
 * Callers pass both explicitly.
 */
public class SakashoDailyAchievement {
    private SakashoDailyAchievement() {}

    /**
     * SakashoDailyAchievement.claimDailyAchievementPrizesを呼び出します。
     */
    public static SakashoAPICallContext claimDailyAchievementPrizes(
            final String[] keys,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        // Each call takes a new id, even when the same keys are claimed again.
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Claims send only keys, and there is no inventoryClosedAt variant here as there is in
        // SakashoAchievement.
        DailyAchievementApi.postDailyAchievementKeys(
                keys,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoDailyAchievement.claimDailyAchievementPrizesAndSaveを呼び出します。
     */
    public static SakashoAPICallContext claimDailyAchievementPrizesAndSave(
            final String[] keys,
            final String[] playerIds,
            final String playerSavedData,
            final boolean asReceived,
            final boolean overwrite,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // All five values reach updatePlayerAchievements in parameter order. playerIds and
        // playerSavedData are not checked, so a null save string is sent as is.
        DailyAchievementApi.updatePlayerAchievements(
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
     * SakashoDailyAchievement.getDailyAchievementRecordsを呼び出します。
     */
    public static SakashoAPICallContext getDailyAchievementRecords(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // Sends no keys. getDailyAchievementRecordsByUniqueKeys below is the variant that
        // restricts the request to given keys.
        DailyAchievementApi.getDailyAchievements(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoDailyAchievement.getDailyAchievementRecordsByUniqueKeysを呼び出します。
     */
    public static SakashoAPICallContext getDailyAchievementRecordsByUniqueKeys(
            final String[] keys,
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // keys selects which daily records to return. An empty array is sent as is rather than
        // falling back to getDailyAchievementRecords.
        DailyAchievementApi.getDailyAchievementsByKeys(
                keys,
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }
}
