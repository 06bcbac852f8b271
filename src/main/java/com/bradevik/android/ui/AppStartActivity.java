/*
 * A splash activity that is shown only once onboarding is done; otherwise it opens the pager
 * screen and finishes. On the splash path it sets environment flags, starts tracking and, when a
 * consumer id is stored, fetches the user profile. The userUpdated flag holds back the location
 * listener until that fetch returns, or sets it at once when no id exists. After that, a location
 * change, a location timeout or a granted permission in the fallback path launches SpinnerHome and
 * finishes this screen.
 */
package com.bradevik.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.activities.PagerViewActivity;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.task.MyProfileInfoTask;
import com.bradevik.android.ui.task.MySPSearchTaskListener;
import com.bradevik.android.ui.util.SDUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppStartActivity extends Activity implements PlayServicesLocationFinder.SPPlayServicesLocationFetchListener
{
    static final String TAG = "AppStartActivity";
    private MyProfileInfoTask mSearchTask;
    private BaseActivityHelper mBaseActivityHelper;

    
    /**
     * The environment flags are checked in order: production gives the "m." host, cfit gives
     * "m-cfit.", ppt gives "m-ppt.", and any other case falls to "m-pm.".
     */
    private String getUrl()
    {

        String suffix = "1/api/mylistings/user/profile.json";

        String protocol = "https://";

        String host = "listings.example/";

        if (AppConfig.isProduction())
        {

            return protocol + "m" + "." + host + suffix;

        }

        if (AppConfig.isCfit())
        {
            return protocol + "m" + "-cfit" + "." + host + suffix;

        }

        if (AppConfig.isPpt())
        {
            return protocol + "m" + "-ppt" + "." + host + suffix;

        }
        else
        {
            return protocol + "m" + "-pm" + "." + host + suffix;
        }


    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(BradevikPreferences.getOnBoardFlag()){
	        setContentView(R.layout.splash);
	        // The flags set here decide which host getUrl builds for the profile request.
	        AppConfig.setProduction(true);
	        AppConfig.setLoggable(true);
	        
	        if(!AppConfig.isProduction() ){
	        	 AppConfig.setIsCfit(true);
	        }
	        TrackingHelper.configureAppMeasurement(this);
	        // With a stored consumer id, userUpdated turns true only when the profile task calls
	        // back; with no id it turns true at once.
	        if(!StringUtils.isEmpty(BradevikPreferences.getConsumerId())){
	        	executeUserProfileRetrievalTask();
	        }
	        else{
	        	userUpdated = true;
	        }
	        Config.setContext(getApplicationContext());
	        mBaseActivityHelper = new BaseActivityHelper(this);
	        mBaseActivityHelper.onCreate();
	        SDUtils.initAppDirectory();
       
        }else{
        	startActivity(new Intent(this,PagerViewActivity.class));
        	finish();
        }
        
    }
    /**
     * Read in onResume to decide whether the location listener should be installed yet.
     */
    public boolean userUpdated = false;
    
    @Override
    protected void onResume() {
		super.onResume();
		mBaseActivityHelper.onStart();
		
		BradevikPreferences.loadRecentAddresses();
		BradevikPreferences.loadArray();
		
		TrackingHelper.trackAppStartup();
		
		Config.collectLifecycleData();
		// Until the profile step has finished, no listener is installed, so a location change
		// cannot launch the main screen early.
		if(userUpdated){
			Log.d(TAG, "user updated:" + userUpdated);
			mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
				
				@Override
				public void onLocationChanged(boolean needsUpdate) {
					 startMainActivity(true);
					
				}
			});
			
		}
		
	}

    @Override
    protected void onPause() {
		super.onPause();
		Config.pauseCollectingLifecycleData();
		if(null != mBaseActivityHelper){
		    mBaseActivityHelper.removeLocationUpdates();
			mBaseActivityHelper.onPause();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		mBaseActivityHelper.onStop();
	}

  	private void startMainActivity(boolean skipLocationUpdate){
  		// Finishing before starting the next screen keeps the splash off the back stack; CLEAR_TOP
  		// and a zero transition animation make the hand-off look seamless.
  		finish();
		final Intent intent = new Intent(this, SpinnerHome.class);
		// Tells SpinnerHome, under this key, whether to skip its own location update.
		intent.putExtra("com.bradevik.android.SKIP_LOCATION_UPDATE", skipLocationUpdate);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(0, 0);
		
  	}

    public void executeUserProfileRetrievalTask() {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(
                "userId", BradevikPreferences.getConsumerId()));


        // The request goes to the environment URL with the stored consumer id as the userId
        // parameter.
        mSearchTask = new MyProfileInfoTask(getUrl(), params);

        mSearchTask.execute();
        mSearchTask
                .setSearchTaskListener(new MySPSearchTaskListener() {

                    @Override
                    public void onRequestComplete(SPResponse response,
                                                  Exception exception) {


                        // The user is saved only when the response, its listing and a non-empty
                        // nickname are all present. Every outcome, including a failed request,
                        // still marks the user as updated.
                        if(response!=null){
                            if(response.csgListing!=null){
                                if(!StringUtils.isEmpty(response.csgListing.mNickname)){
                                    BradevikPreferences.setUser(response.csgListing);
                                }
                            }
                        }
                        userUpdated = true;
                        // Calls onResume directly so the location listener is installed now that
                        // the profile step is over; this also repeats the helper start, the
                        // preference loads and the startup tracking.
                        onResume();

                    }
                });

    }





	/* (non-Javadoc)
	 * @see com.bradevik.android.ui.PlayServicesLocationFinder.SPPlayServicesLocationFetchListener#handleLocationUpdate(android.location.Location)
	 */
	@Override
	public void handleLocationUpdate(Location location) {
		mBaseActivityHelper.handleLocationUpdate(location);
	}

	/**
	 * The same request code covers all four permissions asked for together in
	 * getLocationUsingFallback.
	 */
	private final  int REQUEST_CODE_ACCESS_FINE_LOCATION = 100;	

	/* (non-Javadoc)
	 * @see com.bradevik.android.ui.PlayServicesLocationFinder.SPPlayServicesLocationFetchListener#getLocationUsingFallback()
	 */
	@Override
	public void getLocationUsingFallback() {

		// On API 23 and above, if any one of the four permissions is missing, all four are
		// requested and the answer arrives in onRequestPermissionsResult. On older APIs, or when
		// all four are granted, location updates start right away.
		if ( Build.VERSION.SDK_INT >= 23
				&& (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
				requestPermissions(
						new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
								android.Manifest.permission.ACCESS_COARSE_LOCATION,
								android.Manifest.permission.CALL_PHONE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						REQUEST_CODE_ACCESS_FINE_LOCATION);
		} else {
				mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {

					@Override
					public void onLocationChanged(boolean needsUpdate) {
						startMainActivity(true);

					}
				});
				mBaseActivityHelper.requestLocationUpdates(true);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ACCESS_FINE_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length < 4
						|| (grantResults[0] != PackageManager.PERMISSION_GRANTED
						&& grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
					Toast.makeText(AppStartActivity.this, "Access Location Permission Denied", Toast.LENGTH_SHORT).show();
				} else {
					mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {

						@Override
						public void onLocationChanged(boolean needsUpdate) {
							startMainActivity(true);

						}
					});
					mBaseActivityHelper.requestLocationUpdates(true);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/* (non-Javadoc)
	 * @see com.bradevik.android.ui.PlayServicesLocationFinder.SPPlayServicesLocationFetchListener#timedOut()
	 */
	@Override
	public void timedOut() {
		// When no location arrives in time, the main screen opens anyway and is told to skip its
		// location update.
		startMainActivity(true);
		
	}
}
