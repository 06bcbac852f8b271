/*
 * Holds one explore result item, extending FoursquareImage, with its venue, tips, reasons and
 * author, and forwards phone and name checks to that venue.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareVenueExploreGroupItem extends FoursquareImage {

    public static final String TAG = "FoursquareGroupItem";

    public String id;

    public String referralId;

    public String visibility;

    public FoursquareVenue venue;

    public FoursquareTip[] tips;

    public FoursquareReason reasons;

    public FoursquareUser user;

    public int createdAt;

    /**
     * Replaces the inherited unknown-key handler so entries are logged under this class's own tag.
     */
    @Override
    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }

    /**
     * Delegates to FoursquareVenue.matchesPhone; venue must be non-null, as must its contact.
     */
    public boolean venueMatchesPhone(String phoneNumberToCompare) {
        return venue.matchesPhone(phoneNumberToCompare);
    }

    public boolean venueMatchesName(String businessName) {
        return venue.matchesName(businessName);
    }
}
