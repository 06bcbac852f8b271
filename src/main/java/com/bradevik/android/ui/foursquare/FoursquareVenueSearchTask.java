/*
 * Looks up tips for a business on a background thread. doInBackground runs one venue search by
 * lat/long and name, then tries phone matching on that result and falls back to name matching. It
 * fetches tips for the first non-empty venue list, and returns null if nothing matches or a
 * FoursquareApiException occurs. onPostExecute passes the tips on only for meta code 200 with a
 * non-empty array, and otherwise calls the listener with null. The listener is read only in
 * onPostExecute, so a task with no listener set produces nothing visible.
 */
package com.bradevik.android.ui.foursquare;

import android.os.AsyncTask;
import android.util.Log;

import fi.foyt.foursquare.api.FoursquareApiException;
import fi.foyt.foursquare.api.Result;
import fi.foyt.foursquare.api.entities.CompactVenue;
import fi.foyt.foursquare.api.entities.CompleteTip;
import fi.foyt.foursquare.api.entities.VenuesSearchResult;

import java.util.List;

/**
 * The class Venue Search.
 */

public class FoursquareVenueSearchTask extends AsyncTask<Void, Void, Result<CompleteTip[]>> {
    // Log tag for this class

    private static final String   TAG = "FoursquareVenueSearchTask";

    private String mBusinessLatLong;
    private String mBusinessName;
    private String mPhone;
	private FoursquareTipsSearchListener mFoursquareTipsSearchListener;

    public FoursquareVenueSearchTask(String businessLatLong, String businessName, String phone) {
    	mBusinessLatLong = businessLatLong;
    	mBusinessName = businessName;
    	mPhone = phone;
    }
    
    @Override
    protected Result<CompleteTip[]> doInBackground(Void... params) {

        try {
            // The search runs once, and its result is passed to both matching steps below.
            Result<VenuesSearchResult> result = Foursquare.getInstance().searchVenues(mBusinessLatLong, mBusinessName);

            List<CompactVenue> phoneVenues = Foursquare.getInstance().phoneMatch(result, mPhone, mBusinessName, mBusinessLatLong);

            // A phone match wins; name matching is reached only when phone matching returns null
            // or an empty list.
            if (phoneVenues != null && !phoneVenues.isEmpty()) {
            	Log.d(TAG, "Phone match found " + phoneVenues.size());
            	return Foursquare.getInstance().searchTips(phoneVenues, mBusinessName);
            } else {
            	Log.d(TAG, "No phone match ");
            }

            List<CompactVenue> nameVenues = Foursquare.getInstance().nameMatch(result, mBusinessName, mBusinessLatLong);
            if (nameVenues != null && !nameVenues.isEmpty()) {
            	Log.d(TAG, "Name match found " + nameVenues.size());
            	return Foursquare.getInstance().searchTips(nameVenues, mBusinessName);
             } else {
            	Log.d(TAG, "No name match ");
            }
        } catch (FoursquareApiException e) {
            Log.e(TAG, "FoursquareApiException ", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Result<CompleteTip[]> result) {
        if (mFoursquareTipsSearchListener != null) {
	        // Each check guards the next dereference; a code 200 reply with no tips is reported to
	        // the listener as null, the same as a failure.
	        if (result != null && result.getMeta() != null && result.getMeta().getCode() == 200 && result.getResult() != null && result.getResult().length > 0) {
	        	mFoursquareTipsSearchListener.onTaskComplete(result.getResult());
	        } else {
	            Log.d(TAG, "No tips found");
	        	mFoursquareTipsSearchListener.onTaskComplete(null);
	        }
        }
    }
    
    public interface FoursquareTipsSearchListener {
    	void onTaskComplete(CompleteTip[] result);
    }

	public void setFoursquareTipsSearchListener(FoursquareTipsSearchListener foursquareTipsSearchListener) {
		mFoursquareTipsSearchListener = foursquareTipsSearchListener;
	}
}
