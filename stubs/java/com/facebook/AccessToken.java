// Stand-in for the Facebook Android SDK's com.facebook.AccessToken.
package com.facebook;

/** A Facebook access token. Nobody is ever signed in, so there is no current token. */
public final class AccessToken {

    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    /** Always null: no user is signed in to Facebook. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
