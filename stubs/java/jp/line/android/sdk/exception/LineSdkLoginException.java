// Stand-in for the LINE SDK (not served by any registry here): a failed login, with its reason.
package jp.line.android.sdk.exception;

public class LineSdkLoginException extends Exception {
    public final LineSdkLoginError error;

    public LineSdkLoginException(LineSdkLoginError error) {
        super(String.valueOf(error));
        this.error = error;
    }
}
