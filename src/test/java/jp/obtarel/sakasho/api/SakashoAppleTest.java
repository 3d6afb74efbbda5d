/*
 * Checks that SakashoApple reads and deletes the linkage directly. Its linkWithApple answers
 * link_apple_error without sending anything.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoAppleTest extends LoginFlows {
    @Test
    public void readsTheStatusUnlinksAndLeavesLinkingToTheBrowser() throws Exception {
        Answer status = new Answer();
        SakashoApple.getAppleLinkageStatus(status, status);
        assertEquals("GET /v1/apple_linkage", status.await().json().getString("method") + " " + status.json().getString("path"));
        Answer unlinked = new Answer();
        SakashoApple.unlinkApple(unlinked, unlinked);
        assertEquals("DELETE /v1/apple_linkage", unlinked.await().json().getString("method") + " " + unlinked.json().getString("path"));
        // The request count is taken before linking, so an unchanged count afterwards proves no
        // request was made.
        int sent = server.received().size();
        Answer linked = new Answer();
        SakashoApple.linkWithApple(true, linked, linked);
        assertEquals("link_apple_error", linked.await().errorCode());
        assertEquals(sent, server.received().size());
    }
}
