/*
 * Runs the home screen, where a wheel (SpinnerView) picks a category slot and a ListView below it
 * shows that slot's entries. Each slot kind gets its own adapter: weather, favourites (from a
 * content provider cursor), slot 1 (a list filled by getLotteryList), and the remaining slots,
 * which start with static resource lists and switch to synced sub-categories. Category, eye-candy
 * and weather tasks report back through DetachableResultReceivers held in a StateHolder that
 * survives configuration changes. Their result codes toggle syncing flags, which stop duplicate
 * tasks from starting and trigger list rebuilds. onCreate must bind those receivers before
 * onResume restores the wheel (or applies a view-intent path), refreshes the list and starts the
 * syncs. favIndex tracks which favourites row shows its delete button, across swipes, long
 * presses, deletes and returns from the add-category screen.
 */
package com.bradevik.android.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.adobe.mobile.Config;
import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.LotteryCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.CategoryListing;
import com.bradevik.android.model.DetachableResultReceiver;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.omniture.TealiumHelper;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.FavouritesSwipeDetector;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.SwipeInterface;
import com.bradevik.android.ui.adapters.FavCategoryListAdapter;
import com.bradevik.android.ui.adapters.SPSubCategoryListAdapter;
import com.bradevik.android.ui.adapters.SubCategoryListAdapter;
import com.bradevik.android.ui.adapters.WeatherListAdapter;
import com.bradevik.android.ui.provider.SPDatabase;
import com.bradevik.android.ui.service.SPSubCategoryData;
import com.bradevik.android.ui.spinner.SpinnerModel;
import com.bradevik.android.ui.spinner.SpinnerView;
import com.bradevik.android.ui.task.CategoryRetrieverTask;
import com.bradevik.android.ui.task.EyeCandyRetrieverTask;
import com.bradevik.android.ui.task.LotteryTask;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.WeatherRetrieverTask;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.Utilities;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.WeatherHeadView;
import com.bradevik.android.util.LocationUtils;
import com.bradevik.android.util.NotifyingAsyncQueryHandler;
import com.bradevik.android.util.StringUtils;
import com.bradevik.android.weather.model.DayWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as the wheel's selection listener, the receiver of the favourites provider query and the
 * swipe callback target, so all three kinds of event change the same list and adapter state.
 */
