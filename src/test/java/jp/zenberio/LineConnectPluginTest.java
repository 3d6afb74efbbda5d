/*
 * Checks the messages LineConnectPlugin sends to the engine through UnityPlayer for login, logout
 * and a profile request, and that the LINE mid is stored in shared preferences.
 */
package jp.zenberio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.model.AccessToken;
import jp.line.android.sdk.model.Profile;

import org.junit.Test;

import testing.SdkTest;

public class LineConnectPluginTest extends SdkTest {
    @Test
    public void logsInAndOutAnsweringTheEngine() {
        // messages is static, so it is cleared first to hold only this test's messages.
        UnityPlayer.messages.clear();
        // With no login result set, login reports LINE_FAILED login canceled.
        LineConnectPlugin.login("Line");
        // A successful result with access token at makes the next login report LINE_SUCCESS at.
        LineAuthManager.setResult(new LineLoginFuture(LineLoginFuture.Progress.SUCCESS, new AccessToken("mid", "at", "rt", 3600L), null));
        try {
            LineConnectPlugin.login("Line");
        } finally {
            // Cleared in finally so that other tests see no preset result.
            LineAuthManager.setResult(null);
        }
        // logout adds no message and leaves mid stored under lineauth.
        LineConnectPlugin.logout("Line");
        assertEquals("[Line.LINE_FAILED login canceled, Line.LINE_SUCCESS at]", UnityPlayer.messages.toString());
        assertEquals("mid", activity.getSharedPreferences("lineauth", Context.MODE_PRIVATE).getString("mid", null));
    }

    @Test
    public void aProfileRequestWithoutAProfileAnswersFailed() {
        UnityPlayer.messages.clear();
        // gameObjectName is set by hand because login isn't called here, and it names the
        // receiver, Line.
        LineConnectPlugin.gameObjectName = "Line";
        // A future without a profile answers UNKNOWN_ERROR, and one with a profile answers its
        // mid.
        new ProfileRequestListener(null).requestComplete(new ApiRequestFuture<>(null));
        new ProfileRequestListener(null).requestComplete(new ApiRequestFuture<>(new Profile("mid")));
        assertEquals("[Line.LINE_FAILED UNKNOWN_ERROR, Line.LINE_SUCCESS mid]", UnityPlayer.messages.toString());
    }
}
