package com.bradevik.android.ui.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.bradevik.android.ui.util.NotificationsUtils;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SPLocationListener handles all the logic associated with determining if the new location fix is better than the current
 * best location provider. It also implements a notification mechanism for applications that request location updates.
 * The clients that will use this listener need to implement the Observer pattern. This class is a thin wrapper over the
 * LocationListener class.
 */
public class SPLocationListener extends Observable {

    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static final int GPS_TIMEOUT = 15 * 1000;
    private static final String TAG = "SPLocationListener";
    private boolean gpsEnabled;
    private boolean networkEnabled;
    private Timer timer;

    private Location mCurrentBestLocation;
    private Context mContext;

    LocationListener networkLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // A new location update is received. Send this location to the filter logic to determine if it's
            // a better location than the prior one.
            updateLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // no-op
        }

        @Override
        public void onProviderEnabled(String provider) {
            // no-op
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // no-op
        }

    };

    LocationListener gpsLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // A new location update is received. Send this location to the filter logic to determine if it's
            // a better location than the prior one.
            updateLocation(location);

        }

        @Override
        public void onProviderDisabled(String provider) {
            // no-op
        }

        @Override
        public void onProviderEnabled(String provider) {
            // no-op
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // no-op
        }
    };

    public SPLocationListener(Context context) {
        mContext = context;
    }

    /**
     * Registers for location change updates from the Location Manager.
     * 
     * @param locationManager
     */
    public void register(LocationManager locationManager) {
        timer = new Timer();
        timer.schedule(new GPSLocationTimerTask(), GPS_TIMEOUT);
        // exceptions will be thrown if provider is not permitted.
        try
        {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try
        {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        if (!gpsEnabled && !networkEnabled) {
            updateLocation(mCurrentBestLocation);
            try
            {
                if (mContext != null) {
                    NotificationsUtils.toastShortMessage(mContext, "Please enable My Location from system settings");
                }
            } catch (Exception ignored) {
            }
        }
        if (gpsEnabled) {
            // Use the UI thread in order to receive callbacks on the thread that invoked this method.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
        }

        if (networkEnabled) {
            // Use the UI thread in order to receive callbacks on the thread that invoked this method.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
        }
    }

    /**
     * Unregister from the LocationManager.
     * 
     * @param locationManager
     */
    public void unregister(LocationManager locationManager) {
        if (timer != null) {
            timer.cancel();
        }
        if (networkEnabled) {
            locationManager.removeUpdates(networkLocationListener);
        }
        if (gpsEnabled) {
            locationManager.removeUpdates(gpsLocationListener);
        }
    }

    public synchronized Location getLastKnownLocation() {
        return mCurrentBestLocation;
    }

    public synchronized void clearLastKnownLocation() {
        mCurrentBestLocation = null;
    }

    public synchronized void onBetterLocationChanged(Location newLocation) {
        if (timer != null) {
            timer.cancel();
        }
        mCurrentBestLocation = newLocation;
        setChanged(); // Mark the observable object as changed.
        notifyObservers(newLocation); // Notify the listeners.
    }

    /**
     * Replaces the current Location fix with the new reading if it is better, and notifies the observers
     * 
     * @param newLocation
     *            The new Location that you want to evaluate
     */
    public synchronized void updateLocation(Location newLocation) {

        if (newLocation != null && mCurrentBestLocation == null) {
            onBetterLocationChanged(newLocation);
            return;
        }
        // if both gps and network are turned off, get the last location and continue the existing flow
        if (newLocation == null) {
            onBetterLocationChanged(mCurrentBestLocation);
            return;
        }

        if (isBetterLocation(newLocation, mCurrentBestLocation)) {
            onBetterLocationChanged(newLocation);
        }
    }

    private class GPSLocationTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.d(TAG, "GPS timed out");
            onBetterLocationChanged(mCurrentBestLocation);
        }
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     * 
     * @param newLocation
     *            The new Location that you want to evaluate
     * @param currentBestLocation
     *            The current Location fix, to which you want to compare the new one
     */
    protected boolean isBetterLocation(Location newLocation, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check if the newLocation fix is newer or older
        long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the newLocation.
        if (isSignificantlyNewer) {
            return true;
            // If the newLocation is more than 2 min old, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check if the newLocation fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if newLocation and current location are from the same provider
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());

        // Determine quality of newLocation fix by combining timeliness and accuracy.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
