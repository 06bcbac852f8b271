// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Entry point of the auth APIs. With no Play services there is no credential store: every call
 * answers "sign-in required", a failure with no resolution and no credential.
 */
public final class Auth {

    public static final Api CREDENTIALS_API = new Api("Auth.CREDENTIALS_API");

    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override
        public PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
            // Ignores the request's options, and nothing is looked up.
            return new PendingResult<CredentialRequestResult>(new CredentialRequestResult() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
                }

                @Override
                public Credential getCredential() {
                    return null;
                }
            });
        }

        @Override
        public PendingResult<Status> save(GoogleApiClient client, Credential credential) {
            // Ignores the credential and stores nothing, unlike the real API, which saves it.
            return new PendingResult<Status>(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }

        @Override
        public PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
            // Deletes nothing, since the credential argument is ignored.
            return new PendingResult<Status>(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
    };

    private Auth() {
    }
}
