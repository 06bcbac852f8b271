package com.bradevik.android.ui.foursquare;

import fi.foyt.foursquare.api.entities.CompactVenue;

import java.util.Comparator;

public class NameComparator implements Comparator<CompactVenue> {

	// give same criteria as match and if the match are match. sort by venue name
	@Override
	public int compare(CompactVenue venue, CompactVenue otherVenue) {

		// Equal match values fall back to case-insensitive ascending name order; both names must
		// be non-null.
		if (venue.match.equals(otherVenue.match)) {
			// sort by ascending order
			return venue.getName().toLowerCase().compareTo(otherVenue.getName().toLowerCase());
		}
		return venue.match.compareTo(otherVenue.match);
	}
}
