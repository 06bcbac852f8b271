/*
 * Holds a specials count bound by Jackson; keys with no matching field are logged at debug level
 * and ignored, so new server keys do not fail parsing.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareSpecials {

    private static final String TAG = FoursquareSpecials.class.getSimpleName();

    public int count;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }

}
