/*
 * Holds one named group of explore items with its type, referral id and count, bound by Jackson,
 * which logs and drops keys it cannot place.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareVenueExploreGroup {

    private static final String TAG = "FoursquareGroup";

    public String type;

    public String name;

    public String referralId;

    public int count;

    public FoursquareVenueExploreGroupItem[] items;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }
}
