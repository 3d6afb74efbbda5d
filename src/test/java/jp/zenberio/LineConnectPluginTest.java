package jp.zenberio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.model.AccessToken;

import org.junit.Test;

import testing.SdkTest;

public class LineConnectPluginTest extends SdkTest {
    @Test
    public void logsInAndOutAnsweringTheEngine() {
        UnityPlayer.messages.clear();
        LineConnectPlugin.login("Line");
        LineAuthManager.setResult(new LineLoginFuture(LineLoginFuture.Progress.SUCCESS, new AccessToken("mid", "at", "rt", 3600L), null));
        try {
            LineConnectPlugin.login("Line");
        } finally {
            LineAuthManager.setResult(null);
        }
        LineConnectPlugin.logout("Line");
        assertEquals("[Line.LINE_FAILED login canceled, Line.LINE_SUCCESS at]", UnityPlayer.messages.toString());
        assertEquals("mid", activity.getSharedPreferences("lineauth", Context.MODE_PRIVATE).getString("mid", null));
    }
}
