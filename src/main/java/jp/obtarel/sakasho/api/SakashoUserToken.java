/*
 * Static entry points for player-token and login work, each forwarding to PlayerTokenApi. The
 * asynchronous methods take an id from SakashoSystem.nextSequence(), wrap it with onSuccess and
 * onError in an ApiResultCallback, start the request, and return a SakashoAPICallContext built
 * from the same id. The outcome therefore comes through the handlers, not the return value. The
 * cancel and clear methods are plain void forwards with no handlers. Device-name and user-token
 * reads and writes only run when SakashoSystem.isDebugBuild() is true.
 */
package jp.obtarel.sakasho.api;

import unnamed.ApiResultCallback;
import unnamed.PlayerTokenApi;

public class SakashoUserToken {
    /**
     * The private constructor blocks instances; every member is static.
     */
    private SakashoUserToken() {}

    /**
     * Each cancel method forwards with no arguments and no callback, so the caller gets no report
     * of whether anything was cancelled.
     */
    public static void cancelCreatePlayerFromFacebookBeforeOauth() {
        PlayerTokenApi.cancelFacebookBeforeOauth();
    }

    public static void cancelCreatePlayerFromLineBeforeOauth() {
        PlayerTokenApi.cancelLineBeforeOauth();
    }

    public static void cancelCreatePlayerFromTwitterBeforeOauth() {
        PlayerTokenApi.cancelTwitterBeforeOauth();
    }

    /**
     * Calls resetLoginState directly and returns nothing. clearDeviceLoginDataWithLog below is the
     * version with a callback, and it goes to deletePlayerToken instead.
     */
    public static void clearDeviceLoginData() {
        PlayerTokenApi.resetLoginState();
    }

    /**
     * The value is only written in debug builds. In any other build the call returns having done
     * nothing, and no error is signalled.
     */
    public static void setDeviceName(final String deviceName, final String gameId) {
        if (jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
            PlayerTokenApi.saveDeviceName(deviceName, gameId);
        }
    }

    /**
     * Debug-only like setDeviceName; the matching read is getUserToken, which has the same debug
     * guard.
     */
    public static void setUserToken(final String userToken, final String gameId) {
        if (jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
            PlayerTokenApi.saveUserToken(userToken, gameId);
        }
    }

