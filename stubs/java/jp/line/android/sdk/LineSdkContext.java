// Stand-in for the LINE SDK (not served by any registry here): the SDK context, holding the login manager.
package jp.line.android.sdk;

import jp.line.android.sdk.login.LineAuthManager;

public final class LineSdkContext {
    private final LineAuthManager authManager = new LineAuthManager();

    public LineAuthManager getAuthManager() {
        return authManager;
    }
}
