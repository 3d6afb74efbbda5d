// Stand-in for the LINE SDK (not served by any registry here): the outcome of a login, already over: a listener added is called at once.
package jp.line.android.sdk.login;

import jp.line.android.sdk.model.AccessToken;

public final class LineLoginFuture {
    public enum Progress { SUCCESS, CANCELED, FAILED }

    private final Progress progress;
    private final AccessToken accessToken;
    private final Throwable cause;

    public LineLoginFuture(Progress progress, AccessToken accessToken, Throwable cause) {
        this.progress = progress;
        this.accessToken = accessToken;
        this.cause = cause;
    }

    public void addFutureListener(LineLoginFutureListener listener) {
        listener.loginComplete(this);
    }

    public Progress getProgress() {
        return progress;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Throwable getCause() {
        return cause;
    }
}
