/*
 * Browser-based account linking is checked here. The authenticate URL reply starts the flow,
 * finishing after OAuth posts the temporary and OAuth tokens, and a finished or cleared flow does
 * not post again. The finish forms that take a callback answer unsupported without making a
 * request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoTwitterTest extends LoginFlows {
    @Test
    public void readsTheStatusLinksThroughTheBrowserAndUnlinks() throws Exception {
        Answer status = new Answer();
        SakashoTwitter.getTwitterLinkageStatus(status, status);
        assertEquals("GET /v1/twitter_linkage", status.await().json().getString("method") + " " + status.json().getString("path"));
        // The next authenticate_url reply is primed with AUTH, which supplies the URL, temporary
        // token and OAuth token seen below.
        server.replyNext("/v1/twitter_linkage/authenticate_url", 200, AUTH);
        Answer linked = new Answer();
        SakashoTwitter.linkWithTwitter(true, linked, linked);
        assertEquals("https://auth.example/", started().getDataString());
        SakashoTwitter.callLinkWithTwitterAfterOAuth();
        JSONObject sent = linked.await().json().getJSONObject("body");
        assertEquals("POST /v1/twitter_linkage", linked.json().getString("method") + " " + linked.json().getString("path"));
        // Linking sends request_type 0, where the create-player flows send 1, and is_overwritable
        // carries the true passed to linkWithTwitter.
        assertEquals("0 tt ot true", server.last("/v1/twitter_linkage/authenticate_url").query().get("request_type") + " "
                + sent.getString("temporary_token") + " " + sent.getString("oauth_token") + " " + sent.getBoolean("is_overwritable"));
        // A second finish answers the same callback a second time, now with no_session.
        SakashoTwitter.callLinkWithTwitterAfterOAuth();
        idleUntil(() -> linked.answers == 2);
        assertEquals("no_session", linked.errorCode());

        server.replyNext("/v1/twitter_linkage/authenticate_url", 200, AUTH);
        Answer url = new Answer();
        // getAuthenticateUrl answers with the URL but keeps both tokens out of the answer.
        SakashoTwitter.getAuthenticateUrl(false, url, url);
        assertTrue(url.await().json().has("authenticate_url") && !url.json().has("temporary_token") && !url.json().has("oauth_token"));
        // After clearCallback, finishing leaves url at one answer and posts nothing, as the last
        // assertions show.
        SakashoTwitter.clearCallback();
        SakashoTwitter.callLinkWithTwitterAfterOAuth();
        SakashoTwitter.cancelLinkWithTwitterBeforeOauth();

        Answer unlinked = new Answer();
        SakashoTwitter.unlinkTwitter(unlinked, unlinked);
        assertEquals("DELETE /v1/twitter_linkage", unlinked.await().json().getString("method") + " " + unlinked.json().getString("path"));
        assertEquals(1, url.answers);
        assertEquals(1, server.received().stream().filter(r -> r.method().equals("POST") && r.path().equals("/v1/twitter_linkage")).count());
    }

    @Test
    public void theCallbackFormsAreUnsupported() {
        Answer link = new Answer();
        Answer create = new Answer();
        SakashoTwitter.callLinkWithTwitterAfterOauthWithCallback(link, link);
        SakashoTwitter.callCreatePlayerFromTwitterAfterOauthWithCallback(create, create);
        assertEquals("unsupported unsupported", link.await().errorCode() + " " + create.await().errorCode());
        assertTrue(server.received().isEmpty());
    }
}
