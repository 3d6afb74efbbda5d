// Stand-in for the LINE SDK (not served by any registry here): sets up and hands out the SDK context.
package jp.line.android.sdk;

import android.content.Context;

public final class LineSdkContextManager {
    private static LineSdkContext sdkContext;

    public static synchronized void initialize(Context context) {
        if (sdkContext == null) {
            sdkContext = new LineSdkContext();
        }
    }

    /** Null until initialize has run, as a caller that skipped it would find. */
    public static synchronized LineSdkContext getSdkContext() {
        return sdkContext;
    }
}
