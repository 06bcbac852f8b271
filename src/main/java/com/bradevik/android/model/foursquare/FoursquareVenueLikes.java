/*
 * Holds a like count with its summary text and groups, reusing the explore group type; Jackson
 * logs and drops keys with no field.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareVenueLikes {

    private static final String TAG = FoursquareVenueLikes.class.getSimpleName();

    public int count;

    public String summary;

    public FoursquareVenueExploreGroup[] groups;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }
}
