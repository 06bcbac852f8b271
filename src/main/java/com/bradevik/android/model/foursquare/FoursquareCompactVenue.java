/*
 * Copies a venue's name, phone numbers and here-now count into a smaller object, and the venue's
 * contact must be non-null.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareCompactVenue {
	
	public String name;
	public String phone;
	public String formattedPhone;
	public int hereNow;
	public FoursquarePhotos photos;
	
	public FoursquareCompactVenue(FoursquareVenue fullVenueObj) {
		this.name = fullVenueObj.name;
		this.phone = fullVenueObj.contact.phone;
		this.formattedPhone = fullVenueObj.contact.formattedPhone;
		// A missing hereNow counts as 0; photos is never set here and stays null.
		this.hereNow = fullVenueObj.hereNow != null ? fullVenueObj.hereNow.count : 0;
	}
	
}
