/*
 * Guild-versus-guild calls for event key g are checked by the request each one builds, in the echo
 * form where a call with no body shows null. Reads scoped to one guild put its id in the path
 * under guilds/7.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGvgTest extends ContentApiCalls {
    @Test
    public void finishesBattlesReadsAndUpdatesBosses() throws Exception {
        // finishBattle sends used_perna as a JSON array, and the remaining strings and counts
        // under their own keys.
        assertEquals("POST /v1/straw/gvg/g/battle/finish {'guild_id':7,'win':true,'used_perna':[1,2],'multi_battle_id':'mb','date':'d','battle_count':3}",
                echo(a -> SakashoStrawGvg.finishBattle("g", 7, true, new int[] {1, 2}, "mb", "d", 3, a, a)));
        assertEquals("GET /v1/straw/gvg/g/guilds/7/battle_history null", echo(a -> SakashoStrawGvg.getBattleHistory("g", 7, a, a)));
        assertEquals("GET /v1/straw/gvg/g/guilds/7/boss null", echo(a -> SakashoStrawGvg.getBossDetail("g", 7, a, a)));
        assertEquals("GET /v1/straw/gvg/g/guilds/7/defence_history null", echo(a -> SakashoStrawGvg.getDefenceHistory("g", 7, a, a)));
        assertEquals("GET /v1/straw/gvg/g/bosses/summary/7,8 null", echo(a -> SakashoStrawGvg.getBossesSummary("g", new int[] {7, 8}, a, a)));
        // Here the guild id is passed as the string "7" and goes to the query, with the battle ids
        // joined as 1,2.
        assertEquals("GET /v1/straw/gvg/g/event_match/o?guild_id=7&battle_ids=1,2 null",
                echo(a -> SakashoStrawGvg.getEventMatch("g", "o", "7", new int[] {1, 2}, a, a)));
        assertEquals("PUT /v1/straw/gvg/g/boss/o {'rank':2,'host':'h'}", echo(a -> SakashoStrawGvg.updateBoss("g", "o", 2, "h", a, a)));
        assertEquals("PUT /v1/straw/gvg/g/boss/o/profile {'profile':'p'}", echo(a -> SakashoStrawGvg.updateBossProfile("g", "o", "p", a, a)));
    }
}
