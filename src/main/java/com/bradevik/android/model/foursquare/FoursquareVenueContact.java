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
     * Throws NumberFormatException for null, non-digit text, or values above 2147483647, for
     * example any ten-digit number starting with 3.
     */
    public int getPhoneNumber() {
        return Integer.parseInt(phone);
    }
}
