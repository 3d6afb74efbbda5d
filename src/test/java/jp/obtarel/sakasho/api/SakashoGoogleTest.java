/*
 * Tests Google linkage: status lookup, linking through a sign-in activity, and unlinking with and
 * without force. Linking first fetches a client id from the server. It then launches a sign-in
 * intent that carries the mode and that client id, and finally posts the ID token the sign-in
 * returns. A forced unlink takes its access token from the result set on AuthorizationClient,
 * which the test clears in a finally block.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.android.gms.auth.api.identity.AuthorizationClient;
import com.google.android.gms.auth.api.identity.AuthorizationResult;

import org.json.JSONObject;
import org.junit.Test;

public class SakashoGoogleTest extends LoginFlows {
    @Test
    public void linksThroughTheSignInActivityAndReadsTheStatus() throws Exception {
        Answer status = new Answer();
        SakashoGoogle.getGoogleLinkageStatus(status, status);
        assertEquals("GET /v1/google_linkage", status.await().json().getString("method") + " " + status.json().getString("path"));
        // The client id reply must come first, because the sign-in intent is built from it ("cid"
        // is asserted on the intent).
        server.replyNext("/v1/google_linkage/client_id", 200, "{\"client_id\":\"cid\"}");
        Answer linked = new Answer();
        SakashoGoogle.linkWithGoogle(true, linked, linked);
        // signIn completes the sign-in with ID token "idt" and returns the intent the SDK
        // launched.
        Intent signIn = signIn("idt");
        assertEquals("link cid", signIn.getStringExtra("mode") + " " + signIn.getStringExtra("clientId"));
        JSONObject sent = linked.await().json().getJSONObject("body");
        // The POST body carries the signed-in ID token, and is_overwritable is true from
        // linkWithGoogle(true, ...).
        assertEquals("POST idt true", linked.json().getString("method") + " " + sent.getString("id_token") + " " + sent.getBoolean("is_overwritable"));

        server.replyNext("/v1/google_linkage/client_id", 200, "{\"client_id\":\"cid\"}");
        Answer noAccount = new Answer();
        SakashoGoogle.linkWithGoogle(false, noAccount, noAccount);
        // A null token means no account was chosen, and the link fails with google_sign_in_failed
        // instead of posting.
        signIn(null);
        assertEquals("google_sign_in_failed", noAccount.await().errorCode());
    }

    @Test
    public void unlinksWithAndWithoutForce() throws Exception {
        Answer plain = new Answer();
        SakashoGoogle.unlinkGoogle(false, plain, plain);
        assertEquals("DELETE", plain.await().json().getString("method"));
        // A non-forced unlink sends no access_token query parameter.
        assertNull(server.last("/v1/google_linkage").query().get("access_token"));
        // A forced unlink asks for authorization, and this result supplies "at" as the
        // access_token sent with the DELETE.
        AuthorizationClient.setResult(new AuthorizationResult("at", false));
        try {
            Answer forced = new Answer();
            SakashoGoogle.unlinkGoogle(true, forced, forced);
            assertEquals("DELETE at", forced.await().json().getString("method") + " " + forced.json().getJSONObject("query").getString("access_token"));
        } finally {
            // Resetting in finally keeps the result from leaking into the following call and other
            // tests, even when an assertion fails.
            AuthorizationClient.setResult(null);
        }
        Answer noAccount = new Answer();
        // With no authorization result set, a forced unlink still sends the DELETE.
        SakashoGoogle.unlinkGoogle(true, noAccount, noAccount);
        assertEquals("DELETE", noAccount.await().json().getString("method"));
    }
}
