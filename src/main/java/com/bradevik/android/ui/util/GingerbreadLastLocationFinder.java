/*
 * Requests one fine-accuracy location fix delivered as a broadcast through a PendingIntent,
 * catches it with a receiver registered for that action, and forwards the location to the listener
 * set by setChangedLocationListener. requestUpdate registers the receiver and starts the request;
 * the receiver or cancelUpdate then tears both down. Set the listener before the fix arrives,
 * because a fix that arrives with no listener is dropped.
 */
package com.bradevik.android.ui.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.bradevik.android.ui.util.base.IOneShortLocationFinder;

public class GingerbreadLastLocationFinder implements IOneShortLocationFinder {

	private static String TAG = "GingerbreadLastLocationFinder";

	protected static String SINGLE_LOCATION_UPDATE_ACTION = "com.bradevik.android.SINGLE_LOCATION_UPDATE_ACTION";

	protected LocationManager mLocationManager;
	protected Criteria mCriteria;
	protected PendingIntent mSingleUpatePI;
	protected Context mContext;

	protected LocationListener mLocationListener;

	public GingerbreadLastLocationFinder(Context context) {
		mContext = context;
		Intent updateIntent = new Intent(SINGLE_LOCATION_UPDATE_ACTION);

		// The PendingIntent is built once and kept, so removeUpdates in cancelUpdate and in
		// onReceive targets the same request that was passed to requestSingleUpdate.
		mSingleUpatePI = PendingIntent.getBroadcast(mContext, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	}

	@Override
	public void requestUpdate() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		requestUpdate(criteria, locationManager);

	}

	@Override
	public void requestUpdate(Criteria criteria, LocationManager locationManager) {
		mCriteria = criteria;
		// Storing the manager lets cancelUpdate and the receiver remove the request later; until
		// this runs, cancelUpdate does nothing.
		mLocationManager = locationManager;

		IntentFilter intentFilter = new IntentFilter(SINGLE_LOCATION_UPDATE_ACTION);
		// The receiver stays registered until a matching broadcast arrives, when it unregisters
		// itself in onReceive, or until cancelUpdate unregisters it.
		mContext.registerReceiver(singleUpdateReceiver, intentFilter);

		mLocationManager.requestSingleUpdate(mCriteria, mSingleUpatePI);
	}

	@Override
	public void cancelUpdate() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mSingleUpatePI);
			try {
				mContext.unregisterReceiver(singleUpdateReceiver);
			} catch (IllegalArgumentException e) {
				// Already unregistered in onReceive.
			}
		}

	}

	@Override
	public void setChangedLocationListener(LocationListener l) {
		mLocationListener = l;

	}

	private BroadcastReceiver singleUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action match ignores case, and any other action leaves the receiver registered.
			if (intent.getAction().equalsIgnoreCase(SINGLE_LOCATION_UPDATE_ACTION)) {
				context.unregisterReceiver(this);

				// The fix arrives in the KEY_LOCATION_CHANGED extra; when that extra is absent,
				// the listener is not called.
				Location location = (Location) intent.getExtras().get(LocationManager.KEY_LOCATION_CHANGED);
				if (mLocationListener != null && location != null) {
					mLocationListener.onLocationChanged(location);
				}
				mLocationManager.removeUpdates(mSingleUpatePI);
			}
		}
	};
}
