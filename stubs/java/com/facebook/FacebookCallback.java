// Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback.
package com.facebook;

/** Outcome of a Facebook login or share. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
