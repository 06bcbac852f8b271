/*
 * Venue contact details: raw phone, formatted phone and twitter handle.
 */
package com.bradevik.android.ui.foursquare;

/**
 * Foursquare search junk
 */

class FoursquareVenueContact {

	public String 			phone;
	public String			formattedPhone;
	public String			twitter;
}
