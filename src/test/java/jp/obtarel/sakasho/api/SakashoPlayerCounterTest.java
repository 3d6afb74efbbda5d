/*
 * Checks the player counter calls: reading masters, reading one player's counters, single and
 * batch updates, and a batch search. Each batch wraps its array items as JSON objects under
 * queries or counters.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoPlayerCounterTest extends ContentApiCalls {
    @Test
    public void readsAndUpdatesCounters() throws Exception {
        // A null first argument leaves nothing in the query but page and ipp.
        assertEquals("GET /v1/player_counter_masters?page=1&ipp=10 null",
                echo(a -> SakashoPlayerCounter.getPlayerCounterMasters(null, 1, 10, a, a)));
        assertEquals("GET /v1/players/p1/player_counters/1,2 null",
                echo(a -> SakashoPlayerCounter.getPlayerCounters("p1", new int[] {1, 2}, a, a)));
        // The third argument is sent in the body as count_delta.
        assertEquals("PUT /v1/players/p1/player_counters/1 {'count_delta':5}",
                echo(a -> SakashoPlayerCounter.updatePlayerCounter("p1", 1, 5, a, a)));
        SakashoPlayerCounterCriteria criteria = new SakashoPlayerCounterCriteria();
        criteria.playerId = "p1";
        criteria.playerCounterMasterNames = new String[] {"n1"};
        // Only the criteria fields that were set appear in the query object.
        assertEquals("POST /v1/player_counters/search {'queries':[{'player_id':'p1','player_counter_master_names':['n1']}]}",
                echo(a -> SakashoPlayerCounter.getPlayersCounters(new SakashoPlayerCounterCriteria[] {criteria}, a, a)));
        SakashoPlayerCounterInfo info = new SakashoPlayerCounterInfo();
        info.playerId = "p1";
        info.playerCounterMasterName = "n1";
        info.countDelta = 2;
        assertEquals("PUT /v1/player_counters {'counters':[{'player_id':'p1','player_counter_master_name':'n1','count_delta':2}]}",
                echo(a -> SakashoPlayerCounter.updatePlayerCounters(new SakashoPlayerCounterInfo[] {info}, a, a)));
    }
}
