/*
 * Holds the SDK's process-wide state in static fields and offers the threading, preference and
 * device-id helpers that the rest of the SDK reads. init must run first: it sets the environment,
 * starts a main-thread handler and two HandlerThreads, migrates old preferences, registers the
 * game id, configures SakashoRequest, fetches the advertising id in the background and registers
 * the config listeners. release stops the threads and clears the identity fields. Preferences live
 * in private files named "sakasho_pref_" plus a name, such as the game id or the current user id.
 * Encryption, keys, server URLs and the build type come from native methods in the sakasho
 * library.
 */
package jp.obtarel.sakasho.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import support.ActivityInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import jp.obtarel.sakasho.core.aoitsuru.SakashoLogin;
import jp.obtarel.sakasho.core.network.SakashoRequest;
import jp.obtarel.sakasho.core.shimeharitsuru.SakashoNgWords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdvertisingIds;
import unnamed.ApiVersion;
import unnamed.ByteUtils;
import unnamed.ConfigListener;
import unnamed.DeviceConfigLoader;
import unnamed.ReleaseLoggerHolder;
import unnamed.EncodingUtils;
import unnamed.HttpHeader;
import unnamed.JsonUtils;
import unnamed.LoggerHolder;
import unnamed.DebugLogger;
import unnamed.PaymentApi;
import unnamed.PaymentManager;
import unnamed.PlayerTokenApi;
import unnamed.ResponseSink;
import unnamed.SssTokenApi;

