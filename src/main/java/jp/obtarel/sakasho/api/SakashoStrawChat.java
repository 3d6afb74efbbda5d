package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ChatMessageApi;

/**
 * Chat calls backed by ChatMessageApi. SakashoStrawGuildChat has the same method signatures but
 * sends through ChatApi, so swapping one class for the other changes which request goes out.
 */
public class SakashoStrawChat {
    private SakashoStrawChat() {}
    public static SakashoAPICallContext deleteChatMessage(
            final String s, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        ChatMessageApi.deleteChatMessage(s, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    public static SakashoAPICallContext getChatMessage(
            final String s, final int n, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        ChatMessageApi.getChatMessage(s, n, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
    /**
     * Named save, but it sends through sendChatMessage. The nine values are forwarded in order
     * without checks, so the argument order must match that call exactly.
     */
    public static SakashoAPICallContext saveChatMessage(final String s, final int n, final String s2, final int n2,
            final int n3, final boolean b, final int n4, final String s3, final int n5,
            final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext sakashoAPICallContext = new SakashoAPICallContext(callId);
        ChatMessageApi.sendChatMessage(s, n, s2, n2, n3, b, n4, s3, n5, new ApiResultCallback(onSuccess, onError, callId));
        return sakashoAPICallContext;
    }
}
