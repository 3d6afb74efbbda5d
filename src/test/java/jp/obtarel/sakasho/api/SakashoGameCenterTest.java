/*
 * Every SakashoGameCenter call fails with "unsupported" on its failure target and never reaches
 * the server. All three calls are made before any answer is awaited.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SakashoGameCenterTest extends LoginFlows {
    @Test
    public void everyCallIsUnsupportedWithoutARequest() {
        Answer status = new Answer();
        Answer linked = new Answer();
        Answer unlinked = new Answer();
        SakashoGameCenter.getGameCenterLinkageStatus(status, status);
        SakashoGameCenter.linkWithGameCenter(true, linked, linked);
        SakashoGameCenter.unlinkGameCenter(unlinked, unlinked);
        assertEquals("unsupported unsupported unsupported", status.await().errorCode() + " " + linked.await().errorCode() + " " + unlinked.await().errorCode());
        // Confirms that no request of any kind was sent.
        assertTrue(server.received().isEmpty());
    }
}
