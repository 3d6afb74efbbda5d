/*
 * Checks the access-token Facebook link, which posts the token and overwrite flag to
 * /v1/facebook_linkage. It also covers the status read and unlink on that same path, and that an
 * empty token is refused before any request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoFacebookTest extends LoginFlows {
    @Test
    public void linksWithAnAccessTokenReadsTheStatusAndUnlinks() throws Exception {
        Answer linked = new Answer();
        SakashoFacebook.linkWithFacebook("fbt", true, linked, linked);
        // The reply echoes the request, so its body object shows exactly what was sent.
        JSONObject sent = linked.await().json().getJSONObject("body");
        assertEquals("POST /v1/facebook_linkage fbt true", linked.json().getString("method") + " " + linked.json().getString("path")
                + " " + sent.getString("access_token") + " " + sent.getBoolean("is_overwritable"));
        Answer status = new Answer();
        SakashoFacebook.getFacebookLinkageStatus(status, status);
        assertEquals("GET /v1/facebook_linkage", status.await().json().getString("method") + " " + status.json().getString("path"));
        Answer unlinked = new Answer();
        SakashoFacebook.unlinkFacebook(unlinked, unlinked);
        assertEquals("DELETE /v1/facebook_linkage", unlinked.await().json().getString("method") + " " + unlinked.json().getString("path"));
    }

    @Test
    public void anEmptyTokenIsAnsweredWithoutARequest() {
        Answer linked = new Answer();
        SakashoFacebook.linkWithFacebook("", false, linked, linked);
        assertEquals("bad_request", linked.await().errorCode());
        // An empty received() shows no request of any kind was made.
        assertTrue(server.received().isEmpty());
    }
}
