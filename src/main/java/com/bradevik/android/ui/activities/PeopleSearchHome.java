/*
 * Runs a people search screen with two modes: a name-plus-location search and a reverse phone
 * search. Each mode ends by starting the PeopleSearch activity with the entered values as intent
 * extras. initUI wires the fields, editor actions, voice buttons and a location suggestion list.
 * Touching the location field hides the upper layouts and shows recent addresses, while typing in
 * it runs afterTextChanged, which merges local suggestions with results from a geocoding task.
 * searchAddress is the shared state: initUI seeds it from the stored location, list picks or
 * geocoding overwrite it, and startPeopleSearch reads it. Voice input uses startActivityForResult
 * with a 15 second timeout runnable that onActivityResult cancels.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.PeopleSearchCommand;
import com.bradevik.android.command.SuggestionCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BaseSuggestionListAdapter;
import com.bradevik.android.ui.adapters.SuggestionAddressListAdapter;
import com.bradevik.android.ui.provider.LocationHelper;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.PeopleSortBar;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class PeopleSearchHome extends MenuActivityHelper implements TextWatcher,
        OnTouchListener, OnItemClickListener {

    private static final String TAG = "PeopleSearchHome";
    /**
     * Value given to the navigation bar adapter as its highlight. onResume copies it back into
     * highlight, and both search intents pass it on under the "highlight" extra.
     */
    private static int PeopleHighlight = 3;

    private EditText mNameInput;
    private EditText mPhoneInput;
    protected SuggestionInput mSuggestionInput;
    /**
     * Location suggestions for the typed text. Local matches from LocationHelper come first, and
     * geocoder results are appended when they arrive.
     */
    private ArrayList<Address> mSuggestionAddresses;
    /**
     * Recent addresses parsed from the stored history, with the real location moved to the front.
     * It is shown while the location field is first touched.
     */
    private ArrayList<Address> mRecentAddresses;
    private PeopleSearchCommand mCommand;
    protected SuggestionCommand mSuggestionCommand;
    private ImageButton  mVoiceButton;

    private RelativeLayout mNameSearch;
    private RelativeLayout mRevSearch;
    private Address currLocation;
    private ImageButton findPeopleBtn;
    private PeopleSortBar mSortBar;
    /**
     * Location sent with a name search. initUI fills it from the stored location, a list pick or a
     * geocoding result overwrites it, and startPeopleSearch builds one from currLocation if it is
     * still null.
     */
    Address searchAddress;
    private ReverseGeocodeTask mReverseGeocodeTask;
    private View mHeaderLayout;
    private ImageButton mNameVoiceButton;
    private ImageButton mPhoneVoiceButton;
    /**
     * Copy of the name text taken just before each edit, so that peopleName can restore it when
     * the edit is rejected.
     */
    private StringBuilder nameBeforeChange;

    final Handler mHandler = new Handler();
    private ListView mAddressList;
    protected BaseSuggestionListAdapter mListAdapter;

    private LocationHelper mLocationHelper;
    private int highlight = PeopleHighlight;

    // Create runnable for posting
    final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            if(TextUtils.isEmpty(searchTerm)){
                NotificationsUtils.toastVoiceFailure(PeopleSearchHome.this); 
            }
        }
    };
    
    /**
     * Last recognized voice text. Both voice starters reset it to empty before posting
     * mUpdateTimeTask.
     */
    String searchTerm = new String();

    @Override
    protected void setContentView() {
        setContentView(R.layout.people_search_layout);
    }

    @Override
    protected void initUI() {

        // Runs before super.initUI(). mNavBaradapter, which the superclass provides, is used a few
        // lines further down.
        initializeMenuAdapter();
        super.initUI();

        mNameInput = (EditText) findViewById(R.id.people_name);
        mNameInput.addTextChangedListener(peopleName);
        mPhoneInput = (EditText) findViewById(R.id.phone_number);
        mPhoneInput.addTextChangedListener(peoplePhone);
        mSuggestionInput = (SuggestionInput) findViewById(R.id.people_location);
        mSuggestionInput.setSearchActivity(this);
        mNameSearch = (RelativeLayout) findViewById(R.id.people_name_search_layout);
        mRevSearch = (RelativeLayout) findViewById(R.id.people_rev_search_layout);
        // Prefers the location the user chose (CURRENT_LOCATION) and falls back to the device's
        // REAL_LOCATION. Both may be null, in which case the location field is left empty.
        currLocation = (BradevikPreferences.CURRENT_LOCATION != null ? BradevikPreferences.CURRENT_LOCATION : BradevikPreferences.REAL_LOCATION);
        mAddressList = (ListView) findViewById(R.id.address_suggestion);
        // The keyword is set from the name field on the Next action, and the city and state are
        // copied from currLocation below.
        mCommand = new PeopleSearchCommand();
        mCommand.address = new Address();
        mNavBaradapter.setHighlight(highlight);

        mListAdapter = new SuggestionAddressListAdapter(getBaseContext());

        // The "current location" header row is added only when a real location is known. It is
        // added before setAdapter, which older ListView versions require for header views.
        if(BradevikPreferences.REAL_LOCATION!=null) {
        mHeaderLayout = getLayoutInflater().inflate(
                R.layout.suggestion_address_header, null);
        mAddressList.addHeaderView(mHeaderLayout);
        // Clicking the header restores the hidden layouts and puts the real location's "city,
        // state" in the field. That text change triggers afterTextChanged, while searchAddress is
        // left as it was, so validateInput may geocode the new text.
        mHeaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                undoViewChange();

                mSuggestionInput
                        .setText(BradevikPreferences.REAL_LOCATION.city
                                + ", " + BradevikPreferences.REAL_LOCATION.state);
                mAddressList.setVisibility(View.GONE);

            }
        });
        }

        mAddressList.setAdapter(mListAdapter);
        // Registered before the setText call below, so filling in the stored location also starts
        // a suggestion lookup for that text.
        mSuggestionInput.addTextChangedListener(this);

        if(currLocation != null) {
            mSuggestionInput.setText(currLocation.city + ", " + currLocation.state);
            mCommand.address.city = currLocation.city;
            mCommand.address.state = currLocation.state;
            // A separate Address is built from the fields instead of keeping a reference to
            // currLocation. Later edits to searchAddress therefore do not change the stored
            // preference object.
            searchAddress = new Address();
            searchAddress.latitude = currLocation.latitude;
            searchAddress.longitude = currLocation.longitude;
            searchAddress.city = currLocation.city;
            searchAddress.state = currLocation.state;
            searchAddress.zip = currLocation.zip;
        }

        mNameInput.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {

                // Next on the name field moves focus to the location field only when a name is
                // present; otherwise it shows a toast. Next is consumed in both cases.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    if (!StringUtils.isEmpty(mNameInput.getText().toString())) {
                        mCommand.keyword = mNameInput.getText().toString();
                        TrackingHelper.trackInternalSearchPeople(mNameInput.getText().toString());
                        mSuggestionInput.setFocusableInTouchMode(true);
                        mSuggestionInput.requestFocus();

                    }
                    else {
                        NotificationsUtils.toastShortMessage(getApplicationContext(), "Please enter Person Name");
                    }
                    return true;                   
                }
                return false;
            }
        });

        mSuggestionInput.setOnEditorActionListener(new OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Done on the location field restores the hidden layouts and hides the keyboard.
                // setDefaultLocation then puts currLocation back in the field, replacing the typed
                // text when a stored location exists.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    
                    undoViewChange();
                    
                    setDefaultLocation();
                    
                    return true;
                }
                return false;
            }
        });

        mPhoneInput.setOnEditorActionListener(new OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Search is consumed only when the phone field has text. With an empty field it
                // returns false, so the default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(mPhoneInput.getText().toString())){
                        TrackingHelper.trackInternalSearchPeople(mPhoneInput.getText().toString());
                        startRevSearch();
                        return true;
                    }
                }
                return false;
            }
        });

        // Returns false so that the EditText still handles the touch (focus and cursor) after the
        // layout switches to the suggestion list.
        mSuggestionInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moveNameUp();
                return false;
            }
        });

        // Covers the case where the location field already has focus when the screen is built,
        // since no touch would then trigger the layout switch.
        if(mSuggestionInput.hasFocus()) {
            moveNameUp();
        }
        
        mNameVoiceButton = (ImageButton) findViewById(R.id.name_voice_btn);
        mPhoneVoiceButton = (ImageButton) findViewById(R.id.phone_voice_btn);
        
        // INVISIBLE keeps the buttons' space in the layout. Their click listeners are still
        // attached below.
        if(!BradevikApplication.HAS_SPEECH_RECOGNIZER) {
            mNameVoiceButton.setVisibility(View.INVISIBLE);
            mPhoneVoiceButton.setVisibility(View.INVISIBLE);
        }

        mNameVoiceButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startNameVoiceRecognitionActivity();
            }
        });

        mPhoneVoiceButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startPhoneVoiceRecognitionActivity();
            }
        });
        
        findPeopleBtn = (ImageButton) findViewById(R.id.find_people);
        mSortBar = (PeopleSortBar) findViewById(R.id.action_sortbar);

        findPeopleBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d(TAG, "Find people button pressed");
                validateInput();

            }
        });

        mAddressList.setOnItemClickListener(this);
        mAddressList.setOnTouchListener(this);
    }

    /**
     * Frees screen space for the suggestion list by hiding the header, sort bar, name button and
     * name search layout. It then reloads the recent address list and shows it. undoViewChange
     * restores these views, but not the list's visibility.
     */
    private void moveNameUp() {
        findViewById(R.id.header_layout).setVisibility(View.GONE);
        findViewById(R.id.action_sortbar).setVisibility(View.GONE);
        findViewById(R.id.people_name_button).setVisibility(View.GONE);
        findViewById(R.id.name_search_layout).setVisibility(View.GONE);
        updateLocationList();
        mAddressList.setVisibility(View.VISIBLE);
    }


    /**
     * Passes the raw phone field text and the highlight value to PeopleSearch. The phone watcher
     * limits this text to at most 10 characters.
     */
    public void startRevSearch() {
        TrackingHelper.trackPeopleSearch();
        Intent intent = new Intent(getApplicationContext(), PeopleSearch.class);
        intent.putExtra(
                "com.bradevik.android.activites.peopleCommandreverse",
                mPhoneInput.getText().toString());
        intent.putExtra("highlight", highlight);
        startActivity(intent);

    }

    /**
     * Validate the user provided search criteria.
     */
    protected void validateInput() {

        // A sort bar value of 1 takes the name and location branch; any other value takes the
        // phone branch.
        if (mSortBar.getSortBar() == 1) {
            // A name needs at least 2 characters and the location text must be non-empty. For
            // example, "J" with any location shows the alert, and no search starts.
            if (StringUtils.isEmpty(mNameInput.getText().toString())
                    || mNameInput.getText().toString().length() < 2
                    || StringUtils
                            .isEmpty(mSuggestionInput.getText().toString())) {
                ViewUtils
                        .showAlertDialog(
                                this,
                                "Missing or Invalid Info",
                                "Please enter a person's name (at least 2 characters) along with selecting a location",
                                "OK");
            } else {
                
                Log.d(TAG,"name and location not null" + mSuggestionInput.getText().toString() + ";"
                        + (searchAddress != null ? searchAddress.toStringwozip() : null));
                
                //If user changes the location and hits the find people button without clicking on 
                //the new location, find out lat lon of the new location.
                if(searchAddress == null) {
                Log.d(TAG,"searchaddress is null");
                validateLocation();
                } else if(!searchAddress.toStringwozip().equals(mSuggestionInput.getText().toString())) {
                validateLocation();
                } else {
                    Log.d(TAG,"starting people search");
                    startPeopleSearch();
                }

            }
        } else {
            // Only emptiness is checked here. The digit-only rule and the 10-character limit come
            // from the peoplePhone watcher.
            if (StringUtils.isEmpty(mPhoneInput.getText().toString())) {
                ViewUtils
                        .showAlertDialog(
                                this,
                                "Missing or Invalid Phone Number",
                                "Please enter a 10 digit phone number",
                                "OK");
            } else {
                startRevSearch();
            }
        }
    }
    
   
    /**
     * Opens the platform speech recognizer in free-form mode. Its result comes back through
     * onActivityResult under the phone request code.
     */
    private void startPhoneVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "(Say phone number)");
        // Request code SEARCH_PHONE_REQUEST_CODE marks phone dictation in onActivityResult.
        startActivityForResult(intent, IntentReference.SEARCH_PHONE_REQUEST_CODE);
        searchTerm = new String();
        // Arms the 15 second timeout. onActivityResult removes it on both OK and cancel for this
        // request code.
        mHandler.postDelayed(mUpdateTimeTask, 15000L);
    }
    
    private void startNameVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "(Say person's name)");
        // Request code SEARCH_NAME_REQUEST_CODE marks name dictation in onActivityResult.
        startActivityForResult(intent, IntentReference.SEARCH_NAME_REQUEST_CODE);
        searchTerm = new String();
        mHandler.postDelayed(mUpdateTimeTask, 15000L);
          
    }
    

    /**
     * Handle the results from the voice recognition activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // removeCallbacks runs for every OK result, even for request codes this screen does not
        // own. This is harmless when nothing is posted.
        if (resultCode == RESULT_OK) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            if(requestCode == IntentReference.SEARCH_NAME_REQUEST_CODE
                    || requestCode == IntentReference.SEARCH_PHONE_REQUEST_CODE) {

                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);               
                if (matches != null && !matches.isEmpty()) {
                    // Only the recognizer's first (top) match is used.
                    searchTerm = matches.get(0);
                    
                    if(requestCode == IntentReference.SEARCH_NAME_REQUEST_CODE) {
                        //do name voice recognized query
                        mNameInput.setText(searchTerm);
                        TrackingHelper.trackPeopleVoiceSearch(searchTerm);
                        
                        // After a spoken name, focus moves to the location field, the same as the
                        // Next action on the name field.
                        mSuggestionInput.setFocusableInTouchMode(true);
                        mSuggestionInput.requestFocus();                    
                    } else if(requestCode == IntentReference.SEARCH_PHONE_REQUEST_CODE) {
                        
                        // Spaces and punctuation are stripped before the text is placed in the
                        // field and checked. The field's watcher may still trim the text further.
                        mPhoneInput.setText(StringUtils.stripNonAlphaNumeric(searchTerm));
                        TrackingHelper.trackVoiceSearch(searchTerm);
                        // The search starts only when the stripped text is all numeric. Otherwise
                        // an alert is shown and the field keeps the stripped text.
                        if(validPhone(StringUtils.stripNonAlphaNumeric(searchTerm))) {
                            startRevSearch();
                        } else {
                            ViewUtils.showAlertDialog(
                                this,
                                "Invalid information",
                                "Please enter only number for reverse Search",
                                "OK");
                           
                        }
                    }                                 
                }
            }else {
                // Other request codes go to the superclass, but only with RESULT_OK. Canceled
                // results for other codes are not passed on.
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
        else if (resultCode == RESULT_CANCELED) {
            if(requestCode == IntentReference.SEARCH_NAME_REQUEST_CODE || 
                    requestCode == IntentReference.SEARCH_PHONE_REQUEST_CODE) {
                
                TrackingHelper.trackVoiceCancelSearch();
                mHandler.removeCallbacks(mUpdateTimeTask);
            }
        }
    }
    
    
    /**
     * Reverse the view changes and hide the soft keyboard.
     *
     */
    protected void undoViewChange() {
        findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.action_sortbar).setVisibility(View.VISIBLE);
        findViewById(R.id.people_name_button).setVisibility(View.VISIBLE);
        findViewById(R.id.name_search_layout).setVisibility(View.VISIBLE);
        
        hideSoftKeyboard();
    }

    /**
     * Show the recent addresses in the suggestion list.
     */
    protected void updateListAdapterInitial() {
        // The recent list is shown with the run flag set to true. updateListAdapter sets the flag
        // to false for suggestions.
        mListAdapter.setGroup(mRecentAddresses);
        mListAdapter.setRunNum(true);

        mListAdapter.notifyDataSetInvalidated();
    }

    /**
     * Rebuilds mRecentAddresses as the stored history with the real location first. A history
     * entry equal to the real location (toString, ignoring case) is removed first, so it is not
     * listed twice.
     */
    protected void updateLocationList() {

        if (BradevikPreferences.REAL_LOCATION != null) {
            // The string produced here is not stored; the comparison below calls toString again.
            BradevikPreferences.REAL_LOCATION.toString();
        }
        
        mRecentAddresses = StringToAddress(BradevikPreferences.addressHistory);
        Log.d(TAG, "size:" + mRecentAddresses.size());
        
        if (BradevikPreferences.REAL_LOCATION != null) {
            String currLoca = BradevikPreferences.REAL_LOCATION.toString();
            // Only the first matching entry is removed, because the loop breaks right after the
            // removal.
            for (int i = 0; i < mRecentAddresses.size(); i++) {
                if (mRecentAddresses.get(i).toString()
                        .equalsIgnoreCase(currLoca)) {
                    mRecentAddresses.remove(i);
                    break;
                }
            }
        }
        
        // Prepends a copy of the real location; null is ignored by addAddress.
        addAddress(BradevikPreferences.REAL_LOCATION);
        
        // At most one entry is dropped from the end. For example, 10 history entries with no match
        // become 11 after the prepend and are cut back to 10.
        if (mRecentAddresses.size() > 10) {
            mRecentAddresses.remove(mRecentAddresses.size() - 1);
        }
        updateListAdapterInitial();
    }

    /**
     * Copies each non-null field into a new Address and inserts it at index 0, so the list never
     * holds the caller's object. A null addr leaves the list unchanged.
     */
    public void addAddress(Address addr) {
        if (addr != null) {
            Address tmp = new Address();
            if (addr.street != null)
                tmp.street = addr.street;
            if (addr.state != null)
                tmp.state = addr.state;
            if (addr.city != null)
                tmp.city = addr.city;
            if (addr.zip != null)
                tmp.zip = addr.zip;
            if (addr.latitude != null)
                tmp.latitude = addr.latitude;
            if (addr.longitude != null)
                tmp.longitude = addr.longitude;

            mRecentAddresses.add(0, tmp);
        }

    }

    /**
     * Parses history strings of the form street|city|state|zip|latitude|longitude. Empty strings
     * are skipped. Fields past the end of a short entry stay unset, so "a|b" gives street "a" and
     * city "b" only.
     */
    public ArrayList<Address> StringToAddress(ArrayList<String> arrayList) {
        ArrayList<Address> listAddresses = new ArrayList<Address>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (!StringUtils.isEmpty(arrayList.get(i))) {
                Address addr = new Address();
                // The "[|]" pattern is a character class matching a literal pipe. A bare "|" regex
                // would match the empty string instead. String.split drops trailing empty fields.
                String[] destination = arrayList.get(i).split("[|]");
                for (int j = 0; j < destination.length; j++) {
                    if (j == 0 && destination[j] != null) {
                        addr.street = destination[j];
                    }
                    if (j == 1 && destination[j] != null) {
                        addr.city = destination[j];
                    }
                    if (j == 2 && destination[j] != null) {
                        addr.state = destination[j];
                    }
                    if (j == 3 && destination[j] != null) {
                        addr.zip = destination[j];
                    }
                    if (j == 4 && destination[j] != null) {
                        addr.latitude = destination[j];
                    }
                    if (j == 5 && destination[j] != null) {
                        addr.longitude = destination[j];
                    }

                }
                listAddresses.add(addr);
            }
        }

        return listAddresses;
    }

    /**
     * Geocodes the typed location text and, on success, copies latitude, longitude, city and state
     * into searchAddress before starting the name search. The zip already in searchAddress is
     * kept.
     */
    private void validateLocation() {
        String query = mSuggestionInput.getText().toString();
        GeoLocationCommand command = new GeoLocationCommand();
        command.setQuery(query);
        ReverseGeocodeTask reverseGeocodingAction = new ReverseGeocodeTask(
                command, 1);
        reverseGeocodingAction.execute(new String[0]);

        reverseGeocodingAction.setSearchListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse searchResult, Exception ex) {

                // On an exception only a toast appears. When no location comes back, nothing
                // happens at all, so no search starts in either case.
                if (ex != null) {
                    NotificationsUtils.toastReasonForFailure(getApplicationContext(),  ex);
                }
                else if (   searchResult != null 
                                    && (   searchResult.location != null 
                                        || (   searchResult.locations != null 
                                            && searchResult.locations.location != null))) {
                    if(null == searchAddress) {
                        searchAddress = new Address();
                    }
                    Address location = null;
                    // A single location in the response takes precedence over the first entry of a
                    // location list.
                    if( searchResult.location != null) {
                        location = searchResult.location;
                    } else if(   searchResult.locations != null 
                                       && searchResult.locations.location != null 
                                       && searchResult.locations.location.size() > 0) {
                        location = searchResult.locations.location.get(0);
                    }
 
                    // With an empty location list, location stays null and the search starts with
                    // searchAddress unchanged.
                    if(location != null) {
                        searchAddress.latitude = location.latitude;
                        searchAddress.longitude = location.longitude;
                        searchAddress.city = location.city;
                        searchAddress.state = location.state;
                    }
                    startPeopleSearch();
                }
            }
        });
    }

    
    /**
     * Sends the name text, searchAddress and highlight to PeopleSearch. When searchAddress is null
     * it is built from currLocation's coordinates, city and state, which requires currLocation to
     * be set.
     */
    public void startPeopleSearch() {
        TrackingHelper.trackPeopleSearch();
        Intent intent = new Intent(getApplicationContext(), PeopleSearch.class);
        intent.putExtra("com.bradevik.android.activites.peopleCommand",
                mNameInput.getText().toString());
        if(null == searchAddress) {
            searchAddress = new Address();
            searchAddress.latitude = currLocation.latitude;
            searchAddress.longitude = currLocation.longitude;
            searchAddress.city = currLocation.city;
            searchAddress.state = currLocation.state;
        }
        intent.putExtra("address", searchAddress);
        intent.putExtra("highlight", highlight);
        startActivity(intent);

    }

    /**
     * Returns the trimmed location text, or "" when the field or its text is null. A field holding
     * only spaces therefore counts as empty in afterTextChanged.
     */
    private String getSearchText() {
        if (mSuggestionInput != null && mSuggestionInput.getText() != null) {
            return StringUtils.trim(mSuggestionInput.getText().toString());
        }
        return "";
    }

   
    private boolean validPhone(String number) {

        // Validity here means only that StringUtils.isNumber accepts the string; length is not
        // checked.
        return StringUtils.isNumber(number);
    }

    /**
     * TextWatcher for the location field. Non-empty text starts a new suggestion lookup, and empty
     * text clears the adapter and re-shows mSuggestionAddresses.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String query = getSearchText();
        if (!TextUtils.isEmpty(query)) {
            // Do the search
            if (mSuggestionCommand == null) {
                mSuggestionCommand = new SuggestionCommand();
            }
            Log.d(TAG, "query:" + mSuggestionCommand.query);
            mSuggestionCommand.query = query; 
            executeSearchTask();
        }
        else {
            // Clear all data if the search text is empty.
            mListAdapter.clear();
            updateListAdapter();
        }
    }

    protected void updateListAdapter() {
        // Creates an empty list when none exists yet, so the adapter never receives a null group.
        if (mSuggestionAddresses == null) {
            mSuggestionAddresses = new ArrayList<Address>();
        }
        Log.d(TAG, "size:" + mSuggestionAddresses.size());
        mListAdapter.setRunNum(false);
        mListAdapter.setGroup(mSuggestionAddresses);
        mListAdapter.notifyDataSetInvalidated();
    }

    /**
     * Replaces the suggestion list with LocalHelper's local matches for the query before the
     * remote lookup starts. The geocoder callback then appends to this list.
     */
    protected void executeSearchTask() {
        if (mLocationHelper == null) {
            mLocationHelper = new LocationHelper(getBaseContext());
        }
        mSuggestionAddresses = mLocationHelper
                .getSuggestions(mSuggestionCommand.query);
        executeLocationSuggestion();
    }

    protected void executeLocationSuggestion() {
        // Any earlier lookup is canceled first, so results from stale text are less likely to be
        // appended after newer ones.
        cancelReverseGeocodeTask();

        GeoLocationCommand command = new GeoLocationCommand();
        command.setQuery(mSuggestionCommand.query);
        mReverseGeocodeTask = new ReverseGeocodeTask(command,
                1);

        mReverseGeocodeTask.execute(new String[0]);
        mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {

            @Override
            public void onSearchComplete(SPResponse searchResult, Exception ex) {
                Log.d(TAG,
                        "searchResult is null"
                                + String.valueOf(searchResult == null));
                // The list is refreshed on every completion, including failures. In that case it
                // shows just the local matches.
                if (searchResult != null && searchResult.locations != null && searchResult.locations.location != null && searchResult.locations.location.size() > 0) {

                    Log.d(TAG, "location suggestion size:"
                            + searchResult.locations.location.size());

                     if(mSuggestionAddresses == null) {
                         // When there were no local matches, the geocoder's list object itself
                         // becomes the suggestion list.
                         mSuggestionAddresses = searchResult.locations.location;
                     } else {
                         mSuggestionAddresses.addAll(searchResult.locations.location);
                     }
                 
                }
                updateListAdapter();

            }
        });
    }

    private void cancelReverseGeocodeTask() {
        // cancel(true) is attempted only for a task that is not finished. The error is logged only
        // when that cancel fails and the task is not already canceled.
        if (   mReverseGeocodeTask != null 
            && mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED
            && !mReverseGeocodeTask.cancel(true)
            && !mReverseGeocodeTask.isCancelled()) {
            Log.e(TAG,
                    "A search is already in progress.");
        }

    }
    
    /**
     * Clears the skip-location-update preference, so later location updates are not skipped.
     */
    @Override
    protected void onLocationChanged() {
        /**
         * Reset this preference.
         */
        BradevikPreferences.setSkipLocationUpdatePreference(false);
    }

    /**
     * Location field type that the layout inflates. Every constructor applies the same setup in
     * initUI.
     */
    public static class SuggestionInput extends EditText {

        private Activity mActivity;

        public SuggestionInput(Context context) {
            super(context);
            initUI();
        }

        public SuggestionInput(Context context, AttributeSet attrs) {
            super(context, attrs);
            initUI();
        }

        public SuggestionInput(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initUI();
        }

        /**
         * Stores the activity; within this class it is only assigned.
         */
        public void setSearchActivity(Activity activity) {
            this.mActivity = activity;
        }

        private void initUI() {
            setSingleLine(true);
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            // The Done action set here is the one the activity's editor listener handles to
            // restore the layout.
            setImeOptions(EditorInfo.IME_ACTION_DONE);
            setFocusable(true);
            setFocusableInTouchMode(true);

        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // Asks the input method to show the keyboard each time the window regains focus. A
            // null InputMethodManager is skipped.
            if (hasWindowFocus) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(this, 0);
            }
        }
    }

    /**
     * Shows the name search panel and moves the find button below it, centered horizontally.
     * changeToRevSearch does the same for the phone panel.
     */
    public void changeToNameSearch() {
        TrackingHelper.trackPeopleTabChange(1);
        hideSoftKeyboard();
        mRevSearch.setVisibility(View.GONE);
        mNameSearch.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,
                R.id.people_name_search_layout);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        findPeopleBtn.setLayoutParams(params);
    }

    public void changeToRevSearch() {
        TrackingHelper.trackPeopleTabChange(2);
        hideSoftKeyboard();
        mNameSearch.setVisibility(View.GONE);
        mRevSearch.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,
                R.id.people_rev_search_layout);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        findPeopleBtn.setLayoutParams(params);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Resets the field to currLocation's "city, state" and hides the list. When currLocation is
     * null, neither the text nor the list changes.
     */
    private void setDefaultLocation() {

        if (currLocation != null) {
            mSuggestionInput.setText(currLocation.city + ", " + currLocation.state);
            mAddressList.setVisibility(View.GONE);
        }
    }

    /**
     * Rejects any edit that would make the name fail regexSearchPeople by restoring the text
     * captured in beforeTextChanged and moving the cursor to the end.
     */
    TextWatcher peopleName = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            nameBeforeChange = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            String test = s.toString();
            Log.d(TAG, "name string:" + test + ",length:" + test.length());
            if (!StringUtils.validSearchString(StringUtils.regexSearchPeople,
                    test)) {
                // setText runs this watcher again. The restored text is what was there before the
                // edit, so the second pass does not restore again unless the earlier text also
                // failed the pattern.
                mNameInput.setText(nameBeforeChange);
                mNameInput.setSelection(mNameInput.getText().length());
            }
        }
    };

    TextWatcher peoplePhone = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        // Keeps the phone text to at most 10 characters that match regexPartialPhone. Edits to the
        // Editable inside afterTextChanged call this watcher again on the shortened text.
        @Override
        public void afterTextChanged(Editable s) {
            String test = s.toString();
            int length = test.length();
            if (length < 11) {
                if (!StringUtils.validSearchString(
                        StringUtils.regexPartialPhone, test)) {
                    // An invalid string loses its last character. Because the watcher reruns after
                    // each delete, characters keep being removed from the end until the rest
                    // passes or the text is empty.
                    if (length > 0) {
                        s.delete(length - 1, length);
                    } else
                        s.clear();
                }
            } else {
                // Text of 11 or more characters, such as a paste of "12345678901", is cut to its
                // first 10 characters, "1234567890".
                s.delete(10, s.length());
            }
        }
    };

    /**
     * Touching the suggestion list hides the keyboard. It returns false so that scrolling and item
     * clicks still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mAddressList) {
            hideSoftKeyboard();
        }
        return false;
    }

    /**
     * Applies a picked suggestion. The layout is restored, searchAddress takes the entry's city
     * and state with an empty zip, the field shows the address, and the entry is recorded through
     * updateCurrentAddresses.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterViewParent, View view, int position,
            long id) {

        Log.d(TAG,
                "position:" + position + ":"
                        + adapterViewParent.getAdapter().getItem(position).toString());
        undoViewChange();
        
        Address entry = null;
        // A first row whose text is "Current Location" (ignoring case) maps to the stored real
        // location. Every other row is cast to an Address.
        if (position == 0
                && adapterViewParent.getAdapter().getItem(position).toString()
                        .equalsIgnoreCase("Current Location")) {
            entry = BradevikPreferences.REAL_LOCATION;
        }
        else {
            entry = (Address) adapterViewParent.getAdapter().getItem(position);
        }
        if (entry != null) {
            if(null == searchAddress) {
                searchAddress = new Address();
            }
            searchAddress.city = entry.city;
            searchAddress.state = entry.state;
            searchAddress.zip = "";
        }
        // Latitude and longitude from an earlier source stay in searchAddress. validateInput then
        // compares the text set here with toStringwozip to decide whether to geocode again.
        mSuggestionInput.setText(searchAddress.toString());
        BradevikPreferences.updateCurrentAddresses(entry, true);

        mAddressList.setVisibility(View.GONE);
    }

    /**
     * Restores the highlight value, refreshes the navigation bar so it shows, and closes the menu
     * each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        highlight =  PeopleHighlight;
        mNavBaradapter.setHighlight(highlight);
        mNavBaradapter.notifyDataSetChanged();
        closeMenu();
    }

    /**
     * Same handling as onItemClick, except that the picked entry is not recorded through
     * updateCurrentAddresses.
     */
    class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterViewParent, View view, int position,
                long id) {

            Log.d(TAG,
                    "position:" + position + ":"
                            + adapterViewParent.getAdapter().getItem(position).toString());
            undoViewChange();
            Address entry = null;
            if (position == 0
                    && adapterViewParent.getAdapter().getItem(position)
                            .toString().equalsIgnoreCase("Current Location")) {
                entry = BradevikPreferences.REAL_LOCATION;
            }
            else {
                entry = (Address) adapterViewParent.getAdapter().getItem(position);
            }
            if (entry != null) {
                if (null == searchAddress) {
                    searchAddress = new Address();
                }
                searchAddress.city = entry.city;
                searchAddress.state = entry.state;
                searchAddress.zip = "";
            }
            mSuggestionInput.setText(searchAddress.toString());

            mAddressList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this activity as the Context; initUI calls it first.
     */
    @Override
    public Context initializeMenuAdapter() {
        return this;
    }
}
