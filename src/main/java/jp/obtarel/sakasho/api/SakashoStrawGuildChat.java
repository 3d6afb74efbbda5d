package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ChatApi;

/**
 * Same surface as SakashoStrawChat, but every call goes to ChatApi instead of ChatMessageApi.
 */
public class SakashoStrawGuildChat {
    private SakashoStrawGuildChat() {}
    public static SakashoAPICallContext deleteChatMessage(
            final String s, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        ChatApi.deleteChatMessage(s, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Reads go through ChatApi.fetchChatMessage, not the getChatMessage that SakashoStrawChat
     * calls.
     */
    public static SakashoAPICallContext getChatMessage(
            final String s, final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        ChatApi.fetchChatMessage(s, n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Sends through ChatApi.sendChatMessage with the nine values in order, unchecked.
     */
    public static SakashoAPICallContext saveChatMessage(final String s, final int n, final String s2, final int n2,
            final int n3, final boolean b, final int n4, final String s3, final int n5,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        ChatApi.sendChatMessage(s, n, s2, n2, n3, b, n4, s3, n5, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
}
