/*
 * Checks that the step-up lot calls build the expected routes. These are the listing, the detail
 * and assured-items detail with their two probability display digit counts, and a purchase
 * addressed by lot key, group key and a number. Empty keys must fail with bad_request before any
 * request is sent.
 */
package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.api.SeenByServer.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoMultiVcStepUpLotTest extends SdkTest {
    @Test
    public void readsAndPurchasesStepUpLots() throws Exception {
        Answer records = new Answer();
        SakashoMultiVcStepUpLot.getMultiVcStepUpLotRecords(records, records);
        assertEquals("GET /v1/multi_vc_step_up_lot", request(server, records, "/v1/multi_vc_step_up_lot"));
        Answer detail = new Answer();
        // The two digit arguments map in order to item_probability_display_digit and
        // group_key_probability_display_digit.
        SakashoMultiVcStepUpLot.getMultiVcStepUpLotDetail("lot", 2, 3, detail, detail);
        assertEquals("GET /v1/multi_vc_step_up_lot/lot/detail?item_probability_display_digit=2&group_key_probability_display_digit=3",
                request(server, detail, "/v1/multi_vc_step_up_lot/lot/detail"));
        Answer assured = new Answer();
        // A digit count of zero is still sent, not dropped from the query.
        SakashoMultiVcStepUpLot.getMultiVcStepUpLotDetailOnlyAssuredItems("lot", 1, 0, assured, assured);
        assertEquals("GET /v1/multi_vc_step_up_lot/lot/assured_items_detail?item_probability_display_digit=1&group_key_probability_display_digit=0",
                request(server, assured, "/v1/multi_vc_step_up_lot/lot/assured"));
        Answer purchase = new Answer();
        // The group key and the number are both path segments; the purchase has no query.
        SakashoMultiVcStepUpLot.purchase("lot", "g", 2, purchase, purchase);
        assertEquals("PUT /v1/multi_vc_step_up_lot/lot/g/2", request(server, purchase, "/v1/multi_vc_step_up_lot/lot/g"));
    }

    @Test
    public void answersEmptyKeysWithoutARequest() {
        Answer noLot = new Answer();
        SakashoMultiVcStepUpLot.getMultiVcStepUpLotDetail("", 2, 3, noLot, noLot);
        Answer noGroup = new Answer();
        SakashoMultiVcStepUpLot.purchase("lot", "", 2, noGroup, noGroup);
        assertEquals("bad_request", noLot.await().errorCode());
        assertEquals("bad_request", noGroup.await().errorCode());
        // One prefix covers both refused calls, the detail read and the purchase.
        assertNull(server.last("/v1/multi_vc_step_up_lot"));
    }
}
