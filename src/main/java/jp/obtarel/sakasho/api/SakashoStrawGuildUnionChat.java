package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.GuildChatRequests;

/**
 * ギルド連合チャット用ClientAPI直接呼び出しクラスです.
 *
 */
public class SakashoStrawGuildUnionChat {
    private SakashoStrawGuildUnionChat() {}

    /**
     * チャットメッセージを削除します.
     *
     * @param id チャットメッセージID
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext deleteChatMessage(String id, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The message ID is a String, unlike the int IDs used by the guild union methods.
        GuildChatRequests.deleteGuildChatMessage(id, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * チャットメッセージを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getChatMessage(String playerId, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // limit goes through unchecked, so zero or negative values reach the request as given.
        GuildChatRequests.getGuildChatMessage(playerId, limit, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * チャットメッセージを送信します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext saveChatMessage(String id, String playerId, int channel, int castId, int level, boolean push, int platformId, int categories, String args, int userId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Ten values go through in declared order. channel, castId, level, platformId, categories
        // and userId are all ints, so the compiler cannot catch a swapped pair.
        GuildChatRequests.postGuildChatMessage(id, playerId, channel, castId, level, push, platformId, categories, args, userId, new ApiResultCallback(success, error, callId));
        return context;
    }
}
