/*
 * Checks the asset list and base-URL requests. It also checks that an empty identifier is answered
 * with bad_request before any request reaches /v2/assets.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoAssetTest extends SdkTest {
    @Test
    public void getsTheAssetListAndTheBaseUrl() throws Exception {
        Answer list = new Answer();
        SakashoAsset.getAssetList("icons", list, list);
        assertEquals("GET /v2/assets/icons", request(server, list, "/v2/assets/icons"));
        Answer base = new Answer();
        SakashoAsset.getBaseUrl(base, base);
        // The prefix matched is /v2/assets/url, while the full path sent ends in /base.
        assertEquals("GET /v2/assets/url/base", request(server, base, "/v2/assets/url"));
    }

    @Test
    public void answersAnEmptyIdentifierWithoutARequest() {
        Answer empty = new Answer();
        SakashoAsset.getAssetList("", empty, empty);
        assertEquals("bad_request", empty.await().errorCode());
        // last gives null here because no request under the prefix arrived.
        assertNull(server.last("/v2/assets"));
    }
}
