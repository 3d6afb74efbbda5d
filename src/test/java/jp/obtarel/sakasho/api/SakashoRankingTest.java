/*
 * Ranking calls are checked by the request each one sends. RankType picks the rank path: ALL gives
 * rank/around and FRIEND gives rank/friend_top. Query values go out as strings, while the posted
 * score keeps its fraction (12.5).
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoRankingTest extends SentRequests {
    @Test
    public void postsScoresReadsRanksAndClaimsRewards() throws Exception {
        assertEquals("POST /v1/rankings/3 {'score':12.5}", sent(call(a -> SakashoRanking.updateRankingScore(3, 12.5, a, a))));
        assertEquals("GET /v1/rankings/3/rank/around {'from':'1','to':'10'}",
                sent(call(a -> SakashoRanking.getRanksAroundSelf(3, SakashoRanking.RankType.ALL, 1, 10, a, a))));
        assertEquals("GET /v1/rankings/3/rank/friend_top {'page':'2','ipp':'20'}",
                sent(call(a -> SakashoRanking.getTopRanks(3, SakashoRanking.RankType.FRIEND, 2, 20, a, a))));
        // The keys are joined with commas as 'a,b', as a query value for multi_rankings and as a
        // path segment for ranking_masters.
        assertEquals("GET /v1/multi_rankings/rank/self {'unique_keys':'a,b'}", sent(call(a -> SakashoRanking.getMyRanks(new String[] {"a", "b"}, a, a))));
        assertEquals("GET /v1/ranking_masters/a,b", sent(call(a -> SakashoRanking.getRankingRecordsByKeys(new String[] {"a", "b"}, a, a))));
        assertEquals("PUT /v1/rankings/3/rewards", sent(call(a -> SakashoRanking.claimRankingRewards(3, a, a))));
        assertEquals("GET /v1/rankings", sent(call(a -> SakashoRanking.getRankings(a, a))));
        assertEquals("GET /v1/rankings/3", sent(call(a -> SakashoRanking.getRankingRecord(3, a, a))));
    }
}
