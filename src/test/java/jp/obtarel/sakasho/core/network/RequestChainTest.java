/*
 * Tests the SDK's request chain against the test game server from end to end. It covers headers
 * and signatures, matching a reply to its request, turning error replies into SakashoError codes,
 * logging in again after a 401, cancelling during that login, cached GETs, certificate pinning and
 * the kept session cookie. Most tests go through debugTime, while some drive
 * CookedResponseDelegate, ApiResultCallback and AuthRetryResponse directly with made-up replies.
 * Tests that change the shared server restore it in finally, because one server serves the whole
 * run.
 */
package jp.obtarel.sakasho.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import jp.obtarel.sakasho.api.SakashoApple;
import jp.obtarel.sakasho.api.SakashoDebug;
import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;

import org.junit.Test;

import server.GameServer;
import testing.SdkTest;
import unnamed.ApiResultCallback;
import unnamed.AuthRetryResponse;
import unnamed.HttpHeader;
import unnamed.ResponseSink;

public class RequestChainTest extends SdkTest {
    /**
     * Makes one getPlayerDebugTime call with a fresh Answer as both callbacks, and returns once it
     * has answered.
     */
    private static Answer debugTime() {
        Answer a = new Answer();
        SakashoDebug.getPlayerDebugTime(a, a);
        return a.await();
    }

