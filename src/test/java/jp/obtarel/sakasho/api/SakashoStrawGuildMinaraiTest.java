/*
 * Minarai-guild calls are checked by the request each one builds, in the echo form where the query
 * string sits in the path and a call with no body shows null. The first test covers calls whose
 * arguments need checking field by field. The second walks through the rest, building every path
 * on the shared /v1/straw/guild_minarai prefix so that only the suffix differs between assertions.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGuildMinaraiTest extends ContentApiCalls {
    @Test
    public void makesSearchesJoinsAndGraduates() throws Exception {
        assertEquals("POST /v1/straw/guild_minarai {'name':'n','description':'d','policy_id':1,'auto_accept':true}",
                echo(a -> SakashoStrawGuildMinarai.createGuild("n", "d", 1, true, a, a)));
        // updateGuild takes createGuild's four fields in the same order, plus is_recruiting as its
        // fifth argument.
        assertEquals("PUT /v1/straw/guild_minarai {'name':'n','description':'d','policy_id':1,'auto_accept':true,'is_recruiting':false}",
                echo(a -> SakashoStrawGuildMinarai.updateGuild("n", "d", 1, true, false, a, a)));
        // Only the two criteria fields set here appear in the query, placed after page and ipp.
        SakashoStrawGuildMinaraiCriteria criteria = new SakashoStrawGuildMinaraiCriteria();
        criteria.name = "g";
        criteria.isRecruitingMinarai = 1;
        assertEquals("GET /v1/straw/guild_minarai/search?page=1&ipp=10&name=g&is_recruiting_minarai=1 null",
                echo(a -> SakashoStrawGuildMinarai.searchGuilds(criteria, 1, 10, a, a)));
        // The guild ids {2, 3} are joined into the path segment 2,3.
        assertEquals("GET /v1/straw/guild_minarai/multiple/2,3 null", echo(a -> SakashoStrawGuildMinarai.getGuildRecords(new int[] {2, 3}, a, a)));
        assertEquals("POST /v1/straw/guild_minarai/minarai_join/2 null", echo(a -> SakashoStrawGuildMinarai.joinGuildMinarai(2, a, a)));
        // The member id 8 goes in the path, and the boolean becomes join_guild in the body.
        assertEquals("POST /v1/straw/guild_minarai/minarai_member/8/graduation {'join_guild':true}",
                echo(a -> SakashoStrawGuildMinarai.guildMinaraiGraduate(8, true, a, a)));
        assertEquals("DELETE /v1/straw/guild_minarai/minarai_member/8 null", echo(a -> SakashoStrawGuildMinarai.deleteGuildMinaraiMember(8, a, a)));
        // Both counts are sent as numbers, while the day is sent as the given string.
        assertEquals("POST /v1/straw/guild_minarai/rank_point {'guild_id':2,'date':'2024-01-01','rank_point':100,'battle_count':3}",
                echo(a -> SakashoStrawGuildMinarai.postGuildRankPoint(2, "2024-01-01", 100, 3, a, a)));
        assertEquals("PUT /v1/straw/guild_minarai/me/member_data/k {'guild_member_data':'d'}",
                echo(a -> SakashoStrawGuildMinarai.saveGuildMemberData("k", "d", a, a)));
    }

    @Test
    public void sendsEachMemberAndRecordCall() throws Exception {
        String guild = "/v1/straw/guild_minarai";
        assertEquals("POST " + guild + "/request/2 null", echo(a -> SakashoStrawGuildMinarai.sendGuildRequest(2, a, a)));
        assertEquals("POST " + guild + "/request/4/acceptance null", echo(a -> SakashoStrawGuildMinarai.acceptGuildRequest(4, a, a)));
        assertEquals("POST " + guild + "/join/2 null", echo(a -> SakashoStrawGuildMinarai.joinGuild(2, a, a)));
        // Calls on the player's own guild take no id and send no body; leaving and deleting are
        // POSTs to fixed paths, not DELETE requests.
        assertEquals("POST " + guild + "/minarai_leave null", echo(a -> SakashoStrawGuildMinarai.leaveGuildMinarai(a, a)));
        assertEquals("POST " + guild + "/delete null", echo(a -> SakashoStrawGuildMinarai.deleteGuild(a, a)));
        assertEquals("PUT " + guild + "/minarai {'minarai_description':'d','is_recruiting_minarai':true}",
                echo(a -> SakashoStrawGuildMinarai.updateGuildMinarai("d", true, a, a)));
        assertEquals("GET " + guild + "/2 null", echo(a -> SakashoStrawGuildMinarai.getGuildRecord(2, a, a)));
        assertEquals("GET " + guild + "/me null", echo(a -> SakashoStrawGuildMinarai.getMyGuildRecord(a, a)));
        assertEquals("GET " + guild + "/me/status null", echo(a -> SakashoStrawGuildMinarai.getMyGuildStatus(a, a)));
        assertEquals("GET " + guild + "/2/members null", echo(a -> SakashoStrawGuildMinarai.getGuildMembers(2, a, a)));
        assertEquals("GET " + guild + "/me/members null", echo(a -> SakashoStrawGuildMinarai.getMyGuildMembers(a, a)));
        assertEquals("GET " + guild + "/2/minarai_members null", echo(a -> SakashoStrawGuildMinarai.getGuildMinaraiMembers(2, a, a)));
        // Unlike the other member lists, the graduates list adds page and ipp to the query.
        assertEquals("GET " + guild + "/2/minarai_graduates?page=1&ipp=10 null",
                echo(a -> SakashoStrawGuildMinarai.getGuildMinaraiGraduates(2, 1, 10, a, a)));
        assertEquals("GET " + guild + "/recommend null", echo(a -> SakashoStrawGuildMinarai.getGuildRecommend(a, a)));
        assertEquals("GET " + guild + "/plate_type/3 null", echo(a -> SakashoStrawGuildMinarai.getPlateType(3, a, a)));
        // Plate types take a single id in the path, or several ids joined with commas after
        // multiple/.
        assertEquals("GET " + guild + "/plate_type/multiple/3,4 null", echo(a -> SakashoStrawGuildMinarai.getPlateTypes(new int[] {3, 4}, a, a)));
        assertEquals("POST " + guild + "/cooperative_battle_point {'guild_id':2,'event_id':5,'battle_id':6,'point':100,'battle_count':3}",
                echo(a -> SakashoStrawGuildMinarai.postCooperativeBattlePoint(2, 5, 6, 100, 3, a, a)));
    }
}
