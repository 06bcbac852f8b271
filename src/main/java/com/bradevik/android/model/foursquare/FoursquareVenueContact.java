package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareVenueContact {

    private static final String TAG = FoursquareVenueContact.class.getSimpleName();

    public String phone;

    public String formattedPhone;

    public String twitter;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }

    /**
     * phone holds digits only, so a long holds any ten-digit number. Throws NumberFormatException
     * for null or non-digit text.
     */
    public long getPhoneNumber() {
        return Long.parseLong(phone);
    }
}