public class SakashoSystem {
    static final String TAG = SakashoSystem.class.getSimpleName();

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getLogger();
        }
    }

    private static String gameId;
    /**
     * Another game's id once chosen via setActiveGameId; null stands for the SDK's own game.
     */
    private static String activeGameId;
    /**
     * Names the preferences file used by the user-pref methods; while it is null those methods
     * store nothing.
     */
    private static String userId;
    /**
     * Context for every preference read and write. While it is null, putPref and removePref return
     * false and getPref returns null.
     */
    private static Activity activity;
    private static int environment;
    /**
     * Set in init and nulled by stopWorkerThreads; readers go through the synchronized getters.
     */
    private static Handler mainHandler;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static HandlerThread waitActionThread;
    private static Handler waitActionHandler;
    private static JSONObject deviceConfig;
    private static ApiVersion apiVersion;
    private static String sdkVersion;
    private static String sssBaseUrl;
    /**
     * Reset to 0 by init; nextSequence pre-increments, so the first value handed out is 1.
     */
    private static int sequence;

    private static volatile boolean enabled = true;

    /**
     * Guarded by synchronizing on the set itself in addPendingRequest and removePendingRequest.
     */
    private static Set<Integer> pendingRequestIds = new HashSet<>();

    /**
     * Stays null when the ad-id lookup fails or ad tracking is limited. Because release keeps the
     * value, a later init with an id already set skips the fetch.
     */
    static String advertisingId;
    private static String androidId;
    /**
     * Filled from the "android_game_base64_encoded_public_key" entry whenever
     * notifyConfigListeners delivers a config.
     */
    static String gamePublicKey;

    private static LoggerHolder loggerHolder;

    private static String deviceInfo;

    /**
     * encipherText and decipherText work as a pair: storeServerTimeDelta enciphers the delta text
     * and getServerTime deciphers it.
     */
    private static native byte[] encipherText(byte[] value);

    private static native String decipherText(byte[] value);

    private static native void setCommonKey(String key);

    /**
     * The environment value chosen in init selects the emoji map and both base URLs.
     */
    private static native byte[] getEmojiMap(int environment);

    static native String getApiBaseURL(int environment);

    static native String getSSSBaseURL(int environment);

    static public native String getBuildId();

    private SakashoSystem() {
    }

    /**
     * For example, the name "g1" opens the file "sakasho_pref_g1", so each game id and each user
     * id gets its own file.
     */
    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences("sakasho_pref_" + name, Context.MODE_PRIVATE);
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = SakashoSystem.getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "N/A";
    }

    /**
     * 変換元のプリファレンスを移動先へコピーして削除
     */
    private static void copyPrefs(SharedPreferences fromPref, SharedPreferences toPref) {
        SakashoSystem.getLogger();
        // An empty source returns before anything is written or cleared. Each value is copied with
        // the put method of its own type. A value of any other type, such as a string set, falls
        // to the last branch and is not copied, yet the clear below still removes it from the
        // source.
        Map<String, ?> entries = fromPref.getAll();
        if (entries.isEmpty()) {
            SakashoSystem.getLogger();
            return;
        }
        SharedPreferences.Editor editor = toPref.edit();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            SakashoSystem.getLogger();
            Objects.toString(value);

            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else {
                SakashoSystem.getLogger();
                value.getClass();
                value.toString();
            }
        }
        // The copy is committed synchronously before the source is cleared, so the data reaches
        // the target before it leaves the source.
        editor.commit();

        SakashoSystem.getLogger();
        fromPref.edit().clear().commit();
        SakashoSystem.getLogger();
    }

    /**
     * Runs r immediately when called on the main thread and posts it otherwise. Before init, or
     * after release has nulled the handler, an off-main call drops r.
     */
    public static void runOnMainThread(Runnable r) {
        postToMain(r, false, 0L);
    }

    /**
     * Always queues r on the main handler, even from the main thread, so r runs only after the
     * caller returns.
     */
    public static void postOnMainThread(Runnable r, boolean force) {
        postToMain(r, true, 0L);
    }

    private static void postToMain(Runnable r, boolean force, long delayMillis) {
        if (force
                || Thread.currentThread() != Looper.getMainLooper().getThread()) {
            Handler mainHandler = getMainHandler();
            if (null == mainHandler) {
                SakashoSystem.getLogger();
                return;
            }
            mainHandler.postDelayed(r, delayMillis);
        } else {
            r.run();
        }
    }

    /**
     * 設定済のコンフィグリスナーに JSON データを受け渡す
     */
    public static void notifyConfigListeners(JSONObject json) throws JSONException {
        // Listeners run in the order init added them: the payment manager's key listener first,
        // then the one that sets gamePublicKey. A JSONException from one listener ends the loop,
        // so later listeners miss that config. configListeners is created in init, so init must
        // have run.
        for (ConfigListener listener : configListeners) {
            getLogger();
            listener.onConfigReceived(json);
        }
    }

    /**
     * Recreated by each init call, which drops listeners from any earlier init.
     */
    private static List<ConfigListener> configListeners;

    /**
     * Only debug builds accept a replacement logger; in a release build the argument is ignored
     * and the current holder stays.
     */
    public static void setLoggerHolder(LoggerHolder loggerHolder) {
        if (SakashoSystem.isDebugBuild()) {
            SakashoSystem.loggerHolder = loggerHolder;
        } else {
            SakashoSystem.getLogger();
        }
    }

    /**
     * デバイスからサーバーへの細かい時間誤差を保存
     */
    public static boolean storeServerTimeDelta(int serverTime) {
        // Stores server time minus seconds since boot. For example, serverTime 1000000 at 300 s
        // uptime stores "999700", enciphered natively and Base64-encoded in the current user's
        // prefs. Returns false when no user id is set or the commit fails.
        String deltaStr =
                String.valueOf(serverTime - SakashoSystem.elapsedRealtimeSeconds());
        return SakashoSystem.putUserPref("sakasho_os_boot_elapsed_time_to_server_time_delta",
                EncodingUtils.base64Encode(SakashoSystem.encipherText(ByteUtils.stringToBytes(deltaStr))));
    }

    private static int elapsedRealtimeSeconds() {
        // Milliseconds since boot, including deep sleep, divided by 1000 with truncation, so 2999
        // ms gives 2.
        return (int) (SystemClock.elapsedRealtime() / 1000L);
    }

    /**
     * Returns false only when a debug build is given environment 1, before any state is touched;
     * otherwise it sets everything up and returns true.
     */
    public static boolean init(Activity activity, String platformVersion, String sdkVersion, int defaultEnvironment, String gameId, String commonKey, int defaultApiVersion) {
        getLogger();
        getBuildId();
        getLogger();

        if (isDebugBuild()) {
            if (defaultEnvironment == 1) {
                getLogger();
                return false;
            }
        }
        SakashoSystem.environment = defaultEnvironment;

        // The worker and wait-action threads each run their posted tasks one at a time in posting
        // order, so a long task on one queue does not hold up the other.
        SakashoSystem.mainHandler = new Handler(Looper.getMainLooper());
        workerThread = new HandlerThread("workder");
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper());
        waitActionThread = new HandlerThread("waitActionWorkder");
        waitActionThread.start();
        waitActionHandler = new Handler(waitActionThread.getLooper());

        SakashoSystem.activity = activity;
        ActivityInitializer.initialize(activity);

        // preferを移動
        SharedPreferences pref = getPrefs(SakashoSystem.activity, gameId);
        // Migration runs only while the game's own file is empty: the legacy "sakasho_pref" file
        // is copied into it and then cleared. getPrefs needs SakashoSystem.activity, which is why
        // the activity is stored above this step.
        if (pref.getAll().isEmpty()) {
            SharedPreferences defaultPref = SakashoSystem.activity.getSharedPreferences("sakasho_pref", Context.MODE_PRIVATE);
            copyPrefs(defaultPref, pref);
        }

        SakashoSystem.gameId = gameId;
        SakashoSystem.sdkVersion = sdkVersion;
        activeGameId = null;
        userId = null;
        apiVersion = ApiVersion.fromValue(defaultApiVersion);
        Objects.toString(apiVersion);
        // Records the game id both in the list kept under the empty pref name and in the list in
        // the game's own file. getStoredGameIds(getGameId()) and areAllGamesVerified read the
        // second list, which setUserId also extends with user ids.
        addGameIdToPrefs(gameId, "");
        addGameIdToPrefs(gameId, gameId);

        getLogger();

        SakashoSystem.setCommonKey(commonKey);

        getLogger();

        Context context = activity.getApplicationContext();

        String clientVersion = "N/A";
        PackageInfo packageInfo = SakashoSystem.getPackageInfo(context);
        if (packageInfo != null) {
            clientVersion = String.valueOf(packageInfo.versionCode);
        }
        // Example: platform "13", SDK "2.1" and versionCode 42 give
        // "SakashoClient/Android-13/SDK:2.1/Client:42"; a failed package lookup puts "N/A" after
        // "Client:".
        String userAgent =
                "SakashoClient/" + "Android-" + platformVersion + "/SDK:" + sdkVersion + "/Client:" + clientVersion;
        getLogger();
        deviceConfig = DeviceConfigLoader.load(context);
        // SakashoRequest receives the API base URL and emoji map for the environment chosen above.
        SakashoRequest.init(context, gameId, userAgent, deviceConfig, getApiBaseURL(environment), getEmojiMap(environment));

        // The fetch only runs while no advertising id is known. Its onResponse path only logs;
        // only onResponseWithHeaders starts the lookup.
        if (null == SakashoSystem.advertisingId) {
            AdvertisingIds.fetch(new ResponseSink() {
                @Override
                public void onResponseWithHeaders(int httpStatus, HttpHeader[] headers,
                                                  byte[] data) {
                    // getAdvertisingIdInfo blocks and must not be called on the main thread, so it
                    // runs in an AsyncTask.
                    new AsyncTask<Void, Void, Void>() {
                        private Void doInBackground() {
                            // A null info, or any of the caught failures, leaves advertisingId
                            // unchanged; the id is stored only when ad tracking is not limited.
                            try {
                                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                                if (adInfo == null) {
                                    SakashoSystem.getLogger();
                                    return null;
                                }

                                if (!adInfo.isLimitAdTrackingEnabled()) {
                                    SakashoSystem.advertisingId = adInfo.getId();
                                } else {
                                    SakashoSystem.getLogger();
                                }
                            } catch (IllegalStateException | GooglePlayServicesRepairableException |
                                     IOException | GooglePlayServicesNotAvailableException e) {
                                // 失敗しても落ちないようにする
                                SakashoSystem.getLogger();
                            }
                            return null;
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            return doInBackground();
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                        }
                    }.execute();
                }

                @Override
                public int getStatus() {
                    return 0;
                }

                @Override
                public void onResponse(int httpStatus, String errorCode,
                                       byte[] data) {
                    SakashoSystem.getLogger();
                    toString();
                }
            });
        }

        SakashoSystem.androidId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        sssBaseUrl = getSSSBaseURL(environment);
        PaymentManager.initialize(SakashoSystem.activity);
        SssTokenApi.init(SakashoSystem.activity);

        /* コンフィグリスナーの準備 */
        configListeners = new ArrayList<>();
        // The payment listener is added before the public-key listener, so it receives each config
        // first.
        ConfigListener listener = PaymentManager.publicKeyListener();
        SakashoSystem.configListeners.add(listener);
        SakashoSystem.configListeners.add(new ConfigListener() {
            @Override
            public void onConfigReceived(JSONObject json) throws JSONException {
                gamePublicKey = JsonUtils.getStringOrNull(json, "android_game_base64_encoded_public_key");
                getLogger();
            }
        });

        // The request counter and the pending set start empty on each init.
        sequence = 0;
        pendingRequestIds.clear();
        return true;
    }

    /**
     * Writes to the file named after the current user id; with no user set, nothing is written and
     * false is returned.
     */
    public static boolean putUserPref(String key, String value) {
        String userId = SakashoSystem.userId;
        if (userId == null) {
            SakashoSystem.getLogger();
            return false;
        }
        return putPref(userId, key, value);
    }

    /**
     * A null value removes the key. commit writes synchronously and its result is returned;
     * without an activity, the result is false.
     */
    public static boolean putPref(String prefName, String key, String value) {
        if (activity == null) {
            return false;
        }
        SharedPreferences pref = getPrefs(activity, prefName);
        SharedPreferences.Editor editor = pref.edit();

        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        return editor.commit();
    }

    /**
     * Reads the id list from the given file. A missing or unparsable list gives an empty array,
     * and an entry that can't be read as a string is skipped.
     */
    public static String[] getStoredGameIds(String prefName) {
        JSONArray ids = loadGameIds(prefName);
        List<String> gameIds = new ArrayList<>();
        for (int i = 0, len = ids.length(); i < len; i++) {
            try {
                gameIds.add(ids.getString(i));
            } catch (JSONException e) {
                SakashoSystem.getLogger();
                ids.toString();
            }
        }
        return gameIds.toArray(new String[0]);
    }


    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo;
        // A lookup failure yields null, which both callers turn into "N/A".
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            getLogger();
            packageInfo = null;
        }
        return packageInfo;
    }

    /**
     * Synchronized on the class, like the setter, so a reader sees the latest value.
     */
    public static synchronized String getActiveGameId() {
        return activeGameId;
    }

    /**
     * Returns null when there is no activity or the key is absent.
     */
    public static String getPref(String prefName, String key) {
        if (activity == null) {
            return null;
        }
        SharedPreferences pref = getPrefs(activity, prefName);
        return pref.getString(key, null);
    }

    public static String getUserPref(String key) {
        String userId = SakashoSystem.userId;
        if (userId == null) {
            return null;
        }

        return getPref(userId, key);
    }

    /**
     * Handles of zero or below are ignored; adding a handle that is already present changes
     * nothing.
     */
    public static void addPendingRequest(int handle) {
        if (handle <= 0) {
            return;
        }
        synchronized (pendingRequestIds) {
            pendingRequestIds.add(handle);
        }
    }

    public static Activity getActivity() {
        SakashoSystem.getLogger();

        if (null != activity) {
            activity.getClass();
        }

        return activity;
    }

    /**
     * Posts r to the worker thread; before init or after release, r is dropped.
     */
    public static void runOnWorker(Runnable r) {
        Handler workerHandler = getWorkerHandler();
        if (null == workerHandler) {
            SakashoSystem.getLogger();
            return;
        }
        workerHandler.post(r);
    }

    /**
     * Removes the game's payment transactions and then backs up and removes its device tokens.
     * Returns true only when both steps succeed.
     */
    public static boolean isFullyVerified(String gameId) {
        boolean ret;

        // Both always run: the payment transactions are removed first, then the device tokens.
        ret = PaymentManager.removeTransactions(gameId);
        ret = PlayerTokenApi.backUpAndRemoveDeviceTokens(gameId) && ret;

        return ret;
    }

    public static boolean areAllGamesVerified() {
        // Checks every id in the list kept in the current game's file, which can hold user ids as
        // well as the game id. The loop does not stop at the first failure, so every id is
        // processed; an empty list gives true.
        String[] gameIds = SakashoSystem.getStoredGameIds(SakashoSystem.getGameId());

        boolean result = true;

        for (String id : gameIds) {
            if (!SakashoSystem.isFullyVerified(id)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * enabled is volatile, so a change here is seen at once by other threads.
     */
    public static void disable() {
        SakashoSystem.getLogger();
        enabled = false;
    }

    public static void enable() {
        SakashoSystem.getLogger();
        enabled = true;
    }

    /**
     * アクティブなゲームIDをセットします。
     * 自身のゲームIDと同じ場合は null になります。
     */
    public static synchronized void setActiveGameId(String gameId) {
        // Example: with own game id "g1", passing "g1" or null stores null, and passing "g2"
        // stores "g2".
        activeGameId = gameId == null || !gameId.equals(getGameId()) ? gameId : null;

        // Replaces SakashoLogin's callback with one that ignores every response.
        SakashoLogin.setCallback(new ResponseSink() {
            @Override
            public int getStatus() {
                return 0;
            }

            @Override
            public void onResponse(int httpStatus, String errorCode, byte[] data) {
            }

            @Override
            public void onResponseWithHeaders(int httpStatus, HttpHeader[] headers, byte[] data) {
            }
        });
    }

    public static String getCurrentUserId() {
        return SakashoSystem.getUserId();
    }

    public static String newRandomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Posts r to the wait-action thread, kept apart from the worker thread; r is dropped when that
     * handler is gone.
     */
    public static void runOnWaitAction(Runnable r) {
        Handler waitActionHandler = getWaitActionHandler();
        if (null == waitActionHandler) {
            SakashoSystem.getLogger();
            return;
        }
        waitActionHandler.post(r);
    }

    public static synchronized void setUserId(String userId) {
        SakashoSystem.getLogger();
        SakashoSystem.userId = userId;
        if (userId != null) {
            // Adds this user id to the list kept in the current game's preferences file, where
            // buildPlayerTokens and areAllGamesVerified read it.
            addGameIdToPrefs(userId, gameId);
        }
    }

    /**
     * Returns true only if the handle was pending.
     */
    public static boolean removePendingRequest(int handle) {
        synchronized (pendingRequestIds) {
            return pendingRequestIds.remove(handle);
        }
    }

    public static boolean removePref(String prefName, String key) {
        if (activity == null) {
            return false;
        }
        SharedPreferences pref = getPrefs(activity, prefName);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * With no user set, this returns true, unlike putUserPref, which returns false.
     */
    public static boolean removeUserPref(String key) {
        String userId = SakashoSystem.userId;
        if (userId == null) {
            SakashoSystem.getLogger();
            return true;
        }
        return removePref(userId, key);
    }

    public static int getServerTime() {
        // Adds the stored delta back to seconds since boot. For example, uptime 500 s and a stored
        // delta of 999700 give 1000200. With no stored delta, or no user, the result is just
        // seconds since boot. A deciphered value that is not a decimal integer makes
        // Integer.parseInt throw NumberFormatException.
        int serverTime = SakashoSystem.elapsedRealtimeSeconds();
        String storedDelta = SakashoSystem.getUserPref("sakasho_os_boot_elapsed_time_to_server_time_delta");
        serverTime += (null == storedDelta) ? 0 : Integer.parseInt(SakashoSystem.decipherText(EncodingUtils.base64Decode(storedDelta)));
        return serverTime;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    /**
     * Appends id to the JSON array under "sakasho_game_ids" in the given file unless it is already
     * there; for example, ["g1"] plus "u9" becomes ["g1","u9"]. Synchronizing on the class keeps
     * this read-modify-write from interleaving with the other synchronized class methods.
     */
    private static synchronized void addGameIdToPrefs(String id, String prefName) {
        JSONArray ids = loadGameIds(prefName);
        for (int i = 0, len = ids.length(); i < len; i++) {
            try {
                if (id.equals(ids.getString(i))) {
                    return;
                }
            } catch (JSONException e) {
                SakashoSystem.getLogger();
                ids.toString();
            }
        }
        ids.put(id);
        SakashoSystem.putPref(prefName, "sakasho_game_ids", ids.toString());
    }

    /**
     * A missing key starts from "[]", and text that fails to parse also gives an empty array, so
     * callers always get a non-null array.
     */
    private static synchronized JSONArray loadGameIds(String prefName) {
        JSONArray ids;
        String stored = getPref(prefName, "sakasho_game_ids");
        if (stored == null) {
            stored = "[]";
        }
        try {
            ids = new JSONArray(stored);
        } catch (JSONException e) {
            getLogger();
            ids = new JSONArray();
        }
        return ids;
    }

    /**
     * The handler getters synchronize with stopWorkerThreads, so a caller sees either a live
     * handler or null.
     */
    private static synchronized Handler getMainHandler() {
        return mainHandler;
    }

    private static synchronized Handler getWorkerHandler() {
        return workerHandler;
    }

    private static synchronized Handler getWaitActionHandler() {
        return waitActionHandler;
    }

    /**
     * The handlers are nulled first so later posts see null and drop their task; quit then ends
     * each looper and discards messages still queued. The main looper itself keeps running and
     * only its handler reference is cleared, so runOnMainThread still runs r inline when called on
     * the main thread.
     */
    private static synchronized void stopWorkerThreads() {
        mainHandler = null;
        workerHandler = null;
        waitActionHandler = null;

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        if (waitActionThread != null) {
            waitActionThread.quit();
            waitActionThread = null;
        }
    }

    public static ApiVersion getApiVersion() {
        return apiVersion;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getSssBaseUrl() {
        return sssBaseUrl;
    }

    /**
     * Pre-increment: the first call after init returns 1.
     */
    public static synchronized int nextSequence() {
        return ++sequence;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static String getAndroidId() {
        return androidId;
    }

    /**
     * The iOS vendor id and extra ad id have no Android counterpart, so both are sent empty.
     */
    public static String getIdfv() {
        return "";
    }

    public static String getXidfa() {
        return "";
    }

    public static JSONObject getDeviceConfig() {
        return deviceConfig;
    }

    /**
     * The holder is created from the build type on first use, and again after release clears it; a
     * holder set by setLoggerHolder is kept.
     */
    public static LoggerHolder getLogger() {
        if (loggerHolder == null) {
            loggerHolder = isDebugBuild() ? new DebugLogger() : new ReleaseLoggerHolder();
        }
        return loggerHolder;
    }

    /**
     * Clears the game and user identity and stops the threads, but leaves deviceConfig,
     * apiVersion, the URLs, the advertising id and configListeners as they were. The logger is
     * dropped last, after the calls above that may still use it.
     */
    public static void release() {
        getLogger();
        SakashoNgWords.reset();
        stopWorkerThreads();
        activity = null;
        userId = null;
        activeGameId = null;
        gameId = null;

        PaymentManager.release();
        PaymentApi.clearClient();

        loggerHolder = null;
    }

    public static native boolean isDebugBuild();

    public static native boolean isOnUnity();
}
