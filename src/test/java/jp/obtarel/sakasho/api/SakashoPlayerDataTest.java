/*
 * Checks the player data calls: reading for several players and namespaces, loading and saving
 * your own data with its flags and header, deleting it, and searching by a key range with sort
 * orders.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import java.util.EnumSet;

import org.junit.Test;

public class SakashoPlayerDataTest extends SentRequests {
    @Test
    public void loadsSavesDeletesAndSearchesPlayerData() throws Exception {
        String[] base = {"base"};
        assertEquals("GET /v1/player/1,2/base,deck", sent(call(a -> SakashoPlayerData.getPlayerData(new int[] {1, 2}, new String[] {"base", "deck"}, a, a))));
        // true becomes with_token 1 in the query.
        assertEquals("GET /v1/player/base {'with_token':'1'}", sent(call(a -> SakashoPlayerData.loadPlayerData(base, true, a, a))));
        // false becomes dont_delete true, the inventory ids join into the path, and the parsed
        // data is the body.
        assertEquals("POST /v1/player/base/inventories/5,6 {'dont_delete':'true'} {'lv':3}",
                sent(call(a -> SakashoPlayerData.savePlayerData(base, "{\"lv\":3}", false, new long[] {5, 6}, "sig", a, a))));
        // The save is sent as POST with a PATCH override header, and the last argument travels as
        // the CDRF token header.
        assertEquals("PATCH", server.last("/v1/player/base").headers().get("X-HTTP-Method-Override"));
        assertEquals("sig", server.last("/v1/player/base").headers().get("X-Sakasho-CDRFToken"));
        assertEquals("DELETE /v1/player/base", sent(call(a -> SakashoPlayerData.deletePlayerData(base, a, a))));
        SakashoPlayerCriteria levels = SakashoPlayerCriteria.newCriteriaFromTo("lv", 1, 9).setOnlyFriends(true);
        EnumSet<SakashoPlayerData.SearchOrder> orders = EnumSet.of(SakashoPlayerData.SearchOrder.KEY_DESC, SakashoPlayerData.SearchOrder.UPDATED_AT_ASC);
        // KEY_DESC is sent as order_by_key 2 and UPDATED_AT_ASC as order_by_updated_at 1;
        // setOnlyFriends(true) gives friend_only 1, and the last two numbers become page and ipp.
        assertEquals("GET /v2/player_search {'page':'2','ipp':'20','from':'1','to':'9','friend_only':'1','key':'lv','namespaces':'base',"
                + "'order_by_key':'2','order_by_updated_at':'1'}", sent(call(a -> SakashoPlayerData.searchForPlayer(levels, base, orders, 2, 20, a, a))));
    }
}
