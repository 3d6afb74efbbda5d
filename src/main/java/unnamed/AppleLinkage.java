/*
 * Drives a two-step Apple sign-in through the system browser, with all state kept on one static
 * instance. linkWithBrowser or createPlayerWithBrowser clears the "AppleWithBrowser" cache bucket,
 * stores its flag and calls requestAppleSession. That method stores the listener, posts to
 * /v1/apple_linkage/session, saves the returned temporary_token, fetches an SSS temporary token
 * and opens a sign-in URL that carries both tokens. After the browser step the caller must invoke
 * the matching linkAfterOauth or createPlayerAfterOauth, which send the saved token and flag.
 * Server error replies are forwarded to the stored listener when one is set, and the token and
 * flags are then cleared.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppleLinkage {
    /**
     * Every static method reads and writes this one instance, so a second flow started before the
     * first finishes replaces the listener, flag and token of the first.
     */
    private static AppleLinkage INSTANCE;
    /**
     * Set by linkWithBrowser and sent as is_overwritable by linkAfterOauth. It is null until first
     * set, and clearState puts it back to FALSE.
     */
    private Boolean isOverwritable;
    /**
     * Set by createPlayerWithBrowser and sent as keep_other_player_devices by
     * createPlayerAfterOauth. It is reset to FALSE by clearState.
     */
    private Boolean keepOtherPlayerDevices;
    /**
     * Stored by requestAppleSession and never reset by clearState, so it still points at the last
     * caller after a flow ends.
     */
    private ResponseSink listener;
    /**
     * Taken from the /session reply; it is null before that reply arrives and after clearState.
     * isReady needs it to be non-null.
     */
    private String temporaryToken;

    static {
        AppleLinkage.INSTANCE = new AppleLinkage();
    }

    private AppleLinkage() {
    }

    /**
     * Second step of the overwrite flow from linkWithBrowser: sends the token and
     * is_overwritable to /v1/apple_linkage/apple_with_browser. Without a listener and a token the
     * listener gets APPLE_LINKAGE_NOT_READY and the state is cleared.
     */
    public static void linkAfterOauth() {
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/apple_linkage/apple_with_browser");
        // Without a token the session step never succeeded, and without a listener nobody started
        // a flow. Either way nothing is sent.
        if (!AppleLinkage.INSTANCE.isReady()) {
            ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.APPLE_LINKAGE_NOT_READY, null);
            AppleLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", AppleLinkage.INSTANCE.temporaryToken);
            jsonObject.put("is_overwritable", AppleLinkage.INSTANCE.isOverwritable);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(AppleLinkage.INSTANCE.listener, ex.getMessage());
            AppleLinkage.INSTANCE.clearState();
            return;
        }
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = SakashoRequest.RequestMethod.POST;
        sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
        // The wrapper reports the listener's status, or 0 when no listener is set. It forwards
        // replies to the listener current at reply time, not the one current at send time.
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (AppleLinkage.INSTANCE.listener != null) {
                    return AppleLinkage.INSTANCE.listener.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(final int status, final String message, final byte[] data) {
                // The error reply is forwarded and the token and flags are cleared only when a
                // listener exists; otherwise the reply is dropped and state is left as it was.
                if (AppleLinkage.INSTANCE.listener != null) {
                    AppleLinkage.INSTANCE.listener.onResponse(status, message, data);
                    AppleLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                // A success reply is passed through unchanged, then the token and flags are
                // cleared so a second confirm call fails the readiness check.
                AppleLinkage.INSTANCE.listener.onResponseWithHeaders(status, headers, data);
                AppleLinkage.INSTANCE.clearState();
            }
        }));
    }

    /**
     * Shared first step of both flows. requestType goes into the sign-in URL as request_type:
     * linkWithBrowser passes 0 and createPlayerWithBrowser passes 1. On success nothing is sent to
     * the listener; the flow continues in the browser.
     */
    private static void requestAppleSession(final ResponseSink listener, final int requestType) {
        // The listener is stored before sending so that the callbacks below and the later
        // after-oauth call can reach it.
        AppleLinkage.INSTANCE.listener = listener;
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/apple_linkage/session");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = SakashoRequest.RequestMethod.POST;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (AppleLinkage.INSTANCE.listener != null) {
                    return AppleLinkage.INSTANCE.listener.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(final int status, final String message, final byte[] data) {
                if (AppleLinkage.INSTANCE.listener != null) {
                    AppleLinkage.INSTANCE.listener.onResponse(status, message, data);
                    AppleLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                final String body = ByteUtils.bytesToString(data);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    // The token is saved before the second request, because the sign-in URL and
                    // the later confirm calls both read it from the instance.
                    AppleLinkage.INSTANCE.temporaryToken = JsonUtils.getStringOrNull(jsonObject, "temporary_token");
                    // The second request supplies the sss_temporary_token that the browser URL
                    // needs alongside the Apple-linkage token.
                    SssTokenApi.fetchTemporaryToken(new ResponseSink() {
                        @Override
                        public final int getStatus() {
                            if (AppleLinkage.INSTANCE.listener != null) {
                                return AppleLinkage.INSTANCE.listener.getStatus();
                            }
                            return 0;
                        }

                        @Override
                        public final void onResponse(final int status, final String message, final byte[] data) {
                            // An error from the SSS token request ends the flow in the same way as
                            // an error from the session request: forward, then clear.
                            if (AppleLinkage.INSTANCE.listener != null) {
                                AppleLinkage.INSTANCE.listener.onResponse(status, message, data);
                                AppleLinkage.INSTANCE.clearState();
                            }
                        }

                        @Override
                        public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                            final String body = ByteUtils.bytesToString(data);
                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                final StringBuilder pathAndQuery = new StringBuilder();
                                // The path comes back from SssTokenApi.appendLocale and may
                                // already carry a query string, which is why a separator is chosen
                                // below.
                                final String localizedPath = SssTokenApi.appendLocale("/apple_linkages/sign_in");
                                char separator;
                                // If the localized path already holds a query, parameters
                                // follow '&', else '?'. Example: "/a?x=1" gets '&', "/a" gets '?'.
                                if (localizedPath.indexOf('?') != -1) {
                                    separator = '&';
                                } else {
                                    separator = '?';
                                }
                                pathAndQuery.append(localizedPath);
                                pathAndQuery.append(separator);
                                final String commonQuery = SssTokenApi.getCommonQuery();
                                final StringBuilder url = new StringBuilder();
                                url.append(SakashoSystem.getSssBaseUrl());
                                // The URL is SakashoSystem.getSssBaseUrl(), then the localized path, the
                                // separator, the three parameters and the common query appended as
                                // returned.
                                url.append(pathAndQuery.append("sss_temporary_token=" + EncodingUtils.urlEncode(JsonUtils.getStringOrNull(jsonObject, "sss_temporary_token")) + "&request_type=" + String.valueOf(requestType) + "&temporary_token=" + AppleLinkage.INSTANCE.temporaryToken).append(commonQuery).toString());
                                // The browser is opened through an ACTION_VIEW intent on
                                // SakashoSystem's activity. Control returns to the app only when
                                // the caller later invokes linkAfterOauth or
                                // createPlayerAfterOauth.
                                SakashoSystem.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url.toString())));
                            } catch (JSONException ex) {
                                SakashoSystem.getLogger();
                                // An unparsable SSS reply is reported to the listener as
                                // INVALID_RESPONSE, and no browser is opened.
                                ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                            }
                        }
                    });
                } catch (JSONException ex) {
                    SakashoSystem.getLogger();
                    // An unparsable session reply is reported as INVALID_RESPONSE, and the token
                    // and flags are cleared before returning.
                    ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                    AppleLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * First step of the overwrite flow; confirm with linkAfterOauth.
     */
    public static void linkWithBrowser(final boolean isOverwritable, final ResponseSink responseSink) {
        // Cached responses under "AppleWithBrowser" are dropped before a new flow starts.
        ResponseCache.instance.removeBucket("AppleWithBrowser");
        AppleLinkage.INSTANCE.isOverwritable = isOverwritable;
        requestAppleSession(responseSink, 0);
    }

    /**
     * Second step of the keep-devices flow. It uses the same readiness rule as linkAfterOauth, but
     * the request itself is made by PlayerTokenApi.loginWithAppleBrowser with the stored listener.
     */
    public static void createPlayerAfterOauth() {
        if (!AppleLinkage.INSTANCE.isReady()) {
            ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.APPLE_LINKAGE_NOT_READY, null);
            AppleLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", AppleLinkage.INSTANCE.temporaryToken);
            jsonObject.put("keep_other_player_devices", AppleLinkage.INSTANCE.keepOtherPlayerDevices);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(AppleLinkage.INSTANCE.listener, ex.getMessage());
            // Returns after reporting, without clearing the token or flags.
            return;
        }
        PlayerTokenApi.loginWithAppleBrowser(jsonObject, AppleLinkage.INSTANCE.listener);
        // State is cleared right after handing off, not when the reply arrives. The token has
        // already been copied into jsonObject, so clearing it does not change what is sent.
        AppleLinkage.INSTANCE.clearState();
    }

    /**
     * First step of the keep-devices flow; confirm with createPlayerAfterOauth.
     */
    public static void createPlayerWithBrowser(final boolean keepOtherPlayerDevices, final ResponseSink responseSink) {
        ResponseCache.instance.removeBucket("AppleWithBrowser");
        AppleLinkage.INSTANCE.keepOtherPlayerDevices = keepOtherPlayerDevices;
        // Request type 1 marks the sign-in URL as the keep-devices flow.
        requestAppleSession(responseSink, 1);
    }

    /**
     * Resets both flags to FALSE and drops the token, but keeps the listener, so isReady fails
     * until a new session reply arrives.
     */
    private void clearState() {
        SakashoSystem.getLogger();
        this.keepOtherPlayerDevices = Boolean.FALSE;
        this.isOverwritable = Boolean.FALSE;
        this.temporaryToken = null;
    }

    private Boolean isReady() {
        return this.listener != null && this.temporaryToken != null;
    }
}
