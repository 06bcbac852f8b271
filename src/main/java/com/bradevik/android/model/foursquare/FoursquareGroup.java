/*
 * Named, typed group of explore results carrying a count, referral id and its group items. Jackson
 * sends unrecognised keys to the any-setter, which logs them.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareGroup {

	private static final String TAG = "FoursquareGroup";

	public String name;
	public int count;
	public String type;
	public String referralId;
	public FoursquareGroupItem[] items;
	
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}
	
	
}
