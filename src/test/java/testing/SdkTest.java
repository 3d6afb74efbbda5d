/*
 * Base for the SDK tests under Robolectric. Before each test it starts the shared game server
 * once, clears its log, builds the launcher activity and initializes SakashoSystem in sandbox
 * mode. After each test it finishes the SDK and tears the activity down. Answer serves as both
 * callbacks of a call, and await with idleUntil runs the main looper until a callback has fired.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.BTGActivity;

import java.nio.file.Files;

import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;

/**
 * Runs each test against the game-server stand-in (one for the whole run) with the launcher activity
 * created and the SDK initialized as the start does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * Static and started lazily, so one server and its temp directory serve every test in the run.
     */
    protected static GameServer server;
    protected ActivityController<BTGActivity> controller;
    protected BTGActivity activity;

    @Before
    public void startSdk() throws Exception {
        if (server == null) {
            server = GameServer.start(Files.createTempDirectory("btg-test").toFile());
            // exportSettings runs only when the server first starts.
            server.exportSettings();
        }
        // Clearing the log keeps requests from earlier tests out of server.last and
        // server.received.
        server.clearReceived();
        controller = Robolectric.buildActivity(BTGActivity.class).setup();
        activity = controller.get();
        // initialize must return true; a failed start stops the test here.
        assertTrue(SakashoSystem.initialize(activity, SakashoSystem.ServerMode.SANDBOX, "btg", "btg-key"));
    }

    @After
    public void finishSdk() {
        SakashoSystem.finish();
        // The SDK is finished before the activity is paused, stopped and destroyed.
        controller.pause().stop().destroy();
    }

    /** Idles the main looper until the condition holds or 15 seconds pass. */
    protected static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Times out without failing after 15 seconds; the caller's next assertion reports it, for
        // example json() with "no answer".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives other threads time between looper runs.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The callbacks of one call: what it answered, and how often. */
    public static final class Answer implements SakashoSystem.OnSuccess, SakashoSystem.OnError {
        /**
         * volatile so that the loop in idleUntil sees each write.
         */
        public volatile String success;
        public volatile SakashoError error;
        public volatile int answers;

        @Override
        public void onSuccess(String result) {
            success = result;
            // answers counts both kinds, so a call that answers twice shows 2.
            answers++;
        }

        @Override
        public void onError(SakashoError e) {
            error = e;
            answers++;
        }

        /** Waits for the answer; then lets the looper run a little longer so a second answer shows. */
        public Answer await() {
            idleUntil(() -> answers > 0);
            // The extra idle runs posted work once more, so a second answer is counted before the
            // test checks.
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }

        public JSONObject json() throws JSONException {
            if (success == null) {
                // The error's code and body go into the message, so a failed call shows why.
                throw new AssertionError(error == null ? "no answer" : "OnError " + error.getResponseCode() + " " + error.getResponseBodyJSON());
            }
            return new JSONObject(success);
        }

        public String errorCode() {
            if (error == null) {
                throw new AssertionError(success == null ? "no answer" : "OnSuccess " + success);
            }
            return error.getErrorCode();
        }
    }
}
