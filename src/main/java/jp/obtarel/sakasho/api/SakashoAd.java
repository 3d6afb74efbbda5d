/*
 * Thin wrappers over AnalyticsBridge. getDUID asks for the device id and reports it through
 * callbacks under a sequence id. Every other method hands its strings straight to the bridge and
 * returns nothing, so those calls give the caller no result or error.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.AnalyticsBridge;

public class SakashoAd {
    private SakashoAd() {}

    /**
     * SakashoAd.getDUIDを呼び出します。
     */
    public static SakashoAPICallContext getDUID(
            final SakashoSystem.OnSuccess successCallback, final SakashoSystem.OnError failureCallback
    ) {
        int id = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();

        SakashoAPICallContext context = new SakashoAPICallContext(id);

        // fetchDeviceUid takes no arguments, and the id comes back only through successCallback,
        // tagged with this call's sequence id.
        AnalyticsBridge.fetchDeviceUid(
                new ApiResultCallback(successCallback, failureCallback, id)
        );

        return context;
    }

    /**
     * SakashoAd.sendAnalyticsEventを呼び出します。
     */
    public static void sendAnalyticsEvent(final String eventName, final String opt) {
        // Neither eventName nor opt is checked here, so null values go to logEvent unchanged.
        AnalyticsBridge.logEvent(eventName, opt);
    }

    /**
     * SakashoAd.sendLaunchEventを呼び出します。
     */
    public static void sendLaunchEvent(final String opt) {
        AnalyticsBridge.sendLaunchEvent(opt);
    }

    /**
     * SakashoAd.sendLaunchEventWithFOXを呼び出します。
     */
    public static void sendLaunchEventWithFOX(final String opt) {
        // Each WithFOX variant here and below mirrors its plain counterpart by calling a separate
        // bridge method rather than passing a flag.
        AnalyticsBridge.sendLaunchEventWithFOX(opt);
    }

    /**
     * SakashoAd.sendLaunchEventWithoutBrowserTrackingを呼び出します。
     */
    public static void sendLaunchEventWithoutBrowserTracking(final String opt) {
        AnalyticsBridge.sendLaunchEventWithoutBrowserTracking(opt);
    }

    /**
     * SakashoAd.sendResumeEventを呼び出します。
     */
    public static void sendResumeEvent(final String opt) {
        AnalyticsBridge.sendResumeEvent(opt);
    }

    /**
     * SakashoAd.sendResumeEventWithFOXを呼び出します。
     */
    public static void sendResumeEventWithFOX(final String opt) {
        AnalyticsBridge.sendResumeEventWithFOX(opt);
    }

    /**
     * SakashoAd.setLaunchURLを呼び出します。
     */
    public static void setLaunchURL(final String url) {
        AnalyticsBridge.setLaunchURL(url);
    }

    /**
     * SakashoAd.setLaunchURLWithFOXを呼び出します。
     */
    public static void setLaunchURLWithFOX(final String url) {
        AnalyticsBridge.setLaunchURLWithFOX(url);
    }
}
