/*
 * Fetches a venue's menus from the Foursquare multi endpoint on a background thread and hands them
 * to a listener on the UI thread. doInBackground turns each error case into null: an empty venue
 * id, no response, a non-200 status, missing nested fields or zero menus. onPostExecute reports
 * null through onTaskFailure. Otherwise it converts each menu into a FoursquareMenuCompact that
 * carries the shared provider and passes the array to onTaskComplete.
 */
package com.bradevik.android.ui.foursquare;

import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.model.foursquare.FoursquareMenuCompact;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.util.SpringRestUtils;
import com.bradevik.android.util.StringUtils;

public class FoursquareMenuTask extends AsyncTask<Void, Void, FoursquareMenu>	{
	
	public interface FoursquareMenuSearchListener {
		
		public void onTaskFailure();
		public void onTaskComplete(FoursquareMenuCompact[] results);
	}
	
	public BusinessDetailHome mCurrentActivity;
	
	private static final String TAG = "FoursquareMenuTask";
	private String mVenueId = null;
	private FoursquareMenuSearchListener mFoursquareMenuSearchListener = null;

	
	public FoursquareMenuTask(String venueId, FoursquareMenuSearchListener listener) {
		mVenueId = venueId;
		mFoursquareMenuSearchListener = listener;
	}
	
	/**
	 * Same as the two-argument form, but also stores the activity in the public mCurrentActivity
	 * field.
	 */
	public FoursquareMenuTask(String venueId, FoursquareMenuSearchListener listener, BusinessDetailHome activity) {
		mVenueId = venueId;
		mFoursquareMenuSearchListener = listener;
		mCurrentActivity = activity;
	}
	
	@Override
	protected FoursquareMenu doInBackground(Void... params) {
	
		// An empty venue id ends before any network call. Every failure yields null, and
		// onPostExecute then calls onTaskFailure.
		if (StringUtils.isEmpty(mVenueId)) {
			return null;
		}
		
		Log.d(TAG, "starting");
		String key = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_id);
		String secret = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_secret);
		
		Log.d(TAG, "venue id:" + mVenueId);
		// Client id, venue id, version and secret fill the template placeholders in that order;
		// the only sub-request is /venues/{venue_id}/menu, so its answer sits at responses index
		// 0.
		FoursquareResult result = SpringRestUtils.responseJSONGet("https://api.foursquare.com/v2/multi?client_id={client_id}&requests=%2Fvenues%2F{venue_id}%2Fmenu&v={version}&client_secret={client_secret}", 
				FoursquareResult.class, true, key, mVenueId, "20140701", secret);
		
		if (result == null) {
			return null;
		}
		
		// Logs the status code and any error type and detail before giving up; callers only see
		// onTaskFailure.
		if (result.meta.code != 200) {
			Log.d(TAG, "error code: " + result.meta.code);
			if (result.meta.errorType != null) {
				Log.d(TAG, "error type:" + result.meta.errorType );
			}
			if (result.meta.errorDetail != null) {
				Log.d(TAG, "error detail: " + result.meta.errorDetail);
			}
			return null;
		}
		
		/*
		 * return result.response.responses[0].response.menu, which is the menu
		 */
		try {
			// A missing level anywhere in this chain throws NullPointerException, caught below; an
			// empty responses list throws IndexOutOfBoundsException, caught by the general
			// handler.
			FoursquareMenu menu = result.response.responses.get(0).response.menu;
			if (menu.menus.count == 0) {
				return null;
			} else {
				return menu;
			}
		} catch (NullPointerException e) {
			Log.w(TAG, "response returned null");
			return null;
		} catch (Exception e) {
			Log.w(TAG, "response returned error = " + e.getMessage());
			return null;
		}
		
	}
	
	@Override
	protected void onPostExecute(FoursquareMenu result) {
		super.onPostExecute(result);
		
		if (result != null) {
			if (mFoursquareMenuSearchListener != null) {
				Log.d(TAG, "menu size:" + result.menus.items.length);
				FoursquareMenuCompact[] compacts = new FoursquareMenuCompact[result.menus.items.length];
				// The output keeps the input order and length; a menu with a null or empty name
				// gets "" as its name.
				for (int i = 0; i < result.menus.items.length; i++) {
					if ( !StringUtils.isEmpty(result.menus.items[i].name)) {
						compacts[i] = new FoursquareMenuCompact(result.provider, result.menus.items[i].name, result.menus.items[i].entries.items);
					} else {
						compacts[i] = new FoursquareMenuCompact(result.provider, "", result.menus.items[i].entries.items);
					}
				}
				mFoursquareMenuSearchListener.onTaskComplete(compacts);
			} else {
				Log.d(TAG, "listener not implemented");
			}
		} else {
			Log.d(TAG, "no results");
			// With no listener, a failure leaves only the log line.
			if (mFoursquareMenuSearchListener != null) {
				mFoursquareMenuSearchListener.onTaskFailure();
			}
		}
	}
	
	public void setFoursquareMenuSearchListener(FoursquareMenuSearchListener listener) {
		mFoursquareMenuSearchListener = listener;
	}
	
}
