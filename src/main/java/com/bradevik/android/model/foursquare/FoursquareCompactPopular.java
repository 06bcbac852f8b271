/*
 * Holds trending venues and explore group items together as one result.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareCompactPopular {

	public FoursquareVenue[] trending;
	public FoursquareVenueExploreGroupItem[] exploring;

}
