/*
 * Gets a single location fix. requestUpdate picks the best enabled provider for the criteria and
 * registers an internal listener on the main looper with no time or distance limit. The first
 * callback forwards a non-null location to the listener given through setChangedLocationListener
 * and then unregisters itself, so at most one fix is delivered per request. If no provider is
 * enabled, nothing is registered and the listener is never called. cancelUpdate stops a pending
 * request once requestUpdate has set the manager.
 */
package com.bradevik.android.ui.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.bradevik.android.ui.util.base.IOneShortLocationFinder;

public class PreGingerbreadLastLocationFinder implements IOneShortLocationFinder {

    private static String TAG = "PreGingerbreadLastLocationFinder";
    
    protected Criteria mCriteria;
    protected Context mContext;
    //set externaly through setChangedLocationListener
    protected LocationListener mLocationListener;
    protected LocationManager mLocationManager;
    
    /**
     * Internal one-shot listener; the external mLocationListener must be set before the fix
     * arrives to receive it.
     */
    private LocationListener singeUpdateListener = new LocationListener() 
    {
        @Override
        public void onLocationChanged(Location location) 
        {
            if(location!=null)
            {
                Log.d(TAG, "Single Location Update Received: " + location.getLatitude() + "," + location.getLongitude());
            }
            // The location may arrive as null, so it is only passed on when present
            if(mLocationListener!=null && location!=null)
            {
                
				mLocationListener.onLocationChanged(location);
            }
           // Unregisters after the first callback, even when the location was null.
           mLocationManager.removeUpdates(singeUpdateListener);
            
        }
        @Override
        public void onProviderDisabled(String provider) {}
        @Override
        public void onProviderEnabled(String provider) {}
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };
    
    public PreGingerbreadLastLocationFinder(Context context) {
    
        mContext = context;
        
    }
    
    @Override
    public void requestUpdate() 
    {
       
    	Criteria criteria=new Criteria();
    	// The no-argument form asks for coarse accuracy from the system LocationManager.
    	criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        requestUpdate(criteria, (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)); 
        return;
    }

    @Override
    public void requestUpdate(Criteria criteria, LocationManager manager) 
    {
        
    	mCriteria = criteria ;
    	mLocationManager = manager;
        
        // enabledOnly true limits the choice to providers that are switched on; null means none
        // qualifies.
        String bestAvailableProvider = mLocationManager.getBestProvider(mCriteria, true);
        
        if(bestAvailableProvider != null) 
            mLocationManager.requestLocationUpdates( bestAvailableProvider, 0, 0, singeUpdateListener, mContext.getMainLooper());
    }


    @Override
    public void setChangedLocationListener(LocationListener listener)
    {
       
    	mLocationListener = listener;
    }


    @Override
    public void cancelUpdate() {
       
    	// The manager is only set by requestUpdate, so cancelling before any request does nothing.
    	if(mLocationManager!=null)
        	mLocationManager.removeUpdates(singeUpdateListener);
    }
}
