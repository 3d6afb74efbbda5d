// Stand-in for the LINE SDK (not served by any registry here): told when a login is over.
package jp.line.android.sdk.login;

public interface LineLoginFutureListener {
    void loginComplete(LineLoginFuture future);
}
