/*
 * Checks that purchaseTicketGacha posts its first argument as ticket_id and its second as gacha_id
 * to the step-up ticket path.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SakashoStrawGachaStepUpLotTest extends SentRequests {
    @Test
    public void purchasesATicketGacha() throws Exception {
        assertEquals("POST /v1/straw/gacha/step_up_lots/tickets {'ticket_id':1,'gacha_id':2}",
                sent(call(a -> SakashoStrawGachaStepUpLot.purchaseTicketGacha(1, 2, a, a))));
    }
}
