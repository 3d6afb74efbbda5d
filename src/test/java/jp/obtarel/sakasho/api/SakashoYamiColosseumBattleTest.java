/*
 * Checks the requests SakashoYamiColosseumBattle sends to save a replay and to search replays.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoYamiColosseumBattleTest extends SentRequests {
    @Test
    public void savesAndSearchesReplays() throws Exception {
        // The arguments go in as version, replay, meta but come out as formation_data 'meta' and
        // replayData 'replay', so the body keys don't follow argument order.
        assertEquals("POST /v1/yami/colosseum_battle {'version':1,'formation_data':'meta','replayData':'replay'}",
                sent(call(a -> SakashoYamiColosseumBattle.saveReplayData(1, "replay", "meta", a, a))));
        // stageId 1, rank 2, count 20, offset 40: the offset goes first, as the builder names it.
        assertEquals("GET /v1/yami/colosseum_battle/search/40/2/20/1", sent(call(a -> SakashoYamiColosseumBattle.searchReplayData(1, 2, 20, 40, a, a))));
    }
}
