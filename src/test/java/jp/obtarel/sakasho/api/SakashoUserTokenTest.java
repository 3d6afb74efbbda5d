/*
 * Player creation and login are checked against the test game server. Each creation route sends
 * its credentials, the returned player token is stored and used to open a session, and later calls
 * reuse that session until the server drops it. The tests also cover how a 409 status reply
 * becomes a PlayerStatus, the browser and sign-in activity flows, routes refused without a
 * request, debug-only access to the stored token, and what clearing device login data keeps.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jp.obtarel.sakasho.api.SakashoUserToken.PlayerStatus;

import org.json.JSONObject;
import org.junit.Test;

import server.GameServer;

public class SakashoUserTokenTest extends LoginFlows {
    @Test
    public void createPlayerAndTheTokenLoginsStoreTheTokenAndOpenASession() throws Exception {
        Answer created = new Answer();
        // createPlayer's answer carries the player id and account status but not the player token,
        // which shows up instead in the session request.
        SakashoUserToken.createPlayer(created, created);
        JSONObject answer = created.await().json();
        assertEquals(GameServer.PLAYER_ID, answer.getInt("player_id"));
        assertTrue(answer.has("player_account_status") && !answer.has("player_token"));
        // The device name sent at creation is the one stored with the token, so the first
        // player_tokens entry pairs game btg with it.
        String device = body("/v1/token/player").getString("device_name");
        JSONObject stored = body("/v3/token/session").getJSONArray("player_tokens").getJSONObject(0);
        assertEquals("btg " + device, stored.getString("game_id") + " " + stored.getString("device_name"));

        Answer facebook = new Answer();
        // The token-based route sends the given access token together with the same device name.
        SakashoUserToken.createPlayerFromFacebookToken("fbt", facebook, facebook);
        facebook.await().json();
        assertEquals("fbt " + device, body("/v1/token/facebook").getString("access_token") + " " + body("/v1/token/facebook").getString("device_name"));
        Answer passphrase = new Answer();
        // Player id 5 goes out as original_player_id, and true as keep_other_player_devices.
        SakashoUserToken.createPlayerFromPassphraseWithPlayerId(5, "pp", true, passphrase, passphrase);
        passphrase.await().json();
        JSONObject sent = body("/v1/token/passphrase_with_player_id");
        assertEquals("pp 5 true", sent.getString("passphrase") + " " + sent.getInt("original_player_id") + " " + sent.getBoolean("keep_other_player_devices"));
        Answer switched = new Answer();
        // switchPlayer(7) sends 7 as original_player_id to the debug switch path, yet the answer
        // holds the server's PLAYER_ID.
        SakashoUserToken.switchPlayer(7, switched, switched);
        assertEquals(GameServer.PLAYER_ID, switched.await().json().getInt("player_id"));
        assertEquals(7, body("/v1/token/debug_switch_player").getInt("original_player_id"));
    }

    @Test
    public void createsAPlayerWhoseSessionServesTheNextCallsAndLogsInAgainAfter401() throws Exception {
        Answer created = new Answer();
        SakashoUserToken.createPlayer(created, created);
        created.await().json();
        // Clearing what the server received after creation leaves only the requests made from here
        // on.
        server.clearReceived();
        Answer session = new Answer();
        SakashoDebug.getPlayerDebugTime(session, session);
        session.await().json();
        // With a live session the call needs no login first, so only one request is seen.
        assertEquals(List.of("/v1/player_debug_time"), paths());
        // Once the sessions are dropped the next call fails, and the SDK logs in again at
        // SESSION_PATH and repeats the call, giving three requests in this order.
        server.dropSessions();
        server.clearReceived();
        Answer relogin = new Answer();
        SakashoDebug.getPlayerDebugTime(relogin, relogin);
        relogin.await().json();
        assertEquals(List.of("/v1/player_debug_time", GameServer.SESSION_PATH, "/v1/player_debug_time"), paths());
    }

    /**
     * Lists the paths of everything the server received, in the order they arrived.
     */
    private static List<String> paths() {
        return server.received().stream().map(GameServer.Received::path).collect(Collectors.toList());
    }

    @Test
    public void activateDeviceAndGetPlayerStatusAnswerTheStatus() throws Exception {
        Answer activated = new Answer();
        // activateDevice posts to /v3/token/activate_device and then answers with the status
        // reply, whose path is /v1/status.
        SakashoUserToken.activateDevice(activated, activated);
        assertEquals("/v1/status", activated.await().json().getString("path"));
        assertEquals("POST", server.last("/v3/token/activate_device").method());
        Answer status = new Answer();
        SakashoUserToken.getPlayerStatus(status, status);
        assertEquals("/v1/status", status.await().json().getString("path"));
    }

    @Test
    public void playerStatesAnswerAsIsCreated() throws Exception {
        // A 409 with error_code new_player maps to not created, previous_player maps to created,
        // and a wrapped active_player message maps to migrated.
        assertEquals(PlayerStatus.PLAYER_NOT_CREATED_STATUS, isCreated("{\"error_code\":\"new_player\",\"SAKASHO_X\":1,\"other\":2}"));
        assertEquals(PlayerStatus.PLAYER_CREATED_STATUS, isCreated("{\"error_code\":\"previous_player\",\"SAKASHO_X\":1}"));
        assertEquals(PlayerStatus.PLAYER_MIGRATED_STATUS, isCreated("{\"error_code\":\"wrapped_error\",\"SAKASHO_X\":1,"
                + "\"error_detail\":{\"message\":\"active_player\",\"active_game_id\":\"btg\"}}"));
        // Any other wrapped message is not a status: its message, conflict, becomes the error
        // code.
        server.replyNext("/v1/status", 409, "{\"error_code\":\"wrapped_error\",\"error_detail\":{\"message\":\"conflict\"}}");
        Answer conflict = new Answer();
        SakashoUserToken.getPlayerStatus(conflict, conflict);
        assertEquals("conflict", conflict.await().errorCode());
    }

    /**
     * Primes one 409 status reply and returns the is_created value the SDK puts in the answer.
     */
    private int isCreated(String reply) throws Exception {
        server.replyNext("/v1/status", 409, reply);
        Answer status = new Answer();
        SakashoUserToken.getPlayerStatus(status, status);
        JSONObject answer = status.await().json();
        // The answer keeps only SAKASHO_X and is_created; error_code, error_detail and the extra
        // 'other' key are gone.
        assertEquals(2, answer.length());
        assertEquals(1, answer.getInt("SAKASHO_X"));
        return answer.getInt("is_created");
    }

    @Test
    public void createsPlayersThroughTheBrowserFlows() throws Exception {
        // Each browser flow starts with request_type 1 and finishes by posting the temporary
        // token; the code handed to the finish step is sent as code_hash.
        assertEquals("https://auth.example/", browserStep("/v2/facebook_linkage/authenticate_url",
                a -> SakashoUserToken.createPlayerFromFacebook(true, a, a), () -> SakashoFacebookWithBrowser.callCreatePlayerFromFacebookAfterOAuth("code")));
        assertEquals("1", server.last("/v2/facebook_linkage/authenticate_url").query().get("request_type"));
        JSONObject facebook = body("/v2/token/facebook");
        assertEquals("tt code true", facebook.getString("temporary_token") + " " + facebook.getString("code_hash") + " " + facebook.getBoolean("keep_other_player_devices"));
        browserStep("/v1/line_linkage/authenticate_url", a -> SakashoUserToken.createPlayerFromLine(a, a), SakashoLine::callCreatePlayerFromLineAfterOAuth);
        assertEquals("1", server.last("/v1/line_linkage/authenticate_url").query().get("request_type"));
        assertEquals("tt", body("/v1/token/line").getString("temporary_token"));
        browserStep("/v1/twitter_linkage/authenticate_url", a -> SakashoUserToken.createPlayerFromTwitter(a, a), SakashoTwitter::callCreatePlayerFromTwitterAfterOAuth);
        assertEquals("1", server.last("/v1/twitter_linkage/authenticate_url").query().get("request_type"));
        assertEquals("tt ot", body("/v1/token/twitter").getString("temporary_token") + " " + body("/v1/token/twitter").getString("oauth_token"));
        String apple = browserStep("/v1/apple_linkage/session", a -> SakashoUserToken.createPlayerFromAppleWithBrowser(false, a, a),
                SakashoAppleWithBrowser::callCreatePlayerFromAppleWithBrowserAfterOauth);
        // This flow's URL is a support-site sign-in page whose query carries the support token,
        // request_type 1 and the temporary token.
        assertTrue(apple, apple.startsWith(server.baseUrl() + "/sss/apple_linkages/sign_in?sss_temporary_token=tt-") && apple.contains("&request_type=1&temporary_token=tt&"));
        assertEquals("tt", body("/v1/token/apple_with_browser").getString("temporary_token"));
    }

    /** Starts a flow, takes its browser step, finishes it; returns the URL the browser got. */
    private String browserStep(String firstPath, Consumer<Answer> start, Runnable afterOauth) throws Exception {
        // Primes the first request of the flow so that it answers with the AUTH reply.
        server.replyNext(firstPath, 200, AUTH);
        Answer created = new Answer();
        start.accept(created);
        // The URL is read once the flow has opened the browser and before the finish step runs.
        String url = started().getDataString();
        afterOauth.run();
        // The finish step answers the creation callback that was given at the start.
        assertEquals(GameServer.PLAYER_ID, created.await().json().getInt("player_id"));
        return url;
    }

    @Test
    public void authenticateUrlsKeepTheTemporaryTokenForOneFinish() throws Exception {
        server.replyNext("/v1/line_linkage/authenticate_url", 200, AUTH);
        Answer url = new Answer();
        // Asking only for the URL still keeps the temporary token, which the answer hides.
        SakashoUserToken.getLineAuthenticateUrl(true, url, url);
        assertTrue(url.await().json().has("authenticate_url") && !url.json().has("temporary_token"));
        // The finish answers the same callback again and sends the kept token.
        SakashoLine.callCreatePlayerFromLineAfterOAuth();
        idleUntil(() -> url.answers == 2);
        assertEquals("tt", body("/v1/token/line").getString("temporary_token"));
        // A second finish has no token left and fails with line_linkage_not_ready.
        SakashoLine.callCreatePlayerFromLineAfterOAuth();
        idleUntil(() -> url.answers == 3);
        assertEquals("line_linkage_not_ready", url.errorCode());

        server.replyNext("/v2/facebook_linkage/authenticate_url", 200, AUTH);
        Answer facebook = new Answer();
        SakashoUserToken.getFacebookAuthenticateUrl(false, facebook, facebook);
        assertTrue(facebook.await().json().has("authenticate_url") && !facebook.json().has("temporary_token"));
        server.replyNext("/v1/twitter_linkage/authenticate_url", 200, AUTH);
        Answer twitter = new Answer();
        // Both tokens are kept out of the answer and are sent when the flow is finished.
        SakashoUserToken.getTwitterAuthenticateUrl(false, twitter, twitter);
        assertEquals("https://auth.example/", twitter.await().json().getString("authenticate_url"));
        assertTrue(!twitter.json().has("temporary_token") && !twitter.json().has("oauth_token"));
        SakashoTwitter.callCreatePlayerFromTwitterAfterOAuth();
        idleUntil(() -> twitter.answers == 2);
        assertEquals("tt ot", body("/v1/token/twitter").getString("temporary_token") + " " + body("/v1/token/twitter").getString("oauth_token"));
    }

    @Test
    public void createPlayerFromGoogleSignsInThroughTheActivity() throws Exception {
        // The flow reads the client id first; the sign-in activity it starts is given mode create,
        // and the id token returned to it, idt, is sent together with the keep flag.
        server.replyNext("/v1/google_linkage/client_id", 200, "{\"client_id\":\"cid\"}");
        Answer created = new Answer();
        SakashoUserToken.createPlayerFromGoogle(true, created, created);
        assertEquals("create", signIn("idt").getStringExtra("mode"));
        assertEquals(GameServer.PLAYER_ID, created.await().json().getInt("player_id"));
        JSONObject sent = body("/v1/token/google");
        assertEquals("idt true", sent.getString("id_token") + " " + sent.getBoolean("keep_other_player_devices"));
    }

    @Test
    public void appleGameCenterAndCancelCallsSendNothing() {
        Answer apple = new Answer();
        Answer gameCenter = new Answer();
        // The two unsupported routes answer not_supported, and the cancel calls made with no flow
        // under way send nothing.
        SakashoUserToken.createPlayerFromApple(false, apple, apple);
        SakashoUserToken.createPlayerFromGameCenter(false, gameCenter, gameCenter);
        SakashoUserToken.cancelCreatePlayerFromFacebookBeforeOauth();
        SakashoUserToken.cancelCreatePlayerFromLineBeforeOauth();
        SakashoUserToken.cancelCreatePlayerFromTwitterBeforeOauth();
        assertEquals("not_supported", apple.await().errorCode());
        assertEquals("not_supported", gameCenter.await().errorCode());
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void userTokenAndDeviceNameOnlyInDebugBuilds() throws Exception {
        Answer release = new Answer();
        // Without the debug property, setting the token stores nothing and getUserToken does not
        // answer; the null user_token below and the zero count at the end show both.
        SakashoUserToken.setUserToken("ut", "btg");
        SakashoUserToken.getUserToken("btg", release, release);
        System.setProperty("sakasho.debugBuild", "true");
        try {
            Answer token = new Answer();
            SakashoUserToken.getUserToken("btg", token, token);
            assertTrue(token.await().json().isNull("user_token"));
            // With the property set, the token and device name are stored per game id and can be
            // read back.
            SakashoUserToken.setUserToken("ut", "btg");
            SakashoUserToken.setDeviceName("dn", "btg");
            Answer stored = new Answer();
            SakashoUserToken.getUserToken("btg", stored, stored);
            assertEquals("ut", stored.await().json().getString("user_token"));
            Answer name = new Answer();
            SakashoUserToken.getDeviceName("btg", name, name);
            assertEquals("dn", name.await().json().getString("device_name"));
        } finally {
            System.clearProperty("sakasho.debugBuild");
        }
        // This is checked after the debug block, so the release call has had the whole test in
        // which to answer.
        assertEquals(0, release.answers);
    }

    @Test
    public void clearingDeviceLoginDataKeepsTheTokenAsBackup() throws Exception {
        Answer created = new Answer();
        SakashoUserToken.createPlayer(created, created);
        created.await().json();
        String token = body("/v3/token/session").getJSONArray("player_tokens").getJSONObject(0).getString("player_token");
        // Clearing removes the token key but keeps its value under SAKASHO_TOKEN_KEY.backup.
        SakashoUserToken.clearDeviceLoginData();
        assertNull(jp.obtarel.sakasho.core.SakashoSystem.getPref("btg", "SAKASHO_TOKEN_KEY"));
        assertEquals(token, jp.obtarel.sakasho.core.SakashoSystem.getPref("btg", "SAKASHO_TOKEN_KEY.backup"));
        Answer logged = new Answer();
        // The logging form also tells the server, with DELETE /v3/token/player.
        SakashoUserToken.clearDeviceLoginDataWithLog(logged, logged);
        assertEquals("DELETE /v3/token/player", logged.await().json().getString("method") + " " + logged.json().getString("path"));
        Answer activated = new Answer();
        // After clearing, device activation sends an empty player_tokens list, so the backup copy
        // is not offered.
        SakashoUserToken.activateDevice(activated, activated);
        activated.await().json();
        assertEquals(0, body("/v3/token/activate_device").getJSONArray("player_tokens").length());
    }
}
