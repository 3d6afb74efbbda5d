/*
 * Checks that SakashoItemSet passes the two probability display digit counts as query parameters.
 * It also checks that an empty id or an out-of-range digit count is refused without a request.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoItemSetTest extends SdkTest {
    @Test
    public void readsItemsAndAssuredItems() throws Exception {
        Answer items = new Answer();
        // The two ints map in order to item_probability_display_digit (2) and
        // group_key_probability_display_digit (3).
        SakashoItemSet.getItemSetRecord("s1", 2, 3, items, items);
        assertEquals("GET /v3/item_set/s1/items?item_probability_display_digit=2&group_key_probability_display_digit=3",
                request(server, items, "/v3/item_set/s1/items"));
        Answer assured = new Answer();
        // 0 and 8 are both accepted, which marks the low and high ends used by these tests.
        SakashoItemSet.getItemSetRecordOnlyAssuredItems("s1", 0, 8, assured, assured);
        assertEquals("GET /v3/item_set/s1/assured_items?item_probability_display_digit=0&group_key_probability_display_digit=8",
                request(server, assured, "/v3/item_set/s1/assured_items"));
    }

    @Test
    public void answersBadArgumentsWithoutARequest() {
        Answer noId = new Answer();
        // An empty item set id is refused with bad_request.
        SakashoItemSet.getItemSetRecordOnlyAssuredItems("", 2, 3, noId, noId);
        Answer tooManyDigits = new Answer();
        SakashoItemSet.getItemSetRecord("s1", 2, 9, tooManyDigits, tooManyDigits);
        assertEquals("bad_request", noId.await().errorCode());
        assertEquals("bad_request", tooManyDigits.await().errorCode());
        assertNull(server.last("/v3/item_set"));
    }
}