    @Test
    public void signsEachRequestAlikeForTheSameMethodUrlAndBody() throws Exception {
        debugTime().json();
        GameServer.Received sent = server.last("/v1/player_debug_time");
        // The game id comes from the arguments initialize gets in SdkTest.startSdk.
        assertEquals("btg", sent.headers().get("X-Sakasho-Gameid"));
        assertTrue(sent.headers().get("User-Agent").startsWith("SakashoClient/Android-Java/SDK:1.124.0/Client:"));
        assertTrue(sent.headers().containsKey("X-Sakasho-UIID") && sent.headers().containsKey("X-Sakasho-SSAID"));
        // The first request received in this test is not the debug time request, so the two
        // signatures must differ.
        assertNotEquals(server.received().get(0).headers().get("X-Sakasho-Request-Signature"),
                sent.headers().get("X-Sakasho-Request-Signature"));
        // After a new start the call ids and reqids run again from 1, so the same requests go out.
        SakashoSystem.finish();
        SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX, "btg", "btg-key");
        debugTime().json();
        // The same query, _reqid included, and the same signature show that the signature depends
        // only on what is sent.
        assertEquals(sent.query(), server.last("/v1/player_debug_time").query());
        assertEquals(sent.headers().get("X-Sakasho-Request-Signature"),
                server.last("/v1/player_debug_time").headers().get("X-Sakasho-Request-Signature"));
    }

    @Test
    public void refusesAReplyWhoseReqidDiffersFromTheRequests() throws Exception {
        Answer a = new Answer();
        Answer b = new Answer();
        byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
        // The two replies differ only in X-Sakasho-Request-Reqid. a (7) must get the body and b
        // (8) must end in OnError with code unknown, so that header is checked against
        // X-Sakasho-Reqid.
        new CookedResponseDelegate(new ApiResultCallback(a, a, 1)).onResponseWithHeaders(200, new HttpHeader[] {
                new HttpHeader("X-Sakasho-Reqid", "Nw=="), new HttpHeader("X-Sakasho-Request-Reqid", "7")}, body);
        new CookedResponseDelegate(new ApiResultCallback(b, b, 2)).onResponseWithHeaders(200, new HttpHeader[] {
                new HttpHeader("X-Sakasho-Reqid", "Nw=="), new HttpHeader("X-Sakasho-Request-Reqid", "8")}, body);
        assertEquals("{}", a.await().json().toString());
        assertEquals("unknown", b.await().errorCode());
    }

    @Test
    public void turnsAnErrorReplyIntoASakashoError() throws Exception {
        // replyNext queues one reply for the next request to this path; error_code and
        // error_detail reach the SakashoError unchanged, with the detail as JSON text.
        server.replyNext("/v1/player_debug_time", 404, "{\"error_code\":\"label_not_found\",\"error_detail\":{\"message\":\"none\"}}");
        SakashoError error = debugTime().error;
        assertEquals(404, error.getResponseCode());
        assertEquals("label_not_found", error.getErrorCode());
        assertEquals("{\"message\":\"none\"}", error.getErrorDetailJSON());
        server.replyNext("/v1/player_debug_time", 400, "{\"error_code\":\"server_bad_request\"}");
        // A 400 with server_bad_request is mapped to invalid_argument rather than passing the
        // server's code through.
        assertEquals("invalid_argument", debugTime().errorCode());
    }

    @Test
    public void logsInAgainAfter401AndTellsWhenThatFails() throws Exception {
        debugTime().json();
        // After dropSessions, six calls are in flight at once, and each must still end in
        // OnSuccess.
        server.dropSessions();
        Answer[] calls = {new Answer(), new Answer(), new Answer(), new Answer(), new Answer(), new Answer()};
        for (Answer a : calls) {
            SakashoDebug.getPlayerDebugTime(a, a);
        }
        for (Answer a : calls) {
            a.await().json();
        }
        server.dropSessions();
        // The login attempted after the next 401 gets 503 maintenance. The call then answers 401
        // relogin_failed, carrying the login's error_code as the detail message.
        server.replyNext(GameServer.SESSION_PATH, 503, "{\"error_code\":\"maintenance\"}");
        SakashoError error = debugTime().error;
        assertEquals(401, error.getResponseCode());
        assertEquals("relogin_failed", error.getErrorCode());
        assertEquals("{\"message\":\"maintenance\"}", error.getErrorDetailJSON());
        // The first 401 sends the call through login again. The retried request gets the second
        // queued 401, whose login_error is passed on rather than retried.
        server.replyNext("/v1/player_debug_time", 401, "{\"error_code\":\"no_session\"}");
        server.replyNext("/v1/player_debug_time", 401, "{\"error_code\":\"login_error\"}");
        assertEquals("login_error", debugTime().errorCode());
    }

    @Test
    public void aCallCancelledWhileItLogsInAgainAnswersNothing() {
        Answer cancelled = new Answer();
        // cancelAPICall(99) must return true once a callback with id 99 exists.
        ApiResultCallback result = new ApiResultCallback(cancelled, cancelled, 99);
        int[] reached = {0};
        // relay records the status that reaches the plain onResponse, then forwards it, to show
        // what the login retry hands on.
        ResponseSink relay = new ResponseSink() {
            public int getStatus() {
                return result.getStatus();
            }

            public void onResponse(int status, String headers, byte[] data) {
                reached[0] = status;
                result.onResponse(status, headers, data);
            }

            public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
                result.onResponseWithHeaders(status, headers, data);
            }
        };
        assertTrue(SakashoSystem.cancelAPICall(99));
        // A 401 with no headers or body starts the login retry for the already cancelled call.
        new AuthRetryResponse(new CookedResponseDelegate(relay), null, 0).onResponse(401, null, null);
        idleUntil(() -> reached[0] != 0);
        // Once the call is cancelled, the retry delivers status -1 instead of a reply.
        assertEquals(-1, reached[0]);
        // Running the main looper lets any posted callback fire before the check that the Answer
        // was never called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cancelled.answers);
    }

    @Test
    public void servesACachedGetUntilItsGroupIsRemoved() throws Exception {
        // The server marks replies cacheable for 60 seconds; finally turns this off, since every
        // test shares the server.
        server.setCacheControl("max-age=60");
        try {
            Answer first = new Answer();
            SakashoApple.getAppleLinkageStatus(first, first);
            first.await().json();
            // Clearing the log makes the later assertNull show that the second GET never reached
            // the server.
            server.clearReceived();
            Answer cached = new Answer();
            SakashoApple.getAppleLinkageStatus(cached, cached);
            // The cached reply is the first call's echo, so it still reads GET.
            assertEquals("GET", cached.await().json().getString("method"));
            assertNull(server.last("/v1/apple_linkage"));
            Answer unlink = new Answer();
            // Unlinking removes the cached linkage group, so the next GET reaches the server
            // again.
            SakashoApple.unlinkApple(unlink, unlink);
            unlink.await().json();
            Answer fresh = new Answer();
            SakashoApple.getAppleLinkageStatus(fresh, fresh);
            fresh.await().json();
            assertEquals("GET", server.last("/v1/apple_linkage").method());
        } finally {
            server.setCacheControl(null);
        }
    }

    @Test
    public void trustsTheServerWhenItsKeyIsOneOfSeveralPinnedAndOnlyThen() throws Exception {
        // The server's own truststore is loaded, and a certificate from the JDK's cacerts is added
        // as other, so two certificates are pinned.
        KeyStore pinned = KeyStore.getInstance("BKS");
        try (InputStream in = new FileInputStream(server.truststore())) {
            pinned.load(in, GameServer.STORE_PASSWORD.toCharArray());
        }
        KeyStore jdk = KeyStore.getInstance(new File(System.getProperty("java.home"), "lib/security/cacerts"), "changeit".toCharArray());
        pinned.setCertificateEntry("other", jdk.getCertificate(jdk.aliases().nextElement()));
        try {
            startWithTruststore(pinned);
            debugTime().json();
            // Without the server entry only the other certificate is pinned, and the call must
            // fail with connection_error.
            pinned.deleteEntry("server");
            startWithTruststore(pinned);
            assertEquals("connection_error", debugTime().errorCode());
        } finally {
            // Runs exportSettings again, as SdkTest.startSdk does when the server first starts.
            server.exportSettings();
        }
    }

    private void startWithTruststore(KeyStore pinned) throws Exception {
        // The store is written to a temp file because the SDK is handed the truststore as a file
        // path through the sakasho.truststore property.
        File file = File.createTempFile("truststore", ".bks");
        try (OutputStream out = new FileOutputStream(file)) {
            pinned.store(out, GameServer.STORE_PASSWORD.toCharArray());
        }
        // The property is set before the restart, so initialize picks up the new file.
        System.setProperty("sakasho.truststore", file.getAbsolutePath());
        SakashoSystem.finish();
        SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX, "btg", "btg-key");
    }

    @Test
    public void keepsTheSessionCookieForTheNextStart() throws Exception {
        debugTime().json();
        // A fresh PersistentHttpCookieStore reads the cookies kept for the activity, so the
        // session cookie outlives the call that got it.
        java.util.List<java.net.HttpCookie> kept = new unnamed.PersistentHttpCookieStore(activity).getCookies();
        assertEquals("player_session_id", kept.get(0).getName());
    }
}
