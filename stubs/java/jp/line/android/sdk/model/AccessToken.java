// Stand-in for the LINE SDK (not served by any registry here): the tokens a login gives.
package jp.line.android.sdk.model;

public final class AccessToken {
    public final String mid;
    public final String accessToken;
    public final String refreshToken;
    public final long expire;

    public AccessToken(String mid, String accessToken, String refreshToken, long expire) {
        this.mid = mid;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expire = expire;
    }
}
