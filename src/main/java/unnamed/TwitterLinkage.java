/*
 * Links a player account to a Twitter account through a server-driven OAuth flow, holding the
 * in-progress state in one static instance. startLinking and startAuthWithKeepDevices fetch an
 * authenticate URL, keep the returned oauth and temporary tokens, and open the URL in an external
 * viewer. The getAuthenticateUrl variants instead pass the response to the caller with the tokens
 * removed. linkAfterOauth or createPlayerAfterOauth then sends the stored tokens and flag and
 * clears the session. unlink and most of the flow-starting methods first drop the "twitter" cache
 * bucket, which fetchLinkageStatus fills.
 */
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

public final class TwitterLinkage {
    /**
     * Set from the authenticate-URL response and sent back by the finishing call; null means no
     * flow is in progress.
     */
    private String oauthToken;
    private String temporaryToken;
    /**
     * Only linkAfterOauth sends this flag, as "is_overwritable"; clearSession resets it to FALSE.
     */
    private Boolean overwritable;
    /**
     * Only createPlayerAfterOauth sends this flag, as "keep_other_player_devices"; clearSession
     * resets it to FALSE.
     */
    private Boolean keepOtherDevices;
    /**
     * Receives the result of the whole flow. Each authenticate-URL request replaces it,
     * clearSession keeps it, and only reset sets it to null.
     */
    private ResponseSink callback;

    private TwitterLinkage() {
    }

    /**
     * A flow can finish only when a caller is registered and both tokens were read from the server
     * response.
     */
    private Boolean hasSession() {
        return ((callback != null && oauthToken != null) && temporaryToken != null);
    }

    /**
     * Leaves callback in place, so a finishing call made after this can still report NO_SESSION to
     * the last caller.
     */
    private void clearSession() {
        SakashoSystem.getLogger();

        oauthToken = null;
        temporaryToken = null;
        overwritable = Boolean.FALSE;
        keepOtherDevices = Boolean.FALSE;
    }

    /**
     * Shared by every static method. Starting a second flow overwrites the first flow's callback
     * and tokens.
     */
    private static TwitterLinkage instance = new TwitterLinkage();

    public static void cancelBeforeOauth() {
        SakashoSystem.getLogger();
    }

