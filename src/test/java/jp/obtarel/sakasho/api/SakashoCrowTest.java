/*
 * Checks the Crow player-key calls. Linking sends both keys and the device type, and creating a
 * player returns the fake server's player id. Searching sends namespaces joined by commas in the
 * query, and empty keys are refused before any request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import server.GameServer;

public class SakashoCrowTest extends LoginFlows {
    @Test
    public void linksCreatesAPlayerAndSearchesByPlayerKeys() throws Exception {
        Answer linked = new Answer();
        SakashoCrow.linkWithCrowPlayerKeys("ud", "gd", linked, linked);
        JSONObject sent = linked.await().json().getJSONObject("body");
        assertEquals("POST ud gd Android", linked.json().getString("method") + " " + sent.getString("udkey") + " " + sent.getString("gdkey") + " " + sent.getString("device_type_cd"));
        Answer created = new Answer();
        SakashoCrow.createPlayerFromCrowPlayerKeys("ud", "gd", true, created, created);
        assertEquals(GameServer.PLAYER_ID, created.await().json().getInt("player_id"));
        // The token request body is read on the server side to confirm that
        // keep_other_player_devices carries the true argument.
        assertEquals("ud true", body("/v1/token/crow_player_keys").getString("udkey") + " " + body("/v1/token/crow_player_keys").getBoolean("keep_other_player_devices"));
        Answer found = new Answer();
        SakashoCrow.searchLinkedPlayers("ud", new String[] {"a b", "c"}, found, found);
        JSONObject query = found.await().json().getJSONObject("query");
        // The namespace "a b" is compared after the query is decoded, so it reads as a plain
        // space.
        assertEquals("/v1/crow_linkage/search ud a b,c", found.json().getString("path") + " " + query.getString("udkey") + " " + query.getString("namespaces"));
    }

    @Test
    public void emptyKeysAreAnsweredWithoutARequest() {
        Answer linked = new Answer();
        Answer created = new Answer();
        Answer found = new Answer();
        SakashoCrow.linkWithCrowPlayerKeys("ud", "", linked, linked);
        SakashoCrow.createPlayerFromCrowPlayerKeys("", "gd", false, created, created);
        SakashoCrow.searchLinkedPlayers("", null, found, found);
        // The three calls are all made before awaiting, and received().isEmpty() then covers every
        // path at once.
        assertEquals("bad_request bad_request bad_request", linked.await().errorCode() + " " + created.await().errorCode() + " " + found.await().errorCode());
        assertTrue(server.received().isEmpty());
    }
}
