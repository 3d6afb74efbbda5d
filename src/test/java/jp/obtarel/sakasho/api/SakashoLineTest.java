/*
 * Exercises LINE linkage against the shared server, following the same flow as the browser
 * Facebook test. Linking fetches an authenticate URL, opens it in a browser intent, and posts the
 * temporary token once the OAuth return arrives. Here the OAuth return takes no code and the body
 * carries no code hash. The tests also check that clearCallback drops late replies and that the
 * callback-taking forms fail at once.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoLineTest extends LoginFlows {
    @Test
    public void readsTheStatusLinksThroughTheBrowserAndUnlinks() throws Exception {
        Answer status = new Answer();
        SakashoLine.getLineLinkageStatus(status, status);
        assertEquals("GET /v1/line_linkage", status.await().json().getString("method") + " " + status.json().getString("path"));
        // Queues AUTH for the link's URL fetch. It supplies the browser URL and the temporary
        // token "tt" posted later.
        server.replyNext("/v1/line_linkage/authenticate_url", 200, AUTH);
        Answer linked = new Answer();
        SakashoLine.linkWithLine(true, linked, linked);
        // The browser intent opens exactly the authenticate_url from AUTH.
        assertEquals("https://auth.example/", started().getDataString());
        // Stands in for the OAuth return. Only after this call is the link POST sent.
        SakashoLine.callLinkWithLineAfterOAuth();
        JSONObject sent = linked.await().json().getJSONObject("body");
        assertEquals("POST /v1/line_linkage", linked.json().getString("method") + " " + linked.json().getString("path"));
        // Worked expectation: request_type 0, temporary_token "tt", and is_overwritable true from
        // linkWithLine(true, ...).
        assertEquals("0 tt true", server.last("/v1/line_linkage/authenticate_url").query().get("request_type") + " "
                + sent.getString("temporary_token") + " " + sent.getBoolean("is_overwritable"));
        // A second return with nothing pending fails on linked with line_linkage_not_ready, which
        // arrives asynchronously as a second answer.
        SakashoLine.callLinkWithLineAfterOAuth();
        idleUntil(() -> linked.answers == 2);
        assertEquals("line_linkage_not_ready", linked.errorCode());

        server.replyNext("/v1/line_linkage/authenticate_url", 200, AUTH);
        Answer url = new Answer();
        SakashoLine.getAuthenticateUrl(false, url, url);
        // With false, the answer holds the URL but no temporary_token.
        assertTrue(url.await().json().has("authenticate_url") && !url.json().has("temporary_token"));
        SakashoLine.clearCallback();
        SakashoLine.callLinkWithLineAfterOAuth();
        SakashoLine.cancelLinkWithLineBeforeOauth();

        Answer unlinked = new Answer();
        SakashoLine.unlinkLine(unlinked, unlinked);
        assertEquals("DELETE /v1/line_linkage", unlinked.await().json().getString("method") + " " + unlinked.json().getString("path"));
        assertEquals(1, url.answers);
        // Only the first OAuth return produced a link POST.
        assertEquals(1, server.received().stream().filter(r -> r.method().equals("POST") && r.path().equals("/v1/line_linkage")).count());
    }

    @Test
    public void repliesArrivingAfterClearCallbackAreIgnored() throws Exception {
        Answer session = new Answer();
        // Completes one ordinary request before the linkage calls begin.
        SakashoDebug.getPlayerDebugTime(session, session);
        session.await().json();
        server.replyNext("/v1/line_linkage/authenticate_url", 200, AUTH);
        Answer linked = new Answer();
        SakashoLine.linkWithLine(true, linked, linked);
        started();
        SakashoLine.callLinkWithLineAfterOAuth();
        SakashoLine.clearCallback();
        Answer url = new Answer();
        SakashoLine.getAuthenticateUrl(false, url, url);
        SakashoLine.clearCallback();
        // Waits until all three linkage requests arrive: the link's URL fetch, its POST, and the
        // getAuthenticateUrl fetch.
        idleUntil(() -> server.received().stream().filter(r -> r.path().startsWith("/v1/line_linkage")).count() == 3);
        Answer after = new Answer();
        // A later request whose answer serves as a marker before the zero-answer check.
        SakashoDebug.getPlayerDebugTime(after, after);
        after.await().json();
        // Replies that arrived after clearCallback reached neither Answer.
        assertEquals(0, linked.answers + url.answers);
        assertEquals(1, server.received().stream().filter(r -> r.method().equals("POST") && r.path().equals("/v1/line_linkage")).count());
    }

    @Test
    public void theCallbackFormsAreNotSupported() {
        Answer link = new Answer();
        Answer create = new Answer();
        SakashoLine.callLinkWithLineAfterOauthWithCallback(link, link);
        SakashoLine.callCreatePlayerFromLineAfterOauthWithCallback(create, create);
        assertEquals("not_supported not_supported", link.await().errorCode() + " " + create.await().errorCode());
        assertTrue(server.received().isEmpty());
    }
}
