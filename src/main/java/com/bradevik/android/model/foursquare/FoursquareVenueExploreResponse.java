package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

/**
 * Corresponds to the response envelope for a venue explore request to the server.
 */
public class FoursquareVenueExploreResponse {

	private static final String TAG = FoursquareVenueExploreResponse.class
			.getSimpleName();

	public FoursquareResponseMeta meta;

	public FoursquareVenueExplore response;

	/**
	 * Envelope keys beyond meta and response are logged and ignored instead of aborting the parse.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}

}
