/*
 * Photo count plus groups typed as explore groups, bound by Jackson; unknown JSON keys go to the
 * any-setter and are logged.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquarePhotos {

	private static final String TAG = "FoursquarePhotos";

	public int count;
	public FoursquareVenueExploreGroup[] groups;

	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}

}
