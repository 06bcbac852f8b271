/*
 * Image reference stored as a URL prefix and suffix with its pixel size. getUrl puts the requested
 * size between the two parts, and unknown JSON keys are logged.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareImage {
	
	private static final String TAG = "FoursquareImage";

	public String prefix;
	public String suffix;

	public int width;
	public int height;
	
	// returns prefix + "XxY" + suffix
	public String getUrl(int x, int y) {
		// For prefix "a/", suffix ".jpg" and getUrl(36, 36) this yields "a/36x36.jpg". prefix must
		// be non-null, because StringBuilder rejects a null starting string.
		return new StringBuilder(prefix).append(x).append("x").append(y).append(suffix).toString();
	}
	
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}
	
}
