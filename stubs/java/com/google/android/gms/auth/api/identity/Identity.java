// Stand-in for Play services identity: hands out the authorization client.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {
    public static AuthorizationClient getAuthorizationClient(Activity activity) {
        return new AuthorizationClient();
    }
}
