/*
 * Repeated-achievement calls are checked by the request each one sends. Plain claims post to
 * /v1/repeated_achievements, and the SetInventoryClosedAt form adds the int array as 'exp'. The
 * AndSave forms move to /v2/player/base/achievements, taking the single namespace as a path
 * segment and parsing the saved-data string into an object.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoRepeatedAchievementTest extends SentRequests {
    @Test
    public void claimsAndReadsRepeatedAchievements() throws Exception {
        String[] keys = {"login"};
        assertEquals("POST /v1/repeated_achievements {'keys':['login']}", sent(call(a -> SakashoRepeatedAchievement.claimAchievementPrizes(keys, a, a))));
        assertEquals("POST /v1/repeated_achievements {'keys':['login'],'exp':[60]}",
                sent(call(a -> SakashoRepeatedAchievement.claimAchievementPrizesSetInventoryClosedAt(keys, new int[] {60}, a, a))));
        assertEquals("PUT /v2/player/base/achievements {'keys':['login'],'player_saved_data':{'lv':1},'as_received':true}",
                sent(call(a -> SakashoRepeatedAchievement.claimAchievementPrizesAndSave(keys, new String[] {"base"}, "{\"lv\":1}", true, a, a))));
        // Of the two false flags only one shows up, as 'as_received':false; the request goes out
        // as POST and is checked next for a PATCH override header.
        assertEquals("POST /v2/player/base/achievements {'keys':['login'],'player_saved_data':{'lv':1},'as_received':false,'exp':[60]}",
                sent(call(a -> SakashoRepeatedAchievement.claimAchievementPrizesAndSaveSetInventoryClosedAt(keys, new String[] {"base"}, "{\"lv\":1}",
                        false, false, new int[] {60}, a, a))));
        assertEquals("PATCH", server.last("/v2/player/base").headers().get("X-HTTP-Method-Override"));
        assertEquals("GET /v1/repeated_achievements/login", sent(call(a -> SakashoRepeatedAchievement.getAchievementRecords(keys, a, a))));
    }
}
