package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GuildRankingApi;

/**
 * ギルドランキング用ClientAPI直接呼び出しクラスです.
 *
 */
public class SakashoStrawGuildRanking {
    /**
     * Only static methods are offered; the private constructor keeps the class from being
     * instantiated.
     */
    private SakashoStrawGuildRanking() {}

    /**
     * ギルドランキングのスコアを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getGuildRankingScores(String rankingId, int[] guildIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        // Every method here follows the same order: take a call id, wrap it in the returned
        // context, then start the request with a callback that holds that same id. Build both the
        // context and the callback from one value.
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // rankingId and guildIds are passed on as given; a null or empty guildIds array is not
        // rejected here.
        GuildRankingApi.getGuildScores(rankingId, guildIds, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ギルドメンバーのスコアを取得します.
     *
     * @param playerIds プレイヤーID
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getMembersScore(String rankingId, int[] playerIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildRankingApi.getMemberScores(rankingId, playerIds, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 自分のギルドの前後のギルドランキング順位を取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getRankingAroundMyGuild(String rankingId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The ranking arrives only through the callbacks. At return time the context carries just
        // the call id.
        GuildRankingApi.getAroundRanking(rankingId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 上位のギルドランキング順位を取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getTopGuildRanking(String rankingId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildRankingApi.getTopRanking(rankingId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 同じギルド所属のプレイヤーのギルドランキングスコアを一括更新します.
     *
     * @param myGuildScore スコア
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext updateAllMemberRankingScoreAndSave(String rankingId, int score, String myGuildScoreUniqueKey, int myGuildScore, String[] playerDataNames, String playerSavedData, boolean replace, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // All seven values before the callbacks go through unchanged and in declared order. If
        // these parameters are reordered, the call to submitScore must change with them.
        GuildRankingApi.submitScore(rankingId, score, myGuildScoreUniqueKey, myGuildScore, playerDataNames, playerSavedData, replace, new ApiResultCallback(success, error, callId));
        return context;
    }
}
