/*
 * Deserialised Foursquare venue with contact, location, stats, menu and categories, plus checks
 * for whether the venue has a menu or tips.
 */
package com.bradevik.android.ui.foursquare;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.ArrayList;

class FoursquareVenue {
	public String							id;
	public String							name;
	public FoursquareVenueContact			contact;
	public FoursquareVenueLocation			location;
	public FoursquareVenueStats				stats;
	public String							canonicalUrl;
	public FoursquareVenueMenu				menu;
	public ArrayList<FoursquareVenueCategory>categories;
	public boolean				 			verified;
	public String							description;
	public String							url;
	public boolean							restricted;
	public String							shortUrl;
	public String							referralId;

	public boolean hasMenu() {
		if (menu != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when stats exist and tipCount is positive; missing stats count as no tips.
	 */
	public boolean hasTips() {
		if (stats != null) {
			if (stats.tipCount > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Jackson sends each JSON key that has no matching field here, where it is discarded.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {}
}
