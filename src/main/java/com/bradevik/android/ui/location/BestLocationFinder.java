/*
 * Produces one location fix for a listener, either by reusing the best cached fix across all
 * providers or by asking a one-shot finder for a fresh one. requestUpdate first ranks every
 * provider's last known fix with isBetterLocation and delivers it at once if it is both recent and
 * accurate enough; otherwise it starts the one-shot request and a Timer. The one-shot callback
 * delivers through notifyLocationListener, which cancels the Timer. The Timer posts to a Handler
 * that cancels the request and reports a timeout. A listener must be set before requestUpdate, or
 * the call only logs an error.
 */
package com.bradevik.android.ui.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.util.PlatformSpecificImplementationFactory;
import com.bradevik.android.ui.util.base.IOneShortLocationFinder;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BestLocationFinder {

    private static String TAG = "BestLocationFinder";

    /**
     * Also the fixed window isBetterLocation uses to call one fix significantly newer or older;
     * setMinTime does not change that comparison.
     */
    public static final long DEFAULT_MIN_TIME = 2 * 60 * 1000; // 2 min
    /**
     * Compared against Location.getAccuracy, so it is a radius in metres; isBetterLocation also
     * uses this constant, not mMinDistance, as its significantly-less-accurate threshold.
     */
    public static final long DEFAULT_MIN_DISTANCE = 300; // 300 m
    public static final long DEFAULT_UPDATE_TIMEOUT = 15000; // 15 seconds.

    /**
     * Freshness and accuracy limits for reusing a cached fix in requestUpdate, plus the wait
     * before a timeout; the setters overwrite them without validation and they apply from the next
     * request.
     */
    private long mMinTime = DEFAULT_MIN_TIME;
    private long mMinDistance = DEFAULT_MIN_DISTANCE;
    private long mUpdateTimeout = DEFAULT_UPDATE_TIMEOUT;

    /**
     * Latest candidate or received fix; it is the fallback when the one-shot update is null and
     * when starting the request throws.
     */
    private Location mBestLocation;
    private LocationManager mLocationManager;

    private BestLocationFinderListener mBestLocationFinderListener;
    private Timer mGPSTimer;
    private IOneShortLocationFinder mIOneShortLocationFinder;
    /**
     * Passed back unchanged in every listener callback so the caller can tell which kind of
     * request produced it; forced to true when no provider is enabled.
     */
    private boolean mForceUpdateRequest;
    private Criteria mCriteria;

    /**
     * Callbacks for the outcomes of requestUpdate: a fix, a timeout, or a report that neither GPS
     * nor network is enabled.
     */
    public static interface BestLocationFinderListener {
        public void onLocationChanged(Location location, boolean ForceUpdateRequest);

        public void timedOut(boolean ForceUpdateRequest);

        public void allProviderDisabled(boolean ForceUpdateRequest);
    }

    /**
     * Must run on a thread with a Looper, because the timeout Handler field binds to the
     * constructing thread, which is then the thread timedOut runs on; field initializers run
     * before this body, so OneShortLocationListener already exists when it is handed to the
     * one-shot finder.
     */
    public BestLocationFinder(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
        mIOneShortLocationFinder = PlatformSpecificImplementationFactory
                .getLastLocationFinder(context);
        mIOneShortLocationFinder.setChangedLocationListener(OneShortLocationListener);
    }

    public void cancelUpdate() {
        Log.d(TAG, "cancelUpdate()");
        // A cancelled java.util.Timer cannot schedule again, which is why requestUpdate creates a
        // new one each time.
        if (mGPSTimer != null)
            mGPSTimer.cancel();
        mIOneShortLocationFinder.cancelUpdate();
    }

    public void requestUpdate(boolean forceUpdateRequest) {

        this.mForceUpdateRequest = forceUpdateRequest;
        Log.d(TAG, "requestUpdate()");

        if (mBestLocationFinderListener != null) {

            // Stored even if it is rejected below, so it serves as the fallback for the exception
            // path and for a null one-shot result.
            mBestLocation = getBestLastLocation();

            if (mBestLocation != null) {

                float accuracy = mBestLocation.getAccuracy();
                long time = mBestLocation.getTime();

                long timeDiff = System.currentTimeMillis() - time;

                Log.d(TAG, "requestUpdate()...bestTime : " + time);
                Log.d(TAG, "requestUpdate()...timeDiff : " + timeDiff);

                // Both limits must hold: with the defaults, a fix 60 s old with 50 m accuracy
                // passes (60000 < 120000, 50 < 300) and is delivered with no new request, while
                // one 3 minutes old or 400 m wide falls through to a fresh request.
                if (timeDiff < mMinTime && accuracy < mMinDistance) {
                    Log.d(TAG, "requestUpdate()...using lastlocation");
                    notifyLocationListener(mBestLocation);
                    return;
                }
            }

            // Need fresh GPS Loaction
            if (isGPSEnbled()) {

                Log.d(TAG, "requestUpdate()...need new location update");
                try {

                    // The request starts before the Timer, so a throwing request leaves no timeout
                    // scheduled; any earlier Timer is cancelled so only one timeout is pending.
                    mIOneShortLocationFinder.requestUpdate(mCriteria, mLocationManager);
                    if (mGPSTimer != null)
                        mGPSTimer.cancel();
                    mGPSTimer = new Timer();
                    mGPSTimer.schedule(new GPSLocationTimerTask(), mUpdateTimeout);

                } catch (Exception e) {
                    Log.e(TAG, "requestUpdate() mIOneShortLocationFinder.requestUpdate ", e);
                    // Delivers the cached candidate found above; if that is null,
                    // notifyLocationListener drops it and the listener receives nothing for this
                    // request.
                    notifyLocationListener(mBestLocation);
                }

            } else {

                // The flag is overwritten before the callback, so allProviderDisabled always
                // receives true whatever the caller passed.
                this.mForceUpdateRequest = true;
                mBestLocationFinderListener.allProviderDisabled(mForceUpdateRequest);
            }

        } else {
            Log.e(TAG, "requestUpdate()...Must set location change listener");
        }

    }

    public Location getBestLastLocation() {

        Log.d(TAG, "getBestLastLocation()");
        Location location = null;

        // getAllProviders includes providers that are currently disabled, whose last known fixes
        // still compete; null fixes are skipped and the result is null when no provider has one.
        List<String> providers = mLocationManager.getAllProviders();

        Iterator<String> iterator = providers.iterator();
        while (iterator.hasNext()) {
            String provider = iterator.next();
            Location lastLocation = mLocationManager.getLastKnownLocation(provider);
            if (lastLocation != null && isBetterLocation(lastLocation, location)) {
                location = lastLocation;
            }

            // Debug-only logging; exceptions from isProviderEnabled are swallowed so logging never
            // stops the search.
            if (BradevikApplication.DEBUG) {
                try {
                    Log.d(TAG,
                            "getBestLastLocation()..provider : " + provider + " enabled : "
                                    + mLocationManager.isProviderEnabled(provider));
                } catch (Exception e) {
                }
            }
        }

        return location;
    }

    private void notifyLocationListener(Location newLocation) {

        Log.d(TAG, "notifyLocationListener()");

        // Cancelling here stops a pending timeout once a fix arrives, so timedOut follows a
        // delivered fix only if its message was already posted.
        if (mGPSTimer != null)
            mGPSTimer.cancel();

        // A null fix is not passed to the listener.
        if (mBestLocationFinderListener != null && newLocation != null) {
            Log.d(TAG, "notifyLocationListener() new location : " + newLocation);
            mBestLocationFinderListener.onLocationChanged(newLocation, mForceUpdateRequest);
        }
    }

    /**
     * Returns true when either GPS or the network provider is enabled, so a network-only device
     * still gets a one-shot request; a provider whose check throws counts as disabled.
     */
    private boolean isGPSEnbled() {

        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, "isGPSEnbled() gpsEnabled ", e);
        }

        try {
            networkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Log.e(TAG, "isGPSEnbled() networkEnabled ", e);
        }

        if (!gpsEnabled && !networkEnabled) {
            Log.e(TAG, "isGPSEnbled()...disabled");
            return false;
        }

        Log.e(TAG, "isGPSEnbled()...enabled");
        return true;
    }

    protected boolean isBetterLocation(Location location, Location currentBestLocation) {

        // getBestLastLocation passes the best so far as the second argument, so the first non-null
        // fix always wins.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        Log.d(TAG, "isBetterLocation() location : " + location + ","
                + currentBestLocation.getLongitude());
        Log.d(TAG, "isBetterLocation() currentBestLocation : " + currentBestLocation);

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Worked example: a candidate taken 3 minutes after the current best gives timeDelta
        // 180000 > 120000 and wins outright; one taken 3 minutes before gives -180000 and loses,
        // whatever the accuracies.
        boolean isSignificantlyNewer = timeDelta > DEFAULT_MIN_TIME;
        boolean isSignificantlyOlder = timeDelta < -DEFAULT_MIN_TIME;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use
        // the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            Log.d(TAG, "isBetterLocation()...isSignificantlyNewer");
            return true;
            // If the new location is more than two minutes older, it must be
            // worse
        } else if (isSignificantlyOlder) {
            Log.d(TAG, "isBetterLocation()...isSignificantlyOlder");
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // Accuracy is a radius, so smaller is better; the int cast truncates, so a difference
        // under one metre counts as neither more nor less accurate, while new 50 m against current
        // 400 m gives -350, more accurate.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Within the window, accuracy decides first, then recency: a fix 1 minute newer and 100 m
        // worse still wins if both come from the same provider, because 100 does not exceed 300.
        boolean isSignificantlyLessAccurate = accuracyDelta > DEFAULT_MIN_DISTANCE;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isMoreAccurate) {
            Log.d(TAG, "isBetterLocation()...isMoreAccurate");
            return true;
        } else if (isNewer && !isLessAccurate) {
            Log.d(TAG, "isBetterLocation()...isNewer && !isLessAccurate");
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            Log.d(TAG, "isBetterLocation()...isNewer && !isSignificantlyLessAccurate && isFromSameProvider");
            return true;
        }
        Log.d(TAG, "isBetterLocation()...NOT BETTER location");
        return false;
    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same; a null against a non-null does not.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * A null update re-delivers the previous mBestLocation, which notifyLocationListener drops if
     * it is also null.
     */
    private LocationListener OneShortLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            Log.d(TAG, "mIOneShortLocationFinder.. got update");
            if (location != null) {

                Log.d(TAG, "mIOneShortLocationFinder.. using one shot location");
                mBestLocation = location;
            }

            notifyLocationListener(mBestLocation);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    };

    /**
     * Runs on the Timer's own thread and only posts a message, so the cancel and the timedOut
     * callback run on the Handler's thread.
     */
    private class GPSLocationTimerTask extends TimerTask {
        @Override
        public void run() {
            Log.i(TAG, "GPSLocationTimerTask...GPS timed out");
            mGPSTimeOutHandler.sendEmptyMessage(0);
        }
    }

    private Handler mGPSTimeOutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops the outstanding one-shot request before reporting the timeout with the flag of
            // the latest request.
            mIOneShortLocationFinder.cancelUpdate();
            if (mBestLocationFinderListener != null) {
                Log.d(TAG, "mGPSTimeOutHandler.. sending timed out message");
                mBestLocationFinderListener.timedOut(mForceUpdateRequest);
            }
        }
    };

    /**
     * Must be called before requestUpdate; with no listener, requestUpdate logs an error and does
     * nothing else.
     */
    public void setBestLocationFinderListener(
            BestLocationFinderListener mBestLocationFinderListener) {
        this.mBestLocationFinderListener = mBestLocationFinderListener;
    }

    public void setMinTime(long mMinTime) {
        this.mMinTime = mMinTime;
    }

    public void setMinDistance(long mMinDistance) {
        this.mMinDistance = mMinDistance;
    }

    public void setUpdateTimeout(long mUpdateTimeout) {
        this.mUpdateTimeout = mUpdateTimeout;
    }

}
