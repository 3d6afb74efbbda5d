/*
 * Runs every SakashoInquiry call through echo and compares the "METHOD path?query body" string it
 * returns. This covers sending an inquiry and listing, counting, reading, marking and deleting
 * responses.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoInquiryTest extends ContentApiCalls {
    @Test
    public void sendsInquiriesAndReadsMarksAndDeletesResponses() throws Exception {
        // The positional arguments become subject "s", body "b" and inquiry_type 2 in the posted
        // JSON.
        assertEquals("POST /v1/inquiry/messages {'subject':'s','body':'b','inquiry_type':2}",
                echo(a -> SakashoInquiry.sendInquiry("s", "b", 2, a, a)));
        assertEquals("GET /v1/inquiry/responses?page=1&ipp=10 null", echo(a -> SakashoInquiry.getInquiryResponses(1, 10, a, a)));
        // SearchQuery.UNSEEN is sent as the search_query text "UNSEEN NOT DELETED". The expected
        // string shows the value unencoded.
        assertEquals("GET /v1/inquiry/responses/number?search_query=UNSEEN NOT DELETED null",
                echo(a -> SakashoInquiry.getInquiryResponsesNumber(SakashoInquiry.SearchQuery.UNSEEN, a, a)));
        assertEquals("GET /v1/inquiry/responses/3 null", echo(a -> SakashoInquiry.getInquiryResponse(3, a, a)));
        // State.ALREADY_READ is sent as the number 1 under "state".
        assertEquals("PUT /v1/inquiry/responses/3/state {'state':1}",
                echo(a -> SakashoInquiry.setInquiryResponseStatus(3, SakashoInquiry.State.ALREADY_READ, a, a)));
        assertEquals("DELETE /v1/inquiry/responses/3 null", echo(a -> SakashoInquiry.deleteInquiryResponse(3, a, a)));
    }
}