public class SpinnerHome extends MenuActivityHelper implements
        SpinnerView.SelectionChangedListener,
        NotifyingAsyncQueryHandler.AsyncQueryListener, SwipeInterface {

    private static final String TAG = "SpinnerHomeActivity";

    private SpinnerView mSpinnerView;
    private NotifyingAsyncQueryHandler mNotifyingAsyncQueryHandler;
    private View mWeatherHeadMarginView;
    private WeatherHeadView mWeatherHeadView;
    private ListView mListView;
    /**
     * One entry per wheel slot, built from R.array.spinner_categories, so a slot number indexes
     * this list directly; getCurrentSlot and startCategorySyncTask both rely on that.
     */
    private ArrayList<CategoryListing> mSpinnerItems;
    /**
     * Static sub-category lists built by loadSubCategories, at the same index as mSpinnerItems;
     * shown until a slot's synced data is marked used.
     */
    private ArrayList<ArrayList<CategoryListing>> mCategoryItems;
    /**
     * Filled by getLotteryList and shown for slot 1 once it is non-empty; it is cleared and
     * refilled in place, so the reference handed to the adapter stays the same object.
     */
    private ArrayList<CategoryListing> mMovieSubCategoryItems;
    /**
     * Shared by every slot that shows a static list, including slot 1, so each refresh sets the
     * group it should display.
     */
    private SubCategoryListAdapter mSubCategoryListAdapterInitial;
    private WeatherListAdapter mWeatherListAdapter;
    /**
     * Shows sub-categories from SPSubCategoryData, and is used only for slots whose isUsed flag is
     * set.
     */
    private SPSubCategoryListAdapter mSubCategoryListAdapter;
    private FavCategoryListAdapter mFavCategoryListAdapter;
    private View mFavCategoryAddView;
    private ImageButton mFavAddCategory;
    private FavDeleteAsyncQueryHandler mFavDeleteAsyncQueryHandler;
    /**
     * Set by updateSubCategoryList and passed to the click helper; slots that use other adapters
     * leave it at whatever value it last had.
     */
    public String currCategory;
    /**
     * Replaced when an eye-candy result arrives, and passed on every list click.
     */
    public HashMap<String, String> mEyeCandyImage = new HashMap<String, String>();
    /**
     * Holds the flags, receivers and weather data that must outlive a configuration change;
     * onRetainNonConfigurationInstance hands it to the next instance.
     */
    private StateHolder mStateHolder;
    /**
     * Per-slot switch from the static list to the synced adapter, set only by CategoryReceiver.
     * Being an activity field rather than part of StateHolder, it starts all false in each new
     * instance.
     */
    private boolean[] isUsed = new boolean[SpinnerModel.TOTAL_SLOTS];
    /**
     * Position of the favourites row whose delete button is open, or -1 for none. Positions count
     * the header view added in setupFavHeader.
     */
    private int favIndex = -1;
    /**
     * Set by onQueryComplete and closed in onDestroy.
     */
    private Cursor mFavCategoryCursor;
    /**
     * Intent extra read by readIntent into StateHolder.skipForceLocationUpdate.
     */
    public static final String SKIP_LOCATION_UPDATE = "com.bradevik.android.SKIP_LOCATION_UPDATE";
    /**
     * At most one reverse-geocode task is kept, and cancelReverseGeocodeTask stops it before a new
     * one starts.
     */
    private ReverseGeocodeTask mReverseGeocodeTask;

    LocationManager mLocationManager;
    /**
     * Read once in initUI and not refreshed afterwards.
     */
    boolean GPSenabled;
    /**
     * The most recent category task, kept so onLocationChanged can cancel it.
     */
    CategoryRetrieverTask catTask;
    /**
     * Attached as the list's touch listener only while the favourites slot is shown (see
     * updateHeader), and queried by ListItemClickListener.
     */
    protected FavouritesSwipeDetector swipeDetector;
    /**
     * Code 1 marks an eye-candy sync as running and code 2 clears the mark. Code 3 also clears it
     * and, when the received flag is set, stores the map and hands it to ViewUtils.
     */
    private DetachableResultReceiver.Receiver EyeCandyReceiver = new DetachableResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 1:
                    mStateHolder.eyeCandySyncing = true;
                    break;
                case 2:
                    mStateHolder.eyeCandySyncing = false;
                    break;
                case 3:
                    mStateHolder.eyeCandySyncing = false;

                    boolean isEyeCandyReceived = resultData.getBoolean("com.bradevik.android.eyecandyReceived");
                    if (isEyeCandyReceived) {
                        // The map is read from the bundle twice, once for this field (passed on
                        // list clicks) and once for ViewUtils.
                        mEyeCandyImage = (HashMap<String, String>) resultData
                                .getSerializable("HashMap");
                        ViewUtils.setEyeCandyImage((HashMap<String, String>) resultData
                                .getSerializable("HashMap"));
                    }
                    break;
            }
        }
    };
    /**
     * Uses the same codes as EyeCandyReceiver; code 3 may rebuild the current slot's list from
     * synced data.
     */
    private DetachableResultReceiver.Receiver CategoryReceiver = new DetachableResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 1:
                    mStateHolder.categorySyncing = true;
                    break;
                case 2:
                    mStateHolder.categorySyncing = false;
                    break;
                case 3:
                    mStateHolder.categorySyncing = false;
                    boolean isUrgentCatDataUpdated = resultData.getBoolean("new_data");
                    // New data, or a slot still showing its static entries, forces a rebuild. The
                    // slot is marked used first, so refreshSubCatList shows the synced
                    // sub-category adapter in place of the static one. The favourites slot has no
                    // sub-categories to refresh.
                    if (getCurrentSlot() != SpinnerModel.FAVORITE_SLOT
                            && (isUrgentCatDataUpdated || !isUsed[getCurrentSlot()])) {
                        isUsed[getCurrentSlot()] = true;
                        refreshSubCatList(getCurrentSlot(), false);
                    }
                    break;
            }
        }
    };

    /**
     * On code 3 the held listings are replaced only when the update flag is set and the list is
     * non-empty, so an empty result keeps the previous forecast. updateWeatherList runs on every
     * code 3 so the header reflects what is held.
     */
    private DetachableResultReceiver.Receiver WeatherReceiver = new DetachableResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 1:
                    mStateHolder.weatherSyncing = true;
                    break;
                case 2:
                    mStateHolder.weatherSyncing = false;
                    break;
                case 3:
                    mStateHolder.weatherSyncing = false;
                    // The update flag is read under this key.
                    boolean isWeatherDataUpdated = resultData.getBoolean("com.bradevik.android.urgentCategoryDataUpdated");
                    if (isWeatherDataUpdated) {
                        ArrayList<DayWeather> weatherListings = resultData.getParcelableArrayList("com.bradevik.android.weatherData");
                        if (weatherListings != null && !weatherListings.isEmpty()) {
                            mStateHolder.weatherListings = weatherListings;
                        }
                    }
                    updateWeatherList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "on create");
        super.onCreateWithoutAnimation(savedInstanceState);
        TealiumHelper.trackSpinnerHome();

        // restore state kept across configuration changes
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        Log.d(TAG, String.valueOf(mStateHolder != null));
        // No retained object exists on a first launch, so a fresh holder with all flags false is
        // made.
        if (mStateHolder == null) {
            mStateHolder = new StateHolder();
        }
        // The retained receivers are pointed at this instance's callbacks, so results from tasks
        // started before a configuration change reach the new activity.
        mStateHolder.weatherReceiver.setReceiver(WeatherReceiver);
        mStateHolder.eyeCandyReceiver.setReceiver(EyeCandyReceiver);
        mStateHolder.categoryReceiver.setReceiver(CategoryReceiver);
        // Must run after the holder exists, because it writes into it.
        readIntent();

        mWeatherHeadMarginView = findViewById(R.id.weather_header_margin_view);
        mWeatherHeadView = (WeatherHeadView) findViewById(R.id.spinner_home_weather_head);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri appLinkData = intent.getData();

        // From API 21 the dialog uses the light device-default alert theme; older devices get the
        // default builder theme.
        AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= 21) ? new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert) : new AlertDialog.Builder(this);
        String introText = "This app is no longer being updated and may not have the latest accurate business info. \nBradevik has been combined with ";
        String actionText = introText + "YP - The Real Yellow Pages " + "under the DexYP network of local directories.\n" + "Get the most up-to-date information about local businesses and the latest mobile app features and updates, please download and install the YP mobile app.";
        SpannableStringBuilder str = new SpannableStringBuilder(actionText);
        // The bold span starts at introText.length() - 1, the trailing space of introText, and
        // ends introText.length() + 27 characters in, since the name literal that follows is 27
        // characters long. The bold covers that space plus the name.
        str.setSpan(new StyleSpan(Typeface.BOLD), introText.length() - 1, introText.length() + "YP - The Real Yellow Pages ".length(), 0);
        // Shown on every creation, including recreation after a configuration change. The positive
        // button opens a web page through ACTION_VIEW and the negative button only closes the
        // dialog.
        builder.setMessage(str)
                .setPositiveButton("GET THE APP", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Uri webpage = Uri.parse("https://bnc.lt/iCwf/hayIDTfvJs?from=bradevik&open=home");
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Without an intent or extras nothing changes. The flag is written only when the extra is
     * present, though onResume later replaces it with BradevikPreferences.getLocationUpdate.
     */
    private void readIntent() {
        if (getIntent() == null || getIntent().getExtras() == null)
            return;
        if (getIntent().hasExtra(SKIP_LOCATION_UPDATE)) {
            mStateHolder.skipForceLocationUpdate = getIntent().getBooleanExtra(SKIP_LOCATION_UPDATE, false);
        }

    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.spinner_home);
    }

    @Override
    protected void onDestroy() {
        if (mFavCategoryCursor != null) {
            mFavCategoryCursor.close();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initUI() {
        super.initUI();

        loadCategoriesData();

        mMovieSubCategoryItems = new ArrayList<CategoryListing>();

        // Initialize spinner view
        mSpinnerView = (SpinnerView) findViewById(R.id.spinner);
        mSpinnerView.setSelectionChangedListener(this);

        // Initialize list view
        mListView = (ListView) findViewById(R.id.sub_category_list);
        // initial list adapters
        mSubCategoryListAdapterInitial = new SubCategoryListAdapter(getApplicationContext());
        mWeatherListAdapter = new WeatherListAdapter(getApplicationContext());
        mSubCategoryListAdapter = new SPSubCategoryListAdapter(getApplicationContext());

        // One listener handles taps for every slot and branches on the current slot.
        mListView.setOnItemClickListener(new ListItemClickListener());

        // Needs mListView assigned. The header is added before any adapter is set, because
        // refreshSubCatList only runs from onResume and later.
        setupFavHeader();
        mFavDeleteAsyncQueryHandler = new FavDeleteAsyncQueryHandler(getContentResolver());
        // The adapter gets the delete handler, so completed favourite deletes land in
        // FavDeleteAsyncQueryHandler.onDeleteComplete.
        mFavCategoryListAdapter = new FavCategoryListAdapter(getApplicationContext(), mFavDeleteAsyncQueryHandler);
        mNotifyingAsyncQueryHandler = new NotifyingAsyncQueryHandler(getContentResolver(), this);
        // Token 100 is the only token onQueryComplete acts on, and it stores the resulting cursor
        // for the favourites adapter.
        mNotifyingAsyncQueryHandler.startQuery(100, SPDatabase.FavCategory.CONTENT_URI,
                null);

        swipeDetector = new FavouritesSwipeDetector();
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        GPSenabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        Button x = (Button) findViewById(R.id.btnTest);

        // Opens FindParkingDialog; its callback does nothing with the result.
        x.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FindParkingDialog d = new FindParkingDialog(SpinnerHome.this);
                d.setDialogCallback(new DialogCallback() {

                    @Override
                    public void onResult(Dialog dialog, Object result) {
                    }

                });
                d.show();
            }
        });
    }

    /**
     * Shown when a non-favourites row is tapped without a usable location. OK closes the dialog
     * and opens the location entry screen.
     */
    public void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setCancelable(true);
        // Setting Dialog Title
        alertDialog.setTitle("Your location is unavailable.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        SpinnerHome.this.mBaseActivityHelper.startLocationUpdateActivity();
                    }
                });

        // Setting Dialog Message
        alertDialog.setMessage("Manually enter your desired search location");

        // Showing Alert Message
        alertDialog.create().show();
    }

    @Override
    public void onPause() {
        // Only the first pause after setFirstRun(true) skips the pause animation; the flag is then
        // cleared so later pauses animate.
        if (BradevikPreferences.FIRST_RUN) {
            super.onPauseWithoutAnimation();
            BradevikPreferences.setFirstRun(false);
        } else {
            super.onPause();
        }

        Config.pauseCollectingLifecycleData();

        // persist the spinner position
        if (mSpinnerView != null) {
            // Saved so that onResume can restore the same wheel position when no view intent asks
            // for another.
            BradevikPreferences.saveSpinnerModel(mSpinnerView.getSpinnerModel());
        }
        // True while the app stays in the foreground, for example when another screen of the app
        // opens.
        mStateHolder.skipForceLocationUpdate = !(Utilities.isApplicationSentToBackground(getBaseContext()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNavBar.branding.setClickable(false);
        Config.collectLifecycleData();
        super.setHighlight(1);
        updateMenuHighLight();

        String action = getIntent().getAction();
        Uri appLinkData = getIntent().getData();
        // Only view intents that carry data take a path-based route; all others restore the saved
        // wheel position.
        if (Intent.ACTION_VIEW.equals(action) && appLinkData != null) {
            String str = appLinkData.getPath();
            Log.e("TAG----------->", str);
            if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("/cities/weatherforecast.html")) {
                SpinnerModel model = new SpinnerModel();
                // Uses the same fixed degree and slot as the three-part weather path below.
                model.setCurrentDeg(96);
                model.setCurrentSlot(4);
                if (mSpinnerView != null) {
                    mSpinnerView.setSpinnerModel(model);
                }

            } else if (!TextUtils.isEmpty(str) && str.toLowerCase().contains("weather") && str.length() > 1) {
                // Paths without ".htm" are split whole. The leading slash, any trailing slash and
                // everything from ".htm" on are dropped, then the rest is split on '-':
                // "/city-weather-st.html" gives "city-weather-st" and so ["city", "weather", "st"].
                int htmIndex = str.indexOf(".htm");
                if (htmIndex >= 0) {
                    str = str.substring(0, htmIndex);
                }
                String[] addressArray = str.endsWith("/") ? str.substring(1, str.length() - 1).split("-") : str.substring(1).split("-");
                // Only paths that split into exactly three parts are used, and the first and third
                // parts form the query: ["city", "weather", "st"] gives "city,st". Other lengths
                // leave the wheel where it was.
                if (addressArray.length == 3) {
                    Log.e("TAG----------->", addressArray.length + " " + addressArray[0] + " " + addressArray[1] + " " + addressArray[2]);
                    SpinnerModel model = new SpinnerModel();
                    model.setCurrentDeg(96);
                    model.setCurrentSlot(4);
                    if (mSpinnerView != null) {
                        mSpinnerView.setSpinnerModel(model);
                    }
                    performReverseGeoTask(addressArray[0] + "," + addressArray[2], null, 0);
                }
            }
        } else {
            SpinnerModel model = BradevikPreferences.restoreSpinnerModel();
            if (model != null && mSpinnerView != null) {
                mSpinnerView.setSpinnerModel(model);
            }
        }

        // The list is shown from cached or static data first. The sync started next can then
        // rebuild it through CategoryReceiver when its results arrive.
        refreshSubCatList(getCurrentSlot(), false);
        startCategorySyncTask(getCurrentSlot());

        // When the preference says not to skip, the location box is filled from CURRENT_LOCATION.
        // Setting the preference to true afterwards means later resumes skip this until
        // onLocationChanged clears it.
        mStateHolder.skipForceLocationUpdate = BradevikPreferences.getLocationUpdate();
        if (!mStateHolder.skipForceLocationUpdate) {
            TrackingHelper.trackAutoLocChange();
            if (BradevikPreferences.CURRENT_LOCATION != null) {
                mBaseActivityHelper.getLocationBoxView().setLocation(BradevikPreferences.CURRENT_LOCATION.toString());
            }
        }
        BradevikPreferences.setSkipLocationUpdatePreference(true);
        startEyeCandyRetrieverTask();
        closeMenu();
    }

    /**
     * Make sure the address shown on location box matches the address stored in shared preference.
     */
    public void updateAddress() {
        String currAddress = mBaseActivityHelper.getLocationBoxView().getLocation();
        Log.d(TAG, "currAddress:" + currAddress);
        String prefAddress = "";
        if (BradevikPreferences.CURRENT_LOCATION != null) {
            prefAddress = BradevikPreferences.CURRENT_LOCATION.toString();
            Log.d(TAG, "prefAddress:" + prefAddress);
            // The box is rewritten only when LocationUtils.sameAddress reports a difference; with
            // no CURRENT_LOCATION it is left as is.
            if (prefAddress != null && !LocationUtils.sameAddress(currAddress, prefAddress)) {
                mBaseActivityHelper.getLocationBoxView().setLocation(prefAddress);
            }
        }
    }

    private void startEyeCandyRetrieverTask() {
        // The flag is set by EyeCandyReceiver on code 1, so a resume during a running sync starts
        // no second task.
        if (!mStateHolder.eyeCandySyncing) {
            EyeCandyRetrieverTask eyeCandyTask = new EyeCandyRetrieverTask();
            eyeCandyTask.setReceiver(mStateHolder.eyeCandyReceiver);
            eyeCandyTask.execute();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mStateHolder;
    }

    @Override
    public void onSelectionChanged(SpinnerModel model) {

        String permanentName = getMainCategoryName(model);
        int indexOfColon = permanentName.indexOf(":");
        TrackingHelper.trackWheelSpin(getMainCategoryName(model).substring(0, indexOfColon));
        if (getCurrentSlot() == SpinnerModel.WEATHER_SLOT) {
            mWeatherHeadView.setVisibility(View.VISIBLE);
            mWeatherHeadMarginView.setVisibility(View.VISIBLE);
        } else {
            mWeatherHeadView.setVisibility(View.GONE);
            mWeatherHeadMarginView.setVisibility(View.GONE);
        }
        startCategorySyncTask(getCurrentSlot());
        refreshSubCatList(getCurrentSlot(), true);
    }

    /**
     * Returns 0 until the spinner view and its model exist, so callers during setup see slot 0.
     * The wheel's "Favorites" slot answers SpinnerModel.FAVORITE_SLOT.
     */
    private int getCurrentSlot() {
        int slot = mSpinnerView == null || mSpinnerView.getSpinnerModel() == null ? 0 :
                mSpinnerView.getSpinnerModel().getCurrentSlot();
        // The slot indexes mSpinnerItems directly, so it must lie within that list's size.
        return mSpinnerItems != null && "Favorites".equals(mSpinnerItems.get(slot).getName())
                ? SpinnerModel.FAVORITE_SLOT : slot;
    }

    /**
     * Picks the adapter for the slot. Weather may start a sync, favourites rebind with the open
     * delete row, slot 1 shows the lottery list once filled, and other slots use isUsed to choose
     * static or synced data. updateHeader then matches the favourites header and listeners to the
     * slot.
     */
    private void refreshSubCatList(int slot, boolean isForceRefresh) {
        if (slot == SpinnerModel.WEATHER_SLOT) {
            mListView.setAdapter(mWeatherListAdapter);
            refreshWeatherData(isForceRefresh);
        } else if (slot == SpinnerModel.FAVORITE_SLOT) {
            // Favourite Category
            if (isForceRefresh && mFavCategoryCursor != null) {
                // Only a forced refresh (a wheel spin) reloads the favourites rows.
                mFavCategoryCursor.requery();
            }
            mListView.setAdapter(mFavCategoryListAdapter);
            // Passing favIndex keeps the delete button on the same row after the adapter is
            // rebound.
            mFavCategoryListAdapter.setDeleteIndex(favIndex);
            updateFavoriteList();
        } else if (slot == 1) {
            // Until getLotteryList has filled the list, slot 1 shows its static resource entries.
            if (mMovieSubCategoryItems == null ||
                    mMovieSubCategoryItems.size() <= 0) {
                updateSubCategoryListInitial(slot);
                mListView.setAdapter(mSubCategoryListAdapterInitial);
            } else {
                mSubCategoryListAdapterInitial.setGroup(mMovieSubCategoryItems);
                mListView.setAdapter(mSubCategoryListAdapterInitial);
            }
        } else {
            if (!isUsed[slot]) {
                mListView.setAdapter(mSubCategoryListAdapterInitial);
                updateSubCategoryListInitial(slot);
            } else {
                mListView.setAdapter(mSubCategoryListAdapter);
                updateSubCategoryList(slot);
            }
        }
        updateHeader();
    }

    /**
     * Returns true when the list is empty, when the last sync is older than UPDATE_TIME_IN_MILLIS,
     * when the first entry has no date, or when the first entry's day of month differs from
     * today's. For example, a first entry dated the 14th, read on the 15th, gives 15 - 14 = 1 and
     * so true.
     */
    private boolean isWeatherUpdateTime(ArrayList<DayWeather> weatherList) {
        if (weatherList == null || weatherList.isEmpty()) {
            return true;
        } else {
            SharedPreferences sharedPreferences = BradevikApplication.SHARED_PREFERENCE;
            // A missing stored time reads as 0, giving a very large gap and therefore an update.
            long lastUpdate = sharedPreferences.getLong("weather_last_sync_time", 0);
            // If the stored sync time lies ahead of the clock, max() clamps the gap to 0 so it
            // does not go negative.
            long delta = Math.max(0, System.currentTimeMillis() - lastUpdate);
            // refresh after two hours
            if (delta > WeatherRetrieverTask.UPDATE_TIME_IN_MILLIS) {
                return true;
            }
        }
        DayWeather weather = weatherList.get(0);
        if (weather == null || TextUtils.isEmpty(weather.date)) {
            return true;
        }
        Date weatherDate = StringUtils.stringToWeatherDate(weather.date);
        Date currentDate = new Date();
        Calendar weatherCal = Calendar.getInstance();
        weatherCal.setTime(weatherDate);
        int weatherDay = weatherCal.get(Calendar.DAY_OF_MONTH);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);
        int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        return currentDay - weatherDay != 0;
    }

    private void refreshWeatherData(boolean isForceRefresh) {
        // A forced refresh always asks for a sync; otherwise the held listings are shown unless
        // they are stale.
        if (isForceRefresh || (mStateHolder != null &&
                isWeatherUpdateTime(mStateHolder.weatherListings))) {
            startWeatherSyncService();
        } else {
            updateWeatherList();
        }
    }

    /**
     * The header stays in the list under every adapter, and updateHeader hides its button away
     * from the favourites slot. The button opens SuggestionCategory with the "favslot" extra, and
     * onActivityResult handles the return.
     */
    private void setupFavHeader() {
        mFavCategoryAddView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fav_cat_add_item, null);
        mFavAddCategory = (ImageButton) mFavCategoryAddView.findViewById(R.id.add_cat);
        mFavAddCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SpinnerHome.this, SuggestionCategory.class);
                intent.putExtra("favslot", true);
                startActivityForResult(intent, IntentReference.CATEGORY_EDIT_REQUEST_CODE);
            }
        });
        mListView.addHeaderView(mFavCategoryAddView);
    }

    /**
     * When a favourite delete completes, the cursor is reloaded, the open delete row is cleared in
     * both the field and the adapter, and the header listeners are reapplied. The token and row
     * count are not read.
     */
    private class FavDeleteAsyncQueryHandler extends AsyncQueryHandler {

        public FavDeleteAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            if (mFavCategoryCursor != null)
                mFavCategoryCursor.requery();
            setFavIndex(-1);
            mFavCategoryListAdapter.setDeleteIndex(favIndex);
            updateFavoriteList();
            updateHeader();
        }
    }

    /**
     * Offline taps only show a dialog. Favourites taps go through swipe and delete-button
     * handling, and other slots require a location before opening the item.
     */
    class ListItemClickListener implements ListView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Log.d(TAG, "current category name:" + currCategory + "," + position);
            if (!getConnectionStatus()) {
                ViewUtils.showAlertDialog(SpinnerHome.this,
                        "Not connected to internet", "Please connect to internet", "OK");
            } else if (getCurrentSlot() == SpinnerModel.FAVORITE_SLOT) {
                // A left-to-right swipe toggles the delete button on the tapped row when no row is
                // open or the same row is open. Any other swipe direction, or no swipe, closes
                // that row's button and opens the item.
                if (swipeDetector.swipeDetected()) {
                    if (swipeDetector.getAction().equals("LR")) {
                        if (favIndex == -1 || favIndex == position) {
                            if (view != null) {
                                ImageButton delete_cat = (ImageButton) view.findViewById(R.id.delete_cat);
                                if (delete_cat != null) {
                                    if (delete_cat.getVisibility() == View.VISIBLE) {
                                        delete_cat.setVisibility(View.GONE);
                                        favIndex = -1;

                                    } else {
                                        favIndex = position;
                                        delete_cat.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        } else {
                            // When a different row is open, the delete row moves through the
                            // adapter, which redraws all rows, because the old row's view is not
                            // at hand here.
                            mFavCategoryListAdapter.setDeleteIndex(position);
                            updateFavoriteList();
                            favIndex = position;
                        }
                    } else {
                        if (view != null) {
                            ImageButton delete_cat = (ImageButton) view.findViewById(R.id.delete_cat);
                            if (delete_cat != null) {
                                if (delete_cat.getVisibility() == View.VISIBLE) {
                                    delete_cat.setVisibility(View.GONE);
                                    favIndex = -1;

                                }

                            }
                        }
                        LaunchActivityUtils.subCategoryItemOnClickHelper(SpinnerHome.this, parent, view, position, id, mEyeCandyImage, currCategory);

                    }
                } else {
                    if (view != null) {
                        ImageButton delete_cat = (ImageButton) view.findViewById(R.id.delete_cat);
                        if (delete_cat != null) {
                            if (delete_cat.getVisibility() == View.VISIBLE) {
                                delete_cat.setVisibility(View.GONE);
                                favIndex = -1;

                            }

                        }
                    }

                    LaunchActivityUtils.subCategoryItemOnClickHelper(SpinnerHome.this, parent, view, position, id, mEyeCandyImage, currCategory);

                }

            } else {

                if (view != null) {
                    ImageButton delete_cat = (ImageButton) view.findViewById(R.id.delete_cat);
                    if (delete_cat != null) {
                        if (delete_cat.getVisibility() == View.VISIBLE) {
                            delete_cat.setVisibility(View.GONE);
                            favIndex = -1;

                        }

                    }
                }
                // A missing location box, empty text or the placeholder text counts as no
                // location.
                if (mBaseActivityHelper.getLocationBoxView() == null || TextUtils.isEmpty(mBaseActivityHelper.getLocationBoxView().getLocation())
                        || mBaseActivityHelper.getLocationBoxView().getLocation().equalsIgnoreCase("enter your location")) {
                    showAlertDialog();
                } else {
                    LaunchActivityUtils.subCategoryItemOnClickHelper(SpinnerHome.this, parent, view, position, id, mEyeCandyImage, currCategory);
                }
            }
        }
    }

    /**
     * Uses the same toggle as a left-to-right swipe. Returning true consumes the long press so no
     * item click follows; false, when the row has no delete button, lets normal handling go on.
     */
    class FavListItemClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (favIndex == -1 || favIndex == position) {

                if (view != null) {

                    ImageButton delete_cat = (ImageButton) view.findViewById(R.id.delete_cat);

                    if (delete_cat != null) {
                        if (delete_cat.getVisibility() == View.VISIBLE) {
                            delete_cat.setVisibility(View.GONE);
                            favIndex = -1;

                        } else {
                            favIndex = position;
                            delete_cat.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                }
            } else {
                mFavCategoryListAdapter.setDeleteIndex(position);
                updateFavoriteList();
                favIndex = position;
                return true;
            }

            return false;
        }
    }

    /**
     * Shows the static resource list stored at the slot's index.
     */
    private void updateSubCategoryListInitial(int slot) {
        mSubCategoryListAdapterInitial.setGroup(mCategoryItems.get(slot));
    }

    /**
     * The slot's category name, taken modulo TOTAL_SLOTS, is the key into SPSubCategoryData, and
     * it is also recorded as currCategory for click handling.
     */
    private void updateSubCategoryList(int slot) {
        String mainCategory = mSpinnerItems.get(slot % SpinnerModel.TOTAL_SLOTS).getName();
        currCategory = mSpinnerItems.get(slot % SpinnerModel.TOTAL_SLOTS).getName();
        ArrayList<SPSubCategory> mSPSubCategoryItems = SPSubCategoryData.INSTANCE.getSubCategories(mainCategory);
        mSubCategoryListAdapter.setGroup(mSPSubCategoryItems);
    }

    /**
     * Returns the raw resource entry, including its "::id" part. It returns an empty string for a
     * null model, a negative slot or a slot past the array's end.
     */
    private String getMainCategoryName(SpinnerModel model) {
        String mainCategory = "";
        if (model != null && model.getCurrentSlot() >= 0) {
            Resources res = getResources();
            String[] categories = res.getStringArray(R.array.spinner_categories);
            if (categories != null && categories.length > model.getCurrentSlot()) {
                mainCategory = categories[model.getCurrentSlot()];
            }
        }
        return mainCategory;
    }

    /**
     * The wheel entries must be loaded first, because their ids name the sub-category arrays.
     */
    private void loadCategoriesData() {
        Resources res = getResources();
        mSpinnerItems = loadCategories(res
                .getStringArray(R.array.spinner_categories));
        mCategoryItems = loadSubCategories(res, mSpinnerItems);
    }

    /**
     * Each entry is split on the first "::" only: "Movies::movies" gives name "Movies" and id
     * "movies", and "A::b::c" gives id "b::c". Entries without "::" get a name and no id. On slot
     * 1, the entry whose id matches the current state (ignoring case) gets an empty id and is
     * moved to the front.
     */
    public ArrayList<CategoryListing> loadCategories(String[] stringArray) {
        ArrayList<CategoryListing> items = new ArrayList<CategoryListing>();
        int engSafeIdx = -1;

        if (stringArray != null && stringArray.length > 0) {
            for (int i = 0; i < stringArray.length; i++) {
                CategoryListing item = new CategoryListing();

                String name = stringArray[i];

                // entries look like Name::id; the name is shown, the id is kept for lookups
                String[] tagNameAndValue = name.split("::", 2);
                if (tagNameAndValue != null && tagNameAndValue.length == 2) {
                    if (getCurrentSlot() != 1) {
                        item.setName(tagNameAndValue[0]);
                        item.setId(tagNameAndValue[1]);
                    } else {
                        item.setName(tagNameAndValue[0]);
                        if (BradevikPreferences.CURRENT_LOCATION == null
                                || TextUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.state)) {
                            item.setId(tagNameAndValue[1]);
                        } else if (BradevikPreferences.CURRENT_LOCATION.state.equalsIgnoreCase(tagNameAndValue[1])) {
                            item.setId("");
                            engSafeIdx = i;
                        } else {
                            item.setId(tagNameAndValue[1]);
                        }

                    }
                } else {
                    item.setName(name);
                }
                items.add(item);
            }
        }
        // move the entry for the current state to the top
        if (getCurrentSlot() == 1 && engSafeIdx != -1) {
            // remove returns the entry and the other entries shift down by one: [A, B, C] with
            // index 2 becomes [C, A, B].
            items.add(0, items.remove(engSafeIdx));
        }
        return items;
    }

    /**
     * Each wheel entry's id must name a string-array resource in package com.bradevik.android.
     * Otherwise getIdentifier returns 0 and getStringArray throws Resources.NotFoundException.
     */
    public ArrayList<ArrayList<CategoryListing>> loadSubCategories(
            Resources res, ArrayList<CategoryListing> items) {
        ArrayList<ArrayList<CategoryListing>> subCategoryItems = new ArrayList<ArrayList<CategoryListing>>();
        for (CategoryListing item : items) {
            String rawCategory = item.getId();
            String[] subCategory = res.getStringArray(res.getIdentifier(
                    rawCategory, "array", "com.bradevik.android"));
            ArrayList<CategoryListing> subCat = loadCategories(subCategory);
            subCategoryItems.add(subCat);
        }
        return subCategoryItems;
    }

    /**
     * Reads the "movies_refresh" array and wraps it as the only inner list.
     */
    public ArrayList<ArrayList<CategoryListing>> loadMovieSubCategories(
            Resources res) {
        ArrayList<ArrayList<CategoryListing>> subCategoryItems = new ArrayList<ArrayList<CategoryListing>>();
        String rawCategory = "movies_refresh";
        String[] subCategory = res.getStringArray(res.getIdentifier(
                rawCategory, "array", "com.bradevik.android"));
        ArrayList<CategoryListing> subCat = loadCategories(subCategory);
        subCategoryItems.add(subCat);
        return subCategoryItems;
    }

    /**
     * Only one category sync runs at a time. A slot change while one is running starts no new
     * task. Weather has its own sync, Lottery loads through getLotteryList, and the favourites
     * come from the provider.
     */
    private void startCategorySyncTask(int slot) {
        if (!mStateHolder.categorySyncing && slot != SpinnerModel.FAVORITE_SLOT) {
            String category = mSpinnerItems.get(slot).getName();
            // Weather syncs through startWeatherSyncService instead.
            if (category.equals("Weather") || category.equals("Lottery")) {
                // Do nothing
            } else {
                catTask = new CategoryRetrieverTask();
                catTask.setReceiver(mStateHolder.categoryReceiver);
                catTask.setCategory(category);
                catTask.execute();
            }
            if (category.equals("Lottery")) {
                getLotteryList();
            }
        }
    }


    /**
     * cancel(true) interrupts a running task. A false return with the task still not cancelled
     * only logs, and the caller starts a new task anyway.
     */
    private void cancelReverseGeocodeTask() {
        if (mReverseGeocodeTask != null && mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
            if (!mReverseGeocodeTask.cancel(true)) {
                if (!mReverseGeocodeTask.isCancelled()) {
                    Log.e(TAG, "A search is already in progress.");
                }
            }
        }
    }

    /**
     * Resolves the given query or address and refreshes the weather for it.
     */
    private void performReverseGeoTask(String query, Address address, int gpsErrorCode) {
        if (address == null && TextUtils.isEmpty(query)) {
            return;
        }
        final GeoLocationCommand command = new GeoLocationCommand();
        Log.d(TAG, "query:" + query);
        Log.d(TAG, "address:" + address);
        command.setQuery(query);
        command.address = address;

        final boolean isUserInput = !TextUtils.isEmpty(query);
        cancelReverseGeocodeTask();
        mReverseGeocodeTask = new ReverseGeocodeTask(command, gpsErrorCode);
        mReverseGeocodeTask.execute();
        mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {

            public void onSearchComplete(SPResponse response, Exception exception) {
                if (exception != null) {
                    NotificationsUtils.toastReasonForFailure(SpinnerHome.this, exception);
                } else if (response != null && response.locations != null && response.locations.location != null
                        && response.locations.location.size() > 0) {
                    ArrayList<com.bradevik.android.model.Address> addList
                            = new ArrayList<com.bradevik.android.model.Address>();
                    addList = response.locations.location;
                } else if (response != null && response.location != null) {
                    BradevikPreferences.updateRecentAddresses(response.location, isUserInput);
                    startWeatherSyncService();
                }
            }
        });

    }

    /**
     * Each state becomes "<full name> Lottery", with its short name as both long name and id. The
     * current state's entry instead gets an empty id and moves to the front: stateFullName "Texas"
     * with stateName "tx" while the current state is "TX" gives "Texas Lottery" with id "" at
     * index 0.
     */
    private void getLotteryList() {
        LotteryCommand cmd = new LotteryCommand();
        LotteryTask task = new LotteryTask();
        cmd.setIncludeStateInfo("false");
        task.execute(cmd);

        task.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse response, Exception exception) {
                if (exception != null) {
                    NotificationsUtils.toastReasonForFailure(SpinnerHome.this.getBaseContext(), exception);

                } else if (response != null && response.lotteryInfoList != null
                        && response.lotteryInfoList.size() > 0) {
                    int engSafeIdx = -1;
                    ArrayList<CategoryListing> items = new ArrayList<CategoryListing>();
                    items.clear();
                    for (int i = 0; i < response.lotteryInfoList.size(); i++) {
                        CategoryListing item = new CategoryListing();

                        item.setName(response.lotteryInfoList.get(i).stateFullName + " Lottery");
                        item.setLongName(response.lotteryInfoList.get(i).stateName);

                        if (BradevikPreferences.CURRENT_LOCATION == null ||
                                TextUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.state)) {
                            item.setId(response.lotteryInfoList.get(i).stateName);
                        } else if (BradevikPreferences.CURRENT_LOCATION.state.equalsIgnoreCase(
                                response.lotteryInfoList.get(i).stateName.toUpperCase())) {
                            item.setId("");
                            engSafeIdx = i;
                        } else {
                            item.setId(response.lotteryInfoList.get(i).stateName);
                        }
                        items.add(item);
                    }

                    // move the current state's lottery to the top
                    if (engSafeIdx != -1) {
                        items.add(0, items.remove(engSafeIdx));
                    }

                    // The list is refilled in place, so refreshSubCatList's slot 1 branch sees the
                    // new items on the next refresh.
                    mMovieSubCategoryItems.clear();
                    mMovieSubCategoryItems.addAll(items);
                    mSubCategoryListAdapterInitial.setGroup(mMovieSubCategoryItems);
                }
            }
        });
    }

    private void startWeatherSyncService() {
        // Set by WeatherReceiver on code 1, so repeated triggers while a sync runs start no second
        // task.
        if (!mStateHolder.weatherSyncing) {
            WeatherRetrieverTask task = new WeatherRetrieverTask();
            task.setResultReceiver(mStateHolder.weatherReceiver);
            task.execute();
        }
    }

    /**
     * With five entries, entry 0 fills the header (on the weather slot only) and the adapter gets
     * the other four. An empty list goes to the adapter unchanged.
     */
    private void updateWeatherList() {
        ArrayList<DayWeather> listings = mStateHolder.weatherListings;
        if (mStateHolder.weatherListings != null && mStateHolder.weatherListings.size() > 0) {
            DayWeather firstWeatherListing = mStateHolder.weatherListings.get(0);
            if (firstWeatherListing != null) {
                if (getCurrentSlot() == SpinnerModel.WEATHER_SLOT) {
                    mWeatherHeadView.setData(firstWeatherListing);
                    mWeatherHeadView.setVisibility(View.VISIBLE);
                    mWeatherHeadMarginView.setVisibility(View.VISIBLE);
                } else {
                    mWeatherHeadView.setVisibility(View.GONE);
                    mWeatherHeadMarginView.setVisibility(View.GONE);
                }
            }
            // The first entry feeds the header and is left out of the copy given to the list
            // adapter, so the adapter shows only the entries after it.
            listings = new ArrayList<DayWeather>(listings.subList(1, listings.size()));
        }
        mWeatherListAdapter.setGroup(listings);
    }

    @Override
    protected void onLocationChanged() {
        startWeatherSyncService();
        if (catTask != null && !catTask.isCancelled()) {
            catTask.cancel(true);
        }
        BradevikPreferences.setSkipLocationUpdatePreference(false);
    }

    /**
     * Kept across configuration changes. Each receiver's Handler binds to the thread that builds
     * the holder, the UI thread in onCreate, so results are delivered there.
     */
    private static class StateHolder {
        public StateHolder() {
            skipForceLocationUpdate = false;
            urgentCategorySyncing = false;
            categorySyncing = false;
            eyeCandySyncing = false;
            weatherSyncing = false;
            eyeCandyReceiver = new DetachableResultReceiver(new Handler());
            categoryReceiver = new DetachableResultReceiver(new Handler());
            weatherReceiver = new DetachableResultReceiver(new Handler());
            weatherListings = new ArrayList<DayWeather>();
        }

        public boolean skipForceLocationUpdate;
        public boolean urgentCategorySyncing;
        public boolean categorySyncing;
        public boolean eyeCandySyncing;
        public boolean weatherSyncing;
        public DetachableResultReceiver eyeCandyReceiver;
        public DetachableResultReceiver categoryReceiver;
        public DetachableResultReceiver weatherReceiver;
        public ArrayList<DayWeather> weatherListings;
    }

    /**
     * The rows come from the favourites cursor, so redrawing is all that is needed here.
     */
    private void updateFavoriteList() {
        mFavCategoryListAdapter.notifyDataSetChanged();
    }

    /**
     * The swipe detector and the long-press listener are attached only on the favourites slot, so
     * swipes and long presses elsewhere are not tracked. The tip screen opens only when both tip
     * preferences are on.
     */
    private void updateHeader() {
        // Returns early when called before initUI has built the list and header.
        if (mListView == null || mFavCategoryAddView == null)
            return;

        if (getCurrentSlot() == SpinnerModel.FAVORITE_SLOT) {
            mListView.setOnTouchListener(swipeDetector);
            mListView.setOnItemLongClickListener(new FavListItemClickListener());
            mFavAddCategory.setVisibility(View.VISIBLE);
            if (BradevikPreferences.getpopupTipsPreference()
                    && BradevikPreferences.getFavPopUpTipsPreference()) {
                Intent intent = new Intent(SpinnerHome.this, PopUpTips.class);
                intent.putExtra("com.bradevik.android.tipName", "TipFavoriteSearch");
                // Opens every time the favourites slot is refreshed while both tip preferences
                // stay on.
                startActivityForResult(intent, IntentReference.POP_UP_TIP_FINISH);
            }
        } else {
            mFavAddCategory.setVisibility(View.GONE);
            mListView.setOnTouchListener(null);
            mListView.setOnItemLongClickListener(null);
        }
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Null or closed cursors are ignored, and only the token-100 query from initUI replaces
        // the favourites cursor.
        if (cursor != null && !cursor.isClosed()) {
            if (token == 100) {
                mFavCategoryCursor = cursor;
                mFavCategoryListAdapter.changeCursor(mFavCategoryCursor);
            }
        }
    }

    @Override
    public boolean onRightSwipe(View view, int index) {
        ImageButton delete_cat = (ImageButton) view.findViewById(R.id.delete_cat);

        if (delete_cat != null) {
            if (delete_cat.getVisibility() == View.VISIBLE) {
                delete_cat.setVisibility(View.GONE);

            } else {
                delete_cat.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void closeSearchNav() {
        super.startAnimationHelper();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request CATEGORY_EDIT_REQUEST_CODE is the add-category screen opened from the
            // favourites header. Coming back with OK closes any open delete button.
            if (requestCode == IntentReference.CATEGORY_EDIT_REQUEST_CODE) {
                // Only the field is cleared; the adapter sees the change when refreshSubCatList
                // next passes favIndex to it.
                setFavIndex(-1);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes only the field, so callers that need the rows redrawn also pass the value to the
     * favourites adapter.
     */
    public void setFavIndex(int favIndex) {
        this.favIndex = favIndex;
    }
}
