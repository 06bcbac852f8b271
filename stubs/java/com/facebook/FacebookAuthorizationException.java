// Stand-in for the Facebook Android SDK's com.facebook.FacebookAuthorizationException.
package com.facebook;

/** A login that Facebook refused. */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
