// Stand-in for the Facebook Android SDK's com.facebook.FacebookException.
package com.facebook;

/** An error reported by Facebook. */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
