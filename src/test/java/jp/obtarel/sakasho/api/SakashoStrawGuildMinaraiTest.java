package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGuildMinaraiTest extends ContentApiCalls {
    @Test
    public void makesSearchesJoinsAndGraduates() throws Exception {
        assertEquals("POST /v1/straw/guild_minarai {'name':'n','description':'d','policy_id':1,'auto_accept':true}",
                echo(a -> SakashoStrawGuildMinarai.createGuild("n", "d", 1, true, a, a)));
        assertEquals("PUT /v1/straw/guild_minarai {'name':'n','description':'d','policy_id':1,'auto_accept':true,'is_recruiting':false}",
                echo(a -> SakashoStrawGuildMinarai.updateGuild("n", "d", 1, true, false, a, a)));
        SakashoStrawGuildMinaraiCriteria criteria = new SakashoStrawGuildMinaraiCriteria();
        criteria.name = "g";
        criteria.isRecruitingMinarai = 1;
        assertEquals("GET /v1/straw/guild_minarai/search?page=1&ipp=10&name=g&is_recruiting_minarai=1 null",
                echo(a -> SakashoStrawGuildMinarai.searchGuilds(criteria, 1, 10, a, a)));
        assertEquals("GET /v1/straw/guild_minarai/multiple/2,3 null", echo(a -> SakashoStrawGuildMinarai.getGuildRecords(new int[] {2, 3}, a, a)));
        assertEquals("POST /v1/straw/guild_minarai/minarai_join/2 null", echo(a -> SakashoStrawGuildMinarai.joinGuildMinarai(2, a, a)));
        assertEquals("POST /v1/straw/guild_minarai/minarai_member/8/graduation {'join_guild':true}",
                echo(a -> SakashoStrawGuildMinarai.guildMinaraiGraduate(8, true, a, a)));
        assertEquals("DELETE /v1/straw/guild_minarai/minarai_member/8 null", echo(a -> SakashoStrawGuildMinarai.deleteGuildMinaraiMember(8, a, a)));
        assertEquals("POST /v1/straw/guild_minarai/rank_point {'guild_id':2,'date':'2024-01-01','rank_point':100,'battle_count':3}",
                echo(a -> SakashoStrawGuildMinarai.postGuildRankPoint(2, "2024-01-01", 100, 3, a, a)));
        assertEquals("PUT /v1/straw/guild_minarai/me/member_data/k {'guild_member_data':'d'}",
                echo(a -> SakashoStrawGuildMinarai.saveGuildMemberData("k", "d", a, a)));
    }
}
