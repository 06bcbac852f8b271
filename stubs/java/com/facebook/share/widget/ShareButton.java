// Stand-in for the Facebook Android SDK's share button com.facebook.share.widget.ShareButton.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareContent;

/** A button that opens the share dialog; it is disabled when the dialog can't show its content. */
public class ShareButton extends Button {

    private ShareContent mShareContent;

    public ShareButton(Context context) {
        super(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareContent(ShareContent shareContent) {
        mShareContent = shareContent;
        setEnabled(shareContent != null && ShareDialog.canShow(shareContent.getClass()));
    }
}
