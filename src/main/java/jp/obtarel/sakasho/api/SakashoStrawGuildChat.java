/*
 * Static facade with the same three chat operations and parameters as SakashoStrawChat, but routed
 * to ChatApi instead of ChatMessageApi. Each method draws an id from the core SakashoSystem
 * sequence and returns a SakashoAPICallContext holding it. It gives the request an
 * ApiResultCallback with that id and the caller's handlers.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ChatApi;

public class SakashoStrawGuildChat {
    private SakashoStrawGuildChat() {}
    public static SakashoAPICallContext deleteChatMessage(
            final String messageId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The message id is sent unchecked, just as in the ChatMessageApi variant.
        ChatApi.deleteChatMessage(messageId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getChatMessage(
            final String messageId, final int ipp, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // getChatMessage maps to ChatApi.fetchChatMessage, not to a request of the same name.
        ChatApi.fetchChatMessage(messageId, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext saveChatMessage(final String messageId, final int type, final String message, final int recvPlayerId,
            final int senderGuildRelationship, final boolean supportRichText, final int senderGuildId, final String sendPlayerName, final int sendPlayerAvatarId,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The request is sendChatMessage, and the nine values stay in declared order, so
        // reordering parameters here means reordering them in the request too.
        ChatApi.sendChatMessage(messageId, type, message, recvPlayerId, senderGuildRelationship, supportRichText, senderGuildId, sendPlayerName, sendPlayerAvatarId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
