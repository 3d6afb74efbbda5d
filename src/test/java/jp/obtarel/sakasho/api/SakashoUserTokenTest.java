package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import server.GameServer;
import testing.SdkTest;

public class SakashoUserTokenTest extends SdkTest {
    @Test
    public void createsAPlayerWhoseSessionServesTheNextCallsAndLogsInAgainAfter401() throws Exception {
        Answer created = new Answer();
        SakashoUserToken.createPlayer(created, created);
        assertEquals(GameServer.PLAYER_ID, created.await().json().getInt("player_id"));
        server.clearReceived();
        Answer session = new Answer();
        SakashoDebug.getPlayerDebugTime(session, session);
        session.await().json();
        assertEquals(List.of("/v1/player_debug_time"), paths());
        server.dropSessions();
        server.clearReceived();
        Answer relogin = new Answer();
        SakashoDebug.getPlayerDebugTime(relogin, relogin);
        relogin.await().json();
        assertEquals(List.of("/v1/player_debug_time", GameServer.SESSION_PATH, "/v1/player_debug_time"), paths());
    }

    private static List<String> paths() {
        return server.received().stream().map(GameServer.Received::path).collect(Collectors.toList());
    }
}
