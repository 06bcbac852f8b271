/*
 * Venue location bound by Jackson, with the short JSON keys lat, lng and cc renamed to latitude,
 * longitude and countryCode. Coordinates and distance are boxed Doubles, so absent values stay
 * null rather than 0, while isFuzzed defaults to false.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FoursquareLocation {

	private static final String TAG = "FoursquareLocation";

	public String address;
	public String crossStreet;
	@JsonProperty("lat")
	public Double latitude;
	@JsonProperty("lng")
	public Double longitude;
	public Double distance;
	public String postalCode;
	@JsonProperty("cc")
	public String countryCode;
	public String city;
	public String state;
	public String country;
    public boolean isFuzzed;
	
	/**
	 * Any key without a matching field is logged here rather than failing the parse.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}
	

}
