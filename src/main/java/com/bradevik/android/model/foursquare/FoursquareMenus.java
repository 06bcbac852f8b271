/*
 * Top of the menu tree: a count plus menus, each holding sections of priced entries.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareMenus extends FoursquareModel {

	private static final String TAG = "FoursquareMenus";

	public int count;
	public FoursquareMenuItem[] items;
	
	@Override
	protected String getTag() {
		return TAG;
	}
	
	
	
}
