/*
 * Holds a venue's tip, check-in and user counts bound by Jackson; keys with no matching field are
 * logged at debug level and ignored.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareVenueStats {

    private static final String TAG =FoursquareVenueStats.class.getSimpleName();

    public int tipCount;

    public int checkinsCount;

    public int usersCount;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }

}
