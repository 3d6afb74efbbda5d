// Stand-in for the LINE SDK (not served by any registry here): LINE login. A login ends cancelled unless a test's own setResult call gave the
// outcome; logout forgets nothing else.
package jp.line.android.sdk.login;

import android.app.Activity;

public final class LineAuthManager {
    private static LineLoginFuture result;

    /** For tests: the outcome every later login gets (null: cancelled again). */
    public static synchronized void setResult(LineLoginFuture future) {
        result = future;
    }

    public LineLoginFuture login(Activity activity) {
        synchronized (LineAuthManager.class) {
            if (result != null) {
                return result;
            }
        }
        return new LineLoginFuture(LineLoginFuture.Progress.CANCELED, null, null);
    }

    /**
     * Empty here; the LINE SDK's logout clears its stored access token.
     */
    public void logout() {
    }
}
