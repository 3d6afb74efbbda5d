/*
 * Runs a two-step browser sign-in for creating a player or linking an account, with all progress
 * kept in one shared instance. A start call stores the caller's callback and an option flag, then
 * fetches an authenticate URL with request_type 1 for create-player or 0 for link, and keeps the
 * returned temporary token. After the browser step, createPlayerAfterOauth or linkAfterOauth must
 * be called with the code hash; both require the stored callback and token, send them with the
 * flag, and then resetState clears the token and flags. Linkage reads are cached in the
 * "facebookWithBrowser" bucket, which the link, URL-getter and unlink calls empty first.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLinkage {
    /**
     * Created once in the static block and used by every static method, so only one flow can be in
     * progress; starting another replaces the stored callback.
     */
    private static FacebookLinkage instance;
    /**
     * Sent as keep_other_player_devices by createPlayerAfterOauth; set by the create-player
     * starters and set to false by resetState.
     */
    private Boolean keepOtherDevices;
    /**
     * Sent as is_overwritable by linkAfterOauth; set by the link starters and set to false by
     * resetState.
     */
    private Boolean overwritable;
    /**
     * Receives the outcome of the current flow; resetState leaves it in place, and only
     * clearCallback or the next start call replaces it.
     */
    private ResponseSink pendingCallback;
    /**
     * Taken from the authenticate URL reply and needed, together with the callback, before isReady
     * allows the after-OAuth step.
     */
    private String temporaryToken;

    static {
        instance = new FacebookLinkage();
    }

    private FacebookLinkage() {
    }

    /**
     * Clears the token and flags and drops the callback; reply wrappers still waiting then find
     * null, and their onResponse drops the reply.
     */
    public static void clearCallback() {
        SakashoSystem.getLogger();
        Objects.toString(instance.pendingCallback);
        instance.resetState();
        instance.pendingCallback = null;
    }

    public static void createPlayerAfterOauth(String codeHash) {
        SakashoSystem.getLogger();
        // Without both a callback and a token, this reports INVALID_STATE to whatever callback is
        // stored and resets.
        if (!instance.isReady()) {
            SakashoSystem.getLogger();
            Objects.toString(instance.pendingCallback);
            ErrorResponses.respondWithError(instance.pendingCallback, ErrorKind.INVALID_STATE, null);
            instance.resetState();
        } else {
            JSONObject body = new JSONObject();

            try {
                body.put("temporary_token", instance.temporaryToken);
                body.put("code_hash", codeHash);
                body.put("keep_other_player_devices", instance.keepOtherDevices);
            } catch (JSONException e) {
                ErrorResponses.respondWithInternalError(instance.pendingCallback, e.getMessage());
                return;
            }

            // PlayerTokenApi receives the stored callback, and state is reset right after this
            // hand-off rather than when a reply arrives.
            PlayerTokenApi.loginWithFacebookV2(body, instance.pendingCallback);
            instance.resetState();
        }
    }

    public static void linkAfterOauth(String codeHash) {
        SakashoSystem.getLogger();
        String path = "/v2/facebook_linkage";
        // Unlike createPlayerAfterOauth, the token stays stored until the link reply arrives,
        // because resetState runs inside the reply wrapper.
        if (!instance.isReady()) {
            SakashoSystem.getLogger();
            Objects.toString(instance.pendingCallback);
            ErrorResponses.respondWithError(instance.pendingCallback, ErrorKind.INVALID_STATE, null);
            instance.resetState();
        } else {
            JSONObject body = new JSONObject();

            try {
                body.put("temporary_token", instance.temporaryToken);
                body.put("code_hash", codeHash);
                body.put("is_overwritable", instance.overwritable);
            } catch (JSONException e) {
                ErrorResponses.respondWithInternalError(instance.pendingCallback, e.getMessage());
                instance.resetState();
                return;
            }

            SakashoRequest request = new SakashoRequest();
            request.url = path;
            request.method = RequestMethod.POST;
            request.body = new CookedRequestBody(body.toString());
            // The wrapper reads instance.pendingCallback when the reply arrives, so a
            // clearCallback or a new start call in between changes who receives it.
            request.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
                @Override
                public final int getStatus() {
                    // With no stored callback, the status reported is 0.
                    if (instance.pendingCallback != null) {
                        return instance.pendingCallback.getStatus();
                    }
                    SakashoSystem.getLogger();
                    return 0;
                }

                @Override
                public final void onResponse(int status, String message, byte[] data) {
                    if (instance.pendingCallback != null) {
                        instance.pendingCallback.onResponse(status, message, data);
                        instance.resetState();
                    }

                }

                @Override
                public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
                    if (instance.pendingCallback != null) {
                        instance.pendingCallback.onResponseWithHeaders(status, headers, data);
                        instance.resetState();
                    }
                }
            }));
        }
    }

    /**
     * Only logs; the stored callback and token remain until clearCallback or an after-OAuth call.
     */
    public static void cancelBeforeOauth() {
        SakashoSystem.getLogger();
    }

    public static void fetchLinkage(ResponseSink callback) {
        String path = "/v2/facebook_linkage";
        SakashoRequest request = new SakashoRequest();
        request.url = path;
        request.method = RequestMethod.GET;
        // Cached in the "facebookWithBrowser" bucket; linkWithBrowser, both URL getters and unlink
        // empty that bucket, so the next read goes to the server.
        request.useCache = true;
        request.cacheGroup = "facebookWithBrowser";
        request.sendWithRetry(new CookedResponseDelegate(new CallbackWrapper(callback), true));
    }

    public static void createPlayerWithBrowser(boolean keepDevices, ResponseSink callback) {
        // createPlayerAfterOauth later sends this flag. request_type 1 is the value every
        // create-player starter passes, and 0 is the value every link starter passes.
        instance.keepOtherDevices = Boolean.valueOf(keepDevices);
        requestAuthenticateUrl(callback, 1);
    }

    public static void linkWithBrowser(boolean overwrite, ResponseSink callback) {
        ResponseCache.instance.removeBucket("facebookWithBrowser");
        instance.overwritable = Boolean.valueOf(overwrite);
        requestAuthenticateUrl(callback, 0);
    }

    public static void getCreatePlayerAuthenticateUrl(boolean keepDevices, ResponseSink callback) {
        ResponseCache.instance.removeBucket("facebookWithBrowser");
        instance.keepOtherDevices = Boolean.valueOf(keepDevices);
        requestAuthenticateUrlForCallback(callback, 1);
    }

    public static void getLinkAuthenticateUrl(boolean overwrite, ResponseSink callback) {
        ResponseCache.instance.removeBucket("facebookWithBrowser");
        instance.overwritable = Boolean.valueOf(overwrite);
        requestAuthenticateUrlForCallback(callback, 0);
    }

    // Fetches the authenticate URL, keeps the temporary token and opens the URL in a browser.
    private static void requestAuthenticateUrl(ResponseSink callback, int requestType) {
        // Stored before sending, because the reply wrapper looks the callback up on the instance
        // instead of capturing this argument.
        instance.pendingCallback = callback;
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/facebook_linkage/authenticate_url?request_type=" + requestType;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (instance.pendingCallback != null) {
                    return instance.pendingCallback.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(int status, String message, byte[] data) {
                if (instance.pendingCallback != null) {
                    instance.pendingCallback.onResponse(status, message, data);
                    instance.resetState();
                }

            }

            @Override
            public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
                // On success, the token is kept and the URL opened in a browser with no call to
                // the pending callback; the caller hears back only from the after-OAuth step or on
                // error.
                String text = ByteUtils.bytesToString(data);

                try {
                    JSONObject json = new JSONObject(text);
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");
                    openAuthenticateUrl(JsonUtils.getStringOrNull(json, "authenticate_url"));
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(instance.pendingCallback, ErrorKind.INVALID_RESPONSE, null);
                    instance.resetState();
                }
            }
        }));
    }

    // Fetches the authenticate URL, keeps the temporary token and hands the rest of the response to the caller.
    private static void requestAuthenticateUrlForCallback(ResponseSink callback, int requestType) {
        instance.pendingCallback = callback;
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/facebook_linkage/authenticate_url?request_type=" + requestType;
        request.method = RequestMethod.GET;
        request.sendWithRetry(new CookedResponseDelegate(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (instance.pendingCallback != null) {
                    return instance.pendingCallback.getStatus();
                }
                SakashoSystem.getLogger();
                return 0;
            }

            @Override
            public final void onResponse(int status, String message, byte[] data) {
                if (instance.pendingCallback != null) {
                    instance.pendingCallback.onResponse(status, message, data);
                    instance.resetState();
                }

            }

            @Override
            public final void onResponseWithHeaders(int status, HttpHeader[] headers, byte[] data) {
                // After cancel there is no callback, and the reply is ignored as in onResponse.
                if (instance.pendingCallback == null) {
                    return;
                }
                String text = ByteUtils.bytesToString(data);

                try {
                    JSONObject json = new JSONObject(text);
                    instance.temporaryToken = JsonUtils.getStringOrNull(json, "temporary_token");
                    // State is not reset on success, because the later after-OAuth call still
                    // needs the stored token; opening the URL is left to the caller.
                    json.remove("temporary_token");
                    byte[] stripped = ByteUtils.stringToBytes(json.toString());
                    instance.pendingCallback.onResponseWithHeaders(status, headers, stripped);
                } catch (JSONException e) {
                    SakashoSystem.getLogger();
                    ErrorResponses.respondWithError(instance.pendingCallback, ErrorKind.INVALID_RESPONSE, null);
                    instance.resetState();
                }
            }
        }));
    }

    /**
     * Always reports NOT_AVAILABLE without sending anything; createPlayerAfterOauthWithCallback
     * below does the same.
     */
    public static void linkAfterOauthWithCallback(ResponseSink callback) {
        ErrorResponses.respondWithError(callback, ErrorKind.NOT_AVAILABLE, null);
    }

    public static void createPlayerAfterOauthWithCallback(ResponseSink callback) {
        ErrorResponses.respondWithError(callback, ErrorKind.NOT_AVAILABLE, null);
    }

    static void openAuthenticateUrl(String url) {
        // Opens the URL with an ACTION_VIEW intent started from the activity that SakashoSystem
        // returns.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        SakashoSystem.getActivity().startActivity(intent);
    }

    public static void unlink(ResponseSink callback) {
        // The cached linkage is dropped before the DELETE is sent, so a following fetchLinkage
        // asks the server again.
        ResponseCache.instance.removeBucket("facebookWithBrowser");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/facebook_linkage";
        request.method = RequestMethod.DELETE;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    private Boolean isReady() {
        // True only when a start call has stored a callback and its authenticate reply has
        // supplied a token.
        return this.pendingCallback != null && this.temporaryToken != null;
    }

    private void resetState() {
        SakashoSystem.getLogger();
        this.temporaryToken = null;
        // The flags become false rather than null, and the callback is left untouched.
        this.overwritable = false;
        this.keepOtherDevices = false;
    }
}
