/*
 * Checks that each payment-transaction call answers internal_error at once without sending a
 * request, using the call helper from the payment test. The zero received count at the end covers
 * all four calls.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testing.SdkTest;

public class SakashoPaymentTransactionTest extends SdkTest {
    @Test
    public void everyCallAnswersNotImplementedWithoutARequest() {
        assertEquals("internal_error", SakashoPaymentTest.call(a -> SakashoPaymentTransaction.openTransaction(120, 1, 7, "JPY", a, a)).errorCode());
        assertEquals("internal_error", SakashoPaymentTest.call(a -> SakashoPaymentTransaction.closeTransaction("tx", "receipt", 0, "ok", a, a)).errorCode());
        assertEquals("internal_error", SakashoPaymentTest.call(a -> SakashoPaymentTransaction.cancelTransaction("tx", a, a)).errorCode());
        assertEquals("internal_error", SakashoPaymentTest.call(a -> SakashoPaymentTransaction.getUnclosedTransactions("player", a, a)).errorCode());
        assertEquals(0, server.received().size());
    }
}
