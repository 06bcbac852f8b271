/*
 * Holds a reason count bound by Jackson; any key without a field is logged at debug level and
 * dropped rather than failing the parse.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareReason {

    private static final String TAG = FoursquareReason.class.getSimpleName();

    public int count;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }
}
