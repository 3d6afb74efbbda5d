/*
 * Guild ranking calls are checked under /v1/straw/guild_ranking, with the ranking key g1 as a path
 * segment. The reads send the id array as one comma-joined string ('1,2') under guild_ids or
 * player_ids.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGuildRankingTest extends SentRequests {
    @Test
    public void readsAndUpdatesGuildRankingScores() throws Exception {
        int[] ids = {1, 2};
        assertEquals("GET /v1/straw/guild_ranking/g1/guild/score {'guild_ids':'1,2'}", sent(call(a -> SakashoStrawGuildRanking.getGuildRankingScores("g1", ids, a, a))));
        assertEquals("GET /v1/straw/guild_ranking/g1/member/score {'player_ids':'1,2'}", sent(call(a -> SakashoStrawGuildRanking.getMembersScore("g1", ids, a, a))));
        assertEquals("GET /v1/straw/guild_ranking/g1/around", sent(call(a -> SakashoStrawGuildRanking.getRankingAroundMyGuild("g1", a, a))));
        assertEquals("GET /v1/straw/guild_ranking/g1/top", sent(call(a -> SakashoStrawGuildRanking.getTopGuildRanking("g1", a, a))));
        // The update parses the saved-data string into an object and sends its last boolean as
        // replace.
        assertEquals("POST /v1/straw/guild_ranking/g1/score {'score':10,'my_guild_score_unique_key':'k','my_guild_score':20,'names':['base'],"
                + "'player_saved_data':{},'replace':true}",
                sent(call(a -> SakashoStrawGuildRanking.updateAllMemberRankingScoreAndSave("g1", 10, "k", 20, new String[] {"base"}, "{}", true, a, a))));
    }
}
