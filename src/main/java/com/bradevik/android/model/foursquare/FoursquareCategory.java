/*
 * Category record bound from API JSON by Jackson, holding its icon, names and keyword items.
 * Jackson passes any unrecognised key to handleUnknown, which logs it at debug level instead of
 * failing.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareCategory {
	
	private static final String TAG = "FoursquareCategory";

	public FoursquareImage icon;
	public String id;
	public FoursquareExploreKeywordItem[] items;
	public String name;
	public String pluralName;
	public boolean primary;
	public String shortName;
	
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}

}
