/*
 * Compares tips by creation time in reverse. For createdAt values of 100 and 200,
 * date2.compareTo(date1) is positive, so the later tip sorts first.
 */
package com.bradevik.android.ui.foursquare;

import fi.foyt.foursquare.api.entities.CompleteTip;

import java.util.Comparator;
import java.util.Date;

public class TipsDateSortComparator implements Comparator<CompleteTip> {

	// newest tip first
	@Override
	public int compare(CompleteTip tip, CompleteTip otherTip) {

		Date date1 = new Date(tip.getCreatedAt().longValue());
		Date date2 = new Date(otherTip.getCreatedAt().longValue());

		return  date2.compareTo(date1);
	}
}
