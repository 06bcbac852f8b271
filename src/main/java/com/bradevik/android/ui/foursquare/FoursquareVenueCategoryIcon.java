/*
 * Category icon, held as a pair of prefix and suffix strings.
 */
package com.bradevik.android.ui.foursquare;

class FoursquareVenueCategoryIcon {
	public String							prefix;
	public String							suffix;

}
