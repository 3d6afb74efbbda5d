/*
 * Guild union calls are checked by their requests. Lookup ids travel in the path, mission progress
 * lives under /v2, and posting progress sends the ids as a JSON array, [3,7], rather than a
 * comma-joined string.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGuildUnionTest extends SentRequests {
    @Test
    public void readsUnionIdsAndMissionProgress() throws Exception {
        assertEquals("GET /v1/straw/guild_union/id_by_guild/5", sent(call(a -> SakashoStrawGuildUnion.getId(5, a, a))));
        assertEquals("GET /v1/straw/guild_union/members_by_guild_union/12", sent(call(a -> SakashoStrawGuildUnion.getMemberIds(12, a, a))));
        assertEquals("GET /v2/straw/guild_union/mission_progress", sent(call(a -> SakashoStrawGuildUnion.getMissionProgress(a, a))));
        assertEquals("POST /v2/straw/guild_union/mission_progress {'mission_ids':[3,7]}",
                sent(call(a -> SakashoStrawGuildUnion.postMissionProgress(new int[] {3, 7}, a, a))));
    }
}
