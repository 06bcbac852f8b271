/*
 * Here-now count with its breakdown groups, reporting its own tag through the model base.
 */
package com.bradevik.android.model.foursquare;

public class FoursquareHereNow extends FoursquareModel {
	
	public static final String TAG = "FoursquareHereNow";

	public int count;
	public FoursquareHereNowGroup[] groups;
	
	@Override
	protected String getTag() {
		return TAG;
	}
	
}