    /**
     * Records the callback before sending. The response handlers read instance.callback when the
     * reply arrives, so a reset in between means replies are dropped or report status 0.
     */
    private static void requestAuthUrl(ResponseSink callback, int requestType) {
        instance.callback = callback;
        final SakashoRequest req = new SakashoRequest();
        req.url = "/v1/twitter_linkage/authenticate_url?request_type=" + requestType;
        req.method = SakashoRequest.RequestMethod.GET;
        req.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public int getStatus() {
                if (instance.callback != null) {
                    return instance.callback.getStatus();
                } else {
                    SakashoSystem.getLogger();
                    return 0;
                }
            }

            @Override
            public void onResponse(int status, String errorCode, byte[] body) {
                // Replies delivered through onResponse go straight to the caller and end the
                // session, so no tokens are kept from them.
                if (instance.callback != null) {
                    instance.callback.onResponse(status, errorCode, body);
                    instance.clearSession();
                }
            }

            @Override
            public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
                // A successful reply does not notify the caller here; the caller gets its result
                // only from the later finishing call.
                String data = ByteUtils.bytesToString(body);

                try {
                    JSONObject json = new JSONObject(data);

                    // The tokens stay here until linkAfterOauth or createPlayerAfterOauth sends them back.
                    instance.oauthToken = JsonUtils.getStringOrNull(json, "oauth_token");
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");

                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(JsonUtils.getStringOrNull(json, "authenticate_url")));
                    // Opens the authenticate URL in an external viewer. Linking finishes later,
                    // when linkAfterOauth or createPlayerAfterOauth is called.
                    SakashoSystem.getActivity().startActivity(intent);
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                    // A body that is not valid JSON is reported as INVALID_RESPONSE and discards
                    // any partly stored state.
                    ErrorResponses.respondWithError(instance.callback, ErrorKind.INVALID_RESPONSE, null);
                    instance.clearSession();
                }
            }
        }));
    }

    public static void unlink(ResponseSink callback) {
        // Dropping the cached linkage status makes the next fetchLinkageStatus go to the server.
        ResponseCache.instance.removeBucket("twitter");
        final SakashoRequest req = new SakashoRequest();
        req.url = "/v1/twitter_linkage";
        req.method = SakashoRequest.RequestMethod.DELETE;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Request type 0 pairs with the overwritable flag, which only linkAfterOauth sends.
     */
    public static void startLinking(boolean overwritable, ResponseSink callback) {
        ResponseCache.instance.removeBucket("twitter");
        instance.overwritable = overwritable;
        requestAuthUrl(callback, 0);
    }

    /**
     * Works like startLinking, except the caller receives the URL response instead of a viewer
     * being opened.
     */
    public static void getAuthenticateUrl(boolean overwritable, ResponseSink callback) {
        ResponseCache.instance.removeBucket("twitter");
        instance.overwritable = overwritable;
        requestAuthUrlWithData(callback, 0);
    }

    /**
     * Must follow a successful authenticate-URL step; it uses the callback and tokens stored by
     * that step.
     */
    public static void linkAfterOauth() {
        SakashoSystem.getLogger();
        final String url = "/v1/twitter_linkage";

        // check the session is still alive
        if (!instance.hasSession()) {
            SakashoSystem.getLogger();
            Objects.toString(instance.callback);
            // With no session the callback itself may be null; the error goes to whatever callback
            // is stored.
            ErrorResponses.respondWithError(instance.callback, ErrorKind.NO_SESSION, null);
            instance.clearSession();
            return;
        }

        // submit request body JSON
        JSONObject reqBodyJson = new JSONObject();
        try {
            reqBodyJson.put("temporary_token", instance.temporaryToken);
            reqBodyJson.put("oauth_token", instance.oauthToken);
            reqBodyJson.put("is_overwritable", instance.overwritable);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(instance.callback, e.getMessage());
            instance.clearSession();
            return;
        }

        final SakashoRequest req = new SakashoRequest();
        req.url = url;
        req.method = SakashoRequest.RequestMethod.POST;
        // For example {"temporary_token":"t","oauth_token":"o","is_overwritable":true}.
        req.body = new CookedRequestBody(reqBodyJson.toString());
        req.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public int getStatus() {
                if (instance.callback != null) {
                    return instance.callback.getStatus();
                } else {
                    SakashoSystem.getLogger();
                    return 0;
                }
            }

            @Override
            public void onResponse(int status, String errorCode, byte[] body) {
                if (instance.callback != null) {
                    instance.callback.onResponse(status, errorCode, body);
                    instance.clearSession();
                }
            }

            @Override
            public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
                // A successful link reaches the caller here and ends the session.
                instance.callback.onResponseWithHeaders(status, headers, body);
                instance.clearSession();
            }
        }));
    }

    public static void fetchLinkageStatus(ResponseSink callback) {
        final SakashoRequest req = new SakashoRequest();
        req.url = "/v1/twitter_linkage";
        req.method = SakashoRequest.RequestMethod.GET;
        // Cached under the "twitter" group, the bucket that unlink and most flow starters remove.
        req.useCache = true;
        req.cacheGroup = "twitter";
        req.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(callback), true));
    }

    /**
     * Request type 1 pairs with the keep-devices flag, which only createPlayerAfterOauth sends.
     */
    public static void startAuthWithKeepDevices(boolean keepOtherDevices, ResponseSink callback) {
        // Unlike startLinking, this leaves the cached "twitter" bucket in place.
        instance.keepOtherDevices = keepOtherDevices;
        requestAuthUrl(callback, 1);
    }

    /**
     * Stores the tokens but hands the caller the rest of the reply. For example,
     * {"authenticate_url":"u","oauth_token":"o","temporary_token":"t"} reaches the caller as
     * {"authenticate_url":"u"}. The session stays open for the finishing call.
     */
    private static void requestAuthUrlWithData(ResponseSink callback, int requestType) {
        instance.callback = callback;
        final SakashoRequest req = new SakashoRequest();
        req.url = "/v1/twitter_linkage/authenticate_url?request_type=" + requestType;
        req.method = SakashoRequest.RequestMethod.GET;
        req.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public int getStatus() {
                if (instance.callback != null) {
                    return instance.callback.getStatus();
                } else {
                    SakashoSystem.getLogger();
                    return 0;
                }
            }

            @Override
            public void onResponse(int status, String errorCode, byte[] body) {
                if (instance.callback != null) {
                    instance.callback.onResponse(status, errorCode, body);
                    instance.clearSession();
                }
            }

            @Override
            public void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] body) {
                String data = ByteUtils.bytesToString(body);

                try {
                    JSONObject json = new JSONObject(data);

                    instance.oauthToken = JsonUtils.getStringOrNull(json, "oauth_token");
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");

                    // Removing the tokens means only this instance holds them until the finishing
                    // call sends them.
                    json.remove("oauth_token");
                    json.remove("temporary_token");

                    instance.callback.onResponseWithHeaders(status, headers,
                            ByteUtils.stringToBytes(json.toString()));
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(instance.callback, ErrorKind.INVALID_RESPONSE, null);
                    instance.clearSession();
                }
            }
        }));
    }

    public static void getAuthenticateUrlKeepDevices(boolean keepOtherDevices, ResponseSink callback) {
        ResponseCache.instance.removeBucket("twitter");
        instance.keepOtherDevices = keepOtherDevices;
        requestAuthUrlWithData(callback, 1);
    }

    /**
     * Drops the tokens and the callback, so a later finishing call reports NO_SESSION with no
     * callback to receive it.
     */
    public static void reset() {
        SakashoSystem.getLogger();
        Objects.toString(instance.callback);
        instance.clearSession();
        instance.callback = null;
    }

    /**
     * Always answers the given sink with UNSUPPORTED and leaves the stored session untouched.
     */
    public static void linkAfterOauthWithCallback(ResponseSink sink) {
        ErrorResponses.respondWithError(sink, ErrorKind.UNSUPPORTED, null);
    }

    /**
     * Always answers the given sink with UNSUPPORTED and leaves the stored session untouched.
     */
    public static void createPlayerAfterOauthWithCallback(ResponseSink sink) {
        ErrorResponses.respondWithError(sink, ErrorKind.UNSUPPORTED, null);
    }

    /**
     * Must follow startAuthWithKeepDevices or getAuthenticateUrlKeepDevices, which set the
     * keep-devices flag this call sends.
     */
    public static void createPlayerAfterOauth() {
        SakashoSystem.getLogger();

        // check the session is still alive
        if (!instance.hasSession()) {
            SakashoSystem.getLogger();
            Objects.toString(instance.callback);
            ErrorResponses.respondWithError(instance.callback, ErrorKind.NO_SESSION, null);
            instance.clearSession();
            return;
        }

        // submit request body JSON
        JSONObject reqBodyJson = new JSONObject();
        try {
            reqBodyJson.put("temporary_token", instance.temporaryToken);
            reqBodyJson.put("oauth_token", instance.oauthToken);
            // For example
            // {"temporary_token":"t","oauth_token":"o","keep_other_player_devices":false}.
            reqBodyJson.put("keep_other_player_devices", instance.keepOtherDevices);
        } catch (JSONException e) {
            ErrorResponses.respondWithInternalError(instance.callback, e.getMessage());
            return;
        }

        // The callback is handed over before clearSession runs, and the session is cleared right
        // away rather than when the reply arrives.
        PlayerTokenApi.loginWithTwitter(reqBodyJson, instance.callback);
        instance.clearSession();
    }
}
