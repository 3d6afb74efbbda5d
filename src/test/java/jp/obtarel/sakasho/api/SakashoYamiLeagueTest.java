/*
 * Checks the method and path of the three SakashoYamiLeague calls, each of which uses @me for the
 * player and sends no query or body.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoYamiLeagueTest extends SentRequests {
    @Test
    public void getsJoinsAndLeavesALeagueGroup() throws Exception {
        assertEquals("GET /v1/yami/leagues/L1/grades/players/@me/group", sent(call(a -> SakashoYamiLeague.getGroup("L1", a, a))));
        // Only joinGroup takes a grade, placed after grades/; getGroup and leaveGroup name the
        // league alone.
        assertEquals("POST /v1/yami/leagues/L1/grades/G2/groups/players/@me", sent(call(a -> SakashoYamiLeague.joinGroup("L1", "G2", a, a))));
        assertEquals("DELETE /v1/yami/leagues/L1/grades/groups/players/@me", sent(call(a -> SakashoYamiLeague.leaveGroup("L1", a, a))));
    }
}
