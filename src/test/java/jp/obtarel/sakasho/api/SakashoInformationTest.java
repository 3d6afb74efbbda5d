/*
 * Checks that SakashoInformation builds its list, single-record and by-key GET paths. It also
 * checks that an empty key array is refused without sending a request.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoInformationTest extends SdkTest {
    @Test
    public void listsAndReadsInformation() throws Exception {
        Answer list = new Answer();
        // The order here is (page, ipp): page=2 and ipp=20.
        SakashoInformation.getInformation(2, 20, list, list);
        assertEquals("GET /v2/information?page=2&ipp=20", request(server, list, "/v2/information"));
        Answer one = new Answer();
        SakashoInformation.getInformationRecord(3, one, one);
        assertEquals("GET /v2/information/3", request(server, one, "/v2/information/3"));
        Answer byKeys = new Answer();
        // Keys are joined with commas under the "key" segment: {"a", "b"} gives "a,b".
        SakashoInformation.getInformationRecords(new String[] {"a", "b"}, byKeys, byKeys);
        assertEquals("GET /v2/information/key/a,b", request(server, byKeys, "/v2/information/key"));
    }

    @Test
    public void answersEmptyKeysWithoutARequest() {
        Answer noKeys = new Answer();
        SakashoInformation.getInformationRecords(new String[0], noKeys, noKeys);
        assertEquals("bad_request", noKeys.await().errorCode());
        assertNull(server.last("/v2/information"));
    }
}
