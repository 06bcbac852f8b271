/*
 * Keeps the Twitter access token, secret and user name in the application's private
 * SharedPreferences and starts the compose screen. authorizeAndPost checks isSessionValid: with a
 * stored token and secret it goes straight to post; otherwise it opens TwitterDialog, and on
 * onComplete saves the new pair before calling post. post hands the caller's bundle to
 * TwitterHome, which reads the stored credentials again from the same preferences.
 */
package com.bradevik.android.ui.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.error.BradevikException;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.Utilities;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Twitter integration helper
 */
public class TwitterHelper {

    /**
     * Preference keys; the getters return null when a key has never been written.
     */
    private static final String TWITTER_USER_NAME = "twitter_user_name";
    private static final String TAG = "TwitterHelper";
    private static final String TWITTER_ACCESS_TOKEN = "twitter_access_token";
    private static final String TWITTER_ACCESS_SECRET = "twitter_access_secret";

    /**
     * Both token and secret must be non-empty. Logout writes empty strings, so after it this is
     * false, just as it is when nothing was ever stored.
     */
    public static boolean isSessionValid() {
        return !TextUtils.isEmpty(getTwitterAccessToken())
                && !TextUtils
                        .isEmpty(TwitterHelper.getTwitterAccessSecret());
    }

    /**
     * The bundle must carry the message under the twitterMsg key; it is tracked here after post
     * and read again by TwitterHome.
     */
    public static void authorizeAndPost(final Context context,
            final Bundle updateBundle) {
        if (!isSessionValid()) {
            new TwitterDialog(context, new TwitterDialog.DialogListener() {

                @Override
                public void onException(BradevikException e) {
                    Log.i(TAG, "Twitter authentication exception", e);
                    NotificationsUtils.toastUnknownFailure(context);
                }

                @Override
                public void onComplete(String accessToken, String accessSecret) {
                    // Stored before post so TwitterHome's onResume check finds a valid session.
                    setTwitterAccessToken(accessToken, accessSecret);
                    NotificationsUtils.toastShortMessage(context,
                            "Twitter authorization successful");
                    post(context, updateBundle);
                    TrackingHelper
                            .trackSubmitShare(
                                    "Twitter",
                                    updateBundle
                                            .getString("com.bradevik.android.twitterMsg"));
                }

                @Override
                public void onCancel() {
                    NotificationsUtils.toastShortMessage(context,
                            "Twitter authorization canceled");
                }
            }).show();
        } else {
            post(context, updateBundle);
        }
    }

    /**
     * TwitterHome looks for this extra key and reads the text under
     * "com.bradevik.android.twitterMsg" from the bundle.
     */
    public static void post(Context context, Bundle updateBundle) {
        Intent intent = new Intent(context, TwitterHome.class);
        intent.putExtra("com.bradevik.android.twitterStatusBundle", updateBundle);
        context.startActivity(intent);
    }

    /**
     * Writes both values in one commit; a null editor skips the write. Logout passes empty strings
     * to clear the session.
     */
    public static void setTwitterAccessToken(String accessToken,
            String accessSecret) {
        SharedPreferences.Editor editor = BradevikApplication.PRIVATE_PREFERENCE
                .edit();

        if (null != editor) {
            editor.putString(TWITTER_ACCESS_TOKEN, accessToken);
            editor.putString(TWITTER_ACCESS_SECRET, accessSecret);
            editor.commit();
        }
    }

    public static void setTwitterUserName(String userName) {
        SharedPreferences.Editor editor = BradevikApplication.PRIVATE_PREFERENCE
                .edit();

        if (null != editor) {
            editor.putString(TWITTER_USER_NAME, userName);
            editor.commit();
        }
    }

    public static String getTwitterAccessToken() {
        return BradevikApplication.PRIVATE_PREFERENCE.getString(
                TWITTER_ACCESS_TOKEN, null);
    }

    public static String getTwitterAccessSecret() {
        return BradevikApplication.PRIVATE_PREFERENCE.getString(
                TWITTER_ACCESS_SECRET, null);
    }

    public static String getTwitterUserName() {
        return BradevikApplication.PRIVATE_PREFERENCE.getString(
                TWITTER_USER_NAME, null);
    }

    public static Bundle parseUrl(String url) {
        // hack to prevent MalformedURLException
        url = url.replace("twitter", "http");
        try {
            URL u = new URL(url);
            Bundle b = Utilities.decodeUrl(u.getQuery());
            b.putAll(Utilities.decodeUrl(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }
}
