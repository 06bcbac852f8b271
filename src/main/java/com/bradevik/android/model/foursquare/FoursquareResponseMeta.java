package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;

/**
 * The meta node in all server responses.
 */
public class FoursquareResponseMeta {

	private static final String TAG = FoursquareResponseMeta.class
			.getSimpleName();
	/**
	 * The response code returned with every server call.
	 */
	public int code;

	/**
	 * The error type is listed in the error response, and classifies the error.
	 */

	public String errorType;

	/**
	 * In an error response, details is present if available and is a brief description of the error.
	 */
	public String errorDetail;

	/**
	 * Unmapped keys of the meta node land here and are only logged, so new server fields never
	 * break parsing.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}
	
}
