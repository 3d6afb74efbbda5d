package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GvgApi;

/**
 * GvG用ClientAPI直接呼び出しクラスです.
 *
 */
public class SakashoStrawGvg {
    private SakashoStrawGvg() {}

    /**
     * バトルを終了します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext finishBattle(String gameCode, int guildId, boolean win, int[] usedPerna, String multiBattleId, String date, int battleCount, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Seven values go through in declared order. date is a String and battleCount an int;
        // neither is parsed or range-checked here.
        GvgApi.finishBattle(gameCode, guildId, win, usedPerna, multiBattleId, date, battleCount, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * バトル履歴を返します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getBattleHistory(String gameCode, int guildId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // getBattleHistory, getBossDetail and getDefenceHistory take the same gameCode and guildId
        // pair and differ only in the request they start.
        GvgApi.getBattleHistory(gameCode, guildId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ボス詳細を返します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getBossDetail(String gameCode, int guildId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GvgApi.getBossDetail(gameCode, guildId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ボスの概要を取得します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getBossesSummary(String gameCode, int[] guildIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Unlike the single-guild lookups, this one takes several guild IDs at once. The array is
        // passed on as given, with no null or empty check.
        GvgApi.getBossesSummary(gameCode, guildIds, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 防衛履歴を返します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getDefenceHistory(String gameCode, int guildId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GvgApi.getDefenceHistory(gameCode, guildId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * イベントの対戦情報を返します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getEventMatch(String gameCode, String outerCode, String guildId, int[] battleIds, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // guildId is a String here, while the other methods in this class take it as an int, so
        // callers must convert it.
        GvgApi.getEventMatch(gameCode, outerCode, guildId, battleIds, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ボスを更新します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext updateBoss(String gameCode, String outerCode, int rank, String host, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // rank and host reach the request without any range or null check.
        GvgApi.updateBoss(gameCode, outerCode, rank, host, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ボスのプロフィール情報を更新します.
     *
     * @param gameCode ゲームコード
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext updateBossProfile(String gameCode, String outerCode, String profile, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // profile is forwarded as given; no length or null check happens in this method.
        GvgApi.updateBossProfile(gameCode, outerCode, profile, new ApiResultCallback(success, error, callId));
        return context;
    }
}
