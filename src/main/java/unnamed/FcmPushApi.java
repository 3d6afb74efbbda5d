/*
 * Registers, lists and deletes the player's FCM tokens, and sends push notifications to a list of
 * recipient ids. Each call validates its arguments, builds a path and usually a JSON body, and
 * sends one SakashoRequest with retry whose reply reaches the callback through
 * CookedResponseDelegate. Bad arguments yield BAD_REQUEST and body build failures an internal
 * "Can't make JSON." error, with no request sent. registerFcmTokenWithZone also accepts only fixed
 * sets of locales and time-zone abbreviations, and sendPushNotification writes optional fields
 * only when they carry a value.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FcmPushApi {
    public static void deleteFcmToken(String token, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(token);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // The token is passed through urlEncode before it becomes its own path segment after
        // fcm_token.
        String tokenSegment = "/" + EncodingUtils.urlEncode(token);
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/fcm_push_notification/fcm_token" + tokenSegment;
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getFcmTokens(ResponseSink callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/fcm_push_notification/@me/fcm_tokens";
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Posts to the same endpoint as registerFcmTokenWithZone, but the body carries only fcm_token.
     */
    public static void registerFcmToken(String token, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(token);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject body = new JSONObject();

        try {
            body.put("fcm_token", token);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/fcm_push_notification/fcm_token";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Unlike registerFcmToken, timeZone and locale are sent too, and both must be non-empty before
     * the allow-list checks run.
     */
    public static void registerFcmTokenWithZone(String token, String timeZone, String locale, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyString(token);
            ArgValidator.requireNonEmptyString(timeZone);
            ArgValidator.requireNonEmptyString(locale);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        // Both checks use exact, case-sensitive equals: locale "en" passes while "EN" or "zh-TW"
        // fails, and time zone "JST" passes while "Asia/Tokyo" or "GMT" fails, each failure
        // reporting BAD_REQUEST.
        if (locale.equals("ja") || locale.equals("en") || locale.equals("zh_TW") || locale.equals("ko")) {
            if (timeZone.equals("ADT") || timeZone.equals("AKDT") || timeZone.equals("AKST") || timeZone.equals("AST") || timeZone.equals("CDT") || timeZone.equals("CST") || timeZone.equals("ChST") || timeZone.equals("EDT") || timeZone.equals("EST") || timeZone.equals("HADT") || timeZone.equals("HAST") || timeZone.equals("HKT") || timeZone.equals("HST") || timeZone.equals("JST") || timeZone.equals("KST") || timeZone.equals("MDT") || timeZone.equals("MST") || timeZone.equals("NDT") || timeZone.equals("NST") || timeZone.equals("PDT") || timeZone.equals("PST") || timeZone.equals("SST") || timeZone.equals("UTC") || timeZone.equals("WAKT")) {
                JSONObject body = new JSONObject();

                try {
                    body.put("fcm_token", token);
                    body.put("time_zone", timeZone);
                    body.put("locale", locale);
                } catch (JSONException e) {
                    ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
                    return;
                }

                SakashoRequest request = new SakashoRequest();
                request.url = "/v1/fcm_push_notification/fcm_token";
                request.method = RequestMethod.POST;
                request.body = new CookedRequestBody(body.toString());
                request.sendWithRetry(new CookedResponseDelegate(callback));
            } else {
                // The locale was accepted, but the time zone is not in the list.
                ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            }
        } else {
            // The locale is not one of the four accepted values.
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
        }
    }

    /**
     * Only recipientIds is checked. message is put even when null, and org.json's put with a null
     * value leaves the key out.
     */
    public static void sendPushNotification(int[] recipientIds, String message, Integer timeToLive, String category, Integer badge, String sound, String mediaAttachment, String messageTitle, String collapseKey, String icon, String channelId, String extras, ResponseSink callback) {
        try {
            ArgValidator.requireNonEmptyIntArray(recipientIds);
        } catch (IllegalArgumentException e) {
            ErrorResponses.respondWithError(callback, ErrorKind.BAD_REQUEST, null);
            return;
        }

        JSONObject body = new JSONObject();

        try {
            JSONArray recipients = new JSONArray();

            // Recipient ids keep their array order in recipient_ids.
            for (int index = 0; index < recipientIds.length; ++index) {
                recipients.put(recipientIds[index]);
            }

            body.put("recipient_ids", recipients);
            body.put("message", message);
            // Integer fields are skipped only when null, so a badge of 0 is still sent; string
            // fields are skipped when null or empty.
            if (timeToLive != null) {
                body.put("time_to_live", timeToLive);
            }

            if (category != null && category.length() > 0) {
                body.put("category", category);
            }

            if (badge != null) {
                body.put("badge", badge);
            }

            if (sound != null && sound.length() > 0) {
                body.put("sound", sound);
            }

            if (mediaAttachment != null && mediaAttachment.length() > 0) {
                body.put("media_attachment", mediaAttachment);
            }

            if (messageTitle != null && messageTitle.length() > 0) {
                body.put("message_title", messageTitle);
            }

            if (collapseKey != null && collapseKey.length() > 0) {
                body.put("collapse_key", collapseKey);
            }

            if (icon != null && icon.length() > 0) {
                body.put("icon", icon);
            }

            if (channelId != null && channelId.length() > 0) {
                body.put("channel_id", channelId);
            }

            // extras must be JSON object text; text that fails to parse throws JSONException,
            // which is reported as the internal "Can't make JSON." error rather than as
            // BAD_REQUEST.
            if (extras != null && extras.length() > 0) {
                body.put("extras", new JSONObject(extras));
            }
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(callback, "Can't make JSON.");
            return;
        }

        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/fcm_push_notification";
        request.method = RequestMethod.POST;
        request.body = new CookedRequestBody(body.toString());
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
