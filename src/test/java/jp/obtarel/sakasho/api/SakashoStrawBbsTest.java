/*
 * Checks that getGuildThread sends a GET to /v1/bbs/threads with every argument, including page 2
 * and ipp 20, as a string parameter.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawBbsTest extends SentRequests {
    @Test
    public void searchesGuildThreads() throws Exception {
        assertEquals("GET /v1/bbs/threads {'for_guild':'1','sort_by':'created_at','sort_order':'desc','page':'2','ipp':'20'}",
                sent(call(a -> SakashoStrawBbs.getGuildThread("1", "created_at", "desc", 2, 20, a, a))));
    }
}
