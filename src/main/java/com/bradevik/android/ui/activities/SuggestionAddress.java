/*
 * A screen for picking an address. It first lists recent addresses parsed from the stored history,
 * and there a long press toggles an address's lock and a left-to-right swipe shows a delete
 * button. Typing switches it to suggestions: first from LocationHelper, then replaced by a
 * ReverseGeocodeTask result. Picking a row, or the current-location header, stores the address
 * with BradevikPreferences.updateCurrentAddresses and finishes with RESULT_OK and locationUpdated
 * true. A typed search returns the raw text with locationUpdated false. isLockFeatureEnabled
 * records which of the two lists is shown, and only the history list allows lock and delete.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.ActivitySwipeDetector;
import com.bradevik.android.ui.BaseActivityHelper;
import com.bradevik.android.ui.BaseSuggestionActivity;
import com.bradevik.android.ui.PlayServicesLocationFinder;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.SuggestionAddressListAdapter;
import com.bradevik.android.ui.provider.LocationHelper;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class SuggestionAddress extends BaseSuggestionActivity implements PlayServicesLocationFinder.SPPlayServicesLocationFetchListener{
	
	private static final String TAG = "SuggestionAddress";
	/**
	 * Suggestion rows. executeSearchTask fills it from LocationHelper, and a non-empty geocode
	 * response then replaces its contents in place.
	 */
	private ArrayList<Address> mSuggestionAddresses;
	private LocationHelper mLocationHelper;
	private ReverseGeocodeTask mReverseGeocodeTask;
	private View mHeaderLayout;
	private BaseActivityHelper mBaseActivityHelper;
	private ImageView searchIcon;
	

	ActivitySwipeDetector swipeDetector;
	/**
	 * Recent addresses parsed from BradevikPreferences.addressHistory. They are bound to the
	 * adapter by InitializeListAdapter.
	 */
	private ArrayList<Address> mRecentAddresses;
	
	/**
	 * List position, header included, of the row whose delete button is showing, or -1 when no row
	 * shows one.
	 */
	private int deleteIndex=-1;
	private boolean noCurrentLocation=false;
	
	private boolean listUpdated=false;
	
	private boolean alreadyTracked=false;
	
	/**
	 * True while the history list is bound (InitializeListAdapter) and false once suggestions are
	 * bound (updateListAdapter). It gates swipe-delete in onItemClick and lock toggling in
	 * AddressLock.
	 */
	private boolean isLockFeatureEnabled=true;

	
	@Override
	protected void initListAdapter() {
		
		mListAdapter = new SuggestionAddressListAdapter(getBaseContext());
		
	}
	
	/**
	 * Loads the history from storage only when the in-memory list is empty. mRecentAddresses is
	 * replaced only when history has entries, so an empty history leaves whatever the list already
	 * held.
	 */
	protected void updateLocationList()
	{
		if(BradevikPreferences.addressHistory.size()==0)
			BradevikPreferences.loadArray();
		Log.d(TAG,"address history size:"+BradevikPreferences.addressHistory.size());
		if(mRecentAddresses==null)
		{
			mRecentAddresses = new ArrayList<Address>();
		}
		if(BradevikPreferences.addressHistory.size()>0){
		mRecentAddresses.clear();
		
		mRecentAddresses.addAll(StringToAddress(BradevikPreferences.addressHistory));
		}
		
		
		
		if(BradevikPreferences.REAL_LOCATION==null)
		{
			noCurrentLocation=true;
		}
	}
	
/**
 * Copies only the non-null fields of address into a fresh Address and inserts it at the front of
 * the recent list. It needs mRecentAddresses to have been created by updateLocationList first.
 */
