/*
 * Checks how SakashoLoginBonus builds its paged list, single-record, status and increment
 * requests. It also checks that empty or null id arrays are refused with bad_request without
 * contacting the server.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoLoginBonusTest extends SdkTest {
    @Test
    public void readsCountsAndClaimsLoginBonuses() throws Exception {
        Answer page = new Answer();
        // The order is (page, ipp): page=2 and ipp=20.
        SakashoLoginBonus.getLoginBonuses(2, 20, page, page);
        assertEquals("GET /v1/login_bonuses?page=2&ipp=20", request(server, page, "/v1/login_bonuses"));
        Answer record = new Answer();
        // Login bonus id 3 goes in the path. true becomes start=head, followed by page 1 and ipp
        // 10.
        SakashoLoginBonus.getLoginBonusRecord(3, true, 1, 10, record, record);
        assertEquals("GET /v1/login_bonuses/3?page=1&ipp=10&start=head", request(server, record, "/v1/login_bonuses/3"));
        Answer statuses = new Answer();
        // Ids are joined with commas and followed by a "status" segment.
        SakashoLoginBonus.getLoginBonusStatuses(new int[] {4, 9}, statuses, statuses);
        assertEquals("GET /v1/login_bonuses/4,9/status", request(server, statuses, "/v1/login_bonuses/4,9"));
        Answer count = new Answer();
        // The no-id form posts to the collection path.
        SakashoLoginBonus.incrementLoginCount(count, count);
        assertEquals("POST /v1/login_bonuses", request(server, count, "/v1/login_bonuses"));
        Answer claim = new Answer();
        // The id form posts to the joined ids: {4, 9} gives /v1/login_bonuses/4,9.
        SakashoLoginBonus.incrementLoginCount(new int[] {4, 9}, claim, claim);
        assertEquals("POST /v1/login_bonuses/4,9", request(server, claim, "/v1/login_bonuses/4,9"));
    }

    @Test
    public void answersEmptyIdsWithoutARequest() {
        Answer statuses = new Answer();
        // An empty id array is refused with bad_request.
        SakashoLoginBonus.getLoginBonusStatuses(new int[0], statuses, statuses);
        Answer claim = new Answer();
        // A null id array is refused the same way, so the claim is never sent.
        SakashoLoginBonus.incrementLoginCount(null, claim, claim);
        assertEquals("bad_request", statuses.await().errorCode());
        assertEquals("bad_request", claim.await().errorCode());
        // No login bonus path was requested by either refused call.
        assertNull(server.last("/v1/login_bonuses"));
    }
}
