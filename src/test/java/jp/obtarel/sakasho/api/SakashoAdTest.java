/*
 * Checks that getDUID answers with the device id held by DeviceIdProvider. It also checks that the
 * event and launch-URL calls reach AnalyticsTracker, whose static sent list and user field record
 * what arrived.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import testing.SdkTest;
import unnamed.AnalyticsTracker;
import unnamed.DeviceIdProvider;

public class SakashoAdTest extends SdkTest {
    @Test
    public void givesTheDeviceUidAndPassesEventsAndLaunchUrlsToTheTracker() throws Exception {
        Answer duid = new Answer();
        SakashoAd.getDUID(duid, duid);
        assertEquals(DeviceIdProvider.getInstance().loadOrCreateUuid(activity).toString(), duid.await().json().getString("duid"));

        // sent is static and shared between calls, so it is cleared first; the indexes below then
        // match the six calls in order.
        AnalyticsTracker.sent.clear();
        SakashoAd.sendAnalyticsEvent("buy", "{\"item\":\"sword\"}");
        SakashoAd.sendLaunchEvent("");
        SakashoAd.sendLaunchEventWithoutBrowserTracking("");
        SakashoAd.sendLaunchEventWithFOX("");
        SakashoAd.sendResumeEvent("");
        SakashoAd.sendResumeEventWithFOX("");
        List<AnalyticsTracker> sent = AnalyticsTracker.sent;
        assertEquals(6, sent.size());
        assertEquals("buy", sent.get(0).eventName);
        assertEquals("sword", sent.get(0).parameters.get("item"));
        // The two launch variants differ in sessionState: true for sendLaunchEvent, false for the
        // variant without browser tracking.
        assertEquals(true, sent.get(1).sessionState);
        assertEquals(false, sent.get(2).sessionState);
        assertTrue(sent.get(3).tracking);
        assertTrue(sent.get(4).launch);
        assertSame(activity.getIntent(), sent.get(5).intent);

        // Both launch-URL setters write the same static user field, so the second overwrites the
        // first.
        SakashoAd.setLaunchURL("btg://a");
        assertEquals("btg://a", AnalyticsTracker.user);
        SakashoAd.setLaunchURLWithFOX("btg://b");
        assertEquals("btg://b", AnalyticsTracker.user);
    }
}
