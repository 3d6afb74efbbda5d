/*
 * Static entry points for push notification tokens: registering a token (optionally with timezone
 * and locale), deleting it, listing stored tokens, and sending a notification to user ids. Every
 * method follows one pattern. It takes the next sequence number from the core SakashoSystem, wraps
 * it in a SakashoAPICallContext that is returned to the caller, and hands FcmPushApi an
 * ApiResultCallback built from onSuccess, onError and that same number. The shared number is what
 * links a later result to the returned context. Only sendPushNotification inspects its input
 * before forwarding it.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.ErrorKind;
import unnamed.ErrorResponses;
import unnamed.FcmPushApi;

public class SakashoFCMPushNotification {

    /**
     * プッシュ通知の受信を許可する
     * @param fcmToken FCMを識別子の文字列
     */
    public static SakashoAPICallContext acceptPushNotification(String fcmToken,
                                                               SakashoSystem.OnSuccess onSuccess,
                                                               SakashoSystem.OnError onError) {
        // The sequence number is drawn before any other work so that the context and the callback
        // carry the same request code; each call takes a new one.
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);
        FcmPushApi.registerFcmToken(fcmToken, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 通知が受信されたタイムゾーンとロケール情報を紐付け
     * @param fcmToken FCMを識別子の文字列
     * @param timezone タイムゾーンの文字列
     * @param locale ロケールの文字列
     */
    public static SakashoAPICallContext acceptPushNotificationWithTimeZoneAndLocale(String fcmToken,
                                                                                    String timezone,
                                                                                    String locale,
                                                                                    SakashoSystem.OnSuccess onSuccess,
                                                                                    SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);
        // timezone and locale are forwarded as given, with no format check or null handling in
        // this method.
        FcmPushApi.registerFcmTokenWithZone(fcmToken, timezone, locale, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * プッシュ通知をブロックする
     * @param fcmToken FCMを識別子の文字列
     */
    public static SakashoAPICallContext blockPushNotification(String fcmToken,
                                                              SakashoSystem.OnSuccess onSuccess,
                                                              SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);
        // Deletion is requested by the token string alone; the caller supplies the exact token to
        // remove.
        FcmPushApi.deleteFcmToken(fcmToken, new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * 保持しているFCMTokenを取得する
     */
    public static SakashoAPICallContext getFCMTokens(SakashoSystem.OnSuccess onSuccess,
                                                     SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);
        // Takes no input, and the returned context is built from the request code alone, so the
        // token list can only come back through the callback.
        FcmPushApi.getFcmTokens(new ApiResultCallback(onSuccess, onError, requestCode));
        return context;
    }

    /**
     * アカウントのユーザーにプッシュ通知を送信
     * @param userIds ユーザーIDリスト
     * @param payload プッシュ通知のメッセージ
     */
    public static SakashoAPICallContext sendPushNotification(int[] userIds,
                                                             SakashoFCMPushNotificationPayload payload,
                                                             SakashoSystem.OnSuccess onSuccess,
                                                             SakashoSystem.OnError onError) {
        int requestCode = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        SakashoAPICallContext context = new SakashoAPICallContext(requestCode);
        // The callback is built once, before the payload check, so both the error branch and the
        // send branch answer with the same request code as the returned context.
        ApiResultCallback callback = new ApiResultCallback(onSuccess, onError, requestCode);

        // Only a null payload is rejected here. It is reported as ErrorKind.BAD_REQUEST through
        // the callback rather than thrown. userIds is passed on unchecked, including null or empty
        // arrays.
        if (payload == null) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
        } else {
            // Every payload field is read once and forwarded in this fixed order. A new payload
            // field must be added both here and to the FcmPushApi.sendPushNotification parameters, in the same
            // position.
            FcmPushApi.sendPushNotification(userIds, payload.getMessage(), payload.getTimeToLive(), payload.getIOSCategory(), payload.getIOSBadgeNumber(),
                    payload.getIOSSoundPath(), payload.getIOSMediaAttachment(), payload.getAndroidMessageTitle(), payload.getAndroidCollapseKey(),
                    payload.getAndroidIconName(), payload.getAndroidChannelId(), payload.getExtras(), callback);
        }
        return context;
    }

    /**
     * Private constructor: the class offers only static methods and cannot be instantiated from
     * outside.
     */
    private SakashoFCMPushNotification() { }
}
