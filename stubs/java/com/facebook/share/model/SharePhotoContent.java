// Stand-in for the Facebook Android SDK's com.facebook.share.model.SharePhotoContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/** Photos to share. */
public final class SharePhotoContent extends ShareContent {

    /**
     * There is no getPhotos() here, unlike the SDK, so the copied list can't be read back.
     */
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        photos = new ArrayList<SharePhoto>(builder.photos);
    }

    /** Builds a SharePhotoContent. */
    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
