/*
 * Checks that SakashoMasterGroup reads all master groups or specific groups by comma-joined keys.
 * It also checks that an empty key array is refused without a request.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoMasterGroupTest extends SdkTest {
    @Test
    public void readsMasterGroups() throws Exception {
        Answer all = new Answer();
        // With no keys, the call reads the whole collection path.
        SakashoMasterGroup.getMasterGroups(all, all);
        assertEquals("GET /v1/master_groups", request(server, all, "/v1/master_groups"));
        Answer byKeys = new Answer();
        // Keys are joined with commas into one path segment: {"a", "b"} gives "a,b".
        SakashoMasterGroup.getMasterGroupRecords(new String[] {"a", "b"}, byKeys, byKeys);
        assertEquals("GET /v1/master_groups/a,b", request(server, byKeys, "/v1/master_groups/"));
    }

    @Test
    public void answersEmptyKeysWithoutARequest() {
        Answer noKeys = new Answer();
        SakashoMasterGroup.getMasterGroupRecords(new String[0], noKeys, noKeys);
        assertEquals("invalid_argument", noKeys.await().errorCode());
        assertNull(server.last("/v1/master_groups"));
    }
}
