/*
 * Shows a paged list of people found either by name or by phone number, depending on which extra
 * the launching intent carries. onNewIntent builds a StateHolder holding the search command, and
 * executeSearchTask runs it. The task's listener merges each page into the holder, refreshes the
 * list, then reloads the user's saved people. Tapping a row toggles its action bar and copies that
 * person's name, phone and address into fields, which the call, save-contact, map and name getters
 * read afterwards. Phone and contact-write permissions are requested at runtime, and the pending
 * action resumes in onRequestPermissionsResult.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.command.PeopleSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.Person;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.parsers.SPPeople;
import com.bradevik.android.ui.BaseSearchAutoScrollListActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.adapters.PeopleListAdapter;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.task.MySPDataTask;
import com.bradevik.android.ui.task.PeopleSearchTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class PeopleSearch extends BaseSearchAutoScrollListActivity implements PeopleListAdapter.CallPhone{
	private static final String TAG = "PeopleSearch";
	private PeopleListAdapter mListAdapter;
	private BusinessActionBar mPeopleActionBar;
	/**
	 * True for a search by phone number. It fixes the task's mode and makes tracking report the
	 * phone instead of the keyword.
	 */
	boolean isReverseSearch;
	/**
	 * Default navigation-bar highlight. An intent may override it, but onResume always restores
	 * it.
	 */
	private static int PeopleHighlight=3;
    private ArrayList<SPPeople> mSavedPeopleList;
	private ListView mPeopleList;
	private PeopleSearchTask mSearchTask;
	private StateHolder mStateHolder;
    private int highlight=PeopleHighlight;
    private Address contactAddress;
    private Person mPerson;
    private String contactName;
    private String contactNumber;
	private String middleName;
    private String mLocation;
    /**
     * Index of the last tapped row, or -1 before any tap, so the previous row's action bar can be
     * collapsed when another row is tapped.
     */
    private int prevIndex=-1;
	private GoogleApiClient client;
	/**
	 * Request codes that onRequestPermissionsResult matches to resume either the call or the
	 * contact save.
	 */
	private final int REQUEST_CODE_CALL_PHONE=100;
	private final int REQUEST_CODE_SAVE_CONTACT=101;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView();
    	initUI();
        // A holder retained across a configuration change is reused: a stored result is
        // redisplayed, otherwise the search is run again. Without one, the intent is parsed as if
        // newly delivered.
        final Object data = getLastNonConfigurationInstance();
        mStateHolder = (StateHolder) data;
		if (mStateHolder != null) {
			if(mStateHolder.searchResult != null){
				updateListAdapter();
			}else{
				executeSearchTask();
			}

		} else {
			// Extract info from intent and save it
			final Intent intent = getIntent();
			onNewIntent(intent);
		}
		// The client is only built here and is connected in onStart.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void setContentView() {
		super.setContentView(R.layout.business_listing_layout);
	}

	/**
	 * Class to hold any state that needs to be passed between Activity instances.
	 */
	private static class StateHolder {
		/**
		 * Starts as an empty response, so getPeopleListings returns null until a page with
		 * totalSize > 0 and a non-empty person list has been stored.
		 */
		public SPResponse searchResult = new SPResponse();
		public PeopleSearchCommand command = new PeopleSearchCommand();
		public StateHolder() {
			// Created up front so onNewIntent can set coordinates and city on the command without
			// a null check.
			command.address = new Address();
		}

		/**
		 * Returns the list object held inside searchResult itself, so updateSearchResults appends
		 * later pages to it in place. Null means there is nothing to show.
		 */
		public ArrayList<Person> getPeopleListings() {
			if((searchResult != null)&&(searchResult.navigation != null)&&(searchResult.navigation.totalSize > 0)){
				if((searchResult.people != null) && (searchResult.people.person != null) && (searchResult.people.person.size() > 0)){
					return searchResult.people.person;
				}
			}
			return null;
		}

	}
	
	private void collapsePrevItem(Person listing) {
		listing.setActionBar(false);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View v, int position, long id) {

		// A null item only refreshes the list. mPerson is still overwritten with null.
		Person item = (Person) list.getAdapter().getItem(position);
		mPerson=item;
		if(item==null){
			mListAdapter.notifyDataSetChanged();
			return;
		}
		// Toggling lets a second tap on the same row close it. For example, with prevIndex 2,
		// tapping row 5 opens row 5, closes row 2 and sets prevIndex to 5.
		boolean flag = item.getActionBar();
		item.setActionBar(!flag);
		Log.d("PeopleSearch",prevIndex+","+position+","+flag);
		if ((prevIndex != -1) && (prevIndex != position)) {
			collapsePrevItem((Person) list.getAdapter().getItem(prevIndex));
		}
    	mListAdapter.setGroup(mStateHolder.getPeopleListings());
		if((item.contact!=null) ){
			if(item.contact.phone!=null)
				contactNumber=item.contact.phone;
			else
				contactNumber="";
		}else contactNumber="";
		if(item.name!=null){
			String firstName,lastName;
			firstName=!TextUtils.isEmpty(item.name.firstName)? item.name.firstName : "";
			lastName=!TextUtils.isEmpty(item.name.lastName)? item.name.lastName : "";
			// The initial gets a trailing period and is padded by spaces, so "Ann", "J" and "Lee"
			// become "Ann J. Lee". With no initial the parts are joined by a single space.
			middleName=!TextUtils.isEmpty(item.name.middleInitial)? " "+ item.name.middleInitial + ". " : " ";
			contactName=firstName+middleName+lastName;
		}else contactName="";

		if(item.address!=null){
			contactAddress=new Address();	
			// The freshly created Address is replaced at once by the item's own address object.
			contactAddress=item.address;
		}else contactAddress=null;

		prevIndex = position;
		mListAdapter.notifyDataSetChanged();
	}
	public Person getPerson(){
		return mPerson;
	}
	public String getFirstName(){
		// Expects a row tap to have set contactName first. For "Ann J. Lee" the middle part " J. "
		// is non-empty, so the result is "Ann J. ".
		String[] names=contactName.split(" ");
		String firstName="";
		if(names.length > 0) {
			if (!StringUtils.isEmpty(middleName))
				firstName = names[0] + middleName;
			else
				firstName = names[0];
		}
		return firstName;
	}

	public String getLastName(){
		// Takes the last space-separated token, so "Ann J. Lee" gives "Lee". With no last name,
		// "Ann " splits to ["Ann"], because split drops trailing empty strings, and "Ann" is
		// returned.
		String[] names=contactName.split(" ");
		String lastName="";
		if(names.length>0)
			lastName=names[names.length-1];
			return lastName;
	}

	public String getPhone(){
		return contactNumber;
	}
	public Address getAddress(){
		return contactAddress;
	}
	public void displayMap() {
		// Opens the map screen with the tapped person's address and name only when maps are
		// flagged available; otherwise it shows a toast.
		if(BradevikApplication.MAP_AVAILABLE) {
			Intent intent = new Intent(this, DefaultMapViewActivity.class);
			intent.putExtra("com.bradevik.android.activity.address", contactAddress);
			intent.putExtra("com.bradevik.android.activity.name", contactName);
			startActivity(intent);
		}else{
			NotificationsUtils.toastShortMessage("Google Map is unavailable");
		}
	}
	public void callPhone(){
		// Omniture tracking
		TrackingHelper.trackScrollHorizontalMenuPeople("call");
		// The call is started only when CALL_PHONE is already granted. On API 23+ without it,
		// permission is requested and onRequestPermissionsResult calls this method again if
		// granted.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + contactNumber));
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
				PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
							REQUEST_CODE_CALL_PHONE);
					return;
				}
			}
		}else{
			startActivity(intent);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		switch (requestCode){
			case REQUEST_CODE_CALL_PHONE:
				// An empty results array, as returned when the request is interrupted, is handled
				// the same as a denial.
				if(results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED){
					callPhone();
				}else{
					Toast.makeText(this,"Call Phone Permission Denied",Toast.LENGTH_SHORT).show();
				}
				break;
			case REQUEST_CODE_SAVE_CONTACT:
				if(results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED){
					saveContact();
				}else{
					Toast.makeText(this,"Read Contact Permission Denied",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, results);
		}
	}

	public void savePermissionContact(){
		// On API 23+ WRITE_CONTACTS is requested first and saving continues from
		// onRequestPermissionsResult. Older versions save straight away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS},
						REQUEST_CODE_SAVE_CONTACT);
				return;
			}
		}
		saveContact();
	}

	public void saveContact(){
		Log.d(TAG, "save contact:" + contactName);
		// Uses the fields filled by the last row tap. The address is passed as its string form, or
		// empty when the person had none.
		LaunchActivityUtils.createContactEntryHelper(this, contactName, contactNumber,
				contactAddress != null ? contactAddress.toString() : "");
	}

	@Override
	public SPNavigation getCurrentNavigation() {
		SPNavigation navigation = null;
		if((mStateHolder != null) && (mStateHolder.searchResult != null)){
			navigation = mStateHolder.searchResult.navigation;
		}
		return navigation;
	}
	@Override
	public void autoLoadResult() {
		Log.d(TAG, "people results");
		// Requests the page after the one last merged. For example, after page 1 has been merged
		// the command asks for page 2. Requires a stored result with navigation.
		mStateHolder.command.navigation.page = mStateHolder.searchResult.getNavigation().page + 1;
		executeSearchTask();

	}

	@Override
	protected void initUI() {
		super.initUI();
    	mPeopleList = getListView();
		mListAdapter = new PeopleListAdapter(this);
		// Row call buttons come back through callPhone(String, String) below.
		mListAdapter.setCallback(this);
		mPeopleList.setAdapter(mListAdapter);
	}

   @Override
	public void onStart() {
		super.onStart();
	   // App-indexing failures are only printed, so they never stop the activity from starting or
	   // stopping.
	   try {
		   client.connect();
		   Action viewAction = Action.newAction("http://schema.org/ViewAction", "PeopleSearch Page",
				   Uri.parse("http://host/path"), Uri.parse("android-app://com.bradevik.android/http/host/path"));
		   AppIndex.AppIndexApi.start(client, viewAction);
	   }catch(Exception e){
		   e.printStackTrace();
	   }

	}
	@Override
	public void onStop() {
		super.onStop();
		try {
			Action viewAction = Action.newAction("http://schema.org/ViewAction", "PeopleSearch Page",
					Uri.parse("http://host/path"), Uri.parse("android-app://com.bradevik.android.ui.activities/http/host/path"));
			AppIndex.AppIndexApi.end(client, viewAction);
			client.disconnect();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void executeSearchTask(){
		// One task instance is created per activity, in the mode of the current search, and reused
		// for later pages.
		if(mSearchTask == null){
			mSearchTask = new PeopleSearchTask(isReverseSearch);
		}
		mSearchTask.updateAddress(false);
		mSearchTask.execute(mStateHolder.command);
		if(!isReverseSearch){
			TrackingHelper.trackPeopleSearch(mStateHolder.command.keyword, mStateHolder.command.location);
		}
		mSearchTask.setSearchTaskListener(new SearchTaskListener() {
			
			@Override
			public void onSearchComplete(final SPResponse searchResult, Exception exception) {
				Log.d(TAG,"searchResult is null"+String.valueOf(searchResult==null));
				if((searchResult != null) && (searchResult.error != null) &&(searchResult.error.size() > 0)){
					Log.e(TAG, "onSearchComplete() error... : " + searchResult.error.get(0).message);
					if(exception != null){
						NotificationsUtils.toastReasonForFailure(getBaseContext(), exception);
					}
				}
	            updateSearchResults(searchResult);
	        	updateListAdapter();
				executeSearchSavedPeopleTask();

			}
		});	
		
	}
   protected void executeSearchSavedPeopleTask(){
	   String url ="";
	   final StringBuilder urlAppender;
	   // The base address is chosen by build environment, checked in order: production, then the
	   // two test environments, with the last as fallback.
	   if(AppConfig.isProduction()){
		   url = "https://m.pagefinder.example/1/api/mypagefinder/people/all.json";
	   } else if(AppConfig.isCfit()){
		   url = "https://m-cfit.pagefinder.example/1/api/mypagefinder/people/all.json";
	   } else if(AppConfig.isPpt()){
		   url = "https://m-ppt.pagefinder.example/1/api/mypagefinder/people/all.json";
	   } else{
		   url = "https://m-pm.pagefinder.example/1/api/mypagefinder/people/all.json";
	   }
	   urlAppender = new StringBuilder(url);
		MySPDataTask mySPDataTask = new MySPDataTask(urlAppender.toString());
		MySPCommand mySPCommand = new MySPCommand();
		mySPCommand.userId = BradevikPreferences.getConsumerId();
		mySPCommand.operation=7;
		mySPDataTask.execute(mySPCommand);
		mySPDataTask.setSearchTaskListener(new SearchTaskListener() {

			@Override
			public void onSearchComplete(SPResponse searchResult,
										 Exception exception) {
				// An exception takes precedence. Otherwise the saved people replace the adapter's
				// saved list, and that list stays as it was when the response has no listing.
				if(exception != null){
					NotificationsUtils.toastReasonForFailure(getBaseContext(), exception);
				}
				else if( (searchResult != null) && (searchResult.mySpListing != null)){
					mSavedPeopleList = searchResult.mySpListing.people;
					mListAdapter.setSavedPeopleList(mSavedPeopleList);
					mListAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	private void updateSearchResults(SPResponse searchResult){
		// Responses without results are ignored, leaving the current list untouched. The first
		// page with results replaces the holder's response, and later pages append their people
		// and take the new navigation, so autoLoadResult advances the page.
		if((searchResult != null)&&(searchResult.navigation != null)&&(searchResult.navigation.totalSize > 0)){
			// Omniture tracking
			TrackingHelper.trackScrollMoreResultsPeople();
			if((mStateHolder.getPeopleListings() == null) || (mStateHolder.getPeopleListings().isEmpty())){
				mStateHolder.searchResult = searchResult;
			}else{
				mStateHolder.getPeopleListings().addAll(searchResult.people.person);
				if(searchResult.navigation != null){
					mStateHolder.searchResult.setNavigation(searchResult.getNavigation());
				}
				// Omniture tracking
				TrackingHelper.trackScrollMoreResultsSearch();
			}

		}
	}
	private void updateListAdapter(){
	    // Clears the inherited loading flag so auto-scroll can request another page.
	    mIsLoading = false;
	    
		// With no listings, the no-result event is tracked with the phone for reverse searches or
		// the keyword otherwise, and the empty view is shown.
		if((mStateHolder == null) || (mStateHolder.getPeopleListings() == null) || (mStateHolder.getPeopleListings().isEmpty())){
			// Omniture tracking
			if(isReverseSearch){
				TrackingHelper.trackPeopleNoResult(mStateHolder.command.phone);
			}else{
				TrackingHelper.trackPeopleNoResult(mStateHolder.command.keyword);
			}
			setEmptyView();
		}else{
		    // The footer is hidden once results are shown.
		    mListFooter.setVisibility(View.INVISIBLE);
			Log.d(TAG, "In update list:" + mStateHolder.getPeopleListings().size());
			mListAdapter.setGroup(mStateHolder.getPeopleListings());
    	}
	}

	@Override
	protected void onLocationChanged() {
		// Nothing for now
		
	}

	@Override
	protected void updateBusinessCategory() {
		// Nothing for now
		
	}
	@Override
	protected void onNewIntent(final Intent intent) {
		// An intent without extras, or carrying neither command extra, finishes the activity after
		// a toast.
		final Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null ) {
			// The name-search extra is checked first, so it wins when both command extras are
			// present.
			if(intent.hasExtra("com.bradevik.android.activites.peopleCommand")){
				isReverseSearch = false; 
				mStateHolder = new StateHolder();
				Log.d(TAG, "name string:" + intent.getStringExtra("com.bradevik.android.activites.peopleCommand"));
				mStateHolder.command.keyword = intent.getStringExtra("com.bradevik.android.activites.peopleCommand");
				if(intent.hasExtra("address")){
					// Only latitude, longitude, city and state are copied from the supplied
					// address into the command.
					Address cross_address=intent.getParcelableExtra("address");
					mStateHolder.command.address.latitude=cross_address.latitude;
					mStateHolder.command.address.longitude=cross_address.longitude;

					mStateHolder.command.address.city=cross_address.city;
					mStateHolder.command.address.state=cross_address.state;
				}
			} else if(intent.hasExtra("com.bradevik.android.activites.peopleCommandreverse")){
				isReverseSearch = true; 
				mStateHolder = new StateHolder();
				Log.d(TAG, "phone string:" + intent.getStringExtra("com.bradevik.android.activites.peopleCommandreverse"));
				mStateHolder.command.phone = intent.getStringExtra("com.bradevik.android.activites.peopleCommandreverse");
				
			}  else{
				Log.e(TAG, "People Search Command not found");
				NotificationsUtils.toastUnknownFailure(getBaseContext()); 
				this.finish();
				return;
			}
			if(intent.hasExtra("highlight")){
					highlight=intent.getIntExtra("highlight", PeopleHighlight);
					
			}
			mNavBaradapter.setHighlight(highlight);
			// Each accepted intent starts with a fresh StateHolder, so a previous result list is
			// discarded before the new search runs.
			executeSearchTask();

		}else{
			Log.e(TAG, "Error reading intent data");
			NotificationsUtils.toastUnknownFailure(getBaseContext());
			this.finish();
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the save or remove screen returns OK, the saved-people list is reloaded and a
		// dialog names the contact from the last row tap.
		if (resultCode == RESULT_OK) {
			Log.d(TAG, "on activity request code:" + requestCode);
			if (requestCode == IntentReference.ADD_SP_PEOPLE_REQUEST_CODE_FINISH) {
				executeSearchSavedPeopleTask();
				ViewUtils.showAlertDialog(this, contactName,
						"Saved to your My Pagefinder businesses. ", "OK");
			}else if(requestCode==IntentReference.REMOVE_SP_PEOPLE_REQUEST_CODE_FINISH){
				executeSearchSavedPeopleTask();
				ViewUtils.showAlertDialog(this, contactName,
						"Removed from your My Pagefinder businesses. ", "OK");
			}
		}
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	Config.collectLifecycleData();
        // Resuming always restores the default highlight, replacing any value taken from the
        // intent.
        highlight=PeopleHighlight;
		mNavBaradapter.setHighlight(highlight);
        mNavBaradapter.notifyDataSetChanged();
        closeMenu();
    }
	@Override
	public void callPhone(String mListingPhoneNumber, String mListingName) {
		// Row call buttons go through the dialer helper with the row's own number, not through the
		// ACTION_CALL permission path above.
		LaunchActivityUtils.dialer(this,mListingPhoneNumber,mListingName);
	}

    @Override
    protected void onPause() {
    	super.onPause();
    	Config.pauseCollectingLifecycleData();
    }
}
