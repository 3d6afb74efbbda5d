/*
 * Checks the blacklist calls. Adding and removing take several ids joined with commas under @me,
 * and reading takes a page. Checking a listing works in both directions for one player. None of
 * these requests has a body.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoPlayerBlacklistTest extends ContentApiCalls {
    @Test
    public void addsReadsChecksAndRemoves() throws Exception {
        assertEquals("POST /v1/players/@me/blacklist/3,5 null", echo(a -> SakashoPlayerBlacklist.addToBlacklist(new int[] {3, 5}, a, a)));
        assertEquals("GET /v1/players/@me/blacklist?page=1&ipp=10 null", echo(a -> SakashoPlayerBlacklist.getBlacklist(1, 10, a, a)));
        assertEquals("GET /v1/players/@me/blacklist/3 null", echo(a -> SakashoPlayerBlacklist.isBlacklisted(3, a, a)));
        // The roles swap here: player 3's list is read for @me.
        assertEquals("GET /v1/players/3/blacklist/@me null", echo(a -> SakashoPlayerBlacklist.isOnBlacklistOf(3, a, a)));
        assertEquals("DELETE /v1/players/@me/blacklist/3,5 null", echo(a -> SakashoPlayerBlacklist.removeFromBlacklist(new int[] {3, 5}, a, a)));
    }
}
