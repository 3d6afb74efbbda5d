// Stand-in for the outside ad/analytics tracker (an ad-measurement SDK, not part of this project):
// each event sent is kept in memory, in order; nothing goes to the network.
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticsTracker {
    public static final List<AnalyticsTracker> sent = new ArrayList<>();
    public static String user;

    public String eventName;
    public HashMap<String, String> parameters;
    public Boolean sessionState;
    public boolean tracking;
    public boolean launch;
    public Intent intent;

    public AnalyticsTracker(Context context, String requestId) {
    }

    public static void setUser(String user) {
        AnalyticsTracker.user = user;
    }

    /** A null or empty name is rejected. */
    public void setEventName(String eventName) {
        if (eventName == null || eventName.length() == 0) {
            throw new IllegalArgumentException("event name is empty");
        }
        this.eventName = eventName;
    }

    public void setParameters(HashMap<String, String> parameters) {
        this.parameters = parameters;
    }

    public void setSessionState(boolean sessionState) {
        this.sessionState = sessionState;
    }

    public void prepareTracking() {
        tracking = true;
    }

    public void prepareLaunch() {
        launch = true;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void send() {
        synchronized (sent) {
            sent.add(this);
        }
    }

    /** Handed to AdvertisingIds.fetch; answered when the advertising id is known. */
    public static class TrackerListener implements ResponseSink {
        public TrackerListener(AnalyticsTracker tracker) {
        }

        public int getStatus() {
            return 0;
        }

        public void onResponse(int status, String headers, byte[] data) {
        }

        public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
        }
    }
}
