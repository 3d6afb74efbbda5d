/*
 * Checks the method, path and JSON body of each achievement call as echo renders them. It covers
 * plain claims, record reads and the claim-and-save variants.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoAchievementTest extends ContentApiCalls {
    @Test
    public void claimsAndSavesPrizesAndReadsRecords() throws Exception {
        assertEquals("POST /v1/achievements {'keys':['a1','a2']}",
                echo(a -> SakashoAchievement.claimAchievementPrizes(new String[] {"a1", "a2"}, a, a)));
        assertEquals("POST /v1/achievements {'keys':['a1'],'exp':[100]}",
                echo(a -> SakashoAchievement.claimAchievementPrizesSetInventoryClosedAt(new String[] {"a1"}, new int[] {100}, a, a)));
        assertEquals("GET /v1/achievements/a1,a2 null",
                echo(a -> SakashoAchievement.getAchievementRecords(new String[] {"a1", "a2"}, a, a)));
        // This save goes as PUT; the exp array appears in a body only when a SetInventoryClosedAt
        // variant supplies it.
        assertEquals("PUT /v2/player/u1/achievements {'keys':['a1'],'player_saved_data':{'s':1},'as_received':false}",
                echo(a -> SakashoAchievement.claimAchievementPrizesAndSave(new String[] {"a1"}, new String[] {"u1"}, "{\"s\":1}", a, a)));
        assertEquals("POST /v2/player/u1/achievements {'keys':['a1'],'player_saved_data':{'s':1},'as_received':true,'exp':[100]}",
                echo(a -> SakashoAchievement.claimAchievementPrizesAndSaveSetInventoryClosedAt(new String[] {"a1"}, new String[] {"u1"}, "{\"s\":1}", true, false, new int[] {100}, a, a)));
        // The last save goes out as POST, but its X-HTTP-Method-Override header marks it as a
        // PATCH.
        assertEquals("PATCH", server.last("/v2/player").headers().get("X-HTTP-Method-Override"));
    }
}
