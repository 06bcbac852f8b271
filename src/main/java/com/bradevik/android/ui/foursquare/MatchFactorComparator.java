/*
 * Orders venues by their match value in ascending order, using that value's own compareTo.
 */
package com.bradevik.android.ui.foursquare;

import fi.foyt.foursquare.api.entities.CompactVenue;

import java.util.Comparator;

public class MatchFactorComparator implements Comparator<CompactVenue> {

	@Override
	public int compare(CompactVenue venue, CompactVenue otherVenue) {
		return venue.match.compareTo(otherVenue.match);
	}
}
