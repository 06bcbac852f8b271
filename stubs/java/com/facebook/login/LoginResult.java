// Stand-in for the Facebook Android SDK's com.facebook.login.LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

/** The result of a successful login (never produced here). */
public final class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