public void addAddress(Address address)
{
	   if(address!=null) {
		   Address addressObject = new Address();
		   if(address.street!=null)
		   {
			   addressObject.street=address.street;
		   }
		   if(address.state!=null)
		   {
			   addressObject.state=address.state;
		   }
		   if(address.city!=null)
		   {
			   addressObject.city=address.city;
		   }
		   if(address.zip!=null)
		   {
			   addressObject.zip=address.zip;
		   }
		   if(address.latitude!=null)
		   {
			   addressObject.latitude= address.latitude;
		   }
		   if(address.longitude!=null)
		   {
			   addressObject.longitude= address.longitude;
		   }
		   
		   addressObject.setLock(address.getLock());
		 
		    mRecentAddresses.add(0,addressObject);
		   
		   
   
		}
}

	@Override
	protected void executeSearchTask() {
		if (mLocationHelper == null) {
			mLocationHelper = new LocationHelper(getBaseContext());
		}
		mSuggestionAddresses = mLocationHelper.getSuggestions(mSuggestionCommand.query);
		executeLocationSuggestion();
		
		
		
	}

	protected void executeLocationSuggestion()
	{
		// Cancelling the previous task keeps a slower, older query from overwriting the
		// suggestions for the current text.
		cancelReverseGeocodeTask();
		GeoLocationCommand command = new GeoLocationCommand();
		command.setQuery(mSuggestionCommand.query);
		mReverseGeocodeTask = new ReverseGeocodeTask(command,1);
		mReverseGeocodeTask.execute();
		mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {
			
			@Override
			public void onSearchComplete(SPResponse response, Exception e) {
				Log.d(TAG,"searchResult is null:"+String.valueOf(response==null));
				// A list of locations takes precedence over a single location. If the response is
				// null or holds neither, the local suggestions are kept, but the adapter is still
				// refreshed.
				if(response!=null && response.locations!=null && response.locations.location!=null
						&& response.locations.location.size()>0)
				{
					Log.d(TAG,"location suggestion size:"+response.locations.location.size());
					// When LocationHelper returned null, the response's own list object is
					// adopted, so later clear and addAll calls change that same list.
					if(mSuggestionAddresses==null)
						mSuggestionAddresses = response.locations.location;
					else {
					   mSuggestionAddresses.clear();
					   mSuggestionAddresses.addAll(response.locations.location);
					}
						
				}
				else if(response!=null && response.location!=null)
				{
					Log.d(TAG, "searchresult location:"+response.location.toString());
					if(mSuggestionAddresses==null)
						mSuggestionAddresses = new ArrayList<Address>();
					else
						mSuggestionAddresses.clear();
					mSuggestionAddresses.add(response.location);
				}
				else if(response!=null)
				{
					Log.d(TAG,"searchresult location null:"+String.valueOf(response.location==null));
				}
				updateListAdapter();
				
				
				
			}
		});
		
	}
	
	/**
	 * Only a task that is still pending or running is cancelled, with interruption allowed. The
	 * error is logged only if cancel fails and the task is not reported as cancelled.
	 */
	private void cancelReverseGeocodeTask()
	{
		if ((mReverseGeocodeTask != null)
				&& (mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED)) {
			if (!mReverseGeocodeTask.cancel(true)) {
				if (!mReverseGeocodeTask.isCancelled()) {
					Log.e(TAG, "A search is already in progress.");
				}
			}
		}
	}
	
	/**
	 * Each history entry is a pipe-separated record:
	 * street|city|state|zip|latitude|longitude|lock. For example, "1 Main
	 * St|Springfield|IL|62701|39.8|-89.6|false" yields an unlocked address. Fewer tokens leave the
	 * later fields unset, and the lock keeps the default set by Address. Empty entries are
	 * skipped, and so are addresses whose toString is empty.
	 */
	public ArrayList<Address> StringToAddress(ArrayList<String> str)
    {
		ArrayList<Address> addr = new ArrayList<Address>();
		for(int i=0;i<str.size();i++)
		{
			if(StringUtils.isEmpty(str.get(i)))
				continue;
			Address new_addr = new Address();
			// Inside a character class the pipe is a literal, not regex alternation. split also
			// drops trailing empty tokens, so "a|b||" gives only street and city.
			String delims = "[|]";
		    String[] tokens = str.get(i).split(delims);
			for(int j=0;j<tokens.length;j++)
			{
		    	
				if(j==0 && tokens[j]!=null)
				{
					new_addr.street=tokens[j];
				}
				if(j==1 && tokens[j]!=null)
				{
					new_addr.city=tokens[j];
				}
				if(j==2 && tokens[j]!=null)
				{
					new_addr.state=tokens[j];
				}
				if(j==3 && tokens[j]!=null)
				{
					new_addr.zip=tokens[j];
				}
				if(j==4 && tokens[j]!=null)
				{
					new_addr.latitude=tokens[j];
				}
				if(j==5 && tokens[j]!=null)
				{
					new_addr.longitude=tokens[j];
				}
				if(j==6 && tokens[j]!=null)
				{
					
					Log.d(TAG,"lock:"+tokens[j]+",index:"+i);
					// Only "false", in any letter case, unlocks. Any other seventh token, such as
					// "true" or "no", locks the address.
					if(tokens[j].equalsIgnoreCase("false"))
					{
					   new_addr.setLock(false);
					}
					else
					{
						new_addr.setLock(true);
					}
					Log.d(TAG,"lock:"+new_addr.getLock());
				}
		    	
		    }
			if(!StringUtils.isEmpty(new_addr.toString()))
			   addr.add(new_addr);
		}
		
	
		
		return addr;
    }
	

	
	@Override
	protected void setContentView() {
		setContentView(R.layout.search_box_view);
		
	}

	@Override
	protected void initUI() {
		// The IME action is set to DONE, and the listener below consumes only DONE, hiding the
		// keyboard. Any other action falls through as unhandled.
		super.initUI();
		mSuggestionInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setVisibility(View.GONE);
		mSuggestionInput.setHint("Where:");
		
		mSuggestionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int action, KeyEvent event) {
				boolean handled = false;
			    if (action == EditorInfo.IME_ACTION_DONE) {
			    	hideSoftKeyboard();
			        handled = true;
			    }
			    return handled;
			}
			
		});
		initListAdapter();
		TrackingHelper.trackLocationEnabled(this);



		
		// The header exists only when a real location is known, so the list has zero or one header
		// views. deleteItem relies on that count.
		if(BradevikPreferences.REAL_LOCATION != null) {
			mHeaderLayout = getLayoutInflater().inflate(R.layout.suggestion_address_header, null);
			
			// The header is added before setAdapter because older ListView versions reject
			// addHeaderView once an adapter is set.
			mListView.addHeaderView(mHeaderLayout);
			
			// If current location is clicked, pass the current location back as the result.
			mHeaderLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TrackingHelper.trackLocationClick(true, BradevikPreferences.REAL_LOCATION);
					BradevikPreferences.updateCurrentAddresses(BradevikPreferences.REAL_LOCATION,true);
					Intent returnIntent = new Intent();
					returnIntent.putExtra("com.bradevik.android.locationUpdated", true);
					setResult(RESULT_OK, returnIntent);
					finish();
									
				}
			});
		}
		
		mListView.setAdapter(mListAdapter);
		
		// The recent list must be filled before InitializeListAdapter binds it to the adapter.
		updateLocationList();

		
		
		InitializeListAdapter();
		
		
		
		mSuggestionInput.requestFocus();
		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        
		 // The swipe detector watches touches on the list, and onItemClick later asks it whether
		 // the tap was really a left-to-right swipe.
		 swipeDetector = new ActivitySwipeDetector(this);
		  mListView.setOnTouchListener(swipeDetector);

		
		  mListView.setLongClickable(true);
		  mListView.setOnItemClickListener(this);
		  
		  mListView.setOnItemLongClickListener(new AddressLock());
		
		
		
	}
	
	
	@Override
	public void hideSoftKeyboard() {
		super.hideSoftKeyboard();
	}
	
	
	
	/**
	 * Binds the history list and turns lock and delete back on.
	 */
	protected void InitializeListAdapter()
	{
		isLockFeatureEnabled=true;
		mListAdapter.setGroup(mRecentAddresses);
		mListAdapter.setRunNum(true);
		mListAdapter.notifyDataSetInvalidated();
	}
	
	@Override
	protected void updateListAdapter() {
		isLockFeatureEnabled=false;
		listUpdated=true;
		mListAdapter.setRunNum(false);
		mListAdapter.setGroup(mSuggestionAddresses);
		mListAdapter.notifyDataSetInvalidated();
	   }
	

	
	/**
	 * position counts the header, so the item is fetched through the parent's adapter rather than
	 * the inner list adapter. A left-to-right swipe on the history list toggles delete mode for
	 * the row. Any other tap selects the address.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,final View view, final int position, long id) {

		final Address addr=(Address)parent.getAdapter().getItem(position);
		TextView item = (TextView) view.findViewById(R.id.suggestion);
		String item_string = item.getText().toString();
		
		Log.d(TAG,"position:"+position+",item:"+item_string);
		
		
		
		
		final ImageView lockView;
		
		//for swipe detection
		if(isLockFeatureEnabled && swipeDetector.swipeDetected() && swipeDetector.getAction().equals("LR")) {
		
			// A swipe while another row shows its delete button only refreshes the list, which
			// redraws the rows, and clears deleteIndex. It does not start delete mode on the new
			// row.
			if(deleteIndex!=-1) {
				
			      mListAdapter.notifyDataSetChanged();
			      deleteIndex=-1;
			      return;
			   }
			
			
			addr.setDelete(!addr.getDelete());
			
			if(view==null)
			{
				return;
			}
			
			
			
			 lockView = (ImageView) view.findViewById(R.id.delete_lock_location);
			 
			 lockView.setImageResource(R.drawable.btn_fav_minus);
			
		
			if(lockView!=null)
			{
				// Case trace when the icon is visible: an unlocked row hides it; a locked row with
				// no pending delete gets the minus icon wired to deleteItem. A row whose icon was
				// hidden gets the minus icon directly.
				if(lockView.getVisibility()==View.VISIBLE)
				{
					
					if(addr.getLock()==false)
					{
						lockView.setVisibility(View.GONE);
						deleteIndex=-1;
						return;
					}
					
					Log.d(TAG,"deleteIndex"+deleteIndex+",position:"+position);
					if(deleteIndex==-1)
					{
					  lockView.setImageResource(R.drawable.btn_fav_minus);
					  Log.d(TAG,"showing delete instead of lock");
					  deleteIndex=position;
					  lockView.setVisibility(View.VISIBLE);
					  lockView.setClickable(true);
					  lockView.setOnClickListener(new View.OnClickListener() {
							
						@Override
						public void onClick(View v) {
									deleteItem(position, addr);		
						}
				   });
					}
				}
				else
				{
					deleteIndex=position;
					lockView.setVisibility(View.VISIBLE);
					lockView.setClickable(true);
					lockView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							deleteItem(position,addr);
							
						}
					});
				}
				
			 }
			
			return;
		}
		
	    
	  
	    // With no address behind the row, the activity finishes without setting a result.
	    if(addr!=null)
	    {
	    	  TrackingHelper.trackLocationClick(false, addr);
		      BradevikPreferences.updateCurrentAddresses(addr,true);
		      Intent returnIntent = new Intent();
	          returnIntent.putExtra("com.bradevik.android.locationUpdated", true);
	          setResult(RESULT_OK, returnIntent);
	    }
	    finish();
		
	}
	
	@Override
	protected void performSearch(String item_string) {
		Intent returnIntent = new Intent();
        returnIntent.putExtra("com.bradevik.android.locationUpdated", false);
		returnIntent.putExtra("com.bradevik.android.locationData",item_string);
		
		setResult(RESULT_OK, returnIntent);
	    finish();
	}

	/**
	 * Turns the list position into a history index by subtracting the header count. For example,
	 * with the header shown, row 3 becomes index 2. It removes that index from addressHistory and
	 * from the adapter, then persists the history. This assumes the displayed rows follow the
	 * addressHistory order; the indexOf result is used only for logging.
	 */
	public void deleteItem(int position, final Address addr)
	{
		deleteIndex=-1;
		
		Log.d(TAG, "address history size:"+BradevikPreferences.addressHistory.size()+","+position);
		int index = mRecentAddresses.indexOf(addr);
		for(int i=0;i<BradevikPreferences.mRecentAddresses.size();i++)
			Log.d(TAG,"index:"+i+","+String.valueOf(BradevikPreferences.mRecentAddresses.get(i))+","+addr.toString());
		//by subtracting the header view count, we will be able to know the correct position to find the 
		//item in the address history list.
		position = position-mListView.getHeaderViewsCount();
		
		
		
		//actual deletion in both locations
		BradevikPreferences.addressHistory.remove(position);
		Log.d(TAG,"size1:"+BradevikPreferences.addressHistory.size()+",size2:"+BradevikPreferences.mRecentAddresses.size());
		
		// The adapter entry is removed at the same adjusted index, which keeps the screen and the
		// stored history in step.
		mListAdapter.remove(position);
		Log.d(TAG,"index of the item in address history:"+index+","+position);
		
		Log.d(TAG, "after removal size:"+BradevikPreferences.addressHistory.size());
		
		//saving the address history
		BradevikPreferences.saveArray();
	   // update the list adapter
		mListAdapter.notifyDataSetChanged();
		deleteIndex=-1;
	}
	
	/**
	 * A long press on a history row toggles its lock. A visible icon means locked, so the press
	 * unlocks it and hides the icon; otherwise it locks it and shows the icon. The change is
	 * written through changeAddressLock and saveArray. It always returns true to consume the
	 * press.
	 */
	class AddressLock implements AdapterView.OnItemLongClickListener
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			if(!isLockFeatureEnabled)
				return true;
			
			
			 
			final Address addr=(Address)parent.getAdapter().getItem(position);
			
			 Log.d(TAG, "In long click,position"+position);
	                
				if(view!=null)
				{
				   
				   TextView suggestionView = (TextView) view.findViewById(R.id.suggestion);
				   ImageView lockView = (ImageView) view.findViewById(R.id.delete_lock_location);
				   // The icon is reset to the lock image because a swipe may have switched this
				   // row's icon to the minus button.
				   lockView.setImageResource(R.drawable.btn_locationlock);
				   if(lockView.getVisibility()==View.VISIBLE)
					{
						
						Log.d(TAG,"Making lock invisible");
						lockView.setVisibility(View.GONE);
		
						addr.setLock(false);
					}
					else
					{
					   addr.setLock(true);  
					   Log.d(TAG,"Making lock visible");
					   lockView.setVisibility(View.VISIBLE);
					   
					}
				  
				   // Update the stored lock state of this address in the address history.
				   addr.setDelete(false);
				   for(int index=0;index<BradevikPreferences.addressHistory.size();index++)
				   {
					   Log.d(TAG, "Address element:"+String.valueOf(BradevikPreferences.addressHistory.get(index))); 
					   
				   }
					
				   BradevikPreferences.changeAddressLock(addr);
					
				   BradevikPreferences.saveArray();
				   lockView.setClickable(false);
				   return true;
				   }
				
				// Reached only when no row view is given: the address is selected as on a normal
				// tap.
				if(addr!=null)
			    {
					
					BradevikPreferences.updateCurrentAddresses(addr,true);
					
					Intent returnIntent = new Intent();
							returnIntent.putExtra("com.bradevik.android.locationUpdated", true);
							setResult(RESULT_OK, returnIntent);
				    
			    }
				finish();
			return true;
		}
		
	}
	
	

	@Override
	protected void cancelSearchTask() {
		// nothing to cancel
	}

	@Override
	public void timedOut() {
		// nothing to timeout
	}
	
	

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		// Reports the first text change only once for each instance of this activity, however many
		// edits follow.
		if (!alreadyTracked) {
			TrackingHelper.trackNewLocationSearch();
			alreadyTracked = true;
		}
	}

	private final int REQUEST_CODE_ACCESS_FINE_LOCATION = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The helper is created and started before super.onCreate, so it already exists for
		// everything that runs from then on.
		mBaseActivityHelper = new BaseActivityHelper(SuggestionAddress.this);
		mBaseActivityHelper.onCreate();
		mBaseActivityHelper.onStart();
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onPause(){
		super.onPause();
		if(mBaseActivityHelper!=null)
		{
			// Location updates are stopped while the screen is paused.
			mBaseActivityHelper.removeLocationUpdates();
			mBaseActivityHelper.onPause();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		mBaseActivityHelper.onStop();
	}


	@Override
	public void handleLocationUpdate(Location location) {
		mBaseActivityHelper.handleLocationUpdate(location);
	}



	@Override
	public void getLocationUsingFallback() {
		// On Android 6.0 and later, all three permissions must already be granted. If any is
		// missing, all three are requested and the method returns. Updates then start from
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED

					) {
				requestPermissions(
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE},
						REQUEST_CODE_ACCESS_FINE_LOCATION);

				return;
			}
		}

		// The listener does nothing, so the fallback only starts updates through the helper and
		// this screen does not react to them.
		mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
			@Override
			public void onLocationChanged(boolean locationUpdated) {

			}
		});
		mBaseActivityHelper.requestLocationUpdates(true);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ACCESS_FINE_LOCATION:
				// grantResults follows the order of the request above. The denial toast shows when
				// both location permissions are refused or the results are incomplete; if either
				// location permission is granted, updates are requested.
				if(grantResults.length < 2 || (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
					Toast.makeText(this, "Access Location Permission Denied", Toast.LENGTH_SHORT).show();
				} else {
					mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
						@Override
						public void onLocationChanged(boolean locationUpdated) {

						}
					});
					mBaseActivityHelper.requestLocationUpdates(true);
				}

				break;
			default:
				// Other request codes are passed on to the superclass unchanged.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
