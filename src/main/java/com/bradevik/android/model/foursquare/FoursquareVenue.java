/*
 * Holds one venue as Jackson binds it, with nested location, categories, stats, contact and other
 * objects, and offers exact-match checks of its phone and name against values from elsewhere.
 * Unknown keys are logged at debug level and dropped.
 */
package com.bradevik.android.model.foursquare;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.bradevik.android.util.StringUtils;

/**
 * Corresponds to a Venue from the server.
 */

public class FoursquareVenue {

	private static final String TAG = FoursquareVenue.class.getSimpleName();

	public String id;

	public String name;

	public String canonicalUrl;

	public FoursquareLocation location;

	public FoursquareCategory[] categories;

	public boolean verified;

	public double rating;

	public boolean restricted;

	public String url;

	public FoursquareVenueStats stats;

	public FoursquareVenueLikes likes;

	public FoursquareSpecials specials;

	public FoursquareHereNow hereNow;

	public FoursquareVenueContact contact;

	public FoursquarePhotos photos;

	@JsonAnySetter
	public void handleUnknown(String key, Object value) {
		Log.d(TAG, "Unknown key: " + key + " with value: " + value);
	}

	/**
	 * Matches only when both numbers are non-empty per StringUtils and equal character for
	 * character, so "555-1234" against "5551234" gives false; contact is read before any check, so
	 * it must be non-null.
	 */
	public boolean matchesPhone(String phoneNumberToCompare) {
		return !StringUtils.isEmpty(contact.phone)
				&& !StringUtils.isEmpty(phoneNumberToCompare)
				&& contact.phone.equals(phoneNumberToCompare);
	}

	/**
	 * Exact, case-sensitive comparison: "Cafe" against "cafe" gives false, as does any pair where
	 * either side is empty per StringUtils.
	 */
	public boolean matchesName(String businessName) {
		return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(businessName)
				&& name.equals(businessName);
	}

}
