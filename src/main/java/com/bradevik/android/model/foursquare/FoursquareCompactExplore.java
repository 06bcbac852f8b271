/*
 * Reduces an explore group item to its venue plus the first tip's text, author name and a 36x36
 * author photo URL, and delegates phone and name matching to the venue.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareCompactExplore {

	public FoursquareVenue venue;
	public String tipText;
	public String userName;
	public String userPhotoUrl;

	public FoursquareCompactExplore(FoursquareVenueExploreGroupItem groupItem) {
		this.venue = groupItem.venue;
		// The tip fields stay null when there is no usable first tip; when there is one, its user
		// and photo must be set.
		if (groupItem.tips != null && groupItem.tips.length > 0 && groupItem.tips[0] != null) {
			this.tipText = groupItem.tips[0].text;
			this.userName = groupItem.tips[0].user.getFullName();
			this.userPhotoUrl = groupItem.tips[0].user.photo.getUrl(36, 36);
		}
	}

	public boolean matchesPhone(String otherPhoneNum) {
		return venue.matchesPhone(otherPhoneNum);
	}
	
	public boolean matchesName(String otherName) {
		return venue.matchesName(otherName);
	}
	
}
