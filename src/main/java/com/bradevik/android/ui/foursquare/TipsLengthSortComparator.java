/*
 * Sorts tips by text length, longest first. For lengths 5 and 12, the result is 12 - 5 = 7, so the
 * longer second tip comes first.
 */
package com.bradevik.android.ui.foursquare;

import fi.foyt.foursquare.api.entities.CompleteTip;

import java.util.Comparator;

public class TipsLengthSortComparator implements Comparator<CompleteTip> {

	// longest tip text first
	
	@Override
	public int compare(CompleteTip tip, CompleteTip otherTip) {
		return otherTip.getText().length() - tip.getText().length();

	}
}
