/*
 * Checks the push notification calls: token registration with and without time zone and locale,
 * listing and deleting tokens, and sending a payload to recipients. It also checks that a null
 * payload, an empty token, and an unaccepted zone or locale are refused before any request.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SakashoFCMPushNotificationTest extends ContentApiCalls {
    @Test
    public void registersListsDeletesTokensAndSendsAPush() throws Exception {
        Answer accept = new Answer();
        SakashoFCMPushNotification.acceptPushNotificationWithTimeZoneAndLocale("tok", "JST", "ja", accept, accept);
        assertEquals("POST /v1/fcm_push_notification/fcm_token {\"fcm_token\":\"tok\",\"time_zone\":\"JST\",\"locale\":\"ja\"}",
                request(server, accept, "/v1/fcm_push_notification/fcm_token"));
        // Without a zone and locale, the body carries only fcm_token.
        assertEquals("POST /v1/fcm_push_notification/fcm_token {'fcm_token':'tok'}",
                echo(a -> SakashoFCMPushNotification.acceptPushNotification("tok", a, a)));
        Answer tokens = new Answer();
        SakashoFCMPushNotification.getFCMTokens(tokens, tokens);
        assertEquals("GET /v1/fcm_push_notification/@me/fcm_tokens", request(server, tokens, "/v1/fcm_push_notification/@me"));
        Answer block = new Answer();
        SakashoFCMPushNotification.blockPushNotification("tok", block, block);
        // The token becomes the last path segment of the DELETE.
        assertEquals("DELETE /v1/fcm_push_notification/fcm_token/tok", request(server, block, "/v1/fcm_push_notification/fcm_token/"));
        SakashoFCMPushNotificationPayload payload = new SakashoFCMPushNotificationPayload();
        payload.message = "m";
        payload.timeToLive = 60;
        payload.androidChannelId = "c";
        payload.extras = "{\"k\":1}";
        Answer send = new Answer();
        SakashoFCMPushNotification.sendPushNotification(new int[] {1, 2}, payload, send, send);
        // Payload fields are renamed in the body: timeToLive becomes time_to_live and
        // androidChannelId becomes channel_id. extras, given as a JSON string, is embedded as an
        // object.
        assertEquals("POST /v1/fcm_push_notification {\"recipient_ids\":[1,2],\"message\":\"m\",\"time_to_live\":60,\"channel_id\":\"c\",\"extras\":{\"k\":1}}",
                request(server, send, "/v1/fcm_push_notification"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer noPayload = new Answer();
        SakashoFCMPushNotification.sendPushNotification(new int[] {1}, null, noPayload, noPayload);
        Answer noToken = new Answer();
        SakashoFCMPushNotification.acceptPushNotification("", noToken, noToken);
        Answer unknownZone = new Answer();
        // JST and ja were accepted above while CET and fr are refused here, so not every zone or
        // locale passes.
        SakashoFCMPushNotification.acceptPushNotificationWithTimeZoneAndLocale("tok", "CET", "ja", unknownZone, unknownZone);
        Answer unknownLocale = new Answer();
        SakashoFCMPushNotification.acceptPushNotificationWithTimeZoneAndLocale("tok", "JST", "fr", unknownLocale, unknownLocale);
        assertEquals("bad_request", noPayload.await().errorCode());
        assertEquals("bad_request", noToken.await().errorCode());
        assertEquals("bad_request", unknownZone.await().errorCode());
        assertEquals("bad_request", unknownLocale.await().errorCode());
        // One prefix covers every push path, so any request that got through validation would show
        // up here.
        assertNull(server.last("/v1/fcm_push_notification"));
    }
}
