/*
 * An activity that shows paged business search results in a list, with two header rows (location
 * box, category and banner image; sort bar, mileage picker, banner ad and an in-list ad view), and
 * in landscape a WebView map of the same listings. A search starts from onCreate or onNewIntent,
 * which build a StateHolder carrying the search command; executeSearchTask runs it,
 * updateSearchResults merges the response, executeAdTask inserts ad listings and rebuilds map
 * data, and updateListAdapter pushes the merged list into the adapter. Scrolling to the last row
 * calls autoLoadResult, which requests the next page through the same chain. mStateHolder's
 * listing list grows page by page, and adSlotCount and adLeftoverCount carry ad placement across
 * pages until restartSearchTask clears all of it.
 */
package com.bradevik.android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.GrayhawkSearchCommand;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BannerAd;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.BusinessMapData;
import com.bradevik.android.model.ImagePiece;
import com.bradevik.android.model.QueryComponents;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BaseSearchAutoScrollListActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.adapters.NewBusinessListAdapter;
import com.bradevik.android.ui.task.BusinessSearchTask;
import com.bradevik.android.ui.task.GrayHawkTask;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.util.ImageSplitter;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.SDUtils;
import com.bradevik.android.ui.util.SimpleJSGoogleMapUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessMileagePicker;
import com.bradevik.android.ui.widgets.BussinessListingSortBar;
import com.bradevik.android.ui.widgets.LocationBoxView;
import com.bradevik.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 *  New Business Listing Activity.
 *  This screen shows the Business Listing Search results based on the filter chosen.
 */
public class BusinessSearch extends BaseSearchAutoScrollListActivity implements NewBusinessListAdapter.PhonenumberOKFeature {
    private static final String TAG = "BusinessSearch";
    private NewBusinessListAdapter mListAdapter;
    private ListView mBusinessList;

    private ImageButton adImage;
    TextView adName, adSlogan, adHeading;
    Button adPhone;
    private TextView adAddress;
    protected RelativeLayout bannerAdLayout;
    public View bannerAdView;

    /**
     * Null until onCreate recovers a retained holder or onNewIntent builds one. Most methods
     * dereference it without a check, so it must be set before any search, scroll or click handler
     * runs.
     */
    private StateHolder mStateHolder;
    private PhoneCallListener phoneListener;
    private View mHeaderLayout;
    private View mHeaderLayoutTwo;
    private View itemHeaderBannerView;
    private View itemHeaderFilterView;
    private BussinessListingSortBar mBusinessSortbar;
    private BussinessListingSortBar flterBussinessBar;
    private RelativeLayout mAccessoryLayout;
    private LocationBoxView mBusinessLocation;
    private TextView mBusinessCategory;
    private Button mMilegeButton;
    private LinearLayout mMilegeLayout;
    private BusinessMileagePicker mMilegePicker;
    private ImageView mBusinessEyeCandy;
    private WebView mMapView;

    /**
     * Holds only the path part of the banner image. updateHeader prefixes it with the host chosen
     * by the AppConfig environment flags before loading it.
     */
    private String mImageUrl = "";//eyecandy url
    private boolean mLocationBusy = false;
    public boolean isFirstRun = true;
    /**
     * The intent may supply this, but executeSearchTask sets it to true before every search, so an
     * intent value reaches only the sort bars that updateHeader sets before the first search.
     */
    private boolean isRelevancySearch;
    /**
     * Rebuilt in full by addBusinessMapData from the current listings, ads included once
     * executeAdTask has inserted them.
     */
    public ArrayList<BusinessMapData> mBusinessMap; // business data for map

    private BusinessSearchTask mSearchTask;
    private GrayHawkTask grayHawkTask;
    private ReverseGeocodeTask mReverseGeocodeTask;
    private ImplSubmitTask mImplSubmitTask;
    private ImplCommand implCommand;
    private String finalImageUrl;
    private int adLeftoverCount = 0;
    private int adSlotCount = 0;
    /**
     * Miles used as the search radius, default 20. executeSearchTask passes it only when the sort
     * bar reports sort type 3.
     */
    private int distance = 20;
    /**
     * setEmptyView sets it, and restartSearchTask and updateListAdapter's short-page path clear
     * it. While it is true, autoLoadResult requests nothing.
     */
    private boolean noResultsFound = false; // used in auto loading of result, to stop the loading midway
    private boolean mMeasured;
    private String mSubCategory;
    private String currContext;
    private boolean fromNav = false;
    private boolean isPhoneCalling = false;
    /**
     * Position of the listing last reported through setIndex. -1 means no listing, and
     * PhoneCallListener ignores call states while it holds -1. The banner call handler resets it
     * to -1.
     */
    private int currIndex = -1;
    /**
     * Cleared in initUI when the TelephonyManager reports PHONE_TYPE_NONE.
     */
    private boolean isPhone = true;
    /**
     * Set through setCallGeneratedFromApp. PhoneCallListener reacts to a call only while this is
     * true, and onResume clears it after showing the phone-OK dialog.
     */
    protected boolean callOriginatedFromApp = false;
    private AdView adMobView;
    private AdView adMobViewP;
    private boolean textxAdClicked = false;
    private BusinessListing xAdBusinessDetails;
    private String mXAdLid;
    private String mXAdAction;
    private String mXAdNotifyUrl;
    public String mTextXAdUrl;
    private boolean isTextXAd;
    private Bitmap eyeCandyImage;
    private String adPhoneNo;
    private boolean locationChanged = false;
    private boolean popUpTipsOpen;
    /**
     * Updated by onScrollStateChanged. onScroll recomputes the sticky filter bar only while the
     * list is moving or while the banner header's top is not above the screen.
     */
    private boolean isScrollIdle = true;
    /**
     * Threshold in dip. While scrolling up, the sticky filter bar shows only when the second
     * header's top has moved at least 55dp above the list top.
     */
    private int titleViewHeight = -55;
    /**
     * Overwritten in onScroll with the first header's height converted to dip.
     */
    private int bannerViewHeight = 180;
    private int filterViewTopMargin;
    private int bannerViewTopMargin;
    /**
     * First visible position seen by the previous onScroll call. Comparing against it tells
     * whether the list moved down, up or not at all.
     */
    int oldVisibleItem = 0;
    private View listView;

    /**
     * Restores the StateHolder when the previous instance retained one through
     * getLastNonConfigurationInstance. If that holder already has a response, only the header is
     * redrawn; if it has none, the search runs again. With no holder, the launching intent goes
     * through onNewIntent as if it had just arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Layout and views must exist before anything below runs, because updateHeader and
        // executeSearchTask read the sort bar and the header views.
        setContentView();
        initUI();
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        // Ad placement restarts at slot 0 with no leftover, so ads in a fresh list land at indexes
        // 5, 11, 17 and so on.
        adLeftoverCount = 0;
        adSlotCount = 0;

        if (mStateHolder != null) {
            if (mStateHolder.searchResult != null) {
                updateHeader();

            } else {

                executeSearchTask();
            }
        } else {
            //came from intent
            onNewIntent(getIntent());
        }
        Intent clickIntent = getIntent();
        String mAction = clickIntent.getAction();
        Uri mData = clickIntent.getData();
    }

    /**
     * After a call started from this screen goes off-hook, PhoneCallListener sets isPhoneCalling.
     * On return, the phone-OK dialog shows once and both flags are cleared, so later resumes don't
     * show it again. Each resume also marks navigation entry 1 as highlighted and closes the side
     * menu.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textxAdClicked = false;
        Log.d(TAG, "onResume");
        if (BradevikPreferences.TURNON_PHONEOK_FEATURE) {
            if (isPhoneCalling) {
                ViewUtils.phoneOKFeatureDialog(BusinessSearch.this);
                isPhoneCalling = false;
                callOriginatedFromApp = false;
            }
        }
        mNavBaradapter.setHighlight(1);
        closeMenu();
    }

    /**
     * Builds an update URL for the listing at currIndex from the environment's base path, the
     * listing's lid and ".json", then posts it with ACTION_FLAG_DATA. Expects setIndex to have
     * stored a valid position first. Without listings, only an error is logged before the submit
     * call.
     */
    public void submitPhoneNoCheck() {
        StringBuilder stringBuilder = new StringBuilder();

        // The environment is picked in this order: production, cfit, ppt, and the pm host for
        // anything else. updateHeader chooses its image host the same way.
        stringBuilder.append(AppConfig.isProduction() ? "https://m.listings.example/1/api/update/lid/"
                : AppConfig.isCfit() ? "https://m-cfit.listings.example/1/api/update/lid/"
                : AppConfig.isPpt() ? "https://m-ppt.listings.example/1/api/update/lid/"
                : "https://m-pm.listings.example/1/api/update/lid/"
        );
        if (mStateHolder.getBusinessListings() != null && mStateHolder.getBusinessListings().get(currIndex) != null) {
            stringBuilder.append(mStateHolder.getBusinessListings().get(currIndex).lid + ".json");
        } else {
            Log.e(TAG, "can't find lid for index:" + currIndex);
        }

        Log.d(TAG, "out of biz url:" + stringBuilder);
        executeImplSubmitTask(stringBuilder.toString(), ImplCommand.ACTION_FLAG_DATA);
    }

