// Stand-in for the Facebook Android SDK's com.facebook.share.model.ShareContent.
package com.facebook.share.model;

/** Common base of the contents that can be shared to Facebook. */
public abstract class ShareContent {

    ShareContent() {
    }
}
