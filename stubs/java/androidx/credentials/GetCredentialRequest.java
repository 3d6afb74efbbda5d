// Stand-in for androidx.credentials: a request for a credential, built from options.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public final class GetCredentialRequest {
    public final List<CredentialOption> options;

    private GetCredentialRequest(List<CredentialOption> options) {
        this.options = options;
    }

    public static final class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption option) {
            options.add(option);
            return this;
        }

        /**
         * Accepts no options here; Credential Manager's request requires at least one.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(options);
        }
    }
}
