package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

/**
 * Foursquare user (author of a tip or an explore item).
 */
public class FoursquareUser {

    private static final String TAG = FoursquareUser.class.getSimpleName();

    public String id;

    public String firstName;

    public String lastName;

    public String gender;

    public FoursquareImage photo;

    /** First and last name joined by a space; only the first name when there is no last name. */
    public String getFullName() {
        if (lastName == null || lastName.length() == 0) {
            return firstName;
        }
        return firstName == null ? lastName : firstName + " " + lastName;
    }

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }
}
