/*
 * Walks through linking Apple via the browser. A session request yields a temporary token, and the
 * SDK opens a sign-in URL built from it. callLinkWithAppleAfterOauth then posts that token to
 * finish the link.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoAppleWithBrowserTest extends LoginFlows {
    @Test
    public void linksThroughTheSignInPageInTheBrowser() throws Exception {
        // Replying with AUTH makes the temporary token tt, which both the URL and the final body
        // must carry.
        server.replyNext("/v1/apple_linkage/session", 200, AUTH);
        Answer linked = new Answer();
        SakashoAppleWithBrowser.linkWithApple(true, linked, linked);
        String url = started().getDataString();
        assertTrue(url, url.startsWith(server.baseUrl() + "/sss/apple_linkages/sign_in?sss_temporary_token=tt-")
                && url.contains("&request_type=0&temporary_token=tt&_app_version="));
        SakashoAppleWithBrowser.callLinkWithAppleAfterOauth();
        JSONObject sent = linked.await().json().getJSONObject("body");
        assertEquals("POST /v1/apple_linkage/apple_with_browser tt true", linked.json().getString("method") + " " + linked.json().getString("path")
                + " " + sent.getString("temporary_token") + " " + sent.getBoolean("is_overwritable"));
        // A second call answers apple_linkage_not_ready; waiting on answers == 2 is needed because
        // await already returned after the first reply.
        SakashoAppleWithBrowser.callLinkWithAppleAfterOauth();
        idleUntil(() -> linked.answers == 2);
        assertEquals("apple_linkage_not_ready", linked.errorCode());
    }
}
