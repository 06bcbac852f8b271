// Stand-in for Google Play services' com.google.android.gms.auth.api.credentials.CredentialRequestResult.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Result;

/** The answer to a credential request: a status and, on success, the credential. */
public interface CredentialRequestResult extends Result {

    Credential getCredential();
}
