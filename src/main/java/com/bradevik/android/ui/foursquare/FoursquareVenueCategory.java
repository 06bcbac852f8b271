/*
 * One venue category, with its id, primary flag, names in several forms and its icon.
 */
package com.bradevik.android.ui.foursquare;

class FoursquareVenueCategory {
	public String							id;
	public boolean							primary;
	public String							name;
	public FoursquareVenueCategoryIcon		icon;
	public String							pluralName;
	public String							shortName;
}
