// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.CredentialRequest.
package com.google.android.gms.auth.api.credentials;

/** Which kinds of saved credentials are asked for. */
public final class CredentialRequest {

    private final boolean mPasswordLoginSupported;

    private CredentialRequest(boolean passwordLoginSupported) {
        mPasswordLoginSupported = passwordLoginSupported;
    }

    /** Builds a CredentialRequest. */
    public static final class Builder {
        private boolean mPasswordLoginSupported;

        public Builder setPasswordLoginSupported(boolean supported) {
            mPasswordLoginSupported = supported;
            return this;
        }

        public CredentialRequest build() {
            return new CredentialRequest(mPasswordLoginSupported);
        }
    }
}
