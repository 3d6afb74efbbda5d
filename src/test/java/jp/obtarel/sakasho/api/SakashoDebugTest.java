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
    }
}
