/*
 * Checks that a passphrase is requested with POST, and that asking for an indefinite passphrase
 * fails with passphrase_error without sending anything.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoPassphraseTest extends LoginFlows {
    @Test
    public void getsAPassphraseAndNoIndefiniteOne() throws Exception {
        Answer passphrase = new Answer();
        SakashoPassphrase.getPassphrase(passphrase, passphrase);
        assertEquals("POST /v2/passphrase", passphrase.await().json().getString("method") + " " + passphrase.json().getString("path"));
        // The received count is taken before the indefinite call, so an equal count afterwards
        // proves that call sent nothing.
        int sent = server.received().size();
        Answer indefinite = new Answer();
        SakashoPassphrase.getIndefinitePassphrase(indefinite, indefinite);
        assertEquals("passphrase_error", indefinite.await().errorCode());
        assertEquals(sent, server.received().size());
    }
}
