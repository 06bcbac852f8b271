/*
 * Fetches a venue's photo list from the Foursquare API on a background thread and hands it to a
 * listener on the UI thread. doInBackground reads the client credentials from string resources,
 * requests the JSON, and unwraps it through the nested holders: meta and response, then photos,
 * then items. A non-200 meta code yields null. onPostExecute calls the listener only with a
 * non-empty array, so the listener never receives null or an empty result. FoursquarePhoto builds
 * sized image URLs from its prefix and suffix.
 */
package com.bradevik.android.ui.foursquare;

import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.model.foursquare.FoursquareResponseMeta;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.util.AsyncTaskUtils;
import com.bradevik.android.util.SpringRestUtils;

/**
 * Loads the photos of a Foursquare venue.
 */

public class FoursquareVenuePhotoTask extends AsyncTask<Void, Void, FoursquareVenuePhotoTask.FoursquarePhoto[]> {
    // Log tag for this class

    private static final String   TAG = "FoursquareVenuePhotoTask";

    private String mVenueId;
    /**
     * Package-private and may be null; if it is null, onPostExecute logs the result and drops it.
     */
    AsyncTaskUtils.OnCompleteListener<FoursquarePhoto[]> mOnCompleteListener;

    public FoursquareVenuePhotoTask(String venueId, AsyncTaskUtils.OnCompleteListener<FoursquarePhoto[]> onCompleteListener) {
    	mVenueId = venueId;
    	mOnCompleteListener = onCompleteListener;
    }
    
    @Override
    protected FoursquarePhoto[] doInBackground(Void... params) {

    	Class<FoursquarePhotoMetaResponse> photoMetaResponseClass = FoursquarePhotoMetaResponse.class;
    	String clientId = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_id);
    	String clientSecret = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_secret);
    	String path = "https://api.foursquare.com/v2/venues/{venue_id}/photos?group=venue&limit=200&client_id={client_id}&client_secret={client_secret}&v={version}";
    	String version = "20121024";
    	// The four trailing arguments follow the order of the placeholders in path: venue id,
    	// client id, client secret, version.
    	FoursquarePhotoMetaResponse photoMetaData = SpringRestUtils.responseJSONGet(path, photoMetaResponseClass, true, mVenueId, clientId, clientSecret, version);

        // Only the meta code decides success; error type and detail are optional and are logged
        // only when present.
        if (photoMetaData.meta.code != 200) {
            Log.d(TAG, "Response error code: " + photoMetaData.meta.code);
            if (photoMetaData.meta.errorType != null) {
                Log.d(TAG, "Response error type: " + photoMetaData.meta.errorType);
            }
            if (photoMetaData.meta.errorDetail != null) {
                Log.d(TAG, "Response error detail: " + photoMetaData.meta.errorDetail);
            }
            return null;
        } else {
            // Returned as is, so a reply with zero items reaches onPostExecute as an empty array
            // and is handled like the error case.
            return photoMetaData.response.photos.items;
        }
    }

    @Override
    protected void onPostExecute(FoursquarePhoto[] result) {
        if (result != null && result.length != 0) {
        	if(mOnCompleteListener != null) {
        		mOnCompleteListener.onComplete(result);
        	} else {
            	Log.d(TAG, "OnCompleteListener not implemented");
        	}
        } else {
        	Log.d(TAG, "No results");
        }
    }

    public static class FoursquarePhotoMetaResponse {
    	public FoursquareResponseMeta meta;
    	public FoursquarePhotoResponse response;
    } 

    public static class FoursquarePhotoResponse {
    	public FoursquarePhotos photos;
    } 

    public static class FoursquarePhotos {
    	public FoursquarePhoto[] items;
    }

    public static class FoursquarePhoto {
    	public String id;
    	public int width;
    	public int height;
    	public String prefix;
    	public String suffix;
    	
    	/**
    	 * Builds the URL at the width and height stored on this photo.
    	 */
    	public String getUrl() {
            return getUrl(width, height);
    	}
    	
    	public String getUrlSize36() {
            return getUrl(36, 36);
    	}

    	public String getUrlSize300() {
            return getUrl(300, 300);
    	}

    	public String getUrlSize500() {
            return getUrl(500, 500);
    	}

    	/**
    	 * Concatenates prefix, width, "x", height and suffix with nothing else between them; for
    	 * example, prefix P and suffix S give P300x300S from getUrlSize300.
    	 */
    	public String getUrl(int width, int height) {
    		return new StringBuilder(prefix).append(width).append("x").append(height).append(suffix).toString();
    	}
    }
}
