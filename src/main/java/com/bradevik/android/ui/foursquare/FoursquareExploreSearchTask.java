/*
 * Runs a Foursquare venue-explore search off the main thread for a text query around the location
 * saved in BradevikPreferences.CURRENT_LOCATION. The resulting venue list goes to a listener on
 * the main thread. doInBackground fills the URL template through SpringRestUtils.responseJSONGet
 * and wraps each item of the first response group in a FoursquareCompactExplore. The listener must
 * be set with setOnCompleteListener before the task finishes; otherwise onPostExecute only logs.
 */
package com.bradevik.android.ui.foursquare;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.bradevik.android.R;
import com.bradevik.android.model.foursquare.FoursquareCompactExplore;
import com.bradevik.android.model.foursquare.FoursquareVenueExploreGroupItem;
import com.bradevik.android.model.foursquare.FoursquareVenueExploreResponse;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.util.AsyncTaskUtils;
import com.bradevik.android.util.LocationUtils;
import com.bradevik.android.util.SpringRestUtils;

import java.util.ArrayList;

public class FoursquareExploreSearchTask extends AsyncTask<Void, Void, ArrayList<FoursquareCompactExplore>> {
    private static final String TAG = "FoursquarePopularSearchTask";

    /**
     * Free-text search term sent as the query placeholder.
     */
    private String mQuery;

    private AsyncTaskUtils.OnCompleteListener<ArrayList<FoursquareCompactExplore>> mOnCompleteListener;

    public FoursquareExploreSearchTask(String query) {
        this.mQuery = query;
    }

    @Override
    protected ArrayList<FoursquareCompactExplore> doInBackground(Void... params) {
        Log.d(TAG, "started for query: " + mQuery);

        // Set up rest api
        final String clientId = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_id);
        final String clientSecret = BradevikApplication.APPLICATION_CONTEXT.getString(R.string.foursquare_client_secret);

        // The trailing arguments passed to responseJSONGet follow these placeholders in order:
        // query, coordinates, radius, limit, photos flag, client id, version, client secret.
        final String url = "https://api.foursquare.com/v2/venues/explore?" +
                "query={query}&" +
                "ll={latlong}&" +
                "radius={radius}&" +
                "limit={limit}&" +
                "venuePhotos={photos}&" +
                "client_id={client_id}&" +
                "v={version}&" +
                "client_secret={client_secret}";

        // Get current location
        Location currentLocation = LocationUtils.spToAndroidLocation(BradevikPreferences.CURRENT_LOCATION);
        // The same "lat,lng" string is built again for the ll placeholder.
        Log.d(TAG, "location: " + currentLocation.getLatitude() + "," + currentLocation.getLongitude());

        FoursquareVenueExploreResponse foursquareResponse = SpringRestUtils.responseJSONGet(
                url, FoursquareVenueExploreResponse.class, true,
                mQuery,
                currentLocation.getLatitude() + "," + currentLocation.getLongitude(),
                "16000",
                "50",
                "1",
                clientId,
                "20130117",
                clientSecret);

        // A non-200 code is logged and an empty list is returned. The code below reads
        // response.groups[0], so it relies on at least one group being present.
        if (foursquareResponse.meta.code == 200) {
            Log.d(TAG, "number of results: " + foursquareResponse.response.count);
        } else {
            Log.d(TAG, "response code 200: (" + foursquareResponse.meta.errorType +
                    ", " + foursquareResponse.meta.errorDetail);
            return new ArrayList<FoursquareCompactExplore>();
        }

        // Add results to list
        ArrayList<FoursquareCompactExplore> returnList = new ArrayList<FoursquareCompactExplore>();
        FoursquareVenueExploreGroupItem[] resultVenues = foursquareResponse.response.groups[0].items;
        for (FoursquareVenueExploreGroupItem resultVenue : resultVenues) {
            // Explore items become FoursquareCompactExplore entries in response order.
            returnList.add(new FoursquareCompactExplore(resultVenue));
        }
        return returnList;
    }

    @Override
    protected void onPostExecute(ArrayList<FoursquareCompactExplore> result) {
        // Runs on the main thread after doInBackground; with no listener the result is dropped
        // after logging.
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onComplete(result);
        } else {
            Log.d(TAG, "listener not implemented");
        }
    }

    public void setOnCompleteListener(AsyncTaskUtils.OnCompleteListener<ArrayList<FoursquareCompactExplore>> mOnCompleteListener) {
        this.mOnCompleteListener = mOnCompleteListener;
    }
}
