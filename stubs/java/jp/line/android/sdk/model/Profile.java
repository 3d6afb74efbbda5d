// Stand-in for the LINE SDK (not served by any registry here): a user's profile.
package jp.line.android.sdk.model;

public final class Profile {
    public final String mid;

    public Profile(String mid) {
        this.mid = mid;
    }
}
