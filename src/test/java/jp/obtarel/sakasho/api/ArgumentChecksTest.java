/*
 * Calls public API builders with bad arguments and checks the error code each one reports.
 * refused, from SentRequests, runs the call with its callbacks and gives back the error code.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Each builder answers a bad argument through OnError and sends nothing (refused checks that). */
public class ArgumentChecksTest extends SentRequests {
    private static final String[] NONE = {};
    private static final String[] BASE = {"base"};

    @Test
    public void eachBuilderAnswersBadArgumentsWithoutARequest() {
        // An empty key array is refused just as a null or empty string is.
        assertEquals("bad_request", refused(a -> SakashoPlayerData.loadPlayerData(NONE, a, a)));
        assertEquals("bad_request", refused(a -> SakashoPlayerData.searchForPlayer(null, BASE, null, 1, 20, a, a)));
        assertEquals("bad_request", refused(a -> SakashoPlayerLocale.setLocale("", "JP", a, a)));
        assertEquals("bad_request", refused(a -> SakashoRaidboss.getRaidbosses(new int[0], a, a)));
        assertEquals("bad_request", refused(a -> SakashoRaidboss.attackRaidbossAndSave(7, 1, 1, null, NONE, BASE, "{}", true, a, a)));
        // This builder reports invalid_argument rather than bad_request.
        assertEquals("invalid_argument", refused(a -> SakashoRanking.getMyRanks(NONE, a, a)));
        assertEquals("bad_request", refused(a -> SakashoRepeatedAchievement.claimAchievementPrizes(NONE, a, a)));
        assertEquals("bad_request", refused(a -> SakashoStrawBbs.getGuildThread("", "created_at", "desc", 1, 20, a, a)));
        assertEquals("bad_request", refused(a -> SakashoStrawChat.getChatMessage("", 20, a, a)));
        assertEquals("bad_request", refused(a -> SakashoStrawGuildChat.saveChatMessage("m1", 1, "", 2, 3, true, 4, "Ann", 5, a, a)));
        assertEquals("bad_request", refused(a -> SakashoStrawGuildRanking.getTopGuildRanking("", a, a)));
        assertEquals("bad_request", refused(a -> SakashoStrawGuildUnion.postMissionProgress(new int[0], a, a)));
        assertEquals("bad_request", refused(a -> SakashoStrawGuildUnionChat.deleteChatMessage(null, a, a)));
        assertEquals("bad_request", refused(a -> SakashoYamiColosseumBattle.saveReplayData(1, "", "meta", a, a)));
        assertEquals("bad_request", refused(a -> SakashoYamiLeague.joinGroup("L1", "", a, a)));
    }

    @Test
    public void searchModesDamageSavedDataAndRankTypesAreChecked() {
        // A criteria that sets two match modes is refused.
        SakashoPlayerCriteria twoModes = SakashoPlayerCriteria.newCriteriaEqualTo("lv", 3).setStringStartsWith("1");
        assertEquals("bad_request", refused(a -> SakashoPlayerData.searchForPlayer(twoModes, BASE, null, 1, 20, a, a)));
        assertEquals("bad_request", refused(a -> SakashoPlayerData.searchForPlayer(new SakashoPlayerCriteria().setEqualTo("3"), BASE, null, 1, 20, a, a)));
        SakashoRaidbossEffectData effect = new SakashoRaidbossEffectData();
        // With -1, the argument check fails first, even though "[]" would also fail the saved-data
        // check.
        assertEquals("bad_request", refused(a -> SakashoRaidboss.attackRaidbossAndSave(7, -1, 1, effect, NONE, BASE, "[]", true, a, a)));
        // With valid numbers, the same "[]" reaches the saved-data check and gives invalid_json.
        assertEquals("invalid_json", refused(a -> SakashoRaidboss.attackRaidbossAndSave(7, 1, 1, effect, NONE, BASE, "[]", true, a, a)));
        assertEquals("bad_request", refused(a -> SakashoRepeatedAchievement.claimAchievementPrizesAndSave(BASE, BASE, "[]", true, a, a)));
        assertEquals("invalid_json",
                refused(a -> SakashoRepeatedAchievement.claimAchievementPrizesAndSaveSetInventoryClosedAt(BASE, BASE, "[]", true, true, new int[] {1}, a, a)));
        // The same kind of data check here reports invalid_player_saved_data.
        assertEquals("invalid_player_saved_data",
                refused(a -> SakashoStrawGuildRanking.updateAllMemberRankingScoreAndSave("g1", 1, "k", 1, BASE, "[]", true, a, a)));
        // These rank-type checks report internal_error, not bad_request.
        assertEquals("internal_error", refused(a -> SakashoRanking.getTopRanks(3, 2, 1, 20, a, a)));
        assertEquals("internal_error", refused(a -> SakashoRanking.getRanksAroundSelf(3, -1, 1, 10, a, a)));
    }
}
