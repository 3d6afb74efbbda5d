/*
 * Checks that the debug time is set with PUT carrying adjust_sec, read with GET and removed with
 * DELETE. Each method is read back from the echoed reply.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testing.SdkTest;

public class SakashoDebugTest extends SdkTest {
    @Test
    public void getsUpdatesAndDeletesThePlayerDebugTime() throws Exception {
        Answer update = new Answer();
        SakashoDebug.updatePlayerDebugTime(3600, update, update);
        assertEquals("PUT", update.await().json().getString("method"));
        // The 3600 seconds passed in arrive unchanged as adjust_sec.
        assertEquals(3600, update.json().getJSONObject("body").getInt("adjust_sec"));
        Answer get = new Answer();
        SakashoDebug.getPlayerDebugTime(get, get);
        assertEquals("GET", get.await().json().getString("method"));
        Answer delete = new Answer();
        SakashoDebug.deletePlayerDebugTime(delete, delete);
        assertEquals("DELETE", delete.await().json().getString("method"));
    }
}
