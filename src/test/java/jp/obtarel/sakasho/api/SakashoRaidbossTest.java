/*
 * Checks the request each raidboss call sends by matching method, path and body against expected
 * text. GET calls carry their parameters as string values ('player_count':'3'), while POST, PUT
 * and DELETE bodies keep numbers and arrays typed, and id lists travel comma-joined in the path.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoRaidbossTest extends SentRequests {
    @Test
    public void encountersAttacksAndReadsRaidbosses() throws Exception {
        String[] base = {"base"};
        // The effect object is not sent whole: its three fields appear as the top-level effect_id,
        // number_of_times and duration_seconds of the attack body.
        SakashoRaidbossEffectData effect = new SakashoRaidbossEffectData();
        effect.effectId = 4;
        effect.numberOfTimes = 2;
        effect.durationSeconds = 30;
        assertEquals("POST /v1/raidboss {'unique_key':'dragon'}", sent(call(a -> SakashoRaidboss.encounterRaidboss("dragon", a, a))));
        // The empty String[] becomes an empty JSON array, and the saved-data string is parsed into
        // an object ({'hp':1}) rather than sent as text.
        assertEquals("PUT /v1/raidboss/entity {'entity_id':7,'damage':100,'attack_player_count':3,'effect_id':4,'number_of_times':2,"
                + "'duration_seconds':30,'namespaces_for_response':[],'namespaces_for_save':['base'],'player_saved_data':{'hp':1}}",
                sent(call(a -> SakashoRaidboss.attackRaidbossAndSave(7, 100, 3, effect, new String[0], base, "{\"hp\":1}", true, a, a))));
        assertEquals("GET /v1/raidboss/7 {'player_count':'3','namespaces':'base'}",
                sent(call(a -> SakashoRaidboss.getRaidboss(7, 3, base, a, a))));
        assertEquals("GET /v1/raidboss/multiple/1,2", sent(call(a -> SakashoRaidboss.getRaidbosses(new int[] {1, 2}, a, a))));
        assertEquals("POST /v1/raidboss/entity/join/7", sent(call(a -> SakashoRaidboss.joinRaidboss(7, a, a))));
        assertEquals("DELETE /v1/raidboss/entity/leave/7", sent(call(a -> SakashoRaidboss.leaveRaidboss(7, a, a))));
        // The second argument, -1, produces no field in the expected body, while 5 becomes
        // other_player_count.
        assertEquals("POST /v2/raidboss/entity/help {'entity_id':7,'other_player_count':5,'namespaces':['base'],'search_key':'lv',"
                + "'search_number_from':1,'search_number_to':9}", sent(call(a -> SakashoRaidboss.requestRaidbossHelp(7, -1, 5, base, "lv", 1, 9, a, a))));
        // This request goes out as POST and is checked on the next line for an
        // X-HTTP-Method-Override of PATCH; unlike the attack call, it names its namespaces
        // 'names'.
        assertEquals("POST /v1/raidboss/entity/received {'entity_id':7,'names':['base'],'player_saved_data':{}}",
                sent(call(a -> SakashoRaidboss.setRaidbossRewardsReceivedAndSave(7, base, "{}", false, a, a))));
        assertEquals("PATCH", server.last("/v1/raidboss/entity/received").headers().get("X-HTTP-Method-Override"));
        assertEquals("GET /v1/raidboss/me/counts", sent(call(a -> SakashoRaidboss.getMyRaidbossCounts(a, a))));
        assertEquals("GET /v1/raidboss/me", sent(call(a -> SakashoRaidboss.getMyRaidbosses(a, a))));
        assertEquals("GET /v1/raidboss/join_player_count/1,2", sent(call(a -> SakashoRaidboss.getJoinPlayerCount(new int[] {1, 2}, a, a))));
    }
}
