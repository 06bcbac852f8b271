// Stand-in for Google Play services' com.google.android.gms.ads.AdRequest.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/** What an ad is asked for: keywords, location and content URL. */
public final class AdRequest {

    /**
     * The SDK's AdRequest exposes these through getKeywords(), getLocation() and getContentUrl(),
     * but this stub has no getters.
     */
    private final List<String> keywords;
    private final Location location;
    private final String contentUrl;

    private AdRequest(Builder builder) {
        keywords = new ArrayList<String>(builder.keywords);
        location = builder.location;
        contentUrl = builder.contentUrl;
    }

    /** Builds an AdRequest. */
    public static final class Builder {
        private final List<String> keywords = new ArrayList<String>();
        private Location location;
        private String contentUrl;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
