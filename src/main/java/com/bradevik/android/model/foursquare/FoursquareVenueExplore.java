/*
 * Holds the body of a venue explore result as Jackson binds it: header location text, a suggested
 * radius, the query and count, and groups whose items carry the venues. Keys with no field are
 * logged and dropped.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareVenueExplore {

    private static final String TAG = FoursquareVenueExplore.class.getSimpleName();

    public String headerLocation;

    public String headerFullLocation;

    public String headerLocationGranularity;

    public int suggestedRadius;

    public FoursquareVenueExploreGroup[] groups;

    public FoursquareExploreKeywords keywords;

    public String query;

    public int count;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }

}
