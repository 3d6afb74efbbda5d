/*
 * Checks that useSerialCode posts the given code as the body field serial_code.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoSerialCodeTest extends ContentApiCalls {
    @Test
    public void usesACode() throws Exception {
        assertEquals("POST /v1/serial_codes {'serial_code':'CODE1'}", echo(a -> SakashoSerialCode.useSerialCode("CODE1", a, a)));
    }
}
