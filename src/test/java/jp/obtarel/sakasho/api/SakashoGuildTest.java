/*
 * Checks how SakashoGuild builds its requests by comparing them against "METHOD path?query body"
 * strings. The first test covers calls with paging, bodies or criteria. The second covers bad
 * arguments, which must fail without contacting the server. The third runs the remaining endpoints
 * through echo, where a missing body shows as null and JSON uses single quotes.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SakashoGuildTest extends ContentApiCalls {
    @Test
    public void sendsEachKindOfGuildRequest() throws Exception {
        Answer requests = new Answer();
        // The argument order is (order, page, ipp): page=2 and ipp=20. ORDER_ASC is sent as
        // sort_order=1.
        SakashoGuild.getGuildRequests(SakashoGuild.RequestOrder.ORDER_ASC, 2, 20, requests, requests);
        assertEquals("GET /v1/guild/requests?page=2&ipp=20&sort_order=1", request(server, requests, "/v1/guild/requests"));
        Answer apply = new Answer();
        // The guild id is appended to the path. The trailing slash in the prefix keeps it from
        // matching the plain /v1/guild/request path used next.
        SakashoGuild.sendGuildRequest(7, apply, apply);
        assertEquals("POST /v1/guild/request/7", request(server, apply, "/v1/guild/request/"));
        Answer withdraw = new Answer();
        // Takes no id: withdraws the player's own pending request.
        SakashoGuild.deleteGuildRequest(withdraw, withdraw);
        assertEquals("DELETE /v1/guild/request", request(server, withdraw, "/v1/guild/request"));
        Answer update = new Answer();
        // The positional arguments map in order to name "n", description "d", policy_id 2,
        // auto_accept true and is_recruiting false. The body keys keep that order.
        SakashoGuild.updateGuild("n", "d", 2, true, false, update, update);
        assertEquals("PUT /v1/guild {\"name\":\"n\",\"description\":\"d\",\"policy_id\":2,\"auto_accept\":true,\"is_recruiting\":false}",
                request(server, update, "/v1/guild"));
        Answer order = new Answer();
        // Member ids keep the order given ([5,3]), and 1 is sent as index.
        SakashoGuild.arrangeGuildMemberOrder(new int[] {5, 3}, 1, order, order);
        assertEquals("PUT /v1/guild/member/order {\"member_player_ids\":[5,3],\"index\":1}", request(server, order, "/v1/guild/member"));
        // Only criteria fields that are set reach the query. Here that gives name=a and
        // point_to=9, and every other field is left out.
        SakashoGuildCriteria criteria = new SakashoGuildCriteria();
        criteria.name = "a";
        criteria.pointTo = 9;
        Answer search = new Answer();
        // The order is (criteria, page, ipp), so page=1 and ipp=20.
        SakashoGuild.searchGuilds(criteria, 1, 20, search, search);
        assertEquals("GET /v1/guild/search?page=1&ipp=20&name=a&point_to=9", request(server, search, "/v1/guild/search"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer search = new Answer();
        // A null criteria object is refused with bad_request.
        SakashoGuild.searchGuilds(null, 1, 20, search, search);
        Answer create = new Answer();
        // An empty description is refused with bad_request.
        SakashoGuild.createGuild("n", "", 1, true, create, create);
        Answer records = new Answer();
        // An empty id array is refused as well.
        SakashoGuild.getGuildRecords(new int[0], records, records);
        assertEquals("bad_request", search.await().errorCode());
        assertEquals("bad_request", create.await().errorCode());
        assertEquals("bad_request", records.await().errorCode());
        // The prefix matches every guild path, so a null result proves none of the three calls
        // sent anything.
        assertNull(server.last("/v1/guild"));
    }

    @Test
    public void sendsEachGuildCall() throws Exception {
        assertEquals("POST /v1/guild/request/4/acceptance null", echo(a -> SakashoGuild.acceptGuildRequest(4, a, a)));
        assertEquals("POST /v1/guild/request/4/rejection null", echo(a -> SakashoGuild.rejectGuildRequest(4, a, a)));
        // Several ids are joined with commas under the "multiple" segment: {4, 9} gives "4,9".
        assertEquals("POST /v1/guild/request/multiple/4,9/rejection null", echo(a -> SakashoGuild.rejectGuildRequests(new int[] {4, 9}, a, a)));
        assertEquals("POST /v1/guild/join/7 null", echo(a -> SakashoGuild.joinGuild(7, a, a)));
        assertEquals("POST /v1/guild/leave null", echo(a -> SakashoGuild.leaveGuild(a, a)));
        assertEquals("POST /v1/guild/delete null", echo(a -> SakashoGuild.deleteGuild(a, a)));
        assertEquals("DELETE /v1/guild/member/5 null", echo(a -> SakashoGuild.deleteGuildMember(5, a, a)));
        assertEquals("POST /v1/guild/resign/master null", echo(a -> SakashoGuild.resignGuildMaster(a, a)));
        // The boolean is sent in the body as deny_flag.
        assertEquals("POST /v1/guild/deny_guild_master_flag {'deny_flag':true}", echo(a -> SakashoGuild.setDenyGuildMasterFlag(true, a, a)));
        assertEquals("POST /v1/guild/claim_point null", echo(a -> SakashoGuild.claimGuildPoint(a, a)));
        assertEquals("POST /v1/guild/donate_point {'point':30}", echo(a -> SakashoGuild.donateGuildPoint(30, a, a)));
        assertEquals("GET /v1/guild/7 null", echo(a -> SakashoGuild.getGuildRecord(7, a, a)));
        assertEquals("GET /v1/guild/me null", echo(a -> SakashoGuild.getMyGuildRecord(a, a)));
        assertEquals("GET /v1/guild/me/status null", echo(a -> SakashoGuild.getMyGuildStatus(a, a)));
        assertEquals("GET /v1/guild/7/members null", echo(a -> SakashoGuild.getGuildMembers(7, a, a)));
        assertEquals("GET /v1/guild/me/members null", echo(a -> SakashoGuild.getMyGuildMembers(a, a)));
        // Both the guild id and the data key are path segments.
        assertEquals("GET /v1/guild/7/member_data/k null", echo(a -> SakashoGuild.getGuildMemberData(7, "k", a, a)));
        assertEquals("GET /v1/guild/policies null", echo(a -> SakashoGuild.getGuildPolicyRecords(a, a)));
        assertEquals("PUT /v1/guild/me/data/k {'guild_data':'v'}", echo(a -> SakashoGuild.saveGuildData("k", "v", a, a)));
        // Keys are joined into one path segment, and all of them share the single guild_data value
        // "v".
        assertEquals("PUT /v1/guild/me/bulk_data/a,b {'guild_data':'v'}", echo(a -> SakashoGuild.saveGuildDataBulk(new String[] {"a", "b"}, "v", a, a)));
        assertEquals("PUT /v1/guild/me/member_data/k {'guild_member_data':'v'}", echo(a -> SakashoGuild.saveGuildMemberData("k", "v", a, a)));
    }
}
