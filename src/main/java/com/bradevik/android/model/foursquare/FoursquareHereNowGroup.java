/*
 * One here-now group, whose items stay untyped objects.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareHereNowGroup {

	public String type;
	public String name;
	public int count;
	public Object[] items;
	
}
