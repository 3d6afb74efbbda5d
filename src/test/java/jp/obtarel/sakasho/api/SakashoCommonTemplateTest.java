/*
 * Checks that a template id becomes part of the /v1/template/<id>/rendered path. It also checks
 * that an empty id is refused with bad_request before any request is sent.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.SdkTest;

public class SakashoCommonTemplateTest extends SdkTest {
    @Test
    public void getsTheRenderedTemplate() throws Exception {
        Answer a = new Answer();
        SakashoCommonTemplate.getCommonTemplate("welcome", a, a);
        assertEquals("/v1/template/welcome/rendered", a.await().json().getString("path"));
    }

    @Test
    public void anEmptyIdIsABadRequestWithoutARequest() {
        Answer a = new Answer();
        SakashoCommonTemplate.getCommonTemplate("", a, a);
        assertEquals("bad_request", a.await().errorCode());
        assertNull(server.last("/v1/template"));
    }
}
