/*
 * Declares a contract for requesting a location update, with or without a caller-supplied Criteria
 * and LocationManager, cancelling it, and setting the listener for changes.
 */
package com.bradevik.android.ui.util.base;

import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

public interface IOneShortLocationFinder {

	void requestUpdate();

	void requestUpdate(Criteria criteria, LocationManager locationManager);

	void cancelUpdate();

	public void setChangedLocationListener(LocationListener changedLocationListener);
}
