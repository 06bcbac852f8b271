// Stand-in for the Facebook Android SDK's com.facebook.login.widget.ProfilePictureView.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows a Facebook user's picture; with no Facebook service it stays blank. */
public class ProfilePictureView extends View {

    private String mProfileId;

    public ProfilePictureView(Context context) {
        super(context);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param profileId the user id, or null for none */
    public void setProfileId(String profileId) {
        mProfileId = profileId;
    }
}
