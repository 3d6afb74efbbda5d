/*
 * Each regular-ranking read is checked by the URL it builds; these calls put page, ipp and the
 * other arguments in the query string and send no body, shown as null.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoRegularRankingTest extends ContentApiCalls {
    @Test
    public void readsCategoriesRankingsAndRanks() throws Exception {
        assertEquals("GET /v1/regular_rankings/categories?page=1&ipp=10 null",
                echo(a -> SakashoRegularRanking.getRegularRankingCategories(1, 10, a, a)));
        // Without an order argument the query carries order=0; the overload on the next call puts
        // its given order, 2, in the same place before page and ipp.
        assertEquals("GET /v1/regular_rankings/categories/c/rankings?order=0&page=1&ipp=10 null",
                echo(a -> SakashoRegularRanking.getRegularRankings("c", 1, 10, a, a)));
        assertEquals("GET /v1/regular_rankings/categories/c/rankings?order=2&page=1&ipp=10 null",
                echo(a -> SakashoRegularRanking.getRegularRankings("c", 2, 1, 10, a, a)));
        assertEquals("GET /v1/regular_rankings/categories/c/rankings/r/ranks/top?page=1&ipp=10 null",
                echo(a -> SakashoRegularRanking.getRegularRankingTopRanks("c", "r", 1, 10, a, a)));
        assertEquals("GET /v1/regular_rankings/categories/c/rankings/r/ranks/around?from=5&to=5&target_id=9 null",
                echo(a -> SakashoRegularRanking.getRegularRankingRanksAroundTarget("c", "r", 5, 5, 9, a, a)));
    }
}
