// Stand-in for the Facebook Android SDK's com.facebook.share.widget.ShareDialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/** The Facebook share dialog. No Facebook app or service is reachable, so it can never show. */
public final class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    /** Always false: there is nothing to show the dialog with. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    /** Does nothing, as canShow() is false for every content. */
    public void show(ShareContent content) {
    }
}
