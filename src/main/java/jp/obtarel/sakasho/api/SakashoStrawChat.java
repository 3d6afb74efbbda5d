/*
 * Static facade that forwards chat message deletes, fetches and sends to ChatMessageApi. Each
 * method draws an id from the core SakashoSystem sequence and returns a SakashoAPICallContext
 * holding it. It passes an ApiResultCallback carrying that id and the caller's handlers.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ChatMessageApi;

public class SakashoStrawChat {
    private SakashoStrawChat() {}
    public static SakashoAPICallContext deleteChatMessage(
            final String messageId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The message is named only by its id string, and no local check runs before the request.
        ChatMessageApi.deleteChatMessage(messageId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext getChatMessage(
            final String messageId, final int ipp, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // messageId and ipp are sent as given, and ipp is not bounded here.
        ChatMessageApi.getChatMessage(messageId, ipp, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
    public static SakashoAPICallContext saveChatMessage(final String messageId, final int type, final String message, final int recvPlayerId,
            final int senderGuildRelationship, final boolean supportRichText, final int senderGuildId, final String sendPlayerName, final int sendPlayerAvatarId,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(callId);
        // The public name is saveChatMessage but the request is sendChatMessage; all nine values
        // keep their declared order, and any change to that order must match the request's
        // parameters.
        ChatMessageApi.sendChatMessage(messageId, type, message, recvPlayerId, senderGuildRelationship, supportRichText, senderGuildId, sendPlayerName, sendPlayerAvatarId, new ApiResultCallback(onSuccess, onError, callId));
        return context;
    }
}
