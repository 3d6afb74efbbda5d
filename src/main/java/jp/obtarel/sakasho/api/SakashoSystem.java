package jp.obtarel.sakasho.api;

import android.app.Activity;

import unnamed.ApiVersion;
import unnamed.LoggerAdapter;

/**
 * SakashoSystemClass.
 *
 */
public class SakashoSystem {
    private SakashoSystem() {}

    /**
     * {@link ServerMode}.
     */
    public enum ServerMode {
        /**
         * SANDBOX.
         */
        SANDBOX(0),
        /**
         * PRODUCTION.
         */
        PRODUCTION(1),
        /**
         * _RESERVED0.
         */
        _RESERVED0(1000),
        /**
         * _RESERVED1.
         */
        _RESERVED1(1001),
        /**
         * _RESERVED2.
         */
        _RESERVED2(2000),
        /**
         * _RESERVED3.
         */
        _RESERVED3(2001),
        /**
         * _RESERVED4.
         */
        _RESERVED4(10000),
        /**
         * _RESERVED5.
         */
        _RESERVED5(10001);

        /**
         * code to be exposed to outer.
         */
        private int code;

        /**
         * constructor.
         *
         * @param newCode a new code
         */
        ServerMode(final int newCode) {
            this.code = newCode;
        }

        /**
         * obtain the enum value by the corresponding code.
         *
         * @param code code to look up
         * @return mode for the code, or null if none matches
         */
        public static ServerMode enumOf(final int code) {
            // Codes are unique across the constants, so the first match is the only one. An
            // unknown code gives null rather than an exception. For example, enumOf(1) is
            // PRODUCTION and enumOf(2) is null.
            for (ServerMode m : values()) {
                if (m.code == code) {
                    return m;
                }
            }
            return null;
        }

        /**
         * Returns a code.
         *
         * @return a code
         */
        public final int asInt() {
            return code;
        }
    }

    /**
     * {@link OnSuccess}.
     */
    public interface OnSuccess {
        /**
         * on_success.
         *
         * @param result result
         */
        void onSuccess(String result);
    }

    /**
     * {@link OnError}.
     */
    public interface OnError {
        /**
         * on_error.
         *
         * @param error the `SakashoError`
         */
        void onError(SakashoError error);
    }



    /**
     * Sakasho初期化メソッド.
     *
     * @param activity MainActivity
     * @param mode SERVER MODE
     * @param gameCode String of gameCode Key
     * @param commonKey String of the common key.
     * @return result of the initialization
     */
    public static boolean initialize(final Activity activity, final ServerMode mode, final String gameCode, final String commonKey) {
        // Defaults the API version to ApiVersion.V1.
        return initialize(activity, mode, gameCode, commonKey, ApiVersion.V1);
    }

    /**
     * Sakasho初期化メソッド.
     *
     * @param activity MainActivity
     * @param mode SERVER MODE
     * @param gameCode String of gameCode Key
     * @param commonKey String of the common key.
     * @param version API version
     * @return result of the initialization
     */
    public static boolean initialize(final Activity activity, final ServerMode mode, final String gameCode, final String commonKey, ApiVersion version) {
        // mode and version are dereferenced, so a null for either throws NullPointerException. The
        // version literal here must stay equal to the one getSDKVersionNumber returns.
        return jp.obtarel.sakasho.core.SakashoSystem.init(activity, "Java", "1.124.0", mode.asInt(), gameCode, commonKey, version.value);
    }

    /**
     * return the Library verison explicitly.
     *
     * @return SDKVerion
     */
    public static String getSDKVersionNumber() {
        // Keep this literal in step with the one passed in initialize.
        return "1.124.0";
    }

    /**
     * return the build id.
     *
     * @return buildId
     */
    public static String getBuildId() {
        return jp.obtarel.sakasho.core.SakashoSystem.getBuildId();
    }

    /**
     * resume.
     */
    public static void resume() {
        jp.obtarel.sakasho.core.SakashoSystem.enable();
    }

    /**
     * pause.
     */
    public static void pause() {
        jp.obtarel.sakasho.core.SakashoSystem.disable();
    }

    /**
     * finish.
     */
    public static void finish() {
        jp.obtarel.sakasho.core.SakashoSystem.release();
    }

    /**
     * returns false when the call id is not positive.
     *
     * @param callId the call_id to be canceled
     * @return true if the cancel was requested
     */
    public static boolean cancelAPICall(final int callId) {
        // Zero and negative ids are turned away before reaching the core; for example,
        // cancelAPICall(0) returns false. True only means the id was passed on, not that a running
        // call was found.
        if (callId <= 0) {
            return false;
        }

        jp.obtarel.sakasho.core.SakashoSystem.addPendingRequest(callId);
        return true;
    }

    /**
     * replace active-game-id.
     *
     * @param gameCode the gameCode being swapped to
     */
    public static void setActiveGameId(final String gameCode) {
        jp.obtarel.sakasho.core.SakashoSystem.setActiveGameId(gameCode);
    }

    /**
     * activeなgame_idを取得.
     *
     * @return "gameCode"
     */
    public static String getConnectingGameId() {
        return jp.obtarel.sakasho.core.SakashoSystem.getCurrentUserId();
    }

    public static void setLogger(SakashoLogger logger) {
        // A null logger is passed on as null instead of being wrapped.
        LoggerAdapter adapter = (logger != null) ? new LoggerAdapter(logger) : null;
        jp.obtarel.sakasho.core.SakashoSystem.setLoggerHolder(adapter);
    }
}
