/*
 * Flattens a group item to its venue name, raw phone number and first tip (text, author name,
 * 36x36 author photo), keeping plain strings so the match methods can compare them directly.
 */
package com.bradevik.android.model.foursquare;

import com.bradevik.android.util.StringUtils;

public class FoursquareExploreCompact {

	public String venueName;
	public String venuePhone;
	public String tipText;
	public String userName;
	public String userPhotoUrl;

	public FoursquareExploreCompact(FoursquareGroupItem groupItem) {
		this.venueName = groupItem.venue.name;
		this.venuePhone = groupItem.venue.contact.phone;
		if (groupItem.tips != null && groupItem.tips.length > 0 && groupItem.tips[0] != null) {
			this.tipText = groupItem.tips[0].text;
			this.userName = groupItem.tips[0].user.getFullName();
			this.userPhotoUrl = groupItem.tips[0].user.photo.getUrl(36, 36);
		}
	}

	/**
	 * True only when StringUtils.isEmpty passes both numbers and they are equal character for
	 * character, so "555-1234" does not match "5551234".
	 */
	public boolean matchesPhone(String otherPhoneNum) {
		return !StringUtils.isEmpty(otherPhoneNum) && 
				!StringUtils.isEmpty(venuePhone) && 
				venuePhone.equals(otherPhoneNum);
	}
	
	/**
	 * Names follow the same rule: exact, case-sensitive equality, and a value flagged by isEmpty
	 * never matches.
	 */
	public boolean matchesName(String otherName) {
		return !StringUtils.isEmpty(otherName) && 
				!StringUtils.isEmpty(venueName) && 
				venueName.equals(otherName);
	}
	
}
