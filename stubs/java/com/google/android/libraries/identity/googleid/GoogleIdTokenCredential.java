// Stand-in for the Google ID library: a Google ID token read from a credential's data, where a test
// puts it under the key ID_TOKEN_KEY.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

public final class GoogleIdTokenCredential {
    public static final String ID_TOKEN_KEY = "id_token";
    private final String idToken;

    private GoogleIdTokenCredential(String idToken) {
        this.idToken = idToken;
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString(ID_TOKEN_KEY));
    }

    public String getIdToken() {
        return idToken;
    }
}
