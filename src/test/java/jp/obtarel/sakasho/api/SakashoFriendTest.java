/*
 * Checks how SakashoFriend turns each call into a request, by comparing the request the server saw
 * against strings of the form "METHOD path?query body". Paged and bodied calls go through
 * request(server, answer, pathPrefix). The simple endpoints go through echo, whose expected body
 * is null or single-quoted JSON. A second test checks that bad arguments are answered with an
 * error while nothing is sent.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SakashoFriendTest extends ContentApiCalls {
    @Test
    public void pagesRequestsAndSavesFriends() throws Exception {
        Answer friends = new Answer();
        // The argument order here is (ipp, page): 20 becomes ipp and 2 becomes page.
        SakashoFriend.getFriends(20, 2, friends, friends);
        assertEquals("GET /v1/friends?page=2&ipp=20", request(server, friends, "/v1/friends"));
        Answer received = new Answer();
        // The prefix passed to request only has to match the start of the path, which ends in
        // "received_request".
        SakashoFriend.getReceivedRequests(10, 1, received, received);
        assertEquals("GET /v1/friend_requests/received_request?page=1&ipp=10", request(server, received, "/v1/friend_requests/received"));
        Answer send = new Answer();
        // The boolean becomes the auto_acception query flag. Friend id 5 goes in the path.
        SakashoFriend.sendFriendRequest(5, true, send, send);
        assertEquals("POST /v1/friend_requests/5?auto_acception=true", request(server, send, "/v1/friend_requests/5"));
        Answer refuse = new Answer();
        // The ids are joined with commas into one path segment: {5, 6} gives "5,6".
        SakashoFriend.refuseFriendsRequest(new int[] {5, 6}, refuse, refuse);
        assertEquals("PUT /v1/friend_requests/5,6/refusal", request(server, refuse, "/v1/friend_requests/5,6"));
        Answer save = new Answer();
        // The saved-data string is parsed and embedded as a JSON object, not as a quoted string.
        // The limit 50 goes in the body, the true flag becomes dont_delete=true, and "p1" is
        // placed in the path.
        SakashoFriend.setFriendsLimitAndSave(new String[] {"p1"}, "{\"a\":1}", true, 50, save, save);
        assertEquals("PUT /v1/player/p1/friends/limit?dont_delete=true {\"friend_limit\":50,\"player_saved_data\":{\"a\":1}}",
                request(server, save, "/v1/player/p1"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer noIds = new Answer();
        // An empty id array is refused with bad_request before any request is built.
        SakashoFriend.refuseFriendsRequest(new int[0], noIds, noIds);
        Answer noFavorites = new Answer();
        SakashoFriend.setFriendsFavoriteValue(null, 1, noFavorites, noFavorites);
        Answer notJson = new Answer();
        // "x" is not valid JSON, so the call fails with invalid_json before sending rather than
        // posting bad data.
        SakashoFriend.setFriendsLimitAndSave(new String[] {"p1"}, "x", true, 50, notJson, notJson);
        assertEquals("bad_request", noIds.await().errorCode());
        assertEquals("bad_request", noFavorites.await().errorCode());
        assertEquals("invalid_json", notJson.await().errorCode());
        // These two prefixes cover every friend and player path, so a null result means none of
        // the refused calls went out.
        assertNull(server.last("/v1/friend"));
        assertNull(server.last("/v1/player"));
    }

    @Test
    public void answersAndDropsRequestsAndFriendsAndSetsTheLimit() throws Exception {
        assertEquals("PUT /v1/friend_requests/5/acception null", echo(a -> SakashoFriend.acceptFriendRequest(5, a, a)));
        assertEquals("PUT /v1/friend_requests/5/refusal null", echo(a -> SakashoFriend.refuseFriendRequest(5, a, a)));
        assertEquals("DELETE /v1/friends/5 null", echo(a -> SakashoFriend.deleteFriend(5, a, a)));
        assertEquals("DELETE /v1/friend_requests/6 null", echo(a -> SakashoFriend.deleteFriendRequest(6, a, a)));
        // As with received requests, the order is (ipp, page): 10 becomes ipp and 2 becomes page.
        assertEquals("GET /v1/friend_requests/sent_request?page=2&ipp=10 null", echo(a -> SakashoFriend.getSentRequests(10, 2, a, a)));
        assertEquals("GET /v1/friends/limit null", echo(a -> SakashoFriend.getFriendsLimit(a, a)));
        assertEquals("PUT /v1/friends/limit {'friend_limit':50}", echo(a -> SakashoFriend.setFriendsLimit(50, a, a)));
    }
}
