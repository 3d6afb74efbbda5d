package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoGuildTest extends SdkTest {
    @Test
    public void sendsEachKindOfGuildRequest() throws Exception {
        Answer requests = new Answer();
        SakashoGuild.getGuildRequests(SakashoGuild.RequestOrder.ORDER_ASC, 2, 20, requests, requests);
        assertEquals("GET /v1/guild/requests?page=2&ipp=20&sort_order=1", request(server, requests, "/v1/guild/requests"));
        Answer apply = new Answer();
        SakashoGuild.sendGuildRequest(7, apply, apply);
        assertEquals("POST /v1/guild/request/7", request(server, apply, "/v1/guild/request/"));
        Answer withdraw = new Answer();
        SakashoGuild.deleteGuildRequest(withdraw, withdraw);
        assertEquals("DELETE /v1/guild/request", request(server, withdraw, "/v1/guild/request"));
        Answer update = new Answer();
        SakashoGuild.updateGuild("n", "d", 2, true, false, update, update);
        assertEquals("PUT /v1/guild {\"name\":\"n\",\"description\":\"d\",\"policy_id\":2,\"auto_accept\":true,\"is_recruiting\":false}",
                request(server, update, "/v1/guild"));
        Answer order = new Answer();
        SakashoGuild.arrangeGuildMemberOrder(new int[] {5, 3}, 1, order, order);
        assertEquals("PUT /v1/guild/member/order {\"member_player_ids\":[5,3],\"index\":1}", request(server, order, "/v1/guild/member"));
        SakashoGuildCriteria criteria = new SakashoGuildCriteria();
        criteria.name = "a";
        criteria.pointTo = 9;
        Answer search = new Answer();
        SakashoGuild.searchGuilds(criteria, 1, 20, search, search);
        assertEquals("GET /v1/guild/search?page=1&ipp=20&name=a&point_to=9", request(server, search, "/v1/guild/search"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer search = new Answer();
        SakashoGuild.searchGuilds(null, 1, 20, search, search);
        Answer create = new Answer();
        SakashoGuild.createGuild("n", "", 1, true, create, create);
        Answer records = new Answer();
        SakashoGuild.getGuildRecords(new int[0], records, records);
        assertEquals("bad_request", search.await().errorCode());
        assertEquals("bad_request", create.await().errorCode());
        assertEquals("bad_request", records.await().errorCode());
        assertNull(server.last("/v1/guild"));
    }
}
