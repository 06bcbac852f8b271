/*
 * One explore result holding a venue, user, tips and reasons. Because it extends the image type,
 * it also takes prefix, suffix and size and offers getUrl.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

public class FoursquareGroupItem extends FoursquareImage {
	
	public static final String TAG = "FoursquareGroupItem";
	
	public String id;
	public FoursquareVenue venue;
	public FoursquareUser user;
	public int createdAt;
	public String referralId;
	public String visibility;
	public FoursquareTip[] tips;
	public FoursquareReason reasons;
	
	/**
	 * The override logs unknown keys under this class's own tag.
	 */
	@Override
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}

}
