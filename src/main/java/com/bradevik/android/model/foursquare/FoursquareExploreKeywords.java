/*
 * Keyword list with its count, bound by Jackson; any unknown JSON key is passed to the any-setter
 * and logged at debug level.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareExploreKeywords {
	
	private static final String TAG = "FoursquareExploreKeywords";

	public int count;
	public FoursquareExploreKeywordItem[] items;
	
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}
	
}