    /**
     * Sets the pattern the later async methods repeat. The id is drawn once and handed to both the
     * context and the callback, so a caller can match a callback to the context it got back. Each
     * call draws its own nextSequence() value.
     */
    public static SakashoAPICallContext activateDevice(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.loginAndActivateDevice(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Unlike clearDeviceLoginData, this routes to deletePlayerToken and reports through the
     * handlers.
     */
    public static SakashoAPICallContext clearDeviceLoginDataWithLog(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.deletePlayerToken(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Takes no credentials and no forceNew flag; it calls loginPlayerWithToken with only the
     * callback.
     */
    public static SakashoAPICallContext createPlayer(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.loginPlayerWithToken(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * The request goes to failUnsupportedOperation with only the callback; forceNew is not passed
     * on. The browser variant below is the one that reaches an Apple-specific PlayerTokenApi call.
     */
    public static SakashoAPICallContext createPlayerFromApple(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.failUnsupportedOperation(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Unlike createPlayerFromApple, this passes forceNew through, to
     * createPlayerFromAppleWithBrowser.
     */
    public static SakashoAPICallContext createPlayerFromAppleWithBrowser(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromAppleWithBrowser(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * This overload fixes forceNew to false; the overload below lets the caller choose it.
     */
    public static SakashoAPICallContext createPlayerFromFacebook(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromFacebook(false, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext createPlayerFromFacebook(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromFacebook(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Uses a token the caller already holds and goes to loginWithFacebook rather than
     * createPlayerFromFacebook. forceNew is fixed to false here, and the next overload exposes it.
     */
    public static SakashoAPICallContext createPlayerFromFacebookToken(final String facebookToken, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.loginWithFacebook(facebookToken, false, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext createPlayerFromFacebookToken(final String facebookToken, final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.loginWithFacebook(facebookToken, forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Goes to failUnsupportedPlatform, not the failUnsupportedOperation used by
     * createPlayerFromApple, and forceNew is not passed on.
     */
    public static SakashoAPICallContext createPlayerFromGameCenter(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.failUnsupportedPlatform(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Google has only this forceNew overload, with no variant that defaults the flag to false.
     */
    public static SakashoAPICallContext createPlayerFromGoogle(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromGoogle(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Always passes forceNew as false to PlayerTokenApi.createPlayerFromLine.
     */
    public static SakashoAPICallContext createPlayerFromLine(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromLine(false, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext createPlayerFromLine(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromLine(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * playerId and passphrase go to loginWithPassphraseForPlayer unchecked, with forceNew fixed to
     * false. The next overload takes forceNew from the caller.
     */
    public static SakashoAPICallContext createPlayerFromPassphraseWithPlayerId(final int playerId, final String passphrase, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.loginWithPassphraseForPlayer(playerId, passphrase, false, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext createPlayerFromPassphraseWithPlayerId(final int playerId, final String passphrase, final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.loginWithPassphraseForPlayer(playerId, passphrase, forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Always passes forceNew as false to PlayerTokenApi.createPlayerFromTwitter.
     */
    public static SakashoAPICallContext createPlayerFromTwitter(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromTwitter(false, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext createPlayerFromTwitter(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.createPlayerFromTwitter(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Uses id 0 instead of nextSequence(), so this context shares its id with every other id-0
     * call. In non-debug builds no callback is created and neither onSuccess nor onError ever
     * runs; the returned context is the only result.
     */
    public static SakashoAPICallContext getDeviceName(final String gameId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final SakashoAPICallContext context = new SakashoAPICallContext(0);
        if (jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
            PlayerTokenApi.getDeviceName(gameId, new ApiResultCallback(onSuccess, onError, 0));
        }
        return context;
    }

    /**
     * The Facebook, Line and Twitter URL getters share this shape. forceNew is forwarded and the
     * URL arrives through the callback; the returned context carries only the request id.
     */
    public static SakashoAPICallContext getFacebookAuthenticateUrl(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.getFacebookAuthenticateUrl(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext getLineAuthenticateUrl(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.getLineAuthenticateUrl(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Routes to fetchServerStatus. The PlayerStatus codes declared at the end of this class are 0,
     * 1 and 2.
     */
    public static SakashoAPICallContext getPlayerStatus(final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.fetchServerStatus(new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    public static SakashoAPICallContext getTwitterAuthenticateUrl(final boolean forceNew, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.getTwitterAuthenticateUrl(forceNew, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Works like getDeviceName: a fixed id of 0 for both the context and the callback, and in
     * non-debug builds no request and no handler call.
     */
    public static SakashoAPICallContext getUserToken(final String gameId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final SakashoAPICallContext context = new SakashoAPICallContext(0);
        if (jp.obtarel.sakasho.core.SakashoSystem.isDebugBuild()) {
            PlayerTokenApi.getUserToken(gameId, new ApiResultCallback(onSuccess, onError, 0));
        }
        return context;
    }

    /**
     * Forwards playerId to switchDebugPlayer. Unlike the device-name and user-token methods, this
     * one has no isDebugBuild check here.
     */
    public static SakashoAPICallContext switchPlayer(final int playerId, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        final int requestId = jp.obtarel.sakasho.core.SakashoSystem.nextSequence();
        final SakashoAPICallContext context = new SakashoAPICallContext(requestId);
        PlayerTokenApi.switchDebugPlayer(playerId, new ApiResultCallback(onSuccess, onError, requestId));
        return context;
    }

    /**
     * Both codes are negative (-1 and -2), so they never overlap the 0 to 2 values of
     * PlayerStatus.
     */
    public static class PlayerAccountStatus {
        public static final int BBS_SERVER_ACCESS_DENY = -2;
        public static final int SERVER_ACCESS_DENY = -1;
    }

    /**
     * The three status codes run from 0 (not created) through 1 (created) to 2 (migrated).
     */
    public static class PlayerStatus {
        public static final int PLAYER_CREATED_STATUS = 1;
        public static final int PLAYER_MIGRATED_STATUS = 2;
        public static final int PLAYER_NOT_CREATED_STATUS = 0;
    }

}
