/*
 * Count and array of the entries inside one menu section.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareMenuSectionEntry extends FoursquareModel {

	private static final String TAG = "FoursquareMenuSectionEntry";

	public int count;
	public FoursquareMenuSectionEntryItem[] items;
	
	@Override
	protected String getTag() {
		return TAG;
	}

	
}
