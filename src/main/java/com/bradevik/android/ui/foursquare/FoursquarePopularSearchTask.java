/*
 * Loads trending and explore venues around the stored current location in one Foursquare multi
 * request, optionally filtered by a search query, and reports them to an OnCompleteListener.
 * doInBackground builds two comma-separated sub-requests, fetches them and returns the raw
 * per-request responses. onPostExecute maps response 0 to the trending venues and the first group
 * of response 1 to the explore items of a FoursquareCompactPopular. Nothing is delivered when the
 * fetch returns null.
 */
package com.bradevik.android.ui.foursquare;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.model.foursquare.FoursquareCompactPopular;
import com.bradevik.android.model.foursquare.FoursquareResponseMeta;
import com.bradevik.android.model.foursquare.FoursquareVenueExplore;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.util.AsyncTaskUtils;
import com.bradevik.android.util.LocationUtils;
import com.bradevik.android.util.SpringRestUtils;
import com.bradevik.android.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FoursquarePopularSearchTask extends AsyncTask<Void, Void, FoursquarePopularSearchTask.Responses[]> {

	private static final String		TAG = "FoursquarePopularSearchTask";
	
	public FoursquarePopularSearchTask(String query) {
		mQuery = query;
	}
	
	@Override
	protected Responses[] doInBackground(Void... arg0) {
		// Client id and secret come from string resources of the application context, so the task
		// needs no activity.
		String key = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_id);
		String secret = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_secret);
		
		// get location
		Location loc = LocationUtils.spToAndroidLocation(BradevikPreferences.CURRENT_LOCATION);
		// Latitude and longitude are joined as "lat,lng", for example "59.3,18.0", and URL-encoded
		// into both sub-requests.
		String ll = loc.getLatitude() + "," + loc.getLongitude();
		
		StringBuilder builder = new StringBuilder();
		String radius = "16000";
		String top = "50";
		try {
			// push the query
			builder.append("/venues/trending?");
			
			builder.append("radius=");
			builder.append(radius);
			
			builder.append("&ll=");
			builder.append(URLEncoder.encode(ll, "utf-8"));
			
			builder.append("&limit=");
			builder.append(top);
			
			// add the explore request
			builder.append(",/venues/explore?");
			
			builder.append("radius=");
			builder.append(radius);
			
			builder.append("&ll=");
			builder.append(URLEncoder.encode(ll, "utf-8"));

			builder.append("&limit=");
			builder.append(top);
			
			// include venue photos
			builder.append("&venuePhotos=");
			builder.append("1");

			
			// The query is appended after the explore parameters, so it narrows only the explore
			// request; trending stays unfiltered.
			if (!StringUtils.isEmpty(mQuery)) {
				builder.append("&query=");
				builder.append(URLEncoder.encode(mQuery, "utf-8"));
			}
			
		} catch (UnsupportedEncodingException e) {
			
		}
		
		Log.d(TAG, key + ":" + builder.toString());
		
		String date = "20130117";
		
		// The assembled request string fills the {request} placeholder, together with the id, the
		// secret and the version string.
		MultiResult result = SpringRestUtils.responseJSONGet("https://api.foursquare.com/v2/multi?" +
				"client_id={client}" +
				"&requests={request}" +
				"&client_secret={secret}" +
				"&v={version}",  
				MultiResult.class,
				true,
				key,
				builder.toString(),
				secret,
				date);
		
		if (result != null) {
			
			if (result.meta != null) {
				Log.d(TAG, "result: " + result.meta.code + "\n" + result.meta.errorType + "\n" + result.meta.errorDetail);
			}
			return result.response.responses;
		} else {
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(Responses[] result){
		
		if (result == null) {
			return;
		}
		
		// get a compact popular result, fill in the fields from the responses
		FoursquareCompactPopular compact = new FoursquareCompactPopular();
		
		if (result[0] != null && result[0].response != null ) {
			compact.trending = result[0].response.venues;
		}
		
		// Each level of the explore response is checked, so a missing or empty groups array leaves
		// exploring at the value FoursquareCompactPopular starts with; only the first group's
		// items are used.
		if (result[1] != null && 
				result[1].response != null &&
				result[1].response.groups != null && 
				result[1].response.groups.length > 0 &&
				result[1].response.groups[0] != null &&
				result[1].response.groups[0].items != null) {
			compact.exploring = result[1].response.groups[0].items;
		}
		
		Log.d(TAG, "number of trending venues: " + compact.trending.length);
		Log.d(TAG, "number of exploring venues: " + compact.exploring.length);
		for (int i = 0; i < compact.exploring.length; i++) {
			Log.d(TAG, compact.exploring[i].venue.name);
		}
		for (int i = 0; i < compact.trending.length; i++) {
			Log.d(TAG, compact.trending[i].name);
		}
		
		// Without a listener the result is built and logged, then dropped.
		if (mOnCompleteListener != null) {
			mOnCompleteListener.onComplete(compact);
		} else {
			Log.d(TAG, "OnCompleteListener not set");
		}
	}
	
	public void setOnCompleteListener(AsyncTaskUtils.OnCompleteListener<FoursquareCompactPopular> onCompleteListener) {
		mOnCompleteListener = onCompleteListener;
	}
	
	private String						mQuery;
	private AsyncTaskUtils.OnCompleteListener<FoursquareCompactPopular> 
										mOnCompleteListener;
	
	
	/** json object definintions for response */
	public static class MultiResult {
		public FoursquareResponseMeta			meta;
		public MultiReponse						response;
	}
	
	public static class MultiReponse {
		public Responses[] responses;
	}
	
	/**
	 * One entry of the multi response, holding its own status meta and the endpoint payload.
	 */
	public static class Responses {
		public int								numResults;
		public FoursquareResponseMeta			meta;
		public Response							response;
	}
	
	/**
	 * Reuses the explore shape (groups) and adds venues, so one class deserialises both the
	 * trending answer and the explore answer.
	 */
	public static class Response extends FoursquareVenueExplore {
		
		public com.bradevik.android.model.foursquare.FoursquareVenue[] venues;
	}

	
}
