/*
 * Tests SakashoLog. The single-entry form posts to /v1/log and the array form posts to
 * /v1/log/multi, with each jsonData string parsed into a json_data object. Entries are filtered
 * against the server's log settings before sending, and batches over the size or count limits are
 * refused without a request.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;

import testing.SdkTest;

/** The server stand-in's log settings: verbosity 3; error 1, info 3, debug 5, event 100. */
public class SakashoLogTest extends SdkTest {
    /**
     * Builds one entry from a label and a raw JSON string.
     */
    private static SakashoLogData entry(String label, String jsonData) {
        SakashoLogData data = new SakashoLogData();
        data.label = label;
        data.jsonData = jsonData;
        return data;
    }

    @Test
    public void sendsOneEntryAndMany() throws Exception {
        Answer one = new Answer();
        // A single entry posts to /v1/log with its jsonData parsed, so a arrives as the number 1.
        SakashoLog.sendLog("info", "{\"a\":1}", one, one);
        assertEquals("/v1/log", one.await().json().getString("path"));
        assertEquals(1, one.json().getJSONObject("body").getJSONObject("json_data").getInt("a"));

        Answer many = new Answer();
        // An array posts to /v1/log/multi, and the entries keep their order: index 1 is the
        // "error" entry with b=2.
        SakashoLog.sendLog(new SakashoLogData[] {entry("info", "{}"), entry("error", "{\"b\":2}")}, many, many);
        JSONArray logs = many.await().json().getJSONObject("body").getJSONArray("logs");
        assertEquals("/v1/log/multi", many.json().getString("path"));
        assertEquals("error", logs.getJSONObject(1).getString("label"));
        assertEquals(2, logs.getJSONObject(1).getJSONObject("json_data").getInt("b"));
    }

    @Test
    public void keepsTheEntriesTheVerbosityAllows() throws Exception {
        Answer a = new Answer();
        // Worked example: of debug, info and event, debug is dropped while info and event are
        // sent, keeping their original order.
        SakashoLog.sendLog(new SakashoLogData[] {entry("debug", "{}"), entry("info", "{}"), entry("event", "{}")}, a, a);
        JSONArray logs = a.await().json().getJSONObject("body").getJSONArray("logs");
        assertEquals(2, logs.length());
        assertEquals("info", logs.getJSONObject(0).getString("label"));
        assertEquals("event", logs.getJSONObject(1).getString("label"));

        Answer none = new Answer();
        // When filtering leaves nothing, the call answers success with an empty string and sends
        // no request.
        SakashoLog.sendLog("debug", "{}", none, none);
        assertEquals("", none.await().success);
        assertTrue(server.received().stream().noneMatch(r -> r.path().equals("/v1/log")));
    }

    @Test
    public void refusesTooManyEntriesAndTooLargeData() throws Exception {
        // Eleven entries exceed the batch limit, so the call fails with too_many_items. Filling
        // the array with one shared entry object does not matter here.
        SakashoLogData[] eleven = new SakashoLogData[11];
        Arrays.fill(eleven, entry("info", "{}"));
        Answer many = new Answer();
        SakashoLog.sendLog(eleven, many, many);
        assertEquals("too_many_items", many.await().errorCode());

        Answer large = new Answer();
        // A single entry whose data holds 65536 characters fails with payload_too_large before
        // sending.
        SakashoLog.sendLog(new SakashoLogData[] {entry("info", "{\"a\":\"" + "x".repeat(65536) + "\"}")}, large, large);
        assertEquals("payload_too_large", large.await().errorCode());
        // Neither refused batch reached the multi endpoint.
        assertNull(server.last("/v1/log/multi"));
    }
}
