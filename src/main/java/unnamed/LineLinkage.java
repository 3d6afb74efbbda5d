package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton state for one linkage flow at a time: the listener, the temporary token from the
 * auth-URL step, and the flags sent on confirm. Starting a new flow replaces the listener.
 */
public final class LineLinkage {
    private static LineLinkage INSTANCE;
    private Boolean isOverwritable;
    private Boolean keepOtherPlayerDevices;
    private ResponseSink listener;
    private String temporaryToken;

    static {
        LineLinkage.INSTANCE = new LineLinkage();
    }

    private LineLinkage() {
    }

    /**
     * Second step of the keep-devices flow started by startLinkKeepDevices or
     * startLinkAccountSwitch. Needs both a listener and a token; otherwise the listener gets
     * LINE_LINKAGE_NOT_READY and the state is cleared.
     */
    public static void confirmLink() {
        SakashoSystem.getLogger();
        if (!LineLinkage.INSTANCE.isReady()) {
            SakashoSystem.getLogger();
            final LineLinkage instance = LineLinkage.INSTANCE;
            final String temporaryToken = instance.temporaryToken;
            Objects.toString(instance.listener);
            ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.LINE_LINKAGE_NOT_READY, null);
            LineLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", (Object) LineLinkage.INSTANCE.temporaryToken);
            // keepOtherPlayerDevices is null until first set; clearState resets it to FALSE.
            jsonObject.put("keep_other_player_devices", (Object) LineLinkage.INSTANCE.keepOtherPlayerDevices);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(LineLinkage.INSTANCE.listener, ex.getMessage());
            return;
        }
        PlayerTokenApi.loginWithLine(jsonObject, LineLinkage.INSTANCE.listener);
        // The token is cleared right after it is handed to the login call, so each token is sent
        // once; the listener stays so the login reply still reaches it.
        LineLinkage.INSTANCE.clearState();
    }

    /**
     * One-shot request answered straight to the caller's sink; the singleton state is untouched.
     */
    public static void startLink(final ResponseSink responseSink) {
        Telemetry.instance.removeBucket("line");
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/line_linkage");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = 3;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /**
     * Stores the listener, then asks for an auth URL with the given request_type (0 from the
     * overwrite flow, 1 from the keep-devices flow). On success the token is kept and the URL
     * opens in a browser; the listener hears nothing until a confirm call or an error.
     */
    private static void requestAuthUrl(final ResponseSink listener, final int i) {
        LineLinkage.INSTANCE.listener = listener;
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/line_linkage/authenticate_url?request_type=" + i;
        sakashoRequest.method = 0;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                // The listener is read at reply time, so after reset this returns 0.
                if (LineLinkage.INSTANCE.listener != null) {
                    return LineLinkage.INSTANCE.listener.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(final int n, final String s, final byte[] array) {
                // Replies delivered here are forwarded and end the flow; with no listener, after
                // reset, they are ignored.
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponse(n, s, array);
                    LineLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
                final String body = ByteUtils.bytesToString(array2);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    LineLinkage.INSTANCE.temporaryToken = JsonUtils.getStringOrNull(jsonObject, "temporary_token");
                    SakashoSystem.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(JsonUtils.getStringOrNull(jsonObject, "authenticate_url"))));
                } catch (JSONException ex) {
                    SakashoSystem.getLogger();
                    // A body that is not a JSON object ends the flow with INVALID_RESPONSE.
                    ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                    LineLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * First step of the overwrite flow; confirmLinkOverwrite sends the flag set here.
     */
    public static void startLinkAuth(final boolean b, final ResponseSink responseSink) {
        Telemetry.instance.removeBucket("line");
        LineLinkage.INSTANCE.isOverwritable = b;
        requestAuthUrl(responseSink, 0);
    }

    /**
     * Sends the stored token and is_overwritable to /v1/line_linkage, with the same readiness rule
     * as confirmLink. Failures before the request clear the state; replies clear it once
     * forwarded.
     */
    public static void confirmLinkOverwrite() {
        SakashoSystem.getLogger();
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/line_linkage");
        if (!LineLinkage.INSTANCE.isReady()) {
            SakashoSystem.getLogger();
            final LineLinkage instance = LineLinkage.INSTANCE;
            final String temporaryToken = instance.temporaryToken;
            Objects.toString(instance.listener);
            ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.LINE_LINKAGE_NOT_READY, null);
            LineLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", (Object) LineLinkage.INSTANCE.temporaryToken);
            jsonObject.put("is_overwritable", (Object) LineLinkage.INSTANCE.isOverwritable);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(LineLinkage.INSTANCE.listener, ex.getMessage());
            LineLinkage.INSTANCE.clearState();
            return;
        }
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = 1;
        sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (LineLinkage.INSTANCE.listener != null) {
                    return LineLinkage.INSTANCE.listener.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(final int n, final String s, final byte[] array) {
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponse(n, s, array);
                    LineLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponseWithHeaders(n, array, array2);
                    LineLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * Answered through a CallbackWrapper around the caller's sink; the singleton state is neither
     * read nor written.
     */
    public static void startPassiveLink(final ResponseSink responseSink) {
        final StringBuilder sb = new StringBuilder();
        sb.append("/v1/line_linkage");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = sb.toString();
        sakashoRequest.method = 0;
        sakashoRequest.useCache = true;
        sakashoRequest.cacheGroup = "line";
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(responseSink), true));
    }

    /**
     * Like requestAuthUrl, but no browser opens: the token is kept here and removed from the JSON
     * before the rest is forwarded, so the caller never sees it and must follow with a confirm
     * call.
     */
    private static void requestAuthUrlAndExchange(final ResponseSink listener, final int i) {
        LineLinkage.INSTANCE.listener = listener;
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/line_linkage/authenticate_url?request_type=" + i;
        sakashoRequest.method = 0;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (LineLinkage.INSTANCE.listener != null) {
                    return LineLinkage.INSTANCE.listener.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(final int n, final String s, final byte[] array) {
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponse(n, s, array);
                    LineLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int n, final HttpHeader[] array, final byte[] array2) {
                // After reset there is no listener, and the reply is ignored as in onResponse.
                if (LineLinkage.INSTANCE.listener == null) {
                    return;
                }
                final String body = ByteUtils.bytesToString(array2);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    LineLinkage.INSTANCE.temporaryToken = JsonUtils.getStringOrNull(jsonObject, "temporary_token");
                    jsonObject.remove("temporary_token");
                    LineLinkage.INSTANCE.listener.onResponseWithHeaders(n, array, ByteUtils.stringToBytes(jsonObject.toString()));
                } catch (JSONException ex) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                    LineLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * Keep-devices flow ending in a browser; confirm with confirmLink.
     */
    public static void startLinkKeepDevices(final boolean b, final ResponseSink responseSink) {
        LineLinkage.INSTANCE.keepOtherPlayerDevices = b;
        requestAuthUrl(responseSink, 1);
    }

    /**
     * Drops the listener as well as the token and flags, so a later confirm reports
     * LINE_LINKAGE_NOT_READY.
     */
    public static void reset() {
        SakashoSystem.getLogger();
        Objects.toString(LineLinkage.INSTANCE.listener);
        LineLinkage.INSTANCE.clearState();
        LineLinkage.INSTANCE.listener = null;
    }

    /**
     * Always reports NOT_SUPPORTED to the given sink; no request is made.
     */
    public static void notifyCancelled(final ResponseSink responseSink) {
        ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
    }

    /**
     * Overwrite flow without a browser: the caller gets the auth-URL reply minus the token, then
     * confirms with confirmLinkOverwrite.
     */
    public static void startLinkWithOverwrite(final boolean b, final ResponseSink responseSink) {
        Telemetry.instance.removeBucket("line");
        LineLinkage.INSTANCE.isOverwritable = b;
        requestAuthUrlAndExchange(responseSink, 0);
    }

    public static void logInit() {
        SakashoSystem.getLogger();
    }

    public static void notifyUnavailable(final ResponseSink responseSink) {
        ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
    }

    /**
     * Keep-devices flow without a browser, confirmed with confirmLink.
     */
    public static void startLinkAccountSwitch(final boolean b, final ResponseSink responseSink) {
        Telemetry.instance.removeBucket("line");
        LineLinkage.INSTANCE.keepOtherPlayerDevices = b;
        requestAuthUrlAndExchange(responseSink, 1);
    }

    /**
     * True once an auth-URL reply has stored a token while a listener is set; clearState or reset
     * ends it.
     */
    private Boolean isReady() {
        return this.listener != null && this.temporaryToken != null;
    }

    /**
     * Keeps the listener so replies to a request already sent can still reach it; only reset drops
     * it. Flags become FALSE rather than null.
     */
    private void clearState() {
        SakashoSystem.getLogger();
        final Boolean falseValue = Boolean.FALSE;
        this.keepOtherPlayerDevices = falseValue;
        this.isOverwritable = falseValue;
        this.temporaryToken = null;
    }
}
