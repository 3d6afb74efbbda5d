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
     * @param messageId チャットメッセージID
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext deleteChatMessage(String messageId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The message ID is a String, unlike the int IDs used by the guild union methods.
        GuildChatRequests.deleteGuildChatMessage(messageId, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * チャットメッセージを取得します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext getChatMessage(String messageId, int ipp, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // ipp goes through unchecked, so zero or negative values reach the request as given.
        GuildChatRequests.getGuildChatMessage(messageId, ipp, new ApiResultCallback(success, error, callId));
        return context;
    }

    /**
     * チャットメッセージを送信します.
     *
     * @param success 成功時に呼び出されるコールバック
     * @param error 失敗時に呼び出されるコールバック
     * @return APIコールに関する情報を含む{@link SakashoAPICallContext}
     */
    public static SakashoAPICallContext saveChatMessage(String messageId, String message, int type, int recvPlayerId, int senderGuildRelationship, boolean supportRichText, int senderGuildId, int senderGuildUnionId, String sendPlayerName, int sendPlayerAvatarId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // Ten values go through in declared order. type, recvPlayerId, senderGuildRelationship,
        // senderGuildId, senderGuildUnionId and sendPlayerAvatarId are all ints, so the compiler
        // cannot catch a swapped pair.
        GuildChatRequests.postGuildChatMessage(messageId, message, type, recvPlayerId, senderGuildRelationship, supportRichText, senderGuildId, senderGuildUnionId, sendPlayerName, sendPlayerAvatarId, new ApiResultCallback(success, error, callId));
        return context;
    }
}
