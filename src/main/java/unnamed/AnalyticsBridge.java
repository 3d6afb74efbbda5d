/*
 * Exposes static entry points that send analytics through an AnalyticsTracker and report the
 * device uid. Each send method needs the current Activity and returns silently without one.
 * Otherwise it builds a new tracker for that activity and the player id text, applies optional
 * JSON parameters, sets the event-specific state and calls send. fetchDeviceUid instead answers a
 * ResponseSink with a small JSON body. The two setLaunchURL variants only pass a url to the static
 * AnalyticsTracker.setUser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridge {
    /**
     * This returns the player id as text, so 3 gives "3". An id of zero or below gives
     * an empty string.
     */
    static private String getPlayerIdText() {
        int playerId = SakashoRequest.getPlayerId();
        return playerId > 0 ? String.valueOf(playerId) : "";
    }

    /**
     * Answers the callback exactly once. A missing activity or ad platform gives a CLIENT_ERROR;
     * otherwise it sends status 200, no headers and a body such as {"duid":"abc"}. With Android's
     * org.json, putting a null duid removes the key, so the body would then be {}.
     */
    public static void fetchDeviceUid(ResponseSink callback) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            ErrorResponses.respondWithError(callback, ErrorKind.CLIENT_ERROR, "Can't get activity");
            return;
        }

        // The ad platform is built from the application context rather than the activity itself.
        AdPlatform adplatform = AdPlatform.getInstance(currentActivity.getApplicationContext());
        if (adplatform == null) {
            ErrorResponses.respondWithError(callback, ErrorKind.CLIENT_ERROR, "Can't initialize ad-platform");
            return;
        }
        String duid = adplatform.deviceUid;

        SakashoSystem.getLogger();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duid", duid);

        } catch (JSONException e) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(callback, ErrorKind.CLIENT_ERROR, "Can't make json");
            return;
        }
        String body = jsonObject.toString();
        callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(body));
    }

    static public void setLaunchURL(String url) {
        SakashoSystem.getLogger();
        AnalyticsTracker.setUser(url);
    }

    /**
     * Parameters that fail to apply do not stop the event; it is sent without them. If the tracker
     * rejects the event name, a fixed fallback name is tried, and if that is rejected too, nothing
     * is sent.
     */
    static public void logEvent(String eventName, String params) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            return;
        }

        String playerId = getPlayerIdText();
        AnalyticsTracker tracker = new AnalyticsTracker(currentActivity, playerId);

        // A false result only means the tracker got no parameters; sending goes on.
        if (!applyParams(params, tracker)) {
            SakashoSystem.getLogger();
        }

        SakashoSystem.getLogger();
        try {
            tracker.setEventName(eventName);
        } catch (IllegalArgumentException e) {
            SakashoSystem.getLogger();
            e.getMessage();
            // Second attempt with a fixed name. Its failure is the only path in this method that
            // skips send.
            try {
                tracker.setEventName("SAKASHO_FALLBACK_EVENT");
            } catch (IllegalArgumentException e2) {
                SakashoSystem.getLogger();
                e.getMessage();
                return;
            }

        }
        tracker.send();
    }

    /**
     * Returns true for an empty string without touching the tracker. Returns false for "{}",
     * unparsable text or any value that is not a string. For {"a":"1","b":2}, the loop throws at
     * "b", the catch returns false and setParameters is never called, so "a" is not applied
     * either. params must not be null, because its length is read before the try.
     */
    private static boolean applyParams(String params, AnalyticsTracker tracker) {
        if (params.length() == 0) {
            return true;
        }

        try {
            JSONObject jsonParams = new JSONObject(params);
            if (jsonParams.length() == 0) {
                SakashoSystem.getLogger();
                return false;
            }

            HashMap<String, String> propertyMap = new HashMap<>();
            for (Iterator<String> keys = jsonParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = jsonParams.get(key);
                if (!(value instanceof String)) {
                    throw new IllegalArgumentException("value is not String");
                }
                // Reached only after the value was checked to be a String, so the stored value is
                // that string.
                propertyMap.put(key, JsonUtils.getStringOrNull(jsonParams, key));
            }
            // Called once, only after every key passed the check, so parameters are applied all
            // together or not at all.
            tracker.setParameters(propertyMap);
        } catch (Exception e) {
            SakashoSystem.getLogger();
            e.getMessage();
            return false;
        }
        return true;
    }


    /**
     * This calls the same setUser as setLaunchURL, so the two overwrite each other.
     */
    static public void setLaunchURLWithFOX(String url) {
        SakashoSystem.getLogger();
        AnalyticsTracker.setUser(url);
    }

    /**
     * Same flow as logEvent without an event name; the session state is set to true before
     * sending.
     */
    static public void sendLaunchEvent(String params) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            return;
        }

        String playerId = getPlayerIdText();
        AnalyticsTracker tracker = new AnalyticsTracker(currentActivity, playerId);

        if (!applyParams(params, tracker)) {
            SakashoSystem.getLogger();
        }

        SakashoSystem.getLogger();
        tracker.setSessionState(true);
        tracker.send();
    }

    /**
     * Differs from sendLaunchEvent only in passing false to setSessionState.
     */
    static public void sendLaunchEventWithoutBrowserTracking(String params) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            return;
        }

        String playerId = getPlayerIdText();
        AnalyticsTracker tracker = new AnalyticsTracker(currentActivity, playerId);

        if (!applyParams(params, tracker)) {
            SakashoSystem.getLogger();
        }

        SakashoSystem.getLogger();
        tracker.setSessionState(false);
        tracker.send();
    }

    /**
     * Calls prepareTracking, starts AdvertisingIds.fetch with a listener that wraps this tracker,
     * then calls send straight away; this method does not wait for the fetch to finish.
     */
    static public void sendLaunchEventWithFOX(String params) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            return;
        }

        String playerId = getPlayerIdText();
        AnalyticsTracker tracker = new AnalyticsTracker(currentActivity, playerId);

        if (!applyParams(params, tracker)) {
            SakashoSystem.getLogger();
        }

        SakashoSystem.getLogger();
        tracker.prepareTracking();

        AdvertisingIds.fetch(new AnalyticsTracker.TrackerListener(tracker));

        tracker.send();
    }

    /**
     * Resume path: prepareLaunch replaces the session-state step of the launch methods.
     */
    static public void sendResumeEvent(String params) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            return;
        }

        String playerId = getPlayerIdText();
        AnalyticsTracker tracker = new AnalyticsTracker(currentActivity, playerId);

        if (!applyParams(params, tracker)) {
            SakashoSystem.getLogger();
        }

        SakashoSystem.getLogger();
        tracker.prepareLaunch();

        tracker.send();
    }

    /**
     * Like sendResumeEvent, but it also gives the tracker the activity's current Intent after
     * prepareLaunch.
     */
    static public void sendResumeEventWithFOX(String params) {
        Activity currentActivity = SakashoSystem.getActivity();
        if (currentActivity == null) {
            return;
        }

        String playerId = getPlayerIdText();
        AnalyticsTracker tracker = new AnalyticsTracker(currentActivity, playerId);

        if (!applyParams(params, tracker)) {
            SakashoSystem.getLogger();
        }

        SakashoSystem.getLogger();
        Intent intent = currentActivity.getIntent();

        tracker.prepareLaunch();
        tracker.setIntent(intent);

        tracker.send();
    }
}
