/*
 * Tests sendLogToHadoop. Each event's jsonData string is parsed into a json_data object and placed
 * in a logs array, posted to the multi endpoint together with device data the SDK adds. Event ids
 * that are null, empty or begin with an underscore are refused before any request is made.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import testing.SdkTest;

public class SakashoHadoopLogTest extends SdkTest {
    /**
     * Wraps one event in an array, because the call only accepts a batch.
     */
    private static SakashoHadoopLogData[] event(String eventId, String jsonData) {
        SakashoHadoopLogData data = new SakashoHadoopLogData();
        data.eventId = eventId;
        data.jsonData = jsonData;
        return new SakashoHadoopLogData[] {data};
    }

    @Test
    public void sendsTheEventsWithTheDeviceData() throws Exception {
        Answer a = new Answer();
        // The jsonData string is parsed, so x arrives as the number 1 rather than as text.
        SakashoHadoopLog.sendLogToHadoop(event("tap", "{\"x\":1}"), a, a);
        JSONObject body = a.await().json().getJSONObject("body");
        assertEquals("/v1/hadoop_log/multi", a.json().getString("path"));
        assertEquals("tap", body.getJSONArray("logs").getJSONObject(0).getString("event_id"));
        assertEquals(1, body.getJSONArray("logs").getJSONObject(0).getJSONObject("json_data").getInt("x"));
        // device_data is added by the SDK, not by the caller. Its os field is "A" in this test
        // environment.
        assertEquals("A", body.getJSONObject("device_data").getString("os"));
    }

    @Test
    public void refusesAnEmptyOrUnderscoreEventId() {
        // Each of the three bad ids (null, empty, leading underscore) gets invalid_event_id on its
        // own Answer.
        for (String eventId : new String[] {null, "", "_tap"}) {
            Answer a = new Answer();
            SakashoHadoopLog.sendLogToHadoop(event(eventId, "{}"), a, a);
            assertEquals("invalid_event_id", a.await().errorCode());
        }
        // None of the refused batches reached any hadoop_log path.
        assertNull(server.last("/v1/hadoop_log"));
    }
}
