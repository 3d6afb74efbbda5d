package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton state for one Apple linkage flow at a time, shaped like LineLinkage: listener,
 * temporary token and flags. Starting a new flow replaces the listener.
 */
public final class AppleLinkage {
    private static AppleLinkage INSTANCE;
    private Boolean isOverwritable;
    private Boolean keepOtherPlayerDevices;
    private ResponseSink listener;
    private String temporaryToken;

    static {
        AppleLinkage.INSTANCE = new AppleLinkage();
    }

    private AppleLinkage() {
    }

    /**
     * Second step of the overwrite flow from linkAppleOverwrite: sends the token and
     * is_overwritable to /v1/apple_linkage/apple_with_browser. Without a listener and a token the
     * listener gets APPLE_LINKAGE_NOT_READY and the state is cleared.
     */
    public static void linkAppleWithBrowser() {
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/apple_linkage/apple_with_browser");
        if (!AppleLinkage.INSTANCE.isReady()) {
            ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.APPLE_LINKAGE_NOT_READY, null);
            AppleLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", (Object) AppleLinkage.INSTANCE.temporaryToken);
            jsonObject.put("is_overwritable", (Object) AppleLinkage.INSTANCE.isOverwritable);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(AppleLinkage.INSTANCE.listener, ex.getMessage());
            AppleLinkage.INSTANCE.clearState();
            return;
        }
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = 1;
        sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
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
            public final void onResponse(final int n, final String s, final byte[] array) {
                if (AppleLinkage.INSTANCE.listener != null) {
                    AppleLinkage.INSTANCE.listener.onResponse(n, s, array);
                    AppleLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
                AppleLinkage.INSTANCE.listener.onResponseWithHeaders(n, array, array2);
                AppleLinkage.INSTANCE.clearState();
            }
        }));
    }

    /**
     * Three calls in order: open a session and keep its temporary_token, fetch an sss temporary
     * token, then open the sign-in page in a browser with both tokens and requestType (0
     * overwrite, 1 keep devices). On success the listener hears nothing until a confirm call.
     */
    private static void requestAppleSession(final ResponseSink listener, final int requestType) {
        AppleLinkage.INSTANCE.listener = listener;
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/apple_linkage/session");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = 1;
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
            public final void onResponse(final int n, final String s, final byte[] array) {
                if (AppleLinkage.INSTANCE.listener != null) {
                    AppleLinkage.INSTANCE.listener.onResponse(n, s, array);
                    AppleLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
                final String body = ByteUtils.bytesToString(array2);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    AppleLinkage.INSTANCE.temporaryToken = JsonUtils.getStringOrNull(jsonObject, "temporary_token");
                    // Runs only after temporaryToken is stored, since the sign-in URL built below
                    // reads it.
                    SssTokenApi.fetchTemporaryToken(new ResponseSink() {
                        @Override
                        public final int getStatus() {
                            if (AppleLinkage.INSTANCE.listener != null) {
                                return AppleLinkage.INSTANCE.listener.getStatus();
                            }
                            return 0;
                        }

                        @Override
                        public final void onResponse(final int n, final String s, final byte[] array) {
                            if (AppleLinkage.INSTANCE.listener != null) {
                                AppleLinkage.INSTANCE.listener.onResponse(n, s, array);
                                AppleLinkage.INSTANCE.clearState();
                            }
                        }

                        @Override
                        public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
                            final String body = ByteUtils.bytesToString(array2);
                            try {
                                final JSONObject jsonObject = new JSONObject(body);
                                final StringBuilder sb = new StringBuilder();
                                final String appendLocale = SssTokenApi.appendLocale("/apple_linkages/sign_in");
                                char c;
                                // 63 is '?': if the localized path already holds a query,
                                // parameters follow '&', else '?'. Example: "/a?x=1" gets '&',
                                // "/a" gets '?'.
                                if (appendLocale.indexOf(63) != -1) {
                                    c = '&';
                                } else {
                                    c = '?';
                                }
                                sb.append(appendLocale);
                                sb.append(c);
                                final String commonQuery = SssTokenApi.getCommonQuery();
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append(SakashoSystem.getSssBaseUrl());
                                // The URL is SakashoSystem.getSssBaseUrl(), then the localized path, the
                                // separator, the three parameters and the common query appended as
                                // returned.
                                sb2.append(sb.append("sss_temporary_token=" + EncodingUtils.urlEncode(JsonUtils.getStringOrNull(jsonObject, "sss_temporary_token")) + "&request_type=" + String.valueOf(requestType) + "&temporary_token=" + AppleLinkage.INSTANCE.temporaryToken).append(commonQuery).toString());
                                SakashoSystem.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(sb2.toString())));
                            } catch (JSONException ex) {
                                SakashoSystem.getLogger();
                                ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                            }
                        }
                    });
                } catch (JSONException ex) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                    AppleLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * First step of the overwrite flow; confirm with linkAppleWithBrowser.
     */
    public static void linkAppleOverwrite(final boolean b, final ResponseSink responseSink) {
        Telemetry.instance.removeBucket("AppleWithBrowser");
        AppleLinkage.INSTANCE.isOverwritable = b;
        requestAppleSession(responseSink, 0);
    }

    /**
     * Second step of the keep-devices flow: the token and keep_other_player_devices go to the
     * login call, then the token is cleared while the listener stays for the reply.
     */
    public static void confirmAppleLink() {
        if (!AppleLinkage.INSTANCE.isReady()) {
            ErrorResponses.respondWithError(AppleLinkage.INSTANCE.listener, ErrorKind.APPLE_LINKAGE_NOT_READY, null);
            AppleLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", (Object) AppleLinkage.INSTANCE.temporaryToken);
            jsonObject.put("keep_other_player_devices", (Object) AppleLinkage.INSTANCE.keepOtherPlayerDevices);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(AppleLinkage.INSTANCE.listener, ex.getMessage());
            return;
        }
        PlayerTokenApi.loginWithAppleBrowser(jsonObject, AppleLinkage.INSTANCE.listener);
        AppleLinkage.INSTANCE.clearState();
    }

    /**
     * First step of the keep-devices flow; confirm with confirmAppleLink.
     */
    public static void linkAppleKeepDevices(final boolean b, final ResponseSink responseSink) {
        Telemetry.instance.removeBucket("AppleWithBrowser");
        AppleLinkage.INSTANCE.keepOtherPlayerDevices = b;
        requestAppleSession(responseSink, 1);
    }

    /**
     * Keeps the listener so pending replies still reach it; flags become FALSE rather than null.
     */
    private void clearState() {
        SakashoSystem.getLogger();
        final Boolean falseValue = Boolean.FALSE;
        this.keepOtherPlayerDevices = falseValue;
        this.isOverwritable = falseValue;
        this.temporaryToken = null;
    }

    /**
     * True once a session reply has stored a token while a listener is set.
     */
    private Boolean isReady() {
        return this.listener != null && this.temporaryToken != null;
    }
}
