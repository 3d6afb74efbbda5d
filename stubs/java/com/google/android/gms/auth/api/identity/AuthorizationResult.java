// Stand-in for Play services identity: a granted authorization (an access token), or one that still
// needs the user's consent (hasResolution).
package com.google.android.gms.auth.api.identity;

public final class AuthorizationResult {
    private final String accessToken;
    private final boolean resolution;

    public AuthorizationResult(String accessToken, boolean hasResolution) {
        this.accessToken = accessToken;
        this.resolution = hasResolution;
    }

    public boolean hasResolution() {
        return resolution;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
