/*
 * One menu with its name, description, id and its list of sections.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareMenuItem extends FoursquareModel {
	
	private static final String TAG = "FoursquareMenuItem";

	public String name;
	public String description;
	public String menuId;
	public FoursquareMenuItemEntry entries;
	
	@Override
	protected String getTag() {
		return TAG;
	}

}
