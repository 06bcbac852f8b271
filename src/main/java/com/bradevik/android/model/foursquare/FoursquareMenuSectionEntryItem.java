/*
 * One menu entry with its name, description, id and price strings.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareMenuSectionEntryItem extends FoursquareModel {

	private static final String TAG = "FoursquareMenuSectionEntryItem";

	public String name;
	public String description;
	public String entryId;
	public String[] prices;
	
	@Override
	protected String getTag() {
		return TAG;
	}
	
}
