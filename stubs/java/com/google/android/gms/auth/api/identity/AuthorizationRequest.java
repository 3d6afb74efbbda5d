// Stand-in for Play services identity: a request for OAuth scopes.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public final class AuthorizationRequest {
    /**
     * Scopes sit in a public field in this stub, whereas the Play services class keeps them
     * private and hands them out through getRequestedScopes().
     */
    public final List<Scope> scopes;

    private AuthorizationRequest(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Scope> scopes;

        public Builder setRequestedScopes(List<Scope> scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(scopes);
        }
    }
}
