package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GuildUnionRequests;

/**
 * ギルド連合用ClientAPI直接呼び出しクラスです.
 *
 */
public class SakashoStrawGuildUnion {
    private SakashoStrawGuildUnion() {}

    /**
     * 指定したギルドIDが所属しているギルド連合IDを返します.
     *
     * @param guildId guildId
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getId(int guildId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Here the int is a guild ID. In getMemberIds below it is a union ID. Both are plain ints,
        // so swapping them still compiles but sends the wrong kind of ID.
        GuildUnionRequests.getIdByGuild(guildId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * 指定したIDに所属するギルドIDを返します.
     *
     * @param guildUnionId ギルド連合ID
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getMemberIds(int guildUnionId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        GuildUnionRequests.getMembersByGuildUnion(guildUnionId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ミッションの進行度を取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getMissionProgress(final SakashoSystem.OnSuccess success, final SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Only the callback is passed, so this method does not limit the request to any guild or
        // union.
        GuildUnionRequests.getMissionProgress(new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * ミッションの進行度を送信します.
     *
     * @param missionIds 進行度
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext postMissionProgress(int[] missionIds, final SakashoSystem.OnSuccess success, final SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // missionIds is forwarded as given; a null or empty array is not rejected here.
        GuildUnionRequests.postMissionProgress(missionIds, new ApiResultCallback(success, error, callId));
        return context;
    }
}
