/*
 * Count and array of the sections inside one menu.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareMenuItemEntry extends FoursquareModel {

	private static final String TAG = "FoursquareMenuItemEntry";

	public int count;
	public FoursquareMenuEntryItem[] items;
	
	@Override
	protected String getTag() {
		return TAG;
	}

	
}
