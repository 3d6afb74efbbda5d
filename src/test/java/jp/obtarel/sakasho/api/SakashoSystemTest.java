/*
 * System controls are checked here: version queries, the logger, the active game id, call
 * cancellation, and finish followed by a fresh initialize. The second test sets the
 * sakasho.debugBuild system property and sees the production server refused.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.SdkTest;
import unnamed.ApiVersion;
import unnamed.LoggerAdapter;

public class SakashoSystemTest extends SdkTest {
    @Test
    public void initializesSwitchesGamesCancelsAndFinishes() throws Exception {
        assertEquals("1.124.0", SakashoSystem.getSDKVersionNumber());
        assertEquals("1.124.0", jp.obtarel.sakasho.core.SakashoSystem.getSdkVersion());
        assertEquals("sakasho-stand-in", SakashoSystem.getBuildId());
        SakashoSystem.pause();
        SakashoSystem.resume();
        SakashoSystem.setLogger(new SakashoLogger() {});
        // In a normal build the core keeps the given logger rather than wrapping it in
        // LoggerAdapter; the debug test below sees the opposite.
        assertFalse(jp.obtarel.sakasho.core.SakashoSystem.getLogger() instanceof LoggerAdapter);

        SakashoSystem.setActiveGameId("other");
        Answer a = new Answer();
        SakashoDebug.getPlayerDebugTime(a, a);
        a.await().json();
        // The active game id goes out as the X-Sakasho-Active-Gameid header of the session
        // request.
        assertEquals("other", server.last("/v3/token/session").headers().get("X-Sakasho-Active-Gameid"));
        assertEquals("other", SakashoSystem.getConnectingGameId());

        Answer cancelled = new Answer();
        // Id 0 matches no call, so nothing is cancelled; a pending call's own id does cancel it.
        assertFalse(SakashoSystem.cancelAPICall(0));
        assertTrue(SakashoSystem.cancelAPICall(SakashoDebug.getPlayerDebugTime(cancelled, cancelled).getCallId()));
        Answer after = new Answer();
        // Waiting for a later call to finish means the zero count below shows the cancelled call
        // was dropped, not still in flight.
        SakashoDebug.deletePlayerDebugTime(after, after);
        after.await().json();
        assertEquals(0, cancelled.answers);

        // After finish no game is connected, and initialize with ApiVersion.V2 succeeds and
        // records that version.
        SakashoSystem.finish();
        assertNull(SakashoSystem.getConnectingGameId());
        assertTrue(SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX, "btg", "btg-key", ApiVersion.V2));
        assertEquals(ApiVersion.V2, jp.obtarel.sakasho.core.SakashoSystem.getApiVersion());
    }

    @Test
    public void aDebugBuildRefusesProduction() {
        SakashoSystem.finish();
        System.setProperty("sakasho.debugBuild", "true");
        try {
            assertFalse(SakashoSystem.initialize(activity, SakashoSystem.ServerMode.PRODUCTION, "btg", "btg-key"));
            SakashoSystem.setLogger(new SakashoLogger() {});
            assertTrue(jp.obtarel.sakasho.core.SakashoSystem.getLogger() instanceof LoggerAdapter);
        } finally {
            // Clearing the property in finally keeps the debug flag from reaching later tests.
            System.clearProperty("sakasho.debugBuild");
        }
    }
}
