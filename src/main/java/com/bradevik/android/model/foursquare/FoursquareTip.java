package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareTip {

    private static final String TAG = FoursquareTip.class.getSimpleName();

    public String id;

    public int createdAt;

    public String text;

    public String url;

    public String canonicalUrl;

    public FoursquareUser user;

    public FoursquareVenueLikes likes;

    public FoursquareVenueTodo todo;

    @JsonAnySetter
    public void handleUnknown(String key, Object value) {
        Log.d(TAG, "Unknown key: " + key + " with value: " + value);
    }
}
