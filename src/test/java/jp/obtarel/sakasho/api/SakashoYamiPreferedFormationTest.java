/*
 * Checks the body of a saved formation, and the query that a search criteria object turns into.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoYamiPreferedFormationTest extends ContentApiCalls {
    @Test
    public void savesAndSearchesFormations() throws Exception {
        // The two empty arrays still go out, as orb_list:[] and exclusive_reiho_list:[], rather
        // than being left out.
        assertEquals("POST /v1/yami/prefered_formation {'stage_id':1,'version':2,'player_level':30,'clear_date_time':1000,'is_clear_complete':true,"
                + "'megiddo_list':['m'],'orb_list':[],'exclusive_reiho_list':[],'formation_data':'f'}",
                echo(a -> SakashoYamiPreferedFormation.savePreferedFormation(1, 2, 30, 1000, true, new String[] {"m"}, new String[0], new String[0], "f", a, a)));
        // Only the fields set here reach the query; unset criteria add nothing.
        SakashoYamiPreferedFormationSearchCriteria criteria = new SakashoYamiPreferedFormationSearchCriteria();
        criteria.stageId = 1;
        criteria.version = 2;
        criteria.playerLevelRangeFrom = 10;
        criteria.orbList = new String[] {"o1", "o2"};
        // Limit 5 lands after stage_id and version, and the two orbs are joined as o1,o2.
        assertEquals("GET /v1/yami/prefered_formation/search?stage_id=1&version=2&limit=5&player_level_from=10&orb_list=o1,o2 null",
                echo(a -> SakashoYamiPreferedFormation.searchPreferedFormation(criteria, 5, a, a)));
    }
}
