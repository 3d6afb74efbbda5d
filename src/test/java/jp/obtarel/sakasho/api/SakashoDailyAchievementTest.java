/*
 * Checks daily achievement claims, saves and reads. It also checks that an empty key list, an
 * empty key, or save data that is not a JSON object are refused before any request.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoDailyAchievementTest extends SdkTest {
    @Test
    public void claimsSavesAndReadsDailyAchievements() throws Exception {
        Answer claim = new Answer();
        SakashoDailyAchievement.claimDailyAchievementPrizes(new String[] {"d1", "d2"}, claim, claim);
        assertEquals("POST /v1/daily_achievements {\"unique_keys\":[\"d1\",\"d2\"]}", request(server, claim, "/v1/daily_achievements"));
        Answer save = new Answer();
        SakashoDailyAchievement.claimDailyAchievementPrizesAndSave(new String[] {"d1"}, new String[] {"p1"}, "{\"a\":1}", true, false, save, save);
        // With arguments true and false, the body has as_received true and the query has
        // dont_delete=true.
        assertEquals("POST /v1/player/p1/daily_achievements?dont_delete=true {\"unique_keys\":[\"d1\"],\"player_saved_data\":{\"a\":1},\"as_received\":true}",
                request(server, save, "/v1/player/p1/daily_achievements"));
        // The save is sent as POST, but X-HTTP-Method-Override marks it as a PATCH.
        assertEquals("PATCH", server.last("/v1/player/p1").headers().get("X-HTTP-Method-Override"));
        Answer all = new Answer();
        SakashoDailyAchievement.getDailyAchievementRecords(all, all);
        assertEquals("GET /v1/daily_achievements", request(server, all, "/v1/daily_achievements"));
        Answer byKeys = new Answer();
        SakashoDailyAchievement.getDailyAchievementRecordsByUniqueKeys(new String[] {"d1", "d2"}, byKeys, byKeys);
        // The unique keys are joined by commas into the final path segment.
        assertEquals("GET /v1/daily_achievements/d1,d2", request(server, byKeys, "/v1/daily_achievements/"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer noKeys = new Answer();
        SakashoDailyAchievement.claimDailyAchievementPrizes(new String[0], noKeys, noKeys);
        Answer emptyKey = new Answer();
        SakashoDailyAchievement.getDailyAchievementRecordsByUniqueKeys(new String[] {"d1", ""}, emptyKey, emptyKey);
        Answer notJson = new Answer();
        // "[1]" is valid JSON but an array, and it is refused, so player_saved_data must be a JSON
        // object.
        SakashoDailyAchievement.claimDailyAchievementPrizesAndSave(new String[] {"d1"}, new String[] {"p1"}, "[1]", true, true, notJson, notJson);
        assertEquals("bad_request", noKeys.await().errorCode());
        assertEquals("bad_request", emptyKey.await().errorCode());
        assertEquals("bad_request", notJson.await().errorCode());
        // Both prefixes are checked because the save goes under /v1/player, not
        // /v1/daily_achievements.
        assertNull(server.last("/v1/daily_achievements"));
        assertNull(server.last("/v1/player"));
    }
}