    /**
     * At most one submit task runs at a time: any running one is cancelled first. One ImplCommand
     * is reused across calls and reset to the given operation, action "tag" and the wrong-phone
     * flag. The result only produces a toast: a failure reason for an exception, or a generic
     * message when the response carries an error. Success is silent.
     */
    private void executeImplSubmitTask(String url, int operation) {
        cancelImplTask();

        if (implCommand == null) {
            implCommand = new ImplCommand();
        }
        implCommand.operation = operation;
        implCommand.action = "tag";
        implCommand.wrongPhone = true;

        mImplSubmitTask = new ImplSubmitTask(implCommand, url);
        mImplSubmitTask.execute();

        mImplSubmitTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse searchResult, Exception ex) {
                if (ex != null) {
                    NotificationsUtils.toastReasonForFailure(getBaseContext(), ex);
                } else if (searchResult != null && searchResult.error != null) {
                    NotificationsUtils.toastShortMessage(getBaseContext(), "Phone no update request cannot be posted , please try again later");
                }
            }
        });
    }

    /**
     * Cancellation is attempted only while the task has not finished. A refused cancel is only
     * logged. The reference is dropped in every case, so the next submit always builds a new task.
     */
    private void cancelImplTask() {
        if (mImplSubmitTask != null) {
            if (mImplSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
                if (!mImplSubmitTask.cancel(true) && !mImplSubmitTask.isCancelled()) {
                    Log.i(TAG, "onPause() improve listing task cancel failed");
                }
            }
        }
        mImplSubmitTask = null;
    }

    /**
     * Holds the latest search response and the command used to fetch further pages; onCreate tries
     * to recover it through getLastNonConfigurationInstance.
     */
    private static class StateHolder {
        public SPResponse searchResult;
        public YellowSearchCommand command;

        public StateHolder() {
            // Starts with an empty response and command. onNewIntent replaces the command straight
            // after construction.
            searchResult = new SPResponse();
            command = new YellowSearchCommand();
        }

        /**
         * Returns the response's own list, not a copy, so callers that add or clear through it
         * change the stored response. It returns null unless navigation reports totalSize above 0
         * and the list has at least one entry. Callers must null-check, and an empty response can
         * never be appended to through this method.
         */
        public ArrayList<BusinessListing> getBusinessListings() {

            return searchResult != null && searchResult.navigation != null
                    && searchResult.navigation.totalSize > 0
                    && searchResult.businesses != null
                    && searchResult.businesses.businessListing != null
                    && searchResult.businesses.businessListing.size() > 0 ? searchResult.businesses.businessListing
                    : null;
        }
    }

    /**
     * Takes effect on the next executeSearchTask, and only when the sort bar is on type 3.
     */
    public void setDistance(int radius) {
        distance = radius;
    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.business_search_listing_layout);
    }

    /**
     * Builds the list with two header rows, in this order: mHeaderLayout (location box, category,
     * banner image) at list position 0, then mHeaderLayoutTwo (sort bar, rating and mileage
     * accessory, banner ad, portrait ad view) at position 1. The scroll listener relies on that
     * order when it treats first visible position 2 as "both headers gone". It also wires the
     * pagination scroll listener, the call-state listener and the map WebView client.
     */
    @Override
    protected void initUI() {
        super.initUI();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Side panel width is half the screen width, e.g. 1080 px gives 540.
        panelWidth = (int) ((metrics.widthPixels) * 0.5);
        mBusinessList = getListView();
        mHeaderLayout = getLayoutInflater().inflate(
                R.layout.business_header_item, null);
        mHeaderLayoutTwo = getLayoutInflater().inflate(
                R.layout.business_header_item_two, null);
        mBusinessSortbar = (BussinessListingSortBar) mHeaderLayoutTwo
                .findViewById(R.id.action_sortbar);
        mBusinessSortbar.setOnClickListener(new ClickListener());
        mBusinessLocation = (LocationBoxView) mHeaderLayout
                .findViewById(R.id.location_box_view);
        mAccessoryLayout = (RelativeLayout) mHeaderLayoutTwo
                .findViewById(R.id.accessory_view_rating);

        mBusinessCategory = (TextView) mBusinessLocation
                .findViewById(R.id.business_category);
        mMilegeButton = (Button) mAccessoryLayout
                .findViewById(R.id.rating_distance);

        mMilegePicker = (BusinessMileagePicker) mAccessoryLayout
                .findViewById(R.id.milege_picker);
        mMilegeLayout = (LinearLayout) mAccessoryLayout
                .findViewById(R.id.accessory_view_milege);
        mMilegeButton.setOnClickListener(new MilegeClickListener());
        mBusinessEyeCandy =(ImageView) mHeaderLayout.findViewById(R.id.business_eye_candy);

        // The in-list sort bar and the sticky copy share the ClickListener type for both the bar
        // and its accessory, so either one drives the same sort handling.
        mBusinessSortbar.accessoryOnClickListener = new ClickListener();
        mBusinessList.addHeaderView(mHeaderLayout);
        mBusinessList.addHeaderView(mHeaderLayoutTwo);

        // A second sort bar outside the list, hidden at first. onScroll shows it as a sticky copy
        // once the in-list sort bar scrolls away, and update(int) keeps both bars on the same sort
        // type.
        flterBussinessBar = (BussinessListingSortBar) findViewById(R.id.action_sortbar_filter);
        flterBussinessBar.setVisibility(View.GONE);
        flterBussinessBar.setOnClickListener(new ClickListener());
        flterBussinessBar.accessoryOnClickListener = new ClickListener();
        mListAdapter = new NewBusinessListAdapter(this.getApplicationContext(),currContext);
        mListAdapter.setCallBack(this);
        mBusinessList.setAdapter(mListAdapter);
        // The lighter theme switches the base list into business-search styling and paints the
        // list background white.
        if (BradevikPreferences.LIGHTER_SETTINGS) {
            setBusinessSearch(true);
            mBusinessList.setBackgroundColor(Color.WHITE);
        }

        mBusinessList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Triggers loading of the next page. All of these must hold: no load in progress; the
            // list is idle or flinging; the last visible row is at or past the last item; the list
            // has items; exactly one footer (the loading footer) is attached. More results exist
            // while page times pageSize is below totalSize. Example: page 2 of size 20 with
            // totalSize 55 gives 40 < 55, so page 3 loads; at page 3, 60 is not below 55, so
            // loading stops.
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Recorded before the loading checks so that onScroll sees the state even while a
                // page is loading.
                isScrollIdle = (scrollState == SCROLL_STATE_IDLE);

                if (mIsLoading) {
                    return;
                } else if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                        && view.getLastVisiblePosition() >= (mTotalItemCount - 1)
                        && mTotalItemCount > 0
                        && getListView().getFooterViewsCount() == 1)
                {
                    // declare loading and show footer
                    if (!mIsLoading) {
                        if (getCurrentNavigation() != null
                                && ((getCurrentNavigation().page * getCurrentNavigation().pageSize) < getCurrentNavigation().totalSize)) { // if we have more results
                            // Set before autoLoadResult so that repeated idle or fling events
                            // cannot start a second page request. updateListAdapter clears it once
                            // the page has been merged.
                            mIsLoading = true;
                            mListFooter.setVisibility(View.VISIBLE);
                            autoLoadResult();

                        }

                    }

                }
            }

            // Keeps mTotalItemCount for the pagination check and decides whether the sticky filter
            // bar shows. Header positions are recomputed only while the list moves or while the
            // first header's top is not above the list.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                mTotalItemCount = totalItemCount;

                if ((!isScrollIdle || bannerViewTopMargin >= 0) ) {
                    if (itemHeaderBannerView == null)
                        itemHeaderBannerView = getNavBarHeader();
                    if (itemHeaderBannerView != null) {
                        // Header tops and heights are converted from pixels to dip so that they
                        // compare against titleViewHeight, which is in dip.
                        bannerViewTopMargin = StringUtils.px2dip(BusinessSearch.this, mHeaderLayout.getTop());
                        bannerViewHeight = StringUtils.px2dip(BusinessSearch.this, mHeaderLayout.getHeight());
                    }
                    if (itemHeaderFilterView == null)
                        itemHeaderFilterView = mHeaderLayoutTwo;
                    if (itemHeaderFilterView != null)
                        filterViewTopMargin = StringUtils.px2dip(BusinessSearch.this, mHeaderLayoutTwo.getTop());

                    // Scrolling down shows the sticky bar once both header rows are off screen,
                    // i.e. first visible position above 1.
                    if (firstVisibleItem > oldVisibleItem) {
                        if (firstVisibleItem > 1) {

                            flterBussinessBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            flterBussinessBar.setVisibility(View.GONE);
                        }
                    }
                    else if (firstVisibleItem < oldVisibleItem) {
                        // Scrolling up keeps the sticky bar only while the second header's top is
                        // still at least 55dp above the list top and position 2 or later is first.
                        // Otherwise the in-list bar is visible enough and the copy is hidden.
                        if (filterViewTopMargin <= titleViewHeight && firstVisibleItem >= 2){
                            flterBussinessBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            flterBussinessBar.setVisibility(View.GONE);
                        }
                    }
                else {
                        // With no change in position, the bar follows only whether both headers
                        // are off screen.
                        if (firstVisibleItem >= 2) {
                            flterBussinessBar.setVisibility(View.VISIBLE);
                        }
                        else {
                            flterBussinessBar.setVisibility(View.GONE);
                        }
                    }

                    // Stored after the comparison so the next call can detect the scroll
                    // direction.
                    oldVisibleItem = firstVisibleItem;

                }
            }
        });

        // Marks the shared view helpers as not being on a business profile screen.
        ViewUtils.setBusinessProfile(false);
        // The listener stays registered for call-state changes until onDestroy replaces it with
        // LISTEN_NONE.
        phoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        // Devices without telephony keep isPhone false.
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
            isPhone = false;

        mMeasured = false;
        mMapView = (WebView) findViewById(R.id.mapView);
        listView = findViewById(R.id.listView_layout);

        mMapView.setWebViewClient(new WebViewClient() {
            // When a page whose URL contains "businessid" finishes loading, the map is drawn again
            // from the current listings.
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "url finish:" + url);
                if (url.contains("businessid")) {
                    loadMap();
                }
            }

            // Returns true for "businessid" URLs so the WebView doesn't navigate to them, even
            // when the lid doesn't match or fewer than three parts are found. Every other URL
            // returns false and loads in the WebView as usual.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String url_finish = view.getUrl();
                boolean success = false;
                Log.d(TAG, "url override:" + url_finish );
                Log.d("test", "url override:" + url_finish + "passurl:" + url);
                if (url.contains("businessid")) {
                    String[] temp = Pattern.compile("(:)").split(url);
                    Integer index = 0;
                    Log.d(TAG, "length:" + temp.length);
                    if (temp.length > 2) {
                        index = Integer.parseInt(temp[temp.length - 1]);
                        String lid = temp[temp.length - 2].replace("/", "");
                        Log.d(TAG, "index:" + index+","+ lid);
                        if (mStateHolder.getBusinessListings().get(index).lid.equalsIgnoreCase(lid)){
                            LaunchActivityUtils.startBusinessDetail(BusinessSearch.this, mStateHolder.getBusinessListings().get(index), currContext, highlight);
                        } else {
                            Log.d(TAG, "lid does not match");
                        }
                    } else {
                        Log.d(TAG, "can not go to business profile");
                    }

                    success = true;
                }
                return success;
            }



            @Override
            public void onReceivedError(final WebView view,int errorCode, String description, String failingUrl) {
                view.stopLoading();
                super.onReceivedError(view, errorCode, description, failingUrl);
                String url_finish = view.getUrl();
                if (url_finish.contains("businessid")) {
                    String[] temp = Pattern.compile("(:)").split(url_finish);
                    Integer index = 0;
                    Log.d(TAG, "length:" + temp.length);
                    if (temp.length > 2) {
                        index = Integer.parseInt(temp[temp.length - 1]);
                        String lid = temp[temp.length - 2].replace("/", "");
                        Log.d(TAG, "index:" + index+","+ lid);
                        if (mStateHolder.getBusinessListings().get(index).lid.equalsIgnoreCase(lid)){
                            LaunchActivityUtils.startBusinessDetail(BusinessSearch.this, mStateHolder.getBusinessListings().get(index), currContext, highlight);
                        } else {
                            Log.d(TAG, "lid does not match");
                        }
                    } else {
                        Log.d(TAG, "can not go to business profile");
                    }
                }
            }



        });
        // There are two ad views: adMobView is in the activity layout and is used in landscape,
        // while adMobViewP sits inside the second list header and is used in portrait.
        adMobView=(AdView) findViewById(R.id.adView);
        adMobViewP=(AdView) mHeaderLayoutTwo.findViewById(R.id.adViewP);
    }

    /**
     * The label's text is read back by setEmptyView to write "mile" or "miles" in the rating-sort
     * empty message.
     */
    public void setMileageButtonText(int mileage) {
        mMilegeButton.setText(String.valueOf(mileage));
    }

    /**
     * Shows the rating accessory with the mileage label, not the picker. MilegeClickListener swaps
     * them back when the label is tapped.
     */
    public void showAccessoryLayout() {
        mMilegeLayout.setVisibility(View.VISIBLE);
        mMilegePicker.setVisibility(View.GONE);
        mAccessoryLayout.setVisibility(View.VISIBLE);

    }

    public void hideAccessoryLayout() {
        mAccessoryLayout.setVisibility(View.GONE);
    }

    /**
     * Opens address suggestion for a result under LOCATION_EDIT_REQUEST_CODE.
     */
    private void startLocationUpdateActivity() {
        Intent intent = new Intent(this, SuggestionAddress.class);
        startActivityForResult(intent, IntentReference.LOCATION_EDIT_REQUEST_CODE);
    }

    /**
     * locationChanged makes the next updateListAdapter skip its short-page auto-load once. A query
     * carrying a location after a comma is cut at the first comma, e.g. "pizza, Springfield"
     * becomes "pizza", so the new location isn't searched with the old one. Then the whole search
     * restarts from page 1.
     */
    @Override
    protected void onLocationChanged() {
        Log.d(TAG, "Location Changed");
        locationChanged = true;
        if (mStateHolder != null) {
            if (mStateHolder.command != null) {

                if (!TextUtils.isEmpty(mStateHolder.command.query)
                        && mStateHolder.command.query.contains(",")) {
                    mStateHolder.command.query = mStateHolder.command.query
                            .substring(0, mStateHolder.command.query
                                    .indexOf(","));
                }
            }
        }
        restartSearchTask();
        // Cleared after the restart so that later location updates are not skipped.
        BradevikPreferences.setSkipLocationUpdatePreference(false);
    }

    /**
     * Tapping the mileage label hides it and shows a clickable mileage picker in its place.
     */
    class MilegeClickListener implements View.OnClickListener {
        public void onClick(View view) {
            mMilegePicker.setClickable(true);
            mMilegePicker.setVisibility(View.VISIBLE);
            mMilegeLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Appends one entry per listing that has latitude and longitude, turning missing address parts
     * into "". It clears mBusinessMap first, so each call rebuilds it from the stored listings.
     */
    private void addBusinessMapData() {
        if (mBusinessMap == null) {
            mBusinessMap = new ArrayList<BusinessMapData>();
        }
        mBusinessMap.clear();

        if (mStateHolder.getBusinessListings() != null && mStateHolder.getBusinessListings().size() > 0) {
            ArrayList<BusinessListing> data = mStateHolder.getBusinessListings();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).address != null && data.get(i).address.latitude != null && data.get(i).address.longitude != null) {
                    // Rotation follows the sensor once any listing has coordinates, which allows
                    // the landscape map to appear.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    BusinessMapData temp = new BusinessMapData();
                    temp.lid = data.get(i).lid;
                    temp.name = data.get(i).name;
                    temp.address.street = data.get(i).address.street != null ? data.get(i).address.street : "";
                    temp.address.city = data.get(i).address.city != null ? data.get(i).address.city : "";
                    temp.address.state = data.get(i).address.state != null ? data.get(i).address.state : "";
                    temp.address.zip = data.get(i).address.zip != null ? data.get(i).address.zip : "";
                    temp.address.latitude = data.get(i).address.latitude;
                    temp.address.longitude = data.get(i).address.longitude;
                    temp.context = currContext;
                    // Slogan and review count are copied only when present, so map entries without
                    // them keep BusinessMapData's defaults.
                    if (!StringUtils.isEmpty(data.get(i).slogan)) {
                        temp.slogan = data.get(i).slogan;
                    }
                    if (data.get(i).userReviews != null) {
                        temp.review = data.get(i).userReviews.mApproxCount;
                    }
                    if (data.get(i).contact != null) {
                        temp.contact.phone = data.get(i).contact.phone != null ? data.get(i).contact.phone : "";
                    }
                    mBusinessMap.add(temp);
                }
            }
        }
    }

    /**
     * Has two entry paths. An intent with both "subcategory" and the command extra replaces the
     * state with that command and starts a search at once. Otherwise a VIEW intent whose path has
     * exactly four segments is read as a deep link and leads to the search only after reverse
     * geocoding. Any other intent without the extras ends the activity with a failure toast. A
     * VIEW intent with a different segment count leaves the state untouched and starts no search.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        if (intent != null
                && intent.getExtras() != null
                && intent
                .hasExtra("subcategory")
                && intent
                .hasExtra("com.bradevik.android.activites.yellowCommand")) {

            mStateHolder = new StateHolder();
            mStateHolder.command = (YellowSearchCommand) intent.getParcelableExtra("com.bradevik.android.activites.yellowCommand");
            mSubCategory = intent.getStringExtra("subcategory");
            if (intent.hasExtra("eyecandy")) {
                mImageUrl = intent.getStringExtra("eyecandy");
            }
            if (intent.hasExtra("relevancysearch")) {
                isRelevancySearch = intent.getBooleanExtra("relevancysearch",
                        false);
            }
            if (intent.hasExtra("context")) {
                currContext = intent.getStringExtra("context");
            }
            // A "query" extra marks the search as coming from navigation, so the search callback
            // takes location and category from the response's query components.
            if (intent.hasExtra("query")) {
                fromNav = true;
                mStateHolder.command.query = intent.getStringExtra("query");
            }
            updateHeader();
            executeSearchTask();

        } else {
            String action = intent.getAction();
            Uri data = intent.getData();

            //if deep-link and data not null
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String dataString = data.getPath();
                Log.e("TAG----------->", dataString);

                // One leading slash and at most one trailing slash are removed before splitting,
                // so "/a/c-pizza/s-IL/l-Springfield/" gives four segments.
                if (!TextUtils.isEmpty(dataString) && dataString.length() > 1) {
                    String[] temps;

                    if (dataString.endsWith("/")) {
                        temps = dataString.substring(1, dataString.length() - 1).split("/");
                    } else {
                        temps = dataString.substring(1).split("/");
                    }

                    Log.e("TAG----------->", "" + temps.length);

                    if (temps.length == 4) {
                        Log.e("TAG----------->", "" + temps.length + " " + temps[0] + " " + temps[1] + " " + temps[2] + " " + temps[3]);
                        mStateHolder = new StateHolder();
                        mStateHolder.command = new YellowSearchCommand();
                        // Each used segment loses its first two characters. In the example above,
                        // "c-pizza" gives "pizza" as both subcategory and query.
                        mSubCategory = temps[1].substring(2);

                        if (intent.hasExtra("eyecandy")) {
                            mImageUrl = intent.getStringExtra("eyecandy");
                        }
                        if (intent.hasExtra("relevancysearch")) {
                            isRelevancySearch = intent.getBooleanExtra("relevancysearch", false);
                        }
                        if (intent.hasExtra("context")) {
                            currContext = intent.getStringExtra("context");
                        }
                        if (intent.hasExtra("query")) {
                            fromNav = true;
                            mStateHolder.command.query = intent.getStringExtra("query");
                        }
                        // The path segment replaces any query extra read just above, though
                        // fromNav stays set by that extra.
                        mStateHolder.command.query = temps[1].substring(2);
                        updateHeader();
                        // Builds the location as the fourth segment, a comma, then the third
                        // segment, e.g. "Springfield,IL". The search starts from the geocode
                        // callback once a single location comes back.
                        String query = temps[3].substring(2) + "," + temps[2].substring(2);
                        performReverseGeoTask(query, null, 0);
                    }
                }
            } else {
                Log.e(TAG, "Error reading intent data");
                NotificationsUtils.toastUnknownFailure(getBaseContext());
                finish();
            }
        }
    }

    /**
     * Only attempts cancellation of an unfinished task. The field keeps the old task until
     * performReverseGeoTask assigns the next one.
     */
    private void cancelReverseGeocodeTask() {
        if (mReverseGeocodeTask != null) {
            if (mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
                if (!mReverseGeocodeTask.cancel(true) && !mReverseGeocodeTask.isCancelled()) {
                    Log.e(TAG, "A search is already in progress.");
                }
            }
        }
    }

    /**
     * Does nothing unless an address or a non-empty query is given. taskId is handed to the task
     * unchanged. Only a response with a single location continues: it is saved to recent
     * addresses, the location box and header are refreshed, and the search runs. A response with a
     * list of candidate locations goes no further here. A failure only shows a toast.
     */
    private void performReverseGeoTask(final String query, final Address address, int taskId) {
        if (address != null || !TextUtils.isEmpty(query)) {
            GeoLocationCommand command = new GeoLocationCommand();
            Log.d(TAG, "query:" + query);
            Log.d(TAG, "address:" + address);
            command.setQuery(query);
            command.address = address;

            // the location was entered by the user
            boolean isUserInput = !TextUtils.isEmpty(query);

            cancelReverseGeocodeTask();
            mReverseGeocodeTask = new ReverseGeocodeTask(command, taskId);

            mReverseGeocodeTask.execute();
            mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {

                public void onSearchComplete(SPResponse searchResult, Exception ex) {

                    if (ex != null) {
                        NotificationsUtils.toastReasonForFailure(BusinessSearch.this, ex);
                    } else {

                        if (searchResult != null
                                && searchResult.locations != null
                                && searchResult.locations.location != null
                                && searchResult.locations.location.size() > 0) {

                            List<Address> addresses = new ArrayList<Address>();
                            addresses = searchResult.locations.location;

                        } else if (searchResult != null && searchResult.location != null) {

                            // Save the address
                            BradevikPreferences.updateRecentAddresses(
                                    searchResult.location, isUserInput);

                            if (mBusinessLocation != null) mBusinessLocation.updateLocationBox(false);
                            updateHeader();
                            executeSearchTask();
                        }
                    }

                }

            });

        }
    }

    /**
     * Landscape closes the tips screen if it is open, slides the side menu shut if it is out,
     * shows the map in place of the list, and hides the landscape ad when the portrait one is
     * showing. Portrait restores the list and hides the map and the landscape ad. It runs instead
     * of recreation only when the activity declares these changes as handled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if(popUpTipsOpen) {
               finishActivity(IntentReference.POP_UP_TIP_FINISH);
               popUpTipsOpen = false;
            }
            if (menuOut) {
              startAnimationHelper();
            }
            mMapView.setVisibility(View.VISIBLE);
            if(adMobViewP.getVisibility()==View.VISIBLE) {
                adMobView.setVisibility(View.GONE);
            }
            listView.setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            mMapView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adMobView.setVisibility(View.GONE);

        }

    }

    /**
     * Centres the map on getMapCenter at zoom level 12 and passes every listing as a JSON array.
     * When the device location is known, its coordinates also go to the map.
     */
    public void loadMap() {

        Address addr = getMapCenter();

        if (BradevikPreferences.REAL_LOCATION != null) {
            Double lat = Double.valueOf(BradevikPreferences.REAL_LOCATION.latitude);
            Double lon = Double.valueOf(BradevikPreferences.REAL_LOCATION.longitude);
            int screenwidth= (int) ViewUtils.getDisplayHeight(BusinessSearch.this);
            SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, screenwidth, Double.valueOf(addr.latitude), Double.valueOf(addr.longitude), 12, lat, lon, mapObjectString());
        } else {
            int screenwidth= (int) ViewUtils.getDisplayHeight(BusinessSearch.this);
            SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, screenwidth, Double.valueOf(addr.latitude), Double.valueOf(addr.longitude), 12, mapObjectString());
        }
    }

    /**
     * Joins each listing's jsonSerializer(true) output with commas inside brackets. Two listings
     * give "[a,b]", and no listings give "[]". getBusinessListings never returns an empty list, so
     * when the loop runs there is always a trailing comma to delete.
     */
    private String mapObjectString() {

        StringBuilder sb = new StringBuilder("");
        if (mStateHolder.getBusinessListings() != null) {
            for (int i = 0; i < mStateHolder.getBusinessListings().size(); i++) {
                sb.append(mStateHolder.getBusinessListings().get(i).jsonSerializer(true));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.insert(0, "[");
        sb.append("]");
        return sb.toString();

    }

    /**
     * Averages latitude and longitude over listings that have both values. Listings at (40, -88)
     * and (42, -90) give (41, -89). A count of 0 is replaced by 1, so with no coordinates the
     * centre stays (0.0, 0.0) instead of dividing by zero. If the device location is under 100
     * from that centre, as measured by GeometryUtils.calculateDistance, the centre moves to the
     * midpoint: with the device at (41.2, -89.4), the result is (41.1, -89.2).
     */
    public Address getMapCenter() {
        Address bsdMapCenter = new Address();
        Double lat = 0.0;
        Double lon = 0.0;
        Double temp = 0.0;
        int count = 0;
        if (mStateHolder.getBusinessListings() != null) {
            for (int i = 0; i < mStateHolder.getBusinessListings().size(); i++) {
                if ((mStateHolder.getBusinessListings().get(i).address != null)
                        && (mStateHolder.getBusinessListings().get(i).address.latitude != null)
                        && (mStateHolder.getBusinessListings().get(i).address.longitude != null)
                        && !StringUtils.isEmpty(mStateHolder.getBusinessListings().get(i).address.latitude)
                        && !StringUtils.isEmpty(mStateHolder.getBusinessListings().get(i).address.longitude)) {
                    count++;
                    lat += Double.valueOf(mStateHolder.getBusinessListings().get(i).address.latitude);
                    lon += Double.valueOf(mStateHolder.getBusinessListings().get(i).address.longitude);
                }
            }

            if (count == 0) {
                count = 1;
            }
            lat = (lat / count);
            lon = (lon / count);
        }

        bsdMapCenter.latitude = String.valueOf(lat);
        bsdMapCenter.longitude = String.valueOf(lon);
        if(BradevikPreferences.REAL_LOCATION != null) {
            if(GeometryUtils.calculateDistance(bsdMapCenter,BradevikPreferences.REAL_LOCATION) < 100) {
                temp = lat + Double.valueOf(BradevikPreferences.REAL_LOCATION.latitude);
                lon += Double.valueOf(BradevikPreferences.REAL_LOCATION.longitude);
                lat = temp / 2;
                lon = lon / 2;
                bsdMapCenter.latitude = String.valueOf(lat);
                bsdMapCenter.longitude = String.valueOf(lon);
            }
        }
        return bsdMapCenter;
    }

    /**
     * The category shown is the part after the first comma, trimmed, e.g. "Food, Pizza" gives
     * "Pizza"; without a comma the whole subcategory is shown. A banner image path is expanded to
     * a full URL for the current environment and loaded, and any load exception is only logged.
     * Both sort bars get the relevancy flag before the location box is refreshed.
     */
    protected void updateHeader() {
        if (!StringUtils.isEmpty(mSubCategory)) {
            String bizCategory = mSubCategory.contains(",") ? mSubCategory.substring(mSubCategory.indexOf(",") + 1, mSubCategory.length()).trim() : mSubCategory;
            mBusinessCategory.setText(bizCategory);
        }

        if (!StringUtils.isEmpty(mImageUrl)) {
            finalImageUrl = AppConfig.isProduction() ? "https://m.listings.example/" + mImageUrl : AppConfig.isCfit() ? "https://m-cfit.listings.example/" + mImageUrl : AppConfig.isPpt() ? "https://m-ppt.listings.example/" + mImageUrl : "https://m-pm.listings.example/" + mImageUrl;

            try{
                setEyecandyImage(finalImageUrl);
            }
            catch (Exception e)
            {
                Log.d(TAG,"Exception while loading image:"+ e.toString());
            }

        }

        mBusinessSortbar.setRelevancySearch(isRelevancySearch);
        if (flterBussinessBar != null)
            flterBussinessBar.setRelevancySearch(isRelevancySearch);
        updateBusinessCategory();
    }

    /**
     * Puts both sort bars on the same type. Type 3 also shows the mileage accessory, and every
     * type hides the sticky bar so it doesn't cover the list right after a sort change.
     */
    public void update(int type) {
        flterBussinessBar.updateSortBar(type);
        flterBussinessBar.setSortBar(type);

        if (type == 3) {
            showAccessoryLayout();

        } else {
            hideAccessoryLayout();
        }
        mBusinessSortbar.updateSortBar(type);
        mBusinessSortbar.setSortBar(type);
        flterBussinessBar.setVisibility(View.GONE);

    }

    /**
     * Fetches list ads for the last response's location and merges them into the list. In this
     * class, the list adapter and the map are refreshed from this task's callback; without a
     * location only the list is refreshed, before the task would run.
     */
    private void executeAdTask(final SPResponse response) {

        // One GrayHawkTask instance is created on first use and reused by later calls.
        if (grayHawkTask == null) {
            grayHawkTask = new GrayHawkTask();
        }

        GrayhawkSearchCommand command = new GrayhawkSearchCommand();

        // fromNav searches take the location from the query components, and other searches take it
        // from the response's own location. Without a location this refreshes the list and
        // returns before the ad task runs.
        if (fromNav) {
            if (response != null
                    && response.businesses != null
                    && response.businesses.queryComponents != null
                    && response.businesses.queryComponents.location != null) {
                command.city = response.businesses.queryComponents.location.city;
                command.state = response.businesses.queryComponents.location.state;
                // The ad keyword is currContext when set, else the response's query keyword when
                // non-empty, else mSubCategory.
                command.keyword = TextUtils.isEmpty(currContext) ? (response.businesses != null
                        && response.businesses.queryComponents != null && !TextUtils
                        .isEmpty(response.businesses.queryComponents.keyword)) ? response.businesses.queryComponents.keyword
                        : mSubCategory
                        : currContext;
                command.latitude = response.businesses.queryComponents.location.latitude;
                command.longitude = response.businesses.queryComponents.location.longitude;
            } else {
                updateListAdapter();
                return;
            }
        } else {
            if (response != null && response.location != null) {
                command.city = response.location.city;
                command.state = response.location.state;
                command.keyword = TextUtils.isEmpty(currContext) ? (response.businesses != null
                        && response.businesses.queryComponents != null && !TextUtils
                        .isEmpty(response.businesses.queryComponents.keyword)) ? response.businesses.queryComponents.keyword
                        : mSubCategory
                        : currContext;
                command.latitude = response.location.latitude;
                command.longitude = response.location.longitude;
            } else {
                updateListAdapter();
                return;
            }
        }

        grayHawkTask.execute(command);

        grayHawkTask.setSearchTaskListener(new SearchTaskListener() {
            // Whatever the ad result, this callback places any ads into the listings, rebuilds map
            // data, and ends by refreshing the list and the map. When an image to split comes with
            // the ads, that refresh happens in the image listener instead.
            public void onSearchComplete(SPResponse adResult, Exception ex) {

                if (adResult != null) {

                    if (adResult.error != null && (adResult.error.size() > 0)) {
                        Log.e(TAG, "onSearchComplete() error... : " + adResult.error.get(0).message);
                        if (ex != null) {
                            NotificationsUtils.toastReasonForFailure(getBaseContext(), ex);
                        }

                    } else if (adResult.businesses != null) {

                        QueryComponents queryComponents = adResult.businesses.queryComponents;

                    }
                }

                if (mStateHolder.searchResult != null
                        && mStateHolder.searchResult.businesses != null
                        && !mStateHolder.searchResult.businesses.businessListing
                        .isEmpty()
                        && mStateHolder.searchResult.businesses.businessListing
                        .size() > 0) {

                    // Ads are spread over the pages in groups of five listings, and
                    // adLeftoverCount carries the leftover of the previous page into the next
                    // count. Example: a first page of 12 gives 12/5 = 2 ads and sets
                    // adLeftoverCount to 2; a next page of 13 gives (13 + 2)/5 = 3 ads and then
                    // sets adLeftoverCount to (13 + 2) % 5 = 0.
                    int numberOfAds = (mStateHolder.searchResult.navigation.currentSize + adLeftoverCount) / 5;

                    // In order to add ads to each count % 5
                    adLeftoverCount = (mStateHolder.searchResult.navigation.currentSize + adLeftoverCount) % 5;
                    for (int i = 0; i < numberOfAds; i++) {
                        if (adResult != null
                                && adResult.businesses != null
                                && adResult.businesses.businessListing != null
                                && adResult.businesses.businessListing.size() >= (i + 1)) {
                            adResult.businesses.businessListing.get(i).isListAd = "spAd";
                            // Ad slot adSlotCount (counted from 0) goes to index adSlotCount*6 + 5,
                            // so ads land at 5, 11, 17 and so on, one after each run of five
                            // listings. An index at or past the end appends instead, which keeps
                            // add(int, ...) in range.
                            if (((adSlotCount * 6) + 5) >= mStateHolder
                                    .getBusinessListings().size()) {

                                mStateHolder.getBusinessListings().add(
                                        adResult.businesses.businessListing
                                                .get(i));
                            } else {
                                // ListAd to the Businesslist
                                mStateHolder
                                        .getBusinessListings()
                                        .add(((adSlotCount * 6) + 5),
                                                adResult.businesses.businessListing
                                                        .get(i));
                            }

                        }
                        // adSlotCount advances even when the ad response holds fewer listings than
                        // numberOfAds, so later ads keep their slots. onCreate and
                        // restartSearchTask reset adSlotCount and adLeftoverCount to 0.
                        adSlotCount++;
                    }
                }

                // Rebuilt after ad insertion so that ad listings with coordinates also appear on
                // the map.
                addBusinessMapData();

                if (adResult != null) {
                    if (adResult.lrpImage != null) {
                        if (!TextUtils.isEmpty(adResult.lrpImage.lrpDefaultImage)) {
                            final String lrpDefaultImage = adResult.lrpImage.lrpDefaultImage;
                            String newDicName = null;
                            if (lrpDefaultImage.contains(".") && lrpDefaultImage.contains("/")
                                    && lrpDefaultImage.lastIndexOf(".") > lrpDefaultImage.lastIndexOf("/")) {
                                // The directory name is the file name between the last slash and
                                // the last dot, e.g. ".../lrp/banner.jpg" gives "banner". Without
                                // a dot after the last slash it stays null and no pieces are saved.
                                newDicName = lrpDefaultImage.substring(lrpDefaultImage.lastIndexOf("/") + 1, lrpDefaultImage.lastIndexOf("."));
                                Log.e("1+++++++++++++++", newDicName);
                            }
                            Log.e("1==============", String.valueOf(newDicName));
                            final String newDicName2 = newDicName;
                            // The image loads asynchronously. Its success and failure handlers
                            // both refresh the list and the map, which is why this branch returns
                            // instead of falling through to the refresh below.
                            ImageLoader.getInstance().loadImage(adResult.lrpImage.lrpDefaultImage, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    updateListAdapter();
                                    BusinessSearch.this.loadMap();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The bitmap is split by ImageSplitter with arguments 1 and
                                    // 10. Each piece is saved as "<index>.png" in a cache
                                    // directory named after the image file, and then passed to the
                                    // adapter. A piece that fails to save is only logged, and the
                                    // others are still written.
                                    List<ImagePiece> list = ImageSplitter.split(loadedImage, 1, 10);
                                    if (!TextUtils.isEmpty(newDicName2)) {
                                        SDUtils.createDirectory(new File(SDUtils.BRADEVIK_CACHE_PIC_PATH + newDicName2 + File.separator), true);
                                        for (ImagePiece imagePiece : list) {
                                            try {
                                                SDUtils.saveBitmap(imagePiece.bitmap, newDicName2, String.valueOf(imagePiece.index) + ".png");
                                                Log.e("%%%%%%%%%%%%", String.valueOf(imagePiece.index) + ".png");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        mListAdapter.setImagePieces(list, newDicName2);
                                    }
                                    updateListAdapter();
                                    BusinessSearch.this.loadMap();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                            return;
                        }
                    }
                }
                updateListAdapter();
                BusinessSearch.this.loadMap();
            }
        });

    }



    // Execute SearchTask
    private void executeSearchTask() {

        // Sends the current command with the main sort bar's type, plus the radius for type 3, and
        // always as a relevancy search. The callback runs in this order: log an error response;
        // for navigation searches, adopt the response's keyword and location; merge the listings;
        // start the ad task, which refreshes the list; rebuild map data from what is stored so
        // far.
        Log.e(TAG, "executeSearchTask()");
        if (mSearchTask == null) {
            mSearchTask = new BusinessSearchTask();
        }

        mSearchTask.setBusinessSortField(mBusinessSortbar.getSortBar());
        if (mBusinessSortbar.getSortBar() == 3) {
            mSearchTask.setSearchRadius(distance);
        }

        isRelevancySearch = true;
        mStateHolder.command.isRelevancy = isRelevancySearch;
        mSearchTask.execute(mStateHolder.command);

        mSearchTask.setSearchTaskListener(new SearchTaskListener() {

            public void onSearchComplete(SPResponse searchResult, Exception ex) {
                if (searchResult != null && searchResult.error != null
                        && (searchResult.error.size() > 0)) {
                    Log.e(TAG, "onSearchComplete() error... : " + searchResult.error.get(0).message);
                    if (ex != null) {
                        NotificationsUtils.toastReasonForFailure(getBaseContext(), ex);
                    }

                } else if (searchResult != null && searchResult.businesses != null && searchResult.businesses.queryComponents != null && fromNav) {

                    if (searchResult.businesses.queryComponents.keyword != null) {
                        // Query keywords come with '+' for spaces, so "auto+repair" is shown as
                        // "auto repair".
                        BusinessSearch.this.mSubCategory = searchResult.businesses.queryComponents.keyword.replace('+', ' ');
                    }
                    updateBusinessCategory();
                    if (mBaseActivityHelper.getLocationBoxView() != null && searchResult.businesses.queryComponents != null && searchResult.businesses.queryComponents.location != null) {

                        // The response location becomes the app-wide current location and the
                        // location box text. A location without a city disables distance sorting
                        // on both bars.
                        BradevikPreferences.CURRENT_LOCATION = searchResult.businesses.queryComponents.location;
                        mBaseActivityHelper.getLocationBoxView().setLocationText(searchResult.businesses.queryComponents.location.toString());
                        if (TextUtils.isEmpty(searchResult.businesses.queryComponents.location.city)) {
                            if (mBusinessSortbar != null) {
                                mBusinessSortbar.setDisableDistance(true);
                            }
                            if (flterBussinessBar != null) {
                                flterBussinessBar.setDisableDistance(true);
                            }
                        }
                    }
                    handleSingleFieldResponse(mStateHolder.command.address, searchResult.businesses.queryComponents.location);
                }

                if(searchResult==null) {
                    Log.e("aaaaaaa","数据为空数据为空！！！！");
                } else  if(searchResult.businesses==null || searchResult.businesses.businessListing==null) {

                } else {
                    Log.e("bbbbbbbb","-==============> "+searchResult.businesses.businessListing.size());
                }
                // Merging must come before the ad task, because ad placement reads the stored
                // navigation's currentSize and the merged listing list.
                updateSearchResults(searchResult);
                executeAdTask(searchResult);
                addBusinessMapData();

            }

        });
    }

    /**
     * Resets to a blank first page: hides the banner ad, cancels the running search, sets page 1,
     * empties the listings, adapter and map data, and zeroes the ad counters before searching
     * again. It returns after cancelling if there is no state yet. Listings are cleared before the
     * response is dropped, and since getBusinessListings returns the stored list itself, the old
     * response is emptied too. A null task makes executeSearchTask create a new one.
     */
    public void restartSearchTask() {
        noResultsFound = false;

        if ((bannerAdView != null) && (bannerAdView.getVisibility() == View.VISIBLE)) {
            bannerAdView.setVisibility(View.GONE);
        }
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
        if (mSearchTask != null) {
            mSearchTask.cancelSearchTask();
        }
        if (mStateHolder == null) {
            return;
        }
        mStateHolder.command.navigation.page = 1;
        if (mStateHolder.getBusinessListings() != null) {
            mStateHolder.getBusinessListings().clear();
        }
        mStateHolder.searchResult = null;
        mListAdapter.clear();
        mListFooter.setVisibility(View.VISIBLE);
        mSearchTask = null;
        if (mBusinessSortbar.getSortBar() == 3) {
            // Sort type 3 puts the adapter in deals mode and every other type takes it out.
            mListAdapter.setIsDeals(true);
        } else {
            mListAdapter.setIsDeals(false);
        }
        if (mBusinessMap != null)
            mBusinessMap.clear();
        adLeftoverCount = 0;
        adSlotCount = 0;
        setLoadingView();
        executeSearchTask();
    }

    /**
     * Set up Ad Mob in List
     */
    private void updateAdMob(){
        // Without a context, the command's query serves as the ad keyword and is also kept as
        // currContext for later screens.
        if(StringUtils.isEmpty(currContext)&&mStateHolder!=null&&mStateHolder.command!=null&&!StringUtils.isEmpty(mStateHolder.command.query)){
            currContext=mStateHolder.command.query;
        }
        Location mlocation=null;
        if(BradevikPreferences.CURRENT_LOCATION!=null&&!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.toString())) {
            // The Location is named after the address text and gets coordinates only where they
            // are non-empty, so a missing value keeps Location's default.
            mlocation = new Location(BradevikPreferences.CURRENT_LOCATION.toString());

            if(!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.latitude)){
                mlocation.setLatitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.latitude));
            }
            if(!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.longitude)){
                mlocation.setLongitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.longitude));
            }
        }

        // The address shown to ads is the searched location when there is one, otherwise the
        // device location.
        Address currentAddress=null;
        if(BradevikPreferences.CURRENT_LOCATION!=null) {
            currentAddress=BradevikPreferences.CURRENT_LOCATION;
        }
        else{
            currentAddress=BradevikPreferences.REAL_LOCATION;
        }
        String currLocation=null;
        if(currentAddress!=null){
            currLocation=currentAddress.city+","+currentAddress.state;
        }

        String mCategory = currContext;
        // The content URL carries the keyword and "city,state", both URI-encoded. The location
        // part is left out when neither address is known.
        String mContent_url = "https://m.listings.example/search?query=" + Uri.encode(mCategory) + "&src=wap";
        if (currLocation != null) {
            mContent_url += "&location=" + Uri.encode(currLocation);
        }
        AdRequest adRequest = null;

        if (mlocation != null) {
            adRequest = new AdRequest.Builder()
                    .addKeyword(mCategory)
                    .setLocation(mlocation)
                    .setContentUrl(mContent_url).build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addKeyword(mCategory)
                    .setContentUrl(mContent_url).build();
        }
        adMobViewP.loadAd(adRequest);
        adMobView.loadAd(adRequest);

        // In landscape the landscape ad view is made visible, and its listener hides it as soon as
        // an ad loads. In portrait only a listener is set, and it hides the portrait view once an
        // ad loads.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        adMobView.setVisibility(View.VISIBLE);
        adMobView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                adMobView.setVisibility(View.GONE);
            }
        });
        }
        else{
            adMobViewP.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adMobViewP.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows only the first banner ad of the current response, and only when the response has at
     * least one. Slogan and address rows are hidden when empty; a missing phone hides the call
     * button. "MOBL" ads dial from the banner, image and button. "CLIK" ads open the ad's URL from
     * the banner and image and still dial from the button when it is visible. Finally both ad
     * views are hidden so they never show together with the banner.
     */
    private void updateBannerAd() {
        if(mStateHolder!=null && mStateHolder.searchResult!=null&& mStateHolder.searchResult.businesses!=null && mStateHolder.searchResult.businesses.bannerAds!=null) {
            if (mStateHolder.searchResult.businesses.bannerAds.size() > 0) {
                BannerAd bAd = mStateHolder.searchResult.businesses.bannerAds.get(0);
                adInitialization();
                adHeading.setText("Featured");
                adName.setText(bAd.name);
                if (!StringUtils.isEmpty(bAd.line1)){
                    adSlogan.setText(ViewUtils.setTextStyleItalic(bAd.line1));
                    adSlogan.setVisibility(View.VISIBLE);
                } else {adSlogan.setVisibility(View.GONE);}

                if (bAd.address != null && !StringUtils.isEmpty(bAd.address.toStringwozip())) {
                    adAddress.setText(bAd.address.toStringwozip());
                    adAddress.setVisibility(View.VISIBLE);
                } else {
                    adAddress.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(bAd.phone)) {
                    adPhone.setText(StringUtils.formatPhone(bAd.phone));
                    // The call button is enabled only when the application reports calling as
                    // available, but it stays visible either way.
                    adPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                    adPhoneNo = bAd.phone;
                } else {
                    adPhone.setVisibility(View.GONE);
                }

                if(bAd.type.equals("MOBL")){
                    bannerAdView.setOnClickListener(mBannerCall);
                    adImage.setOnClickListener(mBannerCall);
                    adPhone.setOnClickListener(mBannerCall);
                }
                else if(bAd.type.equals("CLIK")){
                    adImage.setImageResource(R.drawable.ad_clickwebsite);
                    bannerAdView.setOnClickListener(mBannerClick);
                    adImage.setOnClickListener(mBannerClick);
                    if(adPhone.getVisibility() ==View.VISIBLE){
                        adPhone.setOnClickListener(mBannerCall);
                    }
                }

                bannerAdView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout()
                            {
                                // Re-align the ad image once the banner has been laid out
                                if ((bannerAdView.getHeight() - adImage.getTop()) > (bannerAdView.getHeight() - adImage.getHeight() - adImage.getTop())){
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                                    lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_type);
                                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                                    adImage.setLayoutParams(lp);
                                    bannerAdView.invalidate();
                                    bannerAdView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        });
                //Check if Adview is visible and if Admob is visible , Used the below code to not show the Admob and Adview at the same time
                if (adMobView.getVisibility() == View.VISIBLE) {
                    adMobView.setVisibility(View.GONE);
                }
                //Bring bannerAdView above admob
                bannerAdView.bringToFront();
                //Portrait admob
                if (adMobViewP.getVisibility() == View.VISIBLE) {
                    adMobViewP.setVisibility(View.GONE);
                }


            }
        }
    }

    /**
     * Looks up the banner views again on every call and makes the banner visible. Under the
     * lighter theme it also switches the text colours, background and phone icon.
     */
    public void adInitialization(){
        bannerAdView = mHeaderLayoutTwo.findViewById(R.id.banner_ad_layout);
        bannerAdView.setVisibility(View.VISIBLE);
        adHeading=(TextView) bannerAdView.findViewById(R.id.ad_type);
        adName = (TextView) bannerAdView.findViewById(R.id.ad_name);
        adSlogan = (TextView) bannerAdView.findViewById(R.id.ad_slogan);
        adAddress = (TextView) bannerAdView.findViewById(R.id.ad_address);
        adPhone = (Button) bannerAdView.findViewById(R.id.ad_phone_btn);
        adImage = (ImageButton) bannerAdView.findViewById(R.id.ad_image);

        if (BradevikPreferences.LIGHTER_SETTINGS) {
            adName.setTextColor(Color.BLACK);
            adSlogan.setTextColor(0xFF044577);
            bannerAdView.setBackgroundResource(R.drawable.ad_background_light);
            adAddress.setTextColor(Color.BLACK);
            adPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.adphone_lightbkrd), null, null, null);
            adPhone.setTextColor(Color.rgb(0, 165, 254));
        }
    }


    /**
     * Reports a tab change together with the current subcategory.
     */
    public void trackBusinessTabChange(String tab) {
        TrackingHelper.trackBusinessTabChangeClick(mSubCategory, tab);
    }

    /**
     * Ends a page load. It clears the loading flag, refreshes the banner, and hands the listings
     * to the adapter, or shows the empty view when there are none. Tips open in a separate screen
     * when both tips preferences are on.
     */
    private void updateListAdapter() {
        mIsLoading = false;

        updateBannerAd();

        if (mStateHolder != null && mStateHolder.getBusinessListings() != null && mStateHolder.getBusinessListings().size() > 0) {
            mListFooter.setVisibility(View.INVISIBLE);
            Log.d(TAG, "In update list:" + mStateHolder.getBusinessListings().size());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            mListAdapter.setGroup(mStateHolder.getBusinessListings());

            // The tips screen uses request code POP_UP_TIP_FINISH, which onConfigurationChanged
            // closes when rotating to landscape.
            if(BradevikPreferences.getpopupTipsPreference() && BradevikPreferences.getLRPopUpTipsPreference()) {
                Intent intentTips = new Intent(this, PopUpTips.class);
                intentTips.putExtra("com.bradevik.android.tipName", "TipRightRotationLR");
                startActivityForResult(intentTips, IntentReference.POP_UP_TIP_FINISH);
                popUpTipsOpen = true;
            }

            if (!locationChanged) {
                // Loads another page at once when page 1 or 2 came back short and more results
                // exist. Example: pageSize 20, currentSize 15, 15 rows in the adapter and
                // totalSize 100 gives 15 + 15 = 30 < 100, so the next page is requested. This is
                // skipped right after a location change.
                if ((mStateHolder.searchResult.getNavigation().page == 1 || mStateHolder.searchResult.getNavigation().page == 2)
                        && mStateHolder.searchResult.getNavigation().currentSize < mStateHolder.searchResult.getNavigation().pageSize
                        && (mStateHolder.searchResult.getNavigation().currentSize + mListAdapter.getCount()) < mStateHolder.searchResult.getNavigation().totalSize) {
                    noResultsFound = false;
                    autoLoadResult();
                }
            }
        } else {

            if (!StringUtils.isEmpty(mStateHolder.command.query)) {
                TrackingHelper.trackSearchNoResult(mStateHolder.command.query);
            }
            setEmptyView();
        }
        // Cleared on every refresh, so only the first refresh after a location change skips the
        // short-page auto-load.
        locationChanged = false;
    }

    /**
     * The first non-empty page becomes the stored response. Later pages are appended to the stored
     * list, and the stored navigation is replaced by the new page's, so page numbers advance. An
     * empty or null result changes nothing. When the server reports a relevancy search and the
     * main bar is on type 1, both bars switch to relevancy display.
     */
    private void updateSearchResults(SPResponse searchResult) {

        if (searchResult != null && searchResult.businesses != null
                && searchResult.businesses.businessListing != null
                && searchResult.businesses.businessListing.size() > 0) {

            if (mStateHolder.getBusinessListings() != null && !mStateHolder.getBusinessListings().isEmpty() && mStateHolder.getBusinessListings().size() > 0) {
                mStateHolder.getBusinessListings().addAll(searchResult.businesses.businessListing);
                if (searchResult.navigation != null) {
                    Log.d(TAG, "search result navigation:" + searchResult.navigation.page);
                    mStateHolder.searchResult.setNavigation(searchResult.getNavigation());
                }
            } else
                mStateHolder.searchResult = searchResult;
            Log.d(TAG, "searchType:" + mStateHolder.searchResult.businesses.searchType + "," + mStateHolder.searchResult.businesses.searchCategory + "," + mStateHolder.searchResult.businesses.selectedCategory);
            if (mStateHolder.searchResult.businesses.searchType.equalsIgnoreCase("relevancy") && mBusinessSortbar.getSortBar() == 1) {
                mBusinessSortbar.setRelevancySearch(true);
                if (flterBussinessBar != null)
                    flterBussinessBar.setRelevancySearch(true);
            }


        }
    }

    /**
     * The item comes from the list's adapter at the clicked position, which includes the header
     * rows. Listings without a lid are only logged. Otherwise the click is tracked, the listing's
     * click URL is reported if present, and the detail screen opens.
     */
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        BusinessListing iBusinessListing = (BusinessListing) parent.getAdapter().getItem(pos);
        if (iBusinessListing != null && !StringUtils.isEmpty(iBusinessListing.lid)) {

            //Track an omniture event if cursor clicks on the listing
            TrackingHelper.trackSearchListingClick(iBusinessListing);//Tracking Omniture

            //Post clickUrl if clickUrl is present in the result.
            if (iBusinessListing.clickUrl != null && !StringUtils.isEmpty(iBusinessListing.clickUrl.getValue())) {
                ReportingTask.start(iBusinessListing.clickUrl.getValue());
            }

            LaunchActivityUtils.startBusinessDetail(BusinessSearch.this, iBusinessListing, currContext, highlight);
        } else {
            Log.d(TAG, "Business lid not present");
        }
    }

    /**
     * Null before the first response arrives and after restartSearchTask drops it. The scroll
     * listener treats null as "no more pages".
     */
    @Override
    public SPNavigation getCurrentNavigation() {
        if (mStateHolder != null && mStateHolder.searchResult != null)
            return mStateHolder.searchResult.navigation;
        return null;
    }

    /**
     * Requests the page after the stored response's page, e.g. page 3 after 2. It needs a stored
     * response, and it does nothing once setEmptyView has marked no results.
     */
    @Override
    public void autoLoadResult() {

        Log.d(TAG, "business search");
        {
            if (!noResultsFound) {
                Log.e("Son", "4444444444444444");
                mStateHolder.command.navigation.page = mStateHolder.searchResult.getNavigation().page + 1;
                executeSearchTask();
                TrackingHelper.trackScrollMoreResultsSearch();
            }
        }
    }

    /**
     * Attaches this screen's location box to the shared helper if none is attached yet, then shows
     * the category in it. The box background is refreshed even when there is no category.
     */
    @Override
    protected void updateBusinessCategory() {
        Log.d(TAG, "Subcategory:" + mSubCategory);
        if (!StringUtils.isEmpty(mSubCategory)) {

            if (mBaseActivityHelper.getLocationBoxView() == null) {
                mBaseActivityHelper.setLocationBox(mBusinessLocation);
            }
            mBaseActivityHelper.getLocationBoxView().showBusinessCategory(mSubCategory);
        }

        mBaseActivityHelper.updateLocationBoxBackground();
    }

    /**
     * Only a cancelled result for request code 18 closes this screen. Other results, including
     * location edits, are left to the superclass.
     */
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            if (reqCode == 18) {
                finish();
            }
        }
    }

    // showing empty view

    protected void setEmptyView() {

        // Setting this stops further page requests. The message depends on the sort type: types 1
        // and 2 name the category and location, type 3 also names the mileage, and any other type
        // uses the generic no-results text. Nothing is written when the helper has no location
        // box.
        noResultsFound = true;
        int sortFlag = mBusinessSortbar.getSortBar();
        StringBuilder sb = new StringBuilder();
        SpannableString spannableString = new SpannableString("");
        if (mBaseActivityHelper != null
                && mBaseActivityHelper.getLocationBoxView() != null) {
            String currentLocation = mBaseActivityHelper
                    .getLocationBoxView().getLocation();
            mEmptyText.setText("");
            mEmptyProgress.setVisibility(View.GONE);
            switch (sortFlag) {
                case 1:
                case 2: {
                    sb.append(" No listings found for\n").append(mSubCategory)
                            .append(" near ").append(currentLocation + " ");

                    mEmptyText.setText(sb.toString());
                    Spannable empSpectxt = new SpannableString(mEmptyText
                            .getText().toString());
                    // Spans are placed by adding literal lengths. The prefix " No listings found
                    // for\n" has 23 characters, so with "Pizza" the category spans 23 to 28, and
                    // after the 6-character " near " the location starts at 34.
                    empSpectxt.setSpan(
                            new StyleSpan(Typeface.ITALIC),
                            " No listings found for\n".length(),
                            " No listings found for\n".length()
                                    + mSubCategory.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (BradevikPreferences.LIGHTER_SETTINGS) {
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFF617580), 0, " No listings found for\n".length(), 0);
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFF042E46),
                                " No listings found for\n".length(), " No listings found for\n".length() + mSubCategory.length(), 0);
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFF617580), " No listings found for\n".length() + mSubCategory.length(),
                                " No listings found for\n".length() + mSubCategory.length() + " near ".length(), 0);
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFF042E46)," No listings found for\n".length() + mSubCategory.length() + " near ".length(),
                                " No listings found for\n".length() + mSubCategory.length() + " near ".length()+currentLocation.length(), 0);



                    } else {
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFFB6CFE0),0,  " No listings found for\n".length(), 0);
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFFE4ECF1),
                                " No listings found for\n".length(), " No listings found for\n".length() + mSubCategory.length(), 0);
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFFB6CFE0), " No listings found for\n".length() + mSubCategory.length(),
                                " No listings found for\n".length() + mSubCategory.length() + " near ".length(), 0);
                        empSpectxt.setSpan(new ForegroundColorSpan(0xFFE4ECF1), " No listings found for\n".length() + mSubCategory.length() + " near ".length(),
                                " No listings found for\n".length() + mSubCategory.length() + " near ".length()+currentLocation.length(), 0);
                    }
                    empSpectxt
                            .setSpan(
                                    new StyleSpan(Typeface.ITALIC),
                                    " No listings found for\n".length()
                                            + mSubCategory.length()
                                            + " near ".length(),
                                    " No listings found for\n".length()
                                            + mSubCategory.length()
                                            + " near ".length()
                                            + currentLocation.length() + 1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mEmptyText.setText(empSpectxt);
                    break;
                }
                case 3:
                    sb.append("No listings currently have ratings").append("\n");
                    sb.append(" for ").append(mSubCategory);
                    sb.append(" within ");
                    // The mileage unit is singular only when the label is exactly "1".
                    if (((String) mMilegeButton.getText()).equals("1")) {
                        sb.append(mMilegeButton.getText() + " mile");
                    } else {
                        sb.append(mMilegeButton.getText() + " miles");
                    }
                    sb.append(" of\n").append(currentLocation + " ");

                    mEmptyText.setText(sb.toString());
                    Spannable spectxt = new SpannableString(mEmptyText
                            .getText().toString());
                    spectxt.setSpan(
                            new StyleSpan(Typeface.ITALIC),
                            "No listings currently have ratings\n".length()
                                    + " for ".length(),
                            "No listings currently have ratings\n".length()
                                    + " for ".length()
                                    + mSubCategory.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The offsets add up the literal parts. The first line plus " for " is 35 + 5
                    // = 40, so with "Pizza" the category ends at 45 and " within " brings the
                    // mileage start to 53. The end adds the label length and the length of "
                    // miles", so "10" gives 53 + 2 + 6 = 61, covering "10 miles".
                    int milegeBeginIndex = "No listings currently have ratings\n"
                            .length()
                            + " for ".length()
                            + mSubCategory.length()
                            + " within ".length();
                    int milegeEndIndex = "No listings currently have ratings\n"
                            .length()
                            + " for ".length()
                            + mSubCategory.length()
                            + " within ".length()
                            + mMilegeButton.getText().toString().toString()
                            .length() + " miles".length();
                    if (BradevikPreferences.LIGHTER_SETTINGS) {
                        spectxt.setSpan(new ForegroundColorSpan(0xFF617580), 0, "No listings currently have ratings\n".length() + " for ".length(), 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFF042E46), "No listings currently have ratings\n".length() + " for ".length(), "No listings currently have ratings\n".length() + " for ".length() + mSubCategory
                                .length(), 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFF617580), "No listings currently have ratings\n".length() + " for ".length() + mSubCategory
                                .length(), milegeBeginIndex, 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFFF45C01), milegeBeginIndex, milegeEndIndex, 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFF617580), milegeEndIndex, milegeEndIndex + " of\n".length(), 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFF042E46), milegeEndIndex + " of\n".length(), spectxt.length(), 0);

                    } else {
                        spectxt.setSpan(new ForegroundColorSpan(0xFFB6CFE0), 0, "No listings currently have ratings\n".length() + " for ".length(), 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFFE4ECF1), "No listings currently have ratings\n".length() + " for ".length(), "No listings currently have ratings\n".length() + " for ".length() + mSubCategory
                                .length(), 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFFB6CFE0), "No listings currently have ratings\n".length() + " for ".length() + mSubCategory
                                .length(), milegeBeginIndex, 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFFFF9641), milegeBeginIndex, milegeEndIndex, 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFFB6CFE0), milegeEndIndex, milegeEndIndex + " of\n".length(), 0);
                        spectxt.setSpan(new ForegroundColorSpan(0xFFE4ECF1), milegeEndIndex + " of\n".length(), spectxt.length(), 0);
                    }

                    spectxt.setSpan(new StyleSpan(Typeface.ITALIC),milegeEndIndex + " of\n".length(), spectxt.length(), 0);
                    mEmptyText.setText(spectxt);
                    break;
                default:
                    mEmptyText.setText(getNoSearchResultsString());
            }
        }
    }

    /**
     * Logs the searched city, so searchAddress must not be null, then leaves the location handling
     * to the shared helper when there is one.
     */
    protected void handleSingleFieldResponse(Address searchAddress,
                                             Address locationAdress) {
        Log.d(TAG, "search address:" + searchAddress.city);
        if (mBaseActivityHelper != null) {
            mBaseActivityHelper.handleSingleFieldResponse(searchAddress,
                    locationAdress);
        }

    }

    /**
     * Called from the list adapter's row actions. submitPhoneNoCheck and PhoneCallListener use
     * this position afterwards.
     */
    public void setIndex(int index) {
        currIndex = index;
    }

    /**
     * Releases the banner image's drawables and asks the runtime to collect garbage while the
     * screen is in the background.
     */
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        unbindDrawables(mBusinessEyeCandy);
        System.gc();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stops call-state updates for the listener registered in initUI, then releases the banner
     * image's drawables.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_NONE);
        unbindDrawables(mBusinessEyeCandy);
        System.gc();
    }

    /**
     * Only off-hook matters, and only after a call started from a listing row, i.e. with a
     * selected position and the from-app flag set. It sets isPhoneCalling so that onResume can ask
     * whether the number worked.
     */
    private class PhoneCallListener extends PhoneStateListener {
        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (currIndex != -1) {
                if (callOriginatedFromApp) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            Log.i(LOG_TAG, "OFFHOOK");
                            isPhoneCalling = true;
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            break;
                        default:
                    }
                }
            }
        }
    }

    /**
     * Set by the adapter before it dials a listing's number.
     */
    public void setCallGeneratedFromApp(boolean flag) {
        callOriginatedFromApp = flag;
    }


    /**
     * Loads asynchronously. On success the view gets the bitmap at full width, with a height
     * computed from the image's width and height by ViewUtils.getScreenheight. Exceptions thrown
     * while starting the load are only logged.
     */
    public void setEyecandyImage(String finalImageUrl) {
        try {
            ImageLoader.getInstance().loadImage(finalImageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null){
                        mBusinessEyeCandy.setImageBitmap(loadedImage);
                        ViewGroup.LayoutParams lp = mBusinessEyeCandy.getLayoutParams();
                        lp.height = ViewUtils.getScreenheight(BusinessSearch.this, loadedImage.getWidth(), loadedImage.getHeight());// scale the image to the screen width
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mBusinessEyeCandy.setLayoutParams(lp);
                    }
                }
            });
        }
        catch (Exception e)
        {
            Log.d(TAG,e.toString());
        }
    }

    /**
     * Runs its check once, guarded by its own measured flag, which is separate from the activity
     * field of the same name. The image is aligned to the ad name when the space above it is no
     * larger than the space below. Example: banner 200, image 80, top 40 gives a = 40 and c = 80,
     * so it aligns.
     */
    class CustomLayOutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        boolean mMeasured;

        CustomLayOutListener(boolean mMeasured) {
            this.mMeasured = mMeasured;
        }

        @Override
        public void onGlobalLayout() {
            if (!mMeasured) {
                Log.d(TAG, bannerAdView.getHeight() + "," + adImage.getHeight() + "," + adImage.getTop()
                        +","+adImage.getBottom());
                int a=adImage.getTop();
                int c= bannerAdView.getHeight()- adImage.getHeight()-adImage.getTop();
                Log.d(TAG,"a:"+a+",c:"+c);
                if(a<=c) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_TOP,R.id.ad_name);
                    adImage.setLayoutParams(lp);
                    bannerAdView.invalidate();
                    Log.d(TAG,"adView changed");

                }

                mMeasured = true;
            }
        }
    }

    /**
     * The adapter's call button goes straight to the dialer with the listing's click URL for
     * reporting.
     */
    @Override
    public void callPhoneNumber(String number,String getClickUrl) {
        LaunchActivityUtils.dialer(this, number,getClickUrl);
    }

    /**
     * Works like a row click, but reports the review click URL and opens the detail screen with
     * "openReview" set. CLEAR_TOP reuses an existing detail screen in the task instead of stacking
     * another.
     */
    @Override
    public void gotoReviewSection(BusinessListing item) {
        if (item != null && !StringUtils.isEmpty(item.lid)) {
            //Track an omniture event if cursor clicks on the listing
            TrackingHelper.trackSearchListingClick(item);//Tracking Omniture
            //Post reviewClickUrl if reviewClickUrl is not null
            if (item.reviewClickUrl != null && !StringUtils.isEmpty(item.reviewClickUrl.getValue())) {
                ReportingTask.start(item.reviewClickUrl.getValue());
            }

            Intent businessDetailHomeIntent = new Intent(BusinessSearch.this, BusinessDetailHome.class);
            businessDetailHomeIntent.putExtra("context", currContext);
            businessDetailHomeIntent.putExtra("com.bradevik.android.activity.business", item);
            businessDetailHomeIntent.putExtra("highlight", highlight);
            businessDetailHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            businessDetailHomeIntent.putExtra("openReview", true);

            startActivity(businessDetailHomeIntent);
        } else {
            Log.d(TAG, "Business lid not present");
        }
    }


    // banner click commands
    private View.OnClickListener mBannerCall = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Always uses the first banner, the same one updateBannerAd displays. currIndex is
            // reset to -1 so that PhoneCallListener ignores this call and no phone-OK dialog
            // follows a banner call.
            BannerAd adInfo = mStateHolder.searchResult.businesses.bannerAds.get(0);
            currIndex = -1;
            String pstNum = adInfo.phone;
            //Omniture

            String type = (adInfo.type.equals("MOBL")) ? "Mobile" : "Click";

            TrackingHelper.trackBusinessListingAdClick(mSubCategory, type, mStateHolder.command.address);
            LaunchActivityUtils.dialer(BusinessSearch.this, pstNum, adInfo.clickUrl);
        }

    };

    private View.OnClickListener mBannerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Tracks the banner click, then opens the ad's click URL with whatever app handles
            // VIEW for it.
            BannerAd adInfo = mStateHolder.searchResult.businesses.bannerAds.get(0);

            //Omniture
            String type = (adInfo.type.equals("MOBL")) ? "Mobile" : "Click";
            TrackingHelper.trackBusinessListingAdClick(mSubCategory, type, mStateHolder.command.address);

            String clickUrl = adInfo.clickUrl;
            Uri uriUrl = Uri.parse(clickUrl);
            Intent bPFIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
            bPFIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(bPFIntent);
        }
    };

    public void requestLocationUpdates(boolean registerNetworkListener) {

    }
}
