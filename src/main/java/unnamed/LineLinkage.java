/*
 * Runs LINE account linkage with all flow state kept on one static instance. Overwrite flows
 * (startLinkAuth, getAuthenticateUrl) send request_type 0, and keep-devices flows
 * (startLinkKeepDevices, getAuthenticateUrlKeepDevices) send request_type 1. The browser starters
 * open the returned authenticate_url; the data starters hand the reply, minus its token, to the
 * caller. Either way the flow must be finished with linkAfterOauth or createPlayerAfterOauth,
 * which send the saved token and flag. unlink, fetchLinkage and reset stand outside the flow, and
 * the two *WithCallback methods only report NOT_SUPPORTED.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class LineLinkage {
    /**
     * Every static method uses this single instance, so starting a new flow replaces the listener
     * and token of one still running.
     */
    private static LineLinkage INSTANCE;
    /**
     * Set by the overwrite starters and sent by linkAfterOauth; clearState resets it to FALSE.
     */
    private Boolean isOverwritable;
    /**
     * Set by the keep-devices starters and sent by createPlayerAfterOauth; clearState resets it to
     * FALSE.
     */
    private Boolean keepOtherPlayerDevices;
    /**
     * Stored by the two auth-URL requests. Only reset() sets it back to null.
     */
    private ResponseSink listener;
    /**
     * Saved from the authenticate_url reply and required by isReady; cleared by clearState.
     */
    private String temporaryToken;

    static {
        LineLinkage.INSTANCE = new LineLinkage();
    }

    private LineLinkage() {
    }

    /**
     * Second step of the keep-devices flow started by startLinkKeepDevices or
     * getAuthenticateUrlKeepDevices. Needs both a listener and a token; otherwise the listener gets
     * LINE_LINKAGE_NOT_READY and the state is cleared.
     */
    public static void createPlayerAfterOauth() {
        SakashoSystem.getLogger();
        if (!LineLinkage.INSTANCE.isReady()) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.LINE_LINKAGE_NOT_READY, null);
            LineLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", LineLinkage.INSTANCE.temporaryToken);
            // The token and flag are copied into the body here, so clearing state after the
            // hand-off below does not change what is sent.
            jsonObject.put("keep_other_player_devices", LineLinkage.INSTANCE.keepOtherPlayerDevices);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(LineLinkage.INSTANCE.listener, ex.getMessage());
            // Returns after reporting, without clearing state.
            return;
        }
        PlayerTokenApi.loginWithLine(jsonObject, LineLinkage.INSTANCE.listener);
        // State is cleared as soon as loginWithLine takes the request, before its reply arrives.
        LineLinkage.INSTANCE.clearState();
    }

    /**
     * Deletes the linkage with DELETE /v1/line_linkage. The "line" bucket is emptied first so a
     * later fetchLinkage is not answered from the response cached under cacheGroup "line".
     */
    public static void unlink(final ResponseSink responseSink) {
        ResponseCache.instance.removeBucket("line");
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/line_linkage";
        sakashoRequest.method = RequestMethod.DELETE;
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(responseSink));
    }

    /**
     * Browser variant. It stores the listener, asks the server for an auth URL, saves the token
     * and opens the URL. On success the listener receives nothing until the caller confirms.
     */
    private static void requestAuthUrl(final ResponseSink listener, final int requestType) {
        LineLinkage.INSTANCE.listener = listener;
        final SakashoRequest sakashoRequest = new SakashoRequest();
        // Example: requestType 1 gives "/v1/line_linkage/authenticate_url?request_type=1".
        sakashoRequest.url = "/v1/line_linkage/authenticate_url?request_type=" + requestType;
        sakashoRequest.method = RequestMethod.GET;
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
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                if (LineLinkage.INSTANCE.listener != null) {
                    // A server error is forwarded and the token and flags are cleared, but only
                    // while a listener is set.
                    LineLinkage.INSTANCE.listener.onResponse(status, errorCode, data);
                    LineLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                final String body = ByteUtils.bytesToString(data);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    // The token is saved before the browser opens, because the confirm call reads
                    // it from the instance after the user returns.
                    LineLinkage.INSTANCE.temporaryToken = JsonUtils.getStringOrNull(jsonObject, "temporary_token");
                    SakashoSystem.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(JsonUtils.getStringOrNull(jsonObject, "authenticate_url"))));
                } catch (JSONException ex) {
                    SakashoSystem.getLogger();
                    // An unparsable reply is reported as INVALID_RESPONSE, and state is cleared so
                    // a stray confirm fails isReady.
                    ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                    LineLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * First step of the overwrite flow; linkAfterOauth sends the flag set here.
     */
    public static void startLinkAuth(final boolean overwritable, final ResponseSink responseSink) {
        // Emptying the "line" bucket keeps a cached linkage result from outliving the flow that
        // changes it.
        ResponseCache.instance.removeBucket("line");
        LineLinkage.INSTANCE.isOverwritable = overwritable;
        requestAuthUrl(responseSink, 0);
    }

    /**
     * Sends the stored token and is_overwritable to /v1/line_linkage, with the same readiness rule
     * as createPlayerAfterOauth. Failures before the request clear the state; replies clear it once
     * forwarded.
     */
    public static void linkAfterOauth() {
        // Second step of the overwrite flows, started by startLinkAuth or getAuthenticateUrl.
        SakashoSystem.getLogger();
        if (!LineLinkage.INSTANCE.isReady()) {
            SakashoSystem.getLogger();
            ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.LINE_LINKAGE_NOT_READY, null);
            LineLinkage.INSTANCE.clearState();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("temporary_token", LineLinkage.INSTANCE.temporaryToken);
            jsonObject.put("is_overwritable", LineLinkage.INSTANCE.isOverwritable);
        } catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(LineLinkage.INSTANCE.listener, ex.getMessage());
            LineLinkage.INSTANCE.clearState();
            return;
        }
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/line_linkage";
        sakashoRequest.method = RequestMethod.POST;
        sakashoRequest.body = new CookedRequestBody(jsonObject.toString());
        // Both reply paths forward only while a listener is set, then clear the token and flags. A
        // reply that arrives after reset() is dropped.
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
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponse(status, errorCode, data);
                    LineLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponseWithHeaders(status, headers, data);
                    LineLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * A cached GET under cacheGroup "line", which unlink and the starters empty. The caller's sink
     * is wrapped in CallbackWrapper before the delegate receives it.
     */
    public static void fetchLinkage(final ResponseSink responseSink) {
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/line_linkage";
        sakashoRequest.method = RequestMethod.GET;
        sakashoRequest.useCache = true;
        sakashoRequest.cacheGroup = "line";
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(responseSink), true));
    }

    /**
     * Data variant: the same request as requestAuthUrl, but no browser is opened, and the caller
     * gets the reply to act on.
     */
    private static void requestAuthUrlWithData(final ResponseSink listener, final int requestType) {
        LineLinkage.INSTANCE.listener = listener;
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/line_linkage/authenticate_url?request_type=" + requestType;
        sakashoRequest.method = RequestMethod.GET;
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
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                if (LineLinkage.INSTANCE.listener != null) {
                    LineLinkage.INSTANCE.listener.onResponse(status, errorCode, data);
                    LineLinkage.INSTANCE.clearState();
                }
            }

            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                // After reset there is no listener, and the reply is ignored as in onResponse.
                if (LineLinkage.INSTANCE.listener == null) {
                    return;
                }
                final String body = ByteUtils.bytesToString(data);
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    LineLinkage.INSTANCE.temporaryToken = JsonUtils.getStringOrNull(jsonObject, "temporary_token");
                    // The token is kept on the instance and removed from what the caller sees.
                    // Example: {"temporary_token":"t","authenticate_url":"u"} reaches the listener
                    // as {"authenticate_url":"u"}.
                    jsonObject.remove("temporary_token");
                    LineLinkage.INSTANCE.listener.onResponseWithHeaders(status, headers, ByteUtils.stringToBytes(jsonObject.toString()));
                } catch (JSONException ex) {
                    SakashoSystem.getLogger();
                    // A parse failure reaches the listener as INVALID_RESPONSE, and state is
                    // cleared.
                    ErrorResponses.respondWithError(LineLinkage.INSTANCE.listener, ErrorKind.INVALID_RESPONSE, null);
                    LineLinkage.INSTANCE.clearState();
                }
            }
        }));
    }

    /**
     * Keep-devices flow ending in a browser; confirm with createPlayerAfterOauth.
     */
    public static void startLinkKeepDevices(final boolean keepOtherPlayerDevices, final ResponseSink responseSink) {
        LineLinkage.INSTANCE.keepOtherPlayerDevices = keepOtherPlayerDevices;
        // Browser variant with request_type 1; confirm with createPlayerAfterOauth.
        requestAuthUrl(responseSink, 1);
    }

    /**
     * Unlike clearState, this also drops the listener. Afterwards the data-mode and link callbacks
     * ignore late replies, and both confirm calls fail isReady.
     */
    public static void reset() {
        SakashoSystem.getLogger();
        LineLinkage.INSTANCE.clearState();
        LineLinkage.INSTANCE.listener = null;
    }

    public static void linkAfterOauthWithCallback(final ResponseSink responseSink) {
        // No request is made; the sink is told at once that the call is not supported.
        ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
    }

    /**
     * Overwrite flow without a browser: the caller gets the auth-URL reply minus the token, then
     * confirms with linkAfterOauth.
     */
    public static void getAuthenticateUrl(final boolean overwritable, final ResponseSink responseSink) {
        ResponseCache.instance.removeBucket("line");
        LineLinkage.INSTANCE.isOverwritable = overwritable;
        requestAuthUrlWithData(responseSink, 0);
    }

    /**
     * Changes no state: a flow already started keeps its listener and token until it completes or
     * reset() is called.
     */
    public static void cancelBeforeOauth() {
        SakashoSystem.getLogger();
    }

    public static void createPlayerAfterOauthWithCallback(final ResponseSink responseSink) {
        // Same as linkAfterOauthWithCallback: the sink only receives NOT_SUPPORTED.
        ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
    }

    /**
     * Keep-devices flow without a browser, confirmed with createPlayerAfterOauth.
     */
    public static void getAuthenticateUrlKeepDevices(final boolean keepOtherPlayerDevices, final ResponseSink responseSink) {
        ResponseCache.instance.removeBucket("line");
        LineLinkage.INSTANCE.keepOtherPlayerDevices = keepOtherPlayerDevices;
        // request_type 1 with the data variant, so the caller receives the auth-URL reply without
        // the token.
        requestAuthUrlWithData(responseSink, 1);
    }

    /**
     * Both values must be present: the listener to report to and the token from the auth-URL
     * reply.
     */
    private boolean isReady() {
        return this.listener != null && this.temporaryToken != null;
    }

    /**
     * Flags go back to FALSE and the token is dropped; the listener stays so later errors can
     * still reach it.
     */
    private void clearState() {
        SakashoSystem.getLogger();
        this.keepOtherPlayerDevices = Boolean.FALSE;
        this.isOverwritable = Boolean.FALSE;
        this.temporaryToken = null;
    }
}
