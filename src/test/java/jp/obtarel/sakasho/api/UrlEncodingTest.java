/*
 * Checks how keys, ids and names reach the test server's path and query, across several api
 * classes.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Keys and names are URL-encoded one by one, then joined with commas; ids are joined with commas. */
public class UrlEncodingTest extends SentRequests {
    @Test
    public void keysAreEncodedOneByOneAndJoinedWithCommas() throws Exception {
        // Each key holds characters that would split a path or query if left raw: a comma, & and
        // ?.
        String[] keys = {"a,b", "c&d?"};
        // a,b becomes a%2Cb and c&d? becomes c%26d%3F, and the two are then joined with a plain
        // comma, so the separator stays distinct from an encoded comma.
        assertEquals("GET /v1/player/1,2/a%2Cb,c%26d%3F", sent(call(a -> SakashoPlayerData.getPlayerData(new int[] {1, 2}, keys, a, a))));
        assertEquals("GET /v1/ranking_masters/a%2Cb,c%26d%3F", sent(call(a -> SakashoRanking.getRankingRecordsByKeys(keys, a, a))));
        // In the query the keys arrive joined by plain commas, with & and ? kept inside the one
        // value.
        assertEquals("GET /v1/multi_rankings/rank/self {'unique_keys':'a,b,c&d?'}", sent(call(a -> SakashoRanking.getMyRanks(keys, a, a))));
        // With -1 as the second argument no extra parameter is sent, only namespaces.
        assertEquals("GET /v1/raidboss/7 {'namespaces':'a,b,c&d?'}", sent(call(a -> SakashoRaidboss.getRaidboss(7, -1, keys, a, a))));
        assertEquals("GET /v1/raidboss/total_killed_count/k%3F1", sent(call(a -> SakashoRaidboss.getTotalKilledCount("k?1", a, a))));
        assertEquals("GET /v1/straw/guild_ranking/g%261/member/score {'player_ids':'3,4'}",
                sent(call(a -> SakashoStrawGuildRanking.getMembersScore("g&1", new int[] {3, 4}, a, a))));
        assertEquals("DELETE /v1/straw/chat/message/m%3F1", sent(call(a -> SakashoStrawChat.deleteChatMessage("m?1", a, a))));
        SakashoPlayerCriteria startsWith = SakashoPlayerCriteria.newCriteriaStartsWith("name&", "A B");
        // page and ipp arrive as strings, and the key and starts_with values keep their & and
        // space.
        assertEquals("GET /v2/player_search {'page':'1','ipp':'20','starts_with':'A B','key':'name&'}",
                sent(call(a -> SakashoPlayerData.searchForPlayer(startsWith, null, null, 1, 20, a, a))));
    }
}
