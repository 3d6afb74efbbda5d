/*
 * Checks that thirteen content API calls refuse bad input with the bad_request error code and send
 * nothing to the test server. The bad inputs include empty arrays, empty strings, out-of-range
 * numbers and mismatched arrays. Each call goes through error, which yields its error code.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContentApiMistakesTest extends ContentApiCalls {
    @Test
    public void answersAnEmptyOrOutOfRangeArgumentBadRequestWithoutARequest() {
        SakashoYamiPreferedFormationSearchCriteria criteria = new SakashoYamiPreferedFormationSearchCriteria();
        // Examples of the rejected inputs: month 13 for a birthday, page size "0" for
        // announcements, -1 among the postCooperativeBattlePoint arguments, and one boss id paired
        // with two counts.
        String[] codes = {
                error(a -> SakashoAchievement.getAchievementRecords(new String[0], a, a)),
                error(a -> SakashoAnnouncement.getAnnouncements(false, null, null, null, 1, "0", a, a)),
                error(a -> SakashoBirthday.setBirthday(2000, 13, a, a)),
                error(a -> SakashoInquiry.setInquiryResponseStatus(3, 2, a, a)),
                error(a -> SakashoNormalLotProduct.getNormalLotItems(0, 0, a, a)),
                error(a -> SakashoPlayerBlacklist.addToBlacklist(new int[0], a, a)),
                error(a -> SakashoPlayerCounter.getPlayerCounters("", new int[] {1}, a, a)),
                error(a -> SakashoRegularRanking.getRegularRankings("c", 3, 1, 10, a, a)),
                error(a -> SakashoSerialCode.useSerialCode("", a, a)),
                error(a -> SakashoStrawGuildMinarai.postCooperativeBattlePoint(2, 1, 1, -1, 3, a, a)),
                error(a -> SakashoStrawGvg.getBossDetail("", 7, a, a)),
                error(a -> SakashoVgrMoRaidboss.encounterMoRaidbosses(new String[] {"rb1"}, new int[] {1, 2}, a, a)),
                error(a -> SakashoYamiPreferedFormation.searchPreferedFormation(criteria, 0, a, a))};
        for (String code : codes) {
            assertEquals("bad_request", code);
        }
        // Counting every request the server received, not only those on one path, makes any call
        // that got past validation fail the test.
        assertEquals(0, server.received().size());
    }
}
