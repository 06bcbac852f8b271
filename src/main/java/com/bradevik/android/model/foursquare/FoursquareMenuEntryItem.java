/*
 * One menu section: its name, id and the entries listed in it.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareMenuEntryItem extends FoursquareModel{

	private static final String TAG = "FoursquareMenuEntryItem";
	
	public String name;
	public String sectionId;
	public FoursquareMenuSectionEntry entries;
	
	@Override
	protected String getTag() {
		return TAG;
	}
	
}
