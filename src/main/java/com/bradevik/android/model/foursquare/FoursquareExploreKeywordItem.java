/*
 * Keyword with its display name, bound by Jackson; unknown JSON keys go to the any-setter and are
 * logged at debug level.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareExploreKeywordItem {

	private static String TAG = "FoursquareExploreKeywordItem";
	
	public String keyword;
	public String displayName;
	
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}
	
}
