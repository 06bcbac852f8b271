// Stand-in for the Facebook Android SDK's com.facebook.AccessTokenTracker.
package com.facebook;

/** Watches the current access token; the token never changes here, so it never reports. */
public abstract class AccessTokenTracker {

    public AccessTokenTracker() {
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
            AccessToken currentAccessToken);

    public void stopTracking() {
    }
}
