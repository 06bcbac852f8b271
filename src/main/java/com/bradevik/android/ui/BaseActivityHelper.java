/*
 * Shared activity logic that opens the search, address, category and voice screens, reads their
 * results, and drives location refreshes that end up in the location box and the stored addresses.
 * Device fixes from BestLocationFinder, and typed addresses, both go to performReverseGeoTask.
 * There a ReverseGeocodeTask either offers a picker dialog or stores one returned location, then
 * calls endLocationUpdate, which notifies the LocationChangedListener and resets the box.
 * mLocationBusy marks an update in flight, and locationUpdateNeeded with searchText holds a
 * keyword search back until geocoding ends. The host activity must forward its lifecycle calls and
 * its activity results to the matching methods here.
 */
package com.bradevik.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.activities.SuggestionAddress;
import com.bradevik.android.ui.activities.SuggestionCategory;
import com.bradevik.android.ui.activities.SuggestionSearch;
import com.bradevik.android.ui.location.BestLocationFinder;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.LocationBoxView;
import com.bradevik.android.util.LocationUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class BaseActivityHelper {
	private static final String TAG = "BaseActivityHelper";
	private Activity mActivity;
	/**
	 * True while an update started by user input is running; onResume leaves the box alone while
	 * it is set, and releaseLocationLock and onPause clear it.
	 */
	private boolean mLocationBusy = false;
	protected LocationBoxView mLocationBoxView;
	private BestLocationFinder mBestLocationFinder;
	private ReverseGeocodeTask mReverseGeocodeTask;
	private LocationChangedListener mLocationChangedListener;
	private LocationChangeObserver mLocationChangeObserver = new LocationChangeObserver();
	private PlayServicesLocationFinder playServicesLocationFinder;
	/**
	 * Set when a typed search has a location after a comma; the keyword search then waits for
	 * runDeferredSearch, which clears it once the geocode finishes.
	 */
	private boolean locationUpdateNeeded = false;

	/**
	 * Last typed search text; reset to empty when voice recognition starts, so mUpdateTimeTask can
	 * tell whether any text has arrived since.
	 */
	String searchText = new String();;

	public BaseActivityHelper(Activity activity) {
		super();
		this.mActivity = activity;

		// The finder's listener is registered before setUpLocation, so a location box found by id
		// is wired up at once; if the content view is not set yet, the box stays null until
		// setLocationBox supplies one.
		playServicesLocationFinder = new PlayServicesLocationFinder(mActivity, this);
		
		mBestLocationFinder = new BestLocationFinder(mActivity
				.getApplicationContext());
		mBestLocationFinder
				.setBestLocationFinderListener(mBestLocationFinderListener);

		setUpLocation();
	}

	public void setLocationBox(LocationBoxView locationBoxView) {
		mLocationBoxView = locationBoxView;
		setLocationListener();
	}

	/**
	 * Does nothing without a box. A GPS click shows an alert when there is no active or connecting
	 * network; otherwise it puts the box into its updating state and forces a BestLocationFinder
	 * request, whose result returns through mBestLocationFinderListener.
	 */
	public void setLocationListener() {
		if (mLocationBoxView != null) {
			mLocationBoxView
					.setLocationBoxViewClickListener(new LocationBoxView.LocationBoxViewClickListener() {

						@Override
						public void onGPSSearchClick() {

							// check if internet connectivity exists
							LocationManager manager = (LocationManager) mActivity
									.getSystemService(Context.LOCATION_SERVICE);
							manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
							ConnectivityManager connManager = (ConnectivityManager) mActivity
									.getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo networkInfo = connManager
									.getActiveNetworkInfo();
							if ((networkInfo == null || !networkInfo
									.isConnectedOrConnecting())) {
								if (networkInfo == null
										|| !networkInfo.isConnectedOrConnecting()) {
									ViewUtils
											.showAlertDialog(
													mActivity,
													"Not connected to internet",
													"Please connect to internet",
													"OK");
								}
							} else {
								TrackingHelper.trackManualLocChange();
								// True here starts the updating look; releaseLocationLock passes
								// false to end it.
								mLocationBoxView.updateLocationBox(true);
								locationServicePaused = false;
								requestLocationUpdates(true);
							}
						}
					});
		}
	}

	public void setUpLocation() {
		mLocationBoxView = (LocationBoxView) mActivity
				.findViewById(R.id.location_box_view);
		setLocationListener();
	}

	/**
	 * Cancelling the geocode task means its completion may never call endLocationUpdate, so the
	 * busy flag is cleared here directly.
	 */
	public void onPause() {
		// kill location updates
		removeLocationUpdates();
		mLocationBusy = false;

		cancelReverseGeocodeTask();
		
		playServicesLocationFinder.onStop();
	}

	public void onResume() {
		// Skipped while busy, so the box keeps showing an update that is still running.
		if (!mLocationBusy && mLocationBoxView != null) {
			mLocationBoxView.updateLocationBox(false);
		}
	}

	/** Open the search suggestion screen. */
	public boolean handleSearchRequest() {

		Intent intent = new Intent(mActivity, SuggestionSearch.class);
		
		// The request code routes the result in handleActivityResult.
		mActivity.startActivityForResult(intent, IntentReference.SEARCH_EDIT_REQUEST_CODE);

		return true;
	}
	
	boolean locationServicePaused = false;
	boolean voiceToTextSuccessFul = false;
	boolean dialogAlreadyShown = false;
	
	public boolean allProviderDisabledFlag = false;

	/** Fire an intent to start the voice recognition activity. */
	public void startVoiceRecognitionActivity() {

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Voice Search Example:\n\"pizza Boston Massachusetts\"");
		
		mActivity.startActivityForResult(intent, IntentReference.SEARCH_VOICE_REQUEST_CODE);

		System.currentTimeMillis();
		
		// warn the user if no speech result arrived in time
		searchText = new String();
		// After 15 seconds a failure toast appears if searchText is still empty;
		// handleActivityResult removes this callback on any OK result and on a cancelled voice
		// request.
		mHandler.postDelayed(mUpdateTimeTask, 15 * 1000);
	}

	/** Fire an intent to start the location update activity. */
	public void startLocationUpdateActivity() {

		Intent intent = new Intent(mActivity, SuggestionAddress.class);
		// CLEAR_TOP brings an existing instance of the address screen forward instead of stacking
		// a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivityForResult(intent, IntentReference.LOCATION_EDIT_REQUEST_CODE);
	}
	
	/** Fire an intent to start the favourite category update activity. */
	public void startFavCategoryUpdateActivity() {

		Intent intent = new Intent(mActivity, SuggestionCategory.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivityForResult(intent, IntentReference.CATEGORY_EDIT_REQUEST_CODE);
	}
	
	// text after the first comma is treated as a location and geocoded
	private String modifiedSearchTerm(String searchTerm){
		String address=new String();
		String modifiedSearchTerm=new String();
		if(searchTerm.contains(",")){
			// Everything after the first comma, so "a,b,c" gives "b,c" and the text is trimmed
			// next.
			address = searchTerm.substring(searchTerm.indexOf(",")+1, searchTerm.length());
			modifiedSearchTerm = address.trim();
		}
		// Example: "pizza, Boston MA" puts "Boston MA" in the box, marks busy, holds the search
		// and geocodes the text with action 1. With no comma, only blanks after it, or no box,
		// nothing happens. The full term is returned unchanged either way.
		if(!StringUtils.isEmpty(modifiedSearchTerm)){
			if (mLocationBoxView != null) {
				mLocationBoxView.setLocationText(modifiedSearchTerm);
				mLocationBoxView.updateLocationBox(true);
				mLocationBusy = true;
				locationUpdateNeeded = true;
				performReverseGeoTask(modifiedSearchTerm, null, 1);
			}
		}
		
		return searchTerm;
	}
	
	/**
	 * Routes results from the screens started above by request code; any other code, or a result
	 * other than OK or cancelled, is ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data){
		if (resultCode == Activity.RESULT_OK) {
			mHandler.removeCallbacks(mUpdateTimeTask);
			if (requestCode == IntentReference.SEARCH_EDIT_REQUEST_CODE) {
				searchText= data.getStringExtra("com.bradevik.android.searchData");
				
				if (!TextUtils.isEmpty(searchText)) {
					
					searchText = modifiedSearchTerm(searchText);
					
					// If a location part was sent for geocoding, runDeferredSearch starts this
					// search later; without a box the flag stays false and the search starts now.
					if(!locationUpdateNeeded){
						LaunchActivityUtils.keywordSearchHelper(mActivity, searchText);
					}
					
				} 				
			}
			else if (requestCode == IntentReference.SEARCH_VOICE_REQUEST_CODE) {
				String thisWord = null;
				ArrayList<String> recognisedSpeechList =  data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				int size = 0;
				if (recognisedSpeechList != null) {
					size = recognisedSpeechList.size();
				}
				// Only the first recognised phrase is searched and tracked; a null or empty list
				// does nothing.
				if (size > 0) {
					thisWord = recognisedSpeechList.get(0);

					LaunchActivityUtils.keywordSearchHelper(mActivity, thisWord);
					TrackingHelper.trackVoiceSearch(thisWord);
				}		
			} else if (requestCode == IntentReference.LOCATION_EDIT_REQUEST_CODE) {
				
				// Set for both OK and cancelled results from the address screen.
				locationServicePaused = true;
				
				boolean forceUpdate = data.getBooleanExtra(
						"com.bradevik.android.locationUpdated", false);
				String address = data
						.getStringExtra("com.bradevik.android.locationData");
				Log.d(TAG,"locationText:"+address+","+String.valueOf(forceUpdate));

				// location not changed
				if (!forceUpdate) {
					if (mLocationBoxView != null) {
						mLocationBusy = true;
						mLocationBoxView.updateLocationBox(true);
					}
					// The returned address text is geocoded as user input with action 1; an empty
					// text makes performReverseGeoTask do nothing.
					performReverseGeoTask(address, null, 1);
				} else {
					endLocationUpdate(true);
				}
			}
		
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == IntentReference.SEARCH_VOICE_REQUEST_CODE) {
				TrackingHelper.trackVoiceCancelSearch();
				mHandler.removeCallbacks(mUpdateTimeTask);
			}else if (requestCode == IntentReference.LOCATION_EDIT_REQUEST_CODE) {
				locationServicePaused = true;
			}
		}
	}

	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so this helper must be
	 * built on a thread that has one.
	 */
	final Handler mHandler = new Handler();

	final Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			
			Log.d(TAG, "searchText:"+searchText);
			
			if(TextUtils.isEmpty(searchText)){
				NotificationsUtils
				.toastVoiceFailure(mActivity);
			}
		}
	};

	/**
	 * Acts only when an old address exists and the new one is valid and differs; it then stores
	 * the new one as current, refreshes the box and clears the skip-update preference.
	 */
	public void handleSingleFieldResponse(Address oldAddress, Address newAddress) {
		if (oldAddress != null) {
			if (LocationUtils.isValid(newAddress)
					&& !LocationUtils.sameAddress(oldAddress, newAddress)) {
				BradevikPreferences.updateCurrentAddresses(newAddress, true);
				mLocationBoxView.updateLocationBox(false);
				BradevikPreferences
						.setSkipLocationUpdatePreference(false);
			}
		}
	}

	/**
	 * The force flag is passed straight to BestLocationFinder.
	 */
	public void requestLocationUpdates(boolean forceUpdate) {
		if (mBestLocationFinder != null) {
			mBestLocationFinder.requestUpdate(forceUpdate);
		}
	}

	public void removeLocationUpdates() {
		if (mBestLocationFinder != null) {
			mBestLocationFinder.cancelUpdate();
		}
	}
	
	public void fallbackLocationUpdate(){
		System.out.println("fallbackLocationUpdate triggered");
		requestLocationUpdates(true);
	}

	/**
	 * The stored real location, or else the current one, is only used to log its distance to the
	 * new fix. Each non-null fix is converted and geocoded as non-user input with action 0, and a
	 * null fix ends the update as a failure.
	 */
	public void handleLocationUpdate(Location newLocation) {
		if (newLocation != null) {
			Log.d(TAG, "new location : " + newLocation);

			Address currentAddress = null;
			
			if (BradevikPreferences.REAL_LOCATION != null) {
				currentAddress = BradevikPreferences.REAL_LOCATION;
			} else {
				currentAddress = BradevikPreferences.CURRENT_LOCATION;
			}

			if (currentAddress != null) {
				Log.d(TAG, "current location : " + currentAddress.city
						+ "," + currentAddress.state);
			}

			if (currentAddress != null
					&& !StringUtils.isEmpty(currentAddress.latitude)
					&& !StringUtils.isEmpty(currentAddress.longitude)) {
				// Double.valueOf throws NumberFormatException if the stored coordinates are not
				// numeric.
				double latitude = Double.valueOf(currentAddress.latitude);
				double longitude = Double.valueOf(currentAddress.longitude);
				Location locA = new Location(
						Constants.CONSTRUCTED_LOCATION_PROVIDER);
				locA.setLatitude(latitude);
				locA.setLongitude(longitude);
				Log.d(TAG,
						"BestLocationFinderListener..distanceTo : "
								+ locA.distanceTo(newLocation));

			}
			Log.d(TAG, "BestLocationFinderListener..betterLocation : "
					+ true);
			
			System.out.println("BaseactivityHelper - Better Location TRUE");

			Address newAddress = LocationUtils
					.convertToSPLocation(newLocation);
			Log.d(TAG, newAddress.latitude + "," + newAddress.longitude);

			performReverseGeoTask(
					null,
					newAddress,
					0);
		} else {
			Log.d(TAG, "could not get location update");
			endLocationUpdate(false);
		}
	}

	/**
	 * Observer path for location results: finder updates are stopped first, then a fix is geocoded
	 * like handleLocationUpdate does, while null is sent to gpsFailedHandler.
	 */
	public class LocationChangeObserver implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			Location location = (Location) data;
			
			removeLocationUpdates();
			if (location != null) {
				Address address = LocationUtils
						.convertToSPLocation(location);
				performReverseGeoTask(
						null,
						address,
						0);
			} else {
				gpsFailedHandler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Shows the location error toast and ends the update as a failure on the thread this handler
	 * was created on.
	 */
	private Handler gpsFailedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("GPS timed out");
			
			NotificationsUtils.toastShortMessage(
					mActivity.getApplicationContext(),
					mActivity.getApplicationContext().getString(
							R.string.location_update_error));
			endLocationUpdate(false);
		}
	};

	/**
	 * Needs an address or a non-empty query, otherwise nothing runs. isUserInput is true only for
	 * a query and is passed on to the stored-address updates. action goes to ReverseGeocodeTask
	 * unchanged; callers here pass 1 for typed text and 0 for device fixes. Any earlier task is
	 * cancelled first, so one geocode runs at a time.
	 */
	private void performReverseGeoTask(final String query,
			final Address addressToUse, final int action) {
		if (addressToUse != null || !TextUtils.isEmpty(query)) {
			GeoLocationCommand cmd = new GeoLocationCommand();
			Log.d(TAG, "query:"+query);
			Log.d(TAG, "address:"+addressToUse);
			
			cmd.setQuery(query);
			cmd.address = addressToUse;
			final boolean isUserInput = !TextUtils.isEmpty(query);

			cancelReverseGeocodeTask();
			mReverseGeocodeTask = new ReverseGeocodeTask(cmd, action);
			mReverseGeocodeTask.execute();
			mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {

				@Override
				public void onSearchComplete(SPResponse response, Exception exception) {
						// On an error the update ends as a failure, and the held search still runs
						// below.
						if (exception != null) {
							NotificationsUtils.toastReasonForFailure(
							mActivity.getApplicationContext(),exception);
							endLocationUpdate(false);
						} else {
							// A list with even one entry goes to the dialog rather than being
							// stored directly.
							if (response != null && response.locations != null
									&& response.locations.location != null
									&& response.locations.location.size() > 0) {
								// Several candidates: the dialog's choice or cancel ends the
								// update and runs the deferred search, so this return skips it here.
								ArrayList<Address> addresses = new ArrayList<Address>();
								addresses = response.locations.location;
								showLocationSelectionDialog(addresses, isUserInput);
								return;
							} else {
								// No list of candidates - store the single
								// location if one was returned
								if (response != null
										&& response.location != null) {
									BradevikPreferences
											.updateRecentAddresses(response.location, isUserInput);
								}
								// Ends as a success even when the response is null.
								endLocationUpdate(true);
							}
						}

						// Reached after an error or the single-location branch, so the held search
						// runs whatever the geocode outcome.
						runDeferredSearch();
				}
					
			});

		}
	}

	/**
	 * Only an unfinished task is cancelled, interrupting it if running; the error is logged only
	 * when the cancel is refused and the task is not already cancelled.
	 */
	private void cancelReverseGeocodeTask() {
		if (mReverseGeocodeTask != null) {
			if (mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
				if (!mReverseGeocodeTask.cancel(true)) {
					if (!mReverseGeocodeTask.isCancelled()) {
						Log.e("BaseActivityHelper",
								"A search is already in progress.");
					}
				}
			}
		}
	}

	
	/**
	 * Each way an update ends comes here: the listener hears the outcome before the busy flag and
	 * box are reset.
	 */
	public void endLocationUpdate(boolean success) {
		Log.d(TAG, "mLocationChangedListener==null:"
				+ String.valueOf(mLocationChangedListener == null));
		if (mLocationChangedListener != null) {
			mLocationChangedListener.onLocationChanged(success);
		}
		releaseLocationLock();
	}

	public void releaseLocationLock() {
		mLocationBusy = false;
		if (mLocationBoxView != null) {
			mLocationBoxView.updateLocationBox(false);
		}
	}

	/**
	 * Each item is the address's toString. Picking one stores it as a recent address and ends as
	 * success; cancelling ends as failure. Both then run the held search, so a typed search is
	 * never dropped.
	 */
	private void showLocationSelectionDialog(final ArrayList<Address> addresses,
			final boolean isUserInput) {
		String[] items = new String[addresses.size()];
		int counter = 0;
		for (Address address : addresses) {
			items[counter] = address.toString();
			counter++;
		}
		AlertDialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.location_picker_title)
				.setItems(items, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BradevikPreferences
								.updateRecentAddresses(addresses.get(which),
										isUserInput);
						endLocationUpdate(true);
						runDeferredSearch();
					}
				}).create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				endLocationUpdate(false);
				runDeferredSearch();
			}
		});
		dialog.show();
	}

	private void runDeferredSearch() {
		// The flag is cleared before launching, so a held search starts once; it uses the full
		// text that modifiedSearchTerm returned.
		if (locationUpdateNeeded) {
			locationUpdateNeeded = false;
			Log.d(TAG, "searchText"+searchText);
			LaunchActivityUtils.keywordSearchHelper(mActivity, searchText);
		}
	}

	public void onDestroy() {
	}

	public void setLocationChangedListener(LocationChangedListener listener) {
		mLocationChangedListener = listener;
	}

	/**
	 * Each fix goes to handleLocationUpdate, and the force flag is ignored.
	 */
	private BestLocationFinder.BestLocationFinderListener mBestLocationFinderListener = new BestLocationFinder.BestLocationFinderListener() {

		@Override
		public void onLocationChanged(Location location, boolean force) {
			Log.d(TAG, "BestLocationFinderListener.. got update");
			handleLocationUpdate(location);

		}

		@Override
		public void timedOut(boolean isProviderDisabled) {
			Log.d(TAG, "timedOut()");
			System.out.println("BaseactivityHelper - Location TIMED OUT");
			// A timeout resets the public flag and ends the update as a failure.
			allProviderDisabledFlag = false;
			endLocationUpdate(false);
		}

		@Override
		public void allProviderDisabled(boolean allProviderDisabledFlag) {
			Log.d(TAG, "allProviderDisabled():"
					+ allProviderDisabledFlag);
			endLocationUpdate(allProviderDisabledFlag);
		}
	};

	/**
	 * Told whether a location update ended successfully, just before the location box is reset.
	 */
	public interface LocationChangedListener {
		void onLocationChanged(boolean successful);
	}

	public LocationBoxView getLocationBoxView() {
		return mLocationBoxView;
	}

	public void updateLocationBoxBackground() {
		if (mLocationBoxView != null) {
			mLocationBoxView
					.setBackgroundResource(R.drawable.bkgrd_catloc_sb13);
		}
	}
	
	public void onCreate(){
		playServicesLocationFinder.onCreate();
	}
	
	public void onStart(){
		playServicesLocationFinder.onStart();
	}
	
	/**
	 * onPause also stops this finder, so a pause followed by a stop calls onStop twice.
	 */
	public void onStop(){
		playServicesLocationFinder.onStop();
	}

}
