package com.bradevik.android.ui;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradevik.android.ui.location.BestLocationFinder;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Gets one location fix from Google Play services' fused location provider, for the activity it
 * was built with. The fix, a failure to reach Play services (so the activity falls back to its own
 * location finder) or a timeout is reported to the activity as its
 * {@link SPPlayServicesLocationFetchListener}; an activity that is not one reports to the helper.
 *
 * <p>onCreate() builds the client, onStart() connects and asks for a fix, onStop() stops all of it;
 * onStop() may be called more than once.</p>
 */
public class PlayServicesLocationFinder implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static final String TAG = "PlayServicesLocation";

	private final Activity mActivity;
	private final BaseActivityHelper mHelper;
	private final SPPlayServicesLocationFetchListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private GoogleApiClient mGoogleApiClient;
	/** True from onStart() until a fix, a failure, a timeout or onStop(). */
	private boolean mFetching = false;
	private boolean mConnected = false;

	private final Runnable mTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (mFetching) {
				Log.d(TAG, "timed out");
				stopFetching();
				if (mListener != null) {
					mListener.timedOut();
				} else {
					mHelper.fallbackLocationUpdate();
				}
			}
		}
	};

	/**
	 * @param activity the activity asking; it gets the reports when it is a
	 *                 SPPlayServicesLocationFetchListener
	 * @param helper   the activity's location helper, which gets them otherwise
	 */
	public PlayServicesLocationFinder(Activity activity, BaseActivityHelper helper) {
		mActivity = activity;
		mHelper = helper;
		mListener = (activity instanceof SPPlayServicesLocationFetchListener)
				? (SPPlayServicesLocationFetchListener) activity : null;
	}

	public void onCreate() {
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	/**
	 * Connects to Play services; the fix is asked for once connected. Gives up after
	 * BestLocationFinder's update timeout.
	 */
	public void onStart() {
		if (mGoogleApiClient == null || mFetching) {
			return;
		}
		mFetching = true;
		mHandler.postDelayed(mTimeoutTask, BestLocationFinder.DEFAULT_UPDATE_TIMEOUT);
		mGoogleApiClient.connect();
	}

	public void onStop() {
		stopFetching();
	}

	private void stopFetching() {
		mFetching = false;
		mHandler.removeCallbacks(mTimeoutTask);
		if (mGoogleApiClient != null) {
			if (mConnected) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
			mConnected = false;
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mConnected = true;
		if (!mFetching) {
			return;
		}
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (lastLocation != null) {
			onLocationChanged(lastLocation);
		} else {
			LocationRequest request = LocationRequest.create()
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, this);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d(TAG, "connection suspended: " + cause);
	}

	/**
	 * Play services can't be used, so the activity's own location finder is asked instead.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.d(TAG, "connection failed: " + result);
		if (!mFetching) {
			return;
		}
		stopFetching();
		if (mListener != null) {
			mListener.getLocationUsingFallback();
		} else {
			mHelper.fallbackLocationUpdate();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!mFetching) {
			return;
		}
		stopFetching();
		if (mListener != null) {
			mListener.handleLocationUpdate(location);
		} else {
			mHelper.handleLocationUpdate(location);
		}
	}

	/**
	 * Receives the outcome of a location fetch.
	 */
	public interface SPPlayServicesLocationFetchListener {

		/** A fix arrived. */
		void handleLocationUpdate(Location location);

		/** Play services can't give a fix; the app's own location finder should be used. */
		void getLocationUsingFallback();

		/** No fix arrived in time. */
		void timedOut();
	}
}
