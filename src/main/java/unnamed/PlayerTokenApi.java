/*
 * Builds and sends a game client's player-token requests: provider and passphrase logins, device
 * activation, session login and token deletion, plus reading and writing the token and device name
 * stored per game id. Most logins go through postTokenRequest, which first calls /v1/status
 * through fetchServerStatus. There, DeviceActivationCallback can turn three player-state errors
 * into a 200 reply carrying is_created, so the token PUT still goes out. A successful token reply
 * reaches PlayerSessionCallback, which stores the token and device name under the reply's active
 * game id and then runs loginWithSessionToken, whose reply SessionLoginCallback applies. Every
 * result or error goes back through the caller's ResponseSink.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.network.SakashoRequest.RequestMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerTokenApi {
    /**
     * These values are written as is_created by DeviceActivationCallback.filterAndStore: active is
     * 2, new is 0 and previous is 1, as set in the static block below.
     */
    private static int STATE_ACTIVE;
    private static int STATE_NEW;
    /**
     * The is_created values: new PLAYER_NOT_CREATED_STATUS (0), previous PLAYER_CREATED_STATUS (1),
     * active (moved on, its data here wiped) PLAYER_MIGRATED_STATUS (2).
     */
    private static int STATE_PREVIOUS;
    
    static {
        STATE_ACTIVE = 2;
        STATE_NEW = 0;
        STATE_PREVIOUS = 1;
    }
    
    public static void cancelTwitterBeforeOauth() {
        SakashoSystem.getLogger();
    }
    
    /**
     * Runs three steps in order: SakashoLogin.login, then POST /v3/token/activate_device with all
     * stored player tokens, then fetchServerStatus. The caller hears from the error path of any
     * step or from the final status step.
     */
    public static void loginAndActivateDevice(final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        // This first sink returns 0 from getStatus instead of forwarding the caller's status.
        SakashoLogin.login(new ResponseSink() {
            @Override
            public final int getStatus() {
                return 0;
            }
            
            @Override
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                // A failed login ends the chain here, so neither activate_device nor the status
                // check is sent.
                responseSink.onResponse(status, errorCode, data);
            }
            
            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                final JSONObject jsonObject = new JSONObject();
                try {
                    // player_tokens is built only after login succeeds, so it reflects the prefs
                    // at that moment. A JSONException stops the chain before any request is sent.
                    jsonObject.put("player_tokens", buildPlayerTokens(SakashoSystem.getGameId()));
                }
                catch (JSONException ex) {
                    ErrorResponses.respondWithInternalError(responseSink, "Can't build json object: " + ex.getMessage());
                    return;
                }
                final SakashoRequest baseRequest = new SakashoRequest();
                baseRequest.url = "/v3/token/activate_device";
                final SakashoRequest sakashoRequest = baseRequest.withActiveGameId(SakashoSystem.getActiveGameId()).withDeviceData(true);
                sakashoRequest.method = RequestMethod.POST;
                sakashoRequest.body = new JsonRequestBody(jsonObject.toString());
                sakashoRequest.send(new ResponseSink() {
                    @Override
                    public final int getStatus() {
                        return responseSink.getStatus();
                    }
                    
                    @Override
                    public final void onResponse(final int status, final String errorCode, final byte[] data) {
                        // An activation error also ends the chain, without the status check.
                        responseSink.onResponse(status, errorCode, data);
                    }
                    
                    @Override
                    public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                        // Only a successful activation runs fetchServerStatus. Its reply is what
                        // the caller finally receives, and DeviceActivationCallback may have
                        // rewritten it into a 200 body with is_created.
                        fetchServerStatus(new ResponseSink() {
                            @Override
                            public final int getStatus() {
                                if (responseSink != null) {
                                    return responseSink.getStatus();
                                }
                                return 0;
                            }
                            
                            @Override
                            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                                if (responseSink != null) {
                                    responseSink.onResponse(status, errorCode, data);
                                }
                            }
                            
                            @Override
                            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                                responseSink.onResponseWithHeaders(status, headers, data);
                            }
                        });
                    }
                });
            }
        });
    }
    
    /**
     * The given JSON goes to postTokenRequest, which adds device_name and player_tokens to this
     * same object before it is PUT to /v1/token/apple_with_browser.
     */
    public static void loginWithAppleBrowser(final JSONObject json, final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        json.toString();
        postTokenRequest(json, "/v1/token/apple_with_browser", responseSink);
    }
    
    /**
     * Like the other createPlayerFrom and get...AuthenticateUrl methods here, this only hands
     * forceNew and the sink to a provider linkage class. No request is built in this class.
     */
    public static void createPlayerFromAppleWithBrowser(final boolean forceNew, final ResponseSink responseSink) {
        AppleLinkage.createPlayerWithBrowser(forceNew, responseSink);
    }
    
    /**
     * Reports NOT_SUPPORTED through the sink with no detail text. No request is sent, and
     * failUnsupportedOperation gives the same reply.
     */
    public static void failUnsupportedPlatform(final ResponseSink responseSink) {
        ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
    }

    public static void createPlayerFromGoogle(final boolean forceNew, final ResponseSink responseSink) {
        GoogleLinkageApi.fetchClientIdForCreate(forceNew, responseSink);
    }
    
    public static void failUnsupportedOperation(final ResponseSink responseSink) {
        ErrorResponses.respondWithError(responseSink, ErrorKind.NOT_SUPPORTED, null);
    }
    
    public static void getFacebookAuthenticateUrl(final boolean forceNew, final ResponseSink responseSink) {
        FacebookLinkage.getCreatePlayerAuthenticateUrl(forceNew, responseSink);
    }
    
    /**
     * Sends DELETE /v3/token/player with no body. Unlike the other token requests here, it does
     * not call withActiveGameId or withDeviceData.
     */
    public static void deletePlayerToken(final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v3/token/player";
        sakashoRequest.method = RequestMethod.DELETE;
        sakashoRequest.send(new ResponseSink() {
            @Override
            public final int getStatus() {
                // A null sink is allowed here: status falls back to 0 and replies are dropped,
                // while the local login reset still runs on success.
                if (responseSink != null) {
                    return responseSink.getStatus();
                }
                return 0;
            }
            
            @Override
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                if (responseSink != null) {
                    responseSink.onResponse(status, errorCode, data);
                }
            }
            
            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                // Called before the caller's success callback, so any handler reacting to success
                // runs after SakashoSystem.areAllGamesVerified and the new login call have started.
                resetLoginState();
                if (responseSink != null) {
                    responseSink.onResponseWithHeaders(status, headers, data);
                }
            }
        });
    }
    
    public static void getLineAuthenticateUrl(final boolean forceNew, final ResponseSink responseSink) {
        LineLinkage.getAuthenticateUrlKeepDevices(forceNew, responseSink);
    }
    
    public static void getTwitterAuthenticateUrl(final boolean forceNew, final ResponseSink responseSink) {
        TwitterLinkage.getAuthenticateUrlKeepDevices(forceNew, responseSink);
    }
    
    /**
     * Calls SakashoSystem.areAllGamesVerified, then SakashoLogin.login with a sink that ignores every outcome. No result
     * or error from this login reaches any caller.
     */
    public static void resetLoginState() {
        SakashoSystem.areAllGamesVerified();
        SakashoSystem.getLogger();
        SakashoLogin.login(new ResponseSink() {
            @Override
            public final int getStatus() {
                return 0;
            }
            
            @Override
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
            }
            
            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
            }
        });
    }
    
    /**
     * Only the put can throw JSONException here. postTokenRequest reports its own failures through
     * the sink instead of throwing.
     */
    public static void switchDebugPlayer(final int originalPlayerId, final ResponseSink responseSink) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("original_player_id", originalPlayerId);
            postTokenRequest(jsonObject, "/v1/token/debug_switch_player", responseSink);
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(responseSink, "Can't make JSON.");
        }
    }
    
    /**
     * keep_other_player_devices goes out as a JSON boolean. postTokenRequest completes the body
     * with device_name and player_tokens before the PUT to /v1/token/passphrase_with_player_id.
     */
    public static void loginWithPassphraseForPlayer(final int originalPlayerId, final String passphrase, final boolean keepOtherPlayerDevices, final ResponseSink responseSink) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("passphrase", passphrase);
            jsonObject.put("original_player_id", originalPlayerId);
            jsonObject.put("keep_other_player_devices", keepOtherPlayerDevices);
            postTokenRequest(jsonObject, "/v1/token/passphrase_with_player_id", responseSink);
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(responseSink, "Can't build json object: " + ex.getMessage());
        }
    }
    
    /**
     * No method or body is set, so the request keeps SakashoRequest's defaults, and it goes out
     * through sendWithRetry rather than send. Because CookedResponseDelegate wraps
     * DeviceActivationCallback, a player-state error code can reach the caller as a rewritten 200
     * reply instead of an error.
     */
    public static void fetchServerStatus(final ResponseSink responseSink) {
        final SakashoRequest sakashoRequest = new SakashoRequest();
        sakashoRequest.url = "/v1/status";
        sakashoRequest.sendWithRetry(new CookedResponseDelegate(new DeviceActivationCallback(responseSink, false)));
    }
    
    public static void getDeviceName(final String gameId, final ResponseSink responseSink) {
        // Answers synchronously from local prefs, with no request sent. A missing name becomes
        // JSONObject.NULL so the key still appears as {"device_name":null}, since putting a Java
        // null would drop the key. The reply always has status 200 and no headers.
        final Object storedName = SakashoSystem.getPref(gameId, "sakasho_random_uuid");
        final Object deviceName = storedName == null ? JSONObject.NULL : storedName;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_name", deviceName);
            responseSink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(jsonObject.toString()));
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.JSON_ERROR, null);
        }
    }
    
    /**
     * Argument order is the reverse of getDeviceName: the first argument is the value, the second
     * is the scope passed first to SakashoSystem.putPref.
     */
    public static void saveDeviceName(final String deviceName, final String gameId) {
        SakashoSystem.putPref(gameId, "sakasho_random_uuid", deviceName);
    }
    
    /**
     * Takes the token first and the keep flag second. loginWithGoogle takes the same two values in
     * the opposite order.
     */
    public static void loginWithFacebook(final String accessToken, final boolean keepOtherPlayerDevices, final ResponseSink responseSink) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("access_token", accessToken);
            jsonObject.put("keep_other_player_devices", keepOtherPlayerDevices);
            postTokenRequest(jsonObject, "/v1/token/facebook", responseSink);
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(responseSink, "Can't build json object: " + ex.getMessage());
        }
    }
    
    public static void loginWithTwitter(final JSONObject json, final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        json.toString();
        postTokenRequest(json, "/v1/token/twitter", responseSink);
    }
    
    /**
     * Follows the same path as the provider logins, with the caller choosing the url. The request
     * is always a PUT, sent after the status check.
     */
    public static void postJson(final JSONObject jsonObject, final String url, final ResponseSink responseSink) {
        postTokenRequest(jsonObject, url, responseSink);
    }
    
    public static void createPlayerFromTwitter(final boolean forceNew, final ResponseSink responseSink) {
        TwitterLinkage.startAuthWithKeepDevices(forceNew, responseSink);
    }
    
    /**
     * A JSONException while building the body returns before any status check or request.
     */
    public static void loginWithGoogle(final boolean keepOtherPlayerDevices, final String idToken, final ResponseSink responseSink) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_token", idToken);
            jsonObject.put("keep_other_player_devices", keepOtherPlayerDevices);
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(responseSink, ex.getMessage());
            return;
        }
        postTokenRequest(jsonObject, "/v1/token/google", responseSink);
    }
    
    /**
     * Returns true only if the backup step, when it runs, and both SakashoSystem.removePref calls all
     * succeed. An existing backup is never overwritten.
     */
    public static boolean backUpAndRemoveDeviceTokens(final String gameId) {
        // ok starts true and can only fall. For example, a failed backup write of the token sets
        // it false, and the method returns false without removing anything.
        boolean ok = true;
        final String tokenBackup = SakashoSystem.getPref(gameId, "SAKASHO_TOKEN_KEY.backup");
        // Back up the current token and device name once, if no backup exists yet
        if (tokenBackup == null && SakashoSystem.getPref(gameId, "sakasho_random_uuid.backup") == null) {
            // Both backup keys must be absent for this block to run. If only one exists, neither
            // is rewritten and the removals below still go ahead.
            if (!SakashoSystem.putPref(gameId, "SAKASHO_TOKEN_KEY.backup", SakashoSystem.getPref(gameId, "SAKASHO_TOKEN_KEY"))) {
                ok = false;
            }
            if (!SakashoSystem.putPref(gameId, "sakasho_random_uuid.backup", SakashoSystem.getPref(gameId, "sakasho_random_uuid"))) {
                ok = false;
            }
        }
        // A failed backup copy returns before either SakashoSystem.removePref call runs.
        if (!ok) {
            return false;
        }
        // Both removals are attempted even if the first fails, so the result is false if either
        // key could not be removed.
        if (!SakashoSystem.removePref(gameId, "SAKASHO_TOKEN_KEY")) {
            ok = false;
        }
        if (!SakashoSystem.removePref(gameId, "sakasho_random_uuid")) {
            ok = false;
        }
        return ok;
    }
    
    public static void cancelFacebookBeforeOauth() {
        SakashoSystem.getLogger();
    }
    
    /**
     * Sends the device name from SakashoSystem.newRandomUuid together with all stored player tokens. The same
     * name is handed to PlayerSessionCallback, so the value sent is the value later stored.
     */
    public static void loginPlayerWithToken(final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        // A fresh name is generated on every call, so this path never reuses the stored device
        // name, unlike postTokenRequest.
        final String deviceName = SakashoSystem.newRandomUuid();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_name", deviceName);
            jsonObject.put("player_tokens", buildPlayerTokens(SakashoSystem.getGameId()));
            // The same entry format is reused for previous_game_version_info, drawn from the ids
            // getStoredGameIds returns for this other argument.
            jsonObject.put("previous_game_version_info", buildPlayerTokens(""));
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithInternalError(responseSink, "Can't build json object: " + ex.getMessage());
            return;
        }
        final SakashoRequest baseRequest = new SakashoRequest();
        // This POST goes out without a prior /v1/status check, unlike the logins through
        // postTokenRequest.
        baseRequest.url = "/v1/token/player";
        final SakashoRequest sakashoRequest = baseRequest.withActiveGameId(SakashoSystem.getActiveGameId()).withDeviceData(true);
        sakashoRequest.method = RequestMethod.POST;
        sakashoRequest.body = new JsonRequestBody(jsonObject.toString());
        // PlayerSessionCallback stores the returned token and this deviceName under the reply's
        // active game id, then continues into loginWithSessionToken.
        sakashoRequest.send(new PlayerSessionCallback(responseSink, deviceName));
    }
    
    public static void getUserToken(final String gameId, final ResponseSink responseSink) {
        // Mirrors getDeviceName for the token key: the reply is {"user_token":null} when nothing
        // is stored, otherwise the stored string, always with status 200 and no headers.
        final Object storedToken = SakashoSystem.getPref(gameId, "SAKASHO_TOKEN_KEY");
        final Object userToken = storedToken == null ? JSONObject.NULL : storedToken;
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_token", userToken);
            responseSink.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(jsonObject.toString()));
        }
        catch (JSONException ex) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.JSON_ERROR, null);
        }
    }
    
    /**
     * Like saveDeviceName, this takes the value first and the scope passed to
     * SakashoSystem.putPref second. The boolean putPref returns is not passed on.
     */
    public static void saveUserToken(final String userToken, final String gameId) {
        SakashoSystem.putPref(gameId, "SAKASHO_TOKEN_KEY", userToken);
    }
    
    public static void loginWithLine(final JSONObject json, final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        json.toString();
        postTokenRequest(json, "/v1/token/line", responseSink);
    }
    
    public static void createPlayerFromLine(final boolean forceNew, final ResponseSink responseSink) {
        LineLinkage.startLinkKeepDevices(forceNew, responseSink);
    }
    
    /**
     * Builds one {"game_id","player_token","device_name"} entry per id returned by
     * SakashoSystem.getStoredGameIds(prefName). With no complete games it returns an empty array, which is still sent.
     */
    private static JSONArray buildPlayerTokens(final String prefName) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        // Token and name are read per returned game id, not through the user scope. An id lacking
        // either value is skipped: for example, ids A (token and name) and B (token only) give one
        // entry, for A.
        for (final String gameId : SakashoSystem.getStoredGameIds(prefName)) {
            final String playerToken = SakashoSystem.getPref(gameId, "SAKASHO_TOKEN_KEY");
            final String deviceName = SakashoSystem.getPref(gameId, "sakasho_random_uuid");
            SakashoSystem.getLogger();
            if (playerToken != null && deviceName != null) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("game_id", gameId);
                jsonObject.put("player_token", playerToken);
                jsonObject.put("device_name", deviceName);
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }
    
    public static void cancelLineBeforeOauth() {
        SakashoSystem.getLogger();
    }
    
    /**
     * Calls SakashoLogin.login, then POSTs /v3/token/session with all stored player tokens. Success is
     * handled by SessionLoginCallback.
     */
    public static void loginWithSessionToken(final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        SakashoLogin.login(new ResponseSink() {
            @Override
            public final int getStatus() {
                if (responseSink != null) {
                    return responseSink.getStatus();
                }
                return 0;
            }
            
            // As in loginAndActivateDevice, errors from the login step are forwarded to the
            // caller here.
            @Override
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                if (responseSink != null) {
                    responseSink.onResponse(status, errorCode, data);
                }
            }
            
            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                final JSONObject jsonObject = new JSONObject();
                try {
                    // As in loginAndActivateDevice, a JSONException here is reported as an
                    // internal error and no session request is sent.
                    jsonObject.put("player_tokens", buildPlayerTokens(SakashoSystem.getGameId()));
                }
                catch (JSONException ex) {
                    ErrorResponses.respondWithInternalError(responseSink, "Can't build json object: " + ex.getMessage());
                    return;
                }
                final SakashoRequest baseRequest = new SakashoRequest();
                baseRequest.url = "/v3/token/session";
                final SakashoRequest sakashoRequest = baseRequest.withActiveGameId(SakashoSystem.getActiveGameId()).withDeviceData(true);
                sakashoRequest.method = RequestMethod.POST;
                sakashoRequest.body = new JsonRequestBody(jsonObject.toString());
                // No /v1/status call follows here. SessionLoginCallback sets the player id,
                // session and server time before the caller hears of success.
                sakashoRequest.send(new SessionLoginCallback(responseSink));
            }
        });
    }
    
    public static void loginWithFacebookV2(final JSONObject json, final ResponseSink responseSink) {
        SakashoSystem.getLogger();
        json.toString();
        postTokenRequest(json, "/v2/token/facebook", responseSink);
    }
    
    /**
     * A null from toString is reported as BAD_REQUEST before any network call, and nothing else in
     * the JSON is checked here.
     */
    private static void postTokenRequest(final JSONObject jsonObject, final String url, final ResponseSink responseSink) {
        try {
            if (jsonObject.toString() == null) {
                throw new IllegalArgumentException("string validate error, string is null");
            }
        }
        catch (IllegalArgumentException ex) {
            ErrorResponses.respondWithError(responseSink, ErrorKind.BAD_REQUEST, null);
            return;
        }
        // The token request is sent only from the status check's success path. That path also
        // covers the player-state errors DeviceActivationCallback rewrites into a 200 reply, while
        // any other status error goes straight to the caller's onResponse.
        fetchServerStatus(new ResponseSink() {
            @Override
            public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                SakashoSystem.getLogger();
                jsonObject.toString();
                String deviceName;
                // Uses the device name stored under the scope from SakashoSystem.getUserId when there is
                // one, otherwise SakashoSystem.newRandomUuid.
                if (SakashoSystem.getUserId() != null) {
                    deviceName = SakashoSystem.getUserPref("sakasho_random_uuid");
                }
                else {
                    deviceName = null;
                }
                if (deviceName == null) {
                    deviceName = SakashoSystem.newRandomUuid();
                }
                try {
                    // These puts change the caller's own JSONObject, so a JSON reused across calls
                    // already holds the device_name and player_tokens of the previous call until
                    // they are overwritten here.
                    jsonObject.put("device_name", deviceName);
                    jsonObject.put("player_tokens", buildPlayerTokens(SakashoSystem.getGameId()));
                }
                catch (JSONException ex) {
                    ErrorResponses.respondWithInternalError(responseSink, "Can't build json object: " + ex.getMessage());
                    return;
                }
                final SakashoRequest baseRequest = new SakashoRequest();
                baseRequest.url = url;
                final SakashoRequest sakashoRequest = baseRequest.withActiveGameId(SakashoSystem.getActiveGameId()).withDeviceData(true);
                // Logins through here use PUT, while loginPlayerWithToken and the /v3 token
                // requests use POST.
                sakashoRequest.method = RequestMethod.PUT;
                sakashoRequest.body = new JsonRequestBody(jsonObject.toString());
                // The deviceName that was sent is handed on, so the name stored after success
                // matches the request body.
                sakashoRequest.send(new PlayerSessionCallback(responseSink, deviceName));
            }
            
            @Override
            public final int getStatus() {
                if (responseSink != null) {
                    return responseSink.getStatus();
                }
                return 0;
            }
            
            @Override
            public final void onResponse(final int status, final String errorCode, final byte[] data) {
                if (responseSink != null) {
                    responseSink.onResponse(status, errorCode, data);
                }
            }
        });
    }
    
    public static void createPlayerFromFacebook(final boolean forceNew, final ResponseSink responseSink) {
        FacebookLinkage.createPlayerWithBrowser(forceNew, responseSink);
    }
    
    /**
     * Sits behind the /v1/status check. Successful replies pass through unchanged. An error whose
     * code, given directly or inside a wrapped error's message, is one of the three player states
     * becomes a 200 reply carrying is_created; every other error is forwarded with its code.
     */
    static final class DeviceActivationCallback implements ResponseSink
    {
        private ResponseSink callback;
        private boolean deletedOldData;
        
        public DeviceActivationCallback(final ResponseSink callback, final boolean deletedOldData) {
            this.callback = callback;
            this.deletedOldData = false;
        }
        
        // Keeps only the SAKASHO_ keys of the body and adds the player state as "is_created"
        private void filterAndStore(final byte[] data, final int playerState) {
            final String body = ByteUtils.bytesToString(data);
            try {
                final JSONObject jsonObject = new JSONObject(body);
                final JSONArray names = jsonObject.names();
                for (int i = 0; i < names.length(); ++i) {
                    final String string = names.getString(i);
                    if (!string.startsWith("SAKASHO_")) {
                        jsonObject.remove(string);
                    }
                }
                // Example: body {"SAKASHO_A":1,"message":"x"} with playerState = 2 is sent as
                // {"SAKASHO_A":1,"is_created":2}. The status is always 200 with no headers,
                // whatever the original status was.
                jsonObject.put("is_created", playerState);
                this.callback.onResponseWithHeaders(200, new HttpHeader[0], ByteUtils.stringToBytes(jsonObject.toString()));
            }
            catch (JSONException ex) {
                // A body that is not a JSON object ends as PARSE_ERROR, with the raw body in the
                // message.
                ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Can't create JSON: " + body);
            }
        }
        
        @Override
        public final int getStatus() {
            if (this.callback != null) {
                return this.callback.getStatus();
            }
            return 0;
        }
        
        @Override
        public final void onResponse(int status, final String error, final byte[] data) {
            // With no callback the reply is dropped before the error code is even parsed.
            if (this.callback == null) {
                return;
            }
            // ErrorParser derives the code from both the given code and the body. The extracted
            // detail object is kept for the message and active_game_id lookups below.
            String errorCode = ErrorParser.resolveErrorCode(error, data);
            final JSONObject body = ErrorParser.extractErrorDetail(data);
            if (errorCode.equals(ErrorKind.WRAPPED_ERROR.code)) {
                // A wrapped error carries the actual error code in its message
                final String message = JsonUtils.optStringOrDefault(body, "message", null);
                // Candidates are tried in the order ACTIVE_PLAYER, PREVIOUS_PLAYER, NEW_PLAYER,
                // CONFLICT. For example, a message equal to PREVIOUS_PLAYER.code maps to that
                // kind, while a message matching none of the four, or no message at all, becomes
                // UNKNOWN.
                ErrorKind mapped = ErrorKind.ACTIVE_PLAYER;
                if (!mapped.code.equals(message)) {
                    mapped = ErrorKind.PREVIOUS_PLAYER;
                    if (!mapped.code.equals(message)) {
                        mapped = ErrorKind.NEW_PLAYER;
                        if (!mapped.code.equals(message)) {
                            mapped = ErrorKind.CONFLICT;
                            if (!mapped.code.equals(message)) {
                                mapped = ErrorKind.UNKNOWN;
                            }
                        }
                    }
                }
                // The remapped error also replaces the HTTP status, so a forwarded conflict or
                // unknown carries the status of that ErrorKind.
                status = mapped.status;
                errorCode = mapped.code;
            }
            // A remapped CONFLICT or UNKNOWN lands here and is forwarded, as is any unwrapped code
            // other than the three player states.
            if (!errorCode.equals(ErrorKind.ACTIVE_PLAYER.code) && !errorCode.equals(ErrorKind.PREVIOUS_PLAYER.code) && !errorCode.equals(ErrorKind.NEW_PLAYER.code)) {
                this.callback.onResponse(status, errorCode, data);
            }
            else {
                int playerState;
                if (errorCode.equals(ErrorKind.ACTIVE_PLAYER.code)) {
                    playerState = PlayerTokenApi.STATE_ACTIVE;
                    // An active-player error must name active_game_id. Without it, the caller gets
                    // PARSE_ERROR with the whole body and no is_created reply.
                    final String activeGameId = JsonUtils.optStringOrDefault(body, "active_game_id", null);
                    if (activeGameId == null) {
                        ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Illegal JSON response: " + ByteUtils.bytesToString(data));
                        return;
                    }
                    // If SakashoSystem.isFullyVerified(activeGameId) returns false, the caller gets an internal
                    // error instead of the state reply.
                    if (!this.deletedOldData && !SakashoSystem.isFullyVerified(activeGameId)) {
                        ErrorResponses.respondWithInternalError(this.callback, "Unable to delete previous user's data");
                        return;
                    }
                }
                else if (errorCode.equals(ErrorKind.PREVIOUS_PLAYER.code)) {
                    playerState = PlayerTokenApi.STATE_PREVIOUS;
                }
                else {
                    playerState = PlayerTokenApi.STATE_NEW;
                }
                // The success reply is built from the raw error body data, not from the extracted
                // detail object.
                this.filterAndStore(data, playerState);
            }
        }
        
        @Override
        public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
            if (this.callback == null) {
                return;
            }
            // A real success passes through with its own status and headers. Only error replies
            // are rewritten by this class.
            this.callback.onResponseWithHeaders(status, headers, data);
        }
    }
    
    /**
     * Handles a successful token reply: it reads player_token and active_game_id, switches the
     * user scope to that game, stores the token and device name there, then runs
     * loginWithSessionToken. Errors from the token request pass straight to the caller.
     */
    static final class PlayerSessionCallback implements ResponseSink
    {
        private static final Set<String> PRESERVED_KEYS;
        private ResponseSink callback;
        private String deviceName;
        
        static {
            // These two keys are passed to JsonUtils.filterKeys when shaping the final session
            // reply for the caller.
            PRESERVED_KEYS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[] { "player_id", "player_account_status" })));
        }
        
        public PlayerSessionCallback(final ResponseSink callback, final String deviceName) {
            this.callback = callback;
            this.deviceName = deviceName;
        }
        
        @Override
        public final int getStatus() {
            if (this.callback != null) {
                return this.callback.getStatus();
            }
            return 0;
        }
        
        @Override
        public final void onResponse(final int status, final String errorCode, final byte[] data) {
            if (this.callback != null) {
                this.callback.onResponse(status, errorCode, data);
            }
        }
        
        @Override
        public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
            final String body = ByteUtils.bytesToString(data);
            SakashoSystem.getLogger();
            final String playerToken;
            final String activeGameId;
            try {
                // getString throws if either key is missing, so such a reply ends as PARSE_ERROR
                // before any state changes.
                final JSONObject jsonObject = new JSONObject(body);
                playerToken = jsonObject.getString("player_token");
                activeGameId = jsonObject.getString("active_game_id");
            }
            catch (JSONException ex) {
                ErrorResponses.respondWithError(this.callback, ErrorKind.PARSE_ERROR, "Can't parse response JSON: " + body);
                return;
            }
            // SakashoSystem.setUserId and isFullyVerified run on the new active game id before the token and name are
            // written. If isFullyVerified fails, nothing is written.
            SakashoSystem.setUserId(activeGameId);
            if (!SakashoSystem.isFullyVerified(activeGameId)) {
                ErrorResponses.respondWithInternalError(this.callback, "Can't clear old player values");
                return;
            }
            // If either write fails, SakashoSystem.removeUserPref is called for both keys, so a token is never
            // left without its device name.
            if (!SakashoSystem.putUserPref("SAKASHO_TOKEN_KEY", playerToken) || !SakashoSystem.putUserPref("sakasho_random_uuid", this.deviceName)) {
                SakashoSystem.removeUserPref("SAKASHO_TOKEN_KEY");
                SakashoSystem.removeUserPref("sakasho_random_uuid");
                ErrorResponses.respondWithInternalError(this.callback, "Can't store player token or device name: " + playerToken + ", " + this.deviceName);
                return;
            }
            // The caller's success comes from this second login, not from the token reply. Errors
            // from it are forwarded unchanged.
            loginWithSessionToken(new ResponseSink() {
                @Override
                public final int getStatus() {
                    if (PlayerSessionCallback.this.callback != null) {
                        return PlayerSessionCallback.this.callback.getStatus();
                    }
                    return 0;
                }
                
                @Override
                public final void onResponse(final int status, final String errorCode, final byte[] data) {
                    if (PlayerSessionCallback.this.callback != null) {
                        PlayerSessionCallback.this.callback.onResponse(status, errorCode, data);
                    }
                }
                
                @Override
                public final void onResponseWithHeaders(final int status, final HttpHeader[] headers, final byte[] data) {
                    if (PlayerSessionCallback.this.callback != null) {
                        final String sessionBody = ByteUtils.bytesToString(data);
                        try {
                            // The caller receives the session reply after JsonUtils.filterKeys
                            // against PRESERVED_KEYS, keeping the session reply's own status and
                            // headers. A session body that is not JSON ends as an internal error.
                            final JSONObject filtered = JsonUtils.filterKeys(new JSONObject(sessionBody), PRESERVED_KEYS, true);
                            PlayerSessionCallback.this.callback.onResponseWithHeaders(status, headers, ByteUtils.stringToBytes(filtered.toString()));
                        }
                        catch (JSONException ex) {
                            ErrorResponses.respondWithInternalError(PlayerSessionCallback.this.callback, "Can't parse response json: " + sessionBody);
                        }
                    }
                }
            });
        }
    }
}
