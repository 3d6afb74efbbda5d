/*
 * Exercises the browser-based Facebook linkage calls against the shared server. The first test
 * walks the whole flow in order: status lookup, then a link that fetches an authenticate URL and
 * opens it in a browser intent, then the OAuth return that sends the link POST, then a second
 * return that must fail, then getAuthenticateUrl with clearCallback, and finally unlink. The
 * second test checks that clearCallback drops replies still in flight. The third checks that the
 * callback-taking forms fail at once and send nothing.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoFacebookWithBrowserTest extends LoginFlows {
    @Test
    public void readsTheStatusLinksThroughTheBrowserAndUnlinks() throws Exception {
        Answer status = new Answer();
        // The same Answer serves as both success and failure target. The assertion reads method
        // and path out of the success JSON, so the default reply reflects the request back.
        SakashoFacebookWithBrowser.getFacebookLinkageStatus(status, status);
        assertEquals("GET /v2/facebook_linkage", status.await().json().getString("method") + " " + status.json().getString("path"));
        // Queues the canned AUTH body for the next authenticate_url request. The link flow needs
        // it to get the URL that the browser opens and the temporary token that the POST later
        // carries.
        server.replyNext("/v2/facebook_linkage/authenticate_url", 200, AUTH);
        Answer linked = new Answer();
        SakashoFacebookWithBrowser.linkWithFacebook(true, linked, linked);
        // started() yields the intent the SDK launched, and its data URI must equal the
        // authenticate_url from AUTH.
        assertEquals("https://auth.example/", started().getDataString());
        // Stands in for the browser returning with the OAuth code. The link POST is only sent
        // after this call.
        SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code");
        JSONObject sent = linked.await().json().getJSONObject("body");
        assertEquals("POST /v2/facebook_linkage", linked.json().getString("method") + " " + linked.json().getString("path"));
        // Worked expectation: request_type 0 on the URL request; temporary_token "tt" from the
        // AUTH reply; code_hash equal to the "code" passed back; and is_overwritable true from
        // linkWithFacebook(true, ...).
        assertEquals("0 tt code true", server.last("/v2/facebook_linkage/authenticate_url").query().get("request_type") + " "
                + sent.getString("temporary_token") + " " + sent.getString("code_hash") + " " + sent.getBoolean("is_overwritable"));
        // A second OAuth return with no link pending. The first return consumed the pending state,
        // so linked gets a second answer, and it is a failure.
        SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code");
        // The error arrives asynchronously, so the test waits for the answer count to reach 2
        // before reading errorCode.
        idleUntil(() -> linked.answers == 2);
        assertEquals("invalid_state", linked.errorCode());

        server.replyNext("/v2/facebook_linkage/authenticate_url", 200, AUTH);
        Answer url = new Answer();
        // With false, the answer holds the URL but no temporary_token. This form only reports the
        // URL and starts no link.
        SakashoFacebookWithBrowser.getAuthenticateUrl(false, url, url);
        assertTrue(url.await().json().has("authenticate_url") && !url.json().has("temporary_token"));
        SakashoFacebookWithBrowser.clearCallback();
        SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code");
        SakashoFacebookWithBrowser.cancelLinkWithFacebookBeforeOauth();

        Answer unlinked = new Answer();
        SakashoFacebookWithBrowser.unlinkFacebook(unlinked, unlinked);
        assertEquals("DELETE /v2/facebook_linkage", unlinked.await().json().getString("method") + " " + unlinked.json().getString("path"));
        assertEquals(1, url.answers);
        // Exactly one link POST across the whole test: only the first OAuth return reached the
        // server.
        assertEquals(1, server.received().stream().filter(r -> r.method().equals("POST") && r.path().equals("/v2/facebook_linkage")).count());
    }

    @Test
    public void repliesArrivingAfterClearCallbackAreIgnored() throws Exception {
        // Completes one ordinary request before the linkage calls begin.
        Answer session = new Answer();
        SakashoDebug.getPlayerDebugTime(session, session);
        session.await().json();
        server.replyNext("/v2/facebook_linkage/authenticate_url", 200, AUTH);
        Answer linked = new Answer();
        SakashoFacebookWithBrowser.linkWithFacebook(true, linked, linked);
        started();
        SakashoFacebookWithBrowser.callLinkWithFacebookAfterOAuth("code");
        SakashoFacebookWithBrowser.clearCallback();
        Answer url = new Answer();
        SakashoFacebookWithBrowser.getAuthenticateUrl(false, url, url);
        SakashoFacebookWithBrowser.clearCallback();
        // Waits for all three linkage requests to reach the server: the link's URL fetch, its
        // POST, and the getAuthenticateUrl fetch.
        idleUntil(() -> server.received().stream().filter(r -> r.path().startsWith("/v2/facebook_linkage")).count() == 3);
        Answer after = new Answer();
        // A later request used as a marker. Once it is answered, the earlier cleared replies have
        // had their chance to be delivered.
        SakashoDebug.getPlayerDebugTime(after, after);
        after.await().json();
        // Both counts stay at 0, so the replies that arrived after clearCallback were discarded
        // and never reached the Answers.
        assertEquals(0, linked.answers + url.answers);
        assertEquals(1, server.received().stream().filter(r -> r.method().equals("POST") && r.path().equals("/v2/facebook_linkage")).count());
    }

    @Test
    public void theCallbackFormsAreNotAvailable() {
        Answer link = new Answer();
        Answer create = new Answer();
        SakashoFacebookWithBrowser.callLinkWithFacebookAfterOauthWithCallback("code", link, link);
        SakashoFacebookWithBrowser.callCreatePlayerFromFacebookAfterOauthWithCallback("code", create, create);
        assertEquals("not_available not_available", link.await().errorCode() + " " + create.await().errorCode());
        assertTrue(server.received().isEmpty());
    }
}
