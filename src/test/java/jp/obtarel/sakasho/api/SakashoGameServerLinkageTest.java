/*
 * Checks that getLinkagePlayerToken sends a POST to the player_token path, using the method and
 * path reflected back in the success JSON.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoGameServerLinkageTest extends LoginFlows {
    @Test
    public void getsTheLinkagePlayerToken() throws Exception {
        Answer token = new Answer();
        SakashoGameServerLinkage.getLinkagePlayerToken(token, token);
        assertEquals("POST /v1/game_server_linkage/player_token", token.await().json().getString("method") + " " + token.json().getString("path"));
    }
}
