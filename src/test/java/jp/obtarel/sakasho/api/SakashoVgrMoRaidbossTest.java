/*
 * Checks the method, path and body that each SakashoVgrMoRaidboss call sends, with one expected
 * line per call built through echo. Calls that send no body show null after the path.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoVgrMoRaidbossTest extends ContentApiCalls {
    @Test
    public void encountersAttacksFinishesAndReads() throws Exception {
        assertEquals("POST /v1/vgr/mo_raidboss/encounter {'raidboss_ids':['rb1'],'counts':[1]}",
                echo(a -> SakashoVgrMoRaidboss.encounterMoRaidbosses(new String[] {"rb1"}, new int[] {1}, a, a)));
        // The two null arguments add no key to the body, while false still goes out as
        // 'finished':false. The saved-data string {"s":1} is sent as a JSON object, not as a
        // string.
        assertEquals("POST /v1/vgr/mo_raidboss/rb1/attack {'damage':10,'turn':1,'keys':['k'],'values':['v'],'player_saved_data':{'s':1},'finished':false}",
                echo(a -> SakashoVgrMoRaidboss.attackMoRaidbossAndSave("rb1", 10, 1, null, new String[] {"k"}, new String[] {"v"}, "{\"s\":1}", null, false, a, a)));
        assertEquals("POST /v1/vgr/mo_raidboss/finish {'raidboss_ids':['rb1'],'player_saved_data':{'s':1},'finished':true,'extra_data':'x'}",
                echo(a -> SakashoVgrMoRaidboss.finishMoRaidbossAndSave(new String[] {"rb1"}, "{\"s\":1}", true, "x", a, a)));
        assertEquals("POST /v1/vgr/mo_raidboss/result/5/fix null", echo(a -> SakashoVgrMoRaidboss.fixResult(5, a, a)));
        // Several raidboss ids share one path segment, joined by commas, and fields go into the
        // query.
        assertEquals("GET /v1/vgr/mo_raidboss/multiple/rb1,rb2?fields=hp null",
                echo(a -> SakashoVgrMoRaidboss.getMoRaidbosses(new String[] {"rb1", "rb2"}, new String[] {"hp"}, a, a)));
        assertEquals("GET /v1/vgr/mo_raidboss/me null", echo(a -> SakashoVgrMoRaidboss.getMyMoRaidbosses(a, a)));
        assertEquals("PUT /v1/vgr/mo_raidboss/multiplay_data/5 {'multiplay_data':'md'}",
                echo(a -> SakashoVgrMoRaidboss.setMultiplayData(5, "md", a, a)));
    }
}
