/*
 * Checks that the master-data calls turn their arguments into the expected method, path and query.
 * It also checks that invalid arguments are refused locally with invalid_argument, and that a
 * compressed master reply is unpacked into plain JSON. Each call gets one Answer passed as both
 * callbacks. request(server, answer, prefix) then yields the request the server recorded under
 * that path prefix, as one line of method, path and query.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import testing.SdkTest;

public class SakashoMasterTest extends SdkTest {
    @Test
    public void readsSchedulesAndMasters() throws Exception {
        Answer schedules = new Answer();
        // The label goes into the query string, not the path.
        SakashoMaster.getDistributionSchedules(3, schedules, schedules);
        assertEquals("GET /v2/schedules?label=3", request(server, schedules, "/v2/schedules"));
        Answer record = new Answer();
        SakashoMaster.getMasterRecord("item", 5, record, record);
        assertEquals("GET /v4/master/item/single/5", request(server, record, "/v4/master/item/single"));
        Answer records = new Answer();
        // The ids are joined with commas into a single path segment, in the order given.
        SakashoMaster.getMasterRecords("item", new int[] {3, 5}, records, records);
        assertEquals("GET /v4/master/item/multiple/3,5", request(server, records, "/v4/master/item/multiple"));
        Answer masters = new Answer();
        SakashoMaster.getMasters(new String[] {"item", "unit"}, masters, masters);
        // Several master names share one comma-joined segment, and with_compression=true is added
        // although the call takes no flag for it.
        assertEquals("GET /v4/master/item,unit?with_compression=true", request(server, masters, "/v4/master/item,unit"));
        Answer glob = new Answer();
        // The glob appears in the query exactly as item*, and the true argument becomes
        // only_permitted=true after with_compression.
        SakashoMaster.getMastersWithGlob("item*", true, glob, glob);
        assertEquals("GET /v2/masters_with_glob?q=item*&with_compression=true&only_permitted=true", request(server, glob, "/v2/masters_with_glob"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        // An empty key array, an empty name and an empty id array must each fail before anything
        // is sent.
        Answer noKeys = new Answer();
        SakashoMaster.getMasters(new String[0], noKeys, noKeys);
        Answer noName = new Answer();
        SakashoMaster.getMasterRecord("", 5, noName, noName);
        Answer noIds = new Answer();
        SakashoMaster.getMasterRecords("item", new int[0], noIds, noIds);
        assertEquals("invalid_argument", noKeys.await().errorCode());
        assertEquals("invalid_argument", noName.await().errorCode());
        assertEquals("invalid_argument", noIds.await().errorCode());
        // Null means none of the three refused calls left a request under /v4/master; it is
        // checked after all three answers have arrived.
        assertNull(server.last("/v4/master"));
    }

    @Test
    public void decodesTheCompressedMasterReply() throws Exception {
        // Builds a compressed master the way the reply carries it: the JSON array is gzipped, then
        // Base64-encoded into base64_gzipped_data.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("[{\"id\":1}]".getBytes(StandardCharsets.UTF_8));
        }
        String reply = "{\"masters\":{\"item\":{\"base64_gzipped_data\":\"" + Base64.getEncoder().encodeToString(zipped.toByteArray()) + "\"}},\"n\":2}";
        // The X-Sakasho-Compression header marks the body as compressed; the expected result has
        // base64_gzipped_data replaced by the decoded data array, while n is kept as it was.
        server.replyNext("/v4/master/item", 200, reply, Map.of("X-Sakasho-Compression", "true"));
        Answer decoded = new Answer();
        SakashoMaster.getMasters(new String[] {"item"}, decoded, decoded);
        assertEquals("{\"masters\":{\"item\":{\"data\":[{\"id\":1}]}},\"n\":2}", decoded.await().json().toString());

        // A number whose exponent has no sign is plain JSON; the members after it are decoded too.
        server.replyNext("/v4/master/item", 200, "{\"v\":2e3," + reply.substring(1), Map.of("X-Sakasho-Compression", "true"));
        Answer withExponent = new Answer();
        SakashoMaster.getMasters(new String[] {"item"}, withExponent, withExponent);
        assertEquals("[{\"id\":1}]", String.valueOf(withExponent.await().json().getJSONObject("masters").getJSONObject("item").optJSONArray("data")));
    }
}
