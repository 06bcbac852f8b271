/*
 * Shows a paged list of business deals for one subcategory, with a map of the same results in
 * landscape. The launching intent supplies the subcategory, and onNewIntent creates a StateHolder
 * and starts an OffersSearchTask. The task's callback merges each page into the StateHolder,
 * rebuilds the map records, refreshes the list adapter and reloads the WebView map. The base
 * class's auto-scroll loading calls autoLoadResult for later pages, and a location change resets
 * the state through restartSearchTask. Scroll callbacks show or hide a floating copy of the filter
 * bar, and clicks on list items or map markers open the business detail screen.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.bradevik.android.R;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.BusinessMapData;
import com.bradevik.android.model.SPNavigation;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.BaseSearchAutoScrollListActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.NewBusinessListAdapter;
import com.bradevik.android.ui.task.OffersSearchTask;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.SimpleJSGoogleMapUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.LocationBoxView;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.OffersSortBar;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The list's two header views sit at positions 0 and 1, so business rows start at position 2. This
 * layout drives the thresholds in the scroll listener and the item click handling.
 */
public class Offers extends BaseSearchAutoScrollListActivity implements NewBusinessListAdapter.PhonenumberOKFeature {
    /**
     * Holds one record per listing that has coordinates. addBusinessMapData clears and rebuilds it
     * from the StateHolder's listings, and restartSearchTask clears it.
     */
    public ArrayList<BusinessMapData> mBusinessMap;
    /**
     * Comes either from getLastNonConfigurationInstance or from a fresh StateHolder in
     * onNewIntent. Map, list and paging code all read it, so they assume it is non-null once a
     * search has started.
     */
    private StateHolder mStateHolder;
    private OffersSortBar mBusinessSortbar;
    /**
     * A second sort bar that lives outside the list and floats over it once the in-list sort bar
     * header has scrolled out of view.
     */
    private OffersSortBar flterBussinessBar;
    private LocationBoxView mOfferLocation;
    private TextView mBusinessCategory;
    private NewBusinessListAdapter mListAdapter;
    private static final String TAG = "Offers";
    private OffersSearchTask mSearchTask;
    private NavBarHeader mNavHeader;

    private ListView mOffersList;
    private String mSubCategory;

    /**
     * Set by onScrollStateChanged and read by onScroll so that header measuring can be skipped
     * while the list is at rest.
     */
    private boolean isScrollIdle = true;

    private static int OffersHighlight = 4;

    private View mHeaderLayout;
    private View mHeaderLayoutTwo;

    /**
     * Runs only when the listing has a non-empty lid. It reports the review click URL when one is
     * present, then opens BusinessDetailHome with the listing and openReview set to true.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail activity in the task rather than stacking
     * another one.
     */
    public void gotoReviewSection(BusinessListing bl) {
        if (bl != null && !StringUtils.isEmpty(bl.lid)) {
            TrackingHelper.trackSearchListingClick(bl);

            if (bl.reviewClickUrl != null
                    && !StringUtils.isEmpty(bl.reviewClickUrl.getValue())) {
                ReportingTask.start(bl.reviewClickUrl.getValue());
            }
            Intent i = new Intent(this, BusinessDetailHome.class);
            i.putExtra("com.bradevik.android.activity.business", bl);
            i.putExtra("highlight", highlight);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("openReview", true);
            startActivity(i);
        } else {
            Log.d(TAG, "Business lid not present");
        }
    }

    private WebView mMapView;
    /**
     * Holds the first visible position from the previous onScroll call, so comparing it with the
     * new value gives the scroll direction.
     */
    int oldVisibleItem = 0;
    private int highlight = OffersHighlight;
    private View itemHeaderBannerView;
    private View itemHeaderFilterView;
    private int bannerViewTopMargin;
    /**
     * Both of these values are in dip, because onScroll converts header positions with px2dip.
     * titleViewHeight is the top offset of the second header below which the floating filter bar
     * may be shown while scrolling up.
     */
    private int bannerViewHeight = 180;
    private int filterViewTopMargin;
    private int titleViewHeight = -55;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView is the override below, so the offers layout is in place before initUI
        // looks up its views.
        super.onCreate(savedInstanceState);
        setContentView();

        Analytics.trackState("Deal Results", null);

        mSubCategory = getIntent().getStringExtra("subcategory");
        initUI();

        // On a configuration change the retained StateHolder brings back the command and the
        // results already loaded, so no new search is needed.
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        if (mStateHolder == null) {
            // On a first launch the starting intent is handled like a new one. This creates the
            // StateHolder and starts the first search, or finishes the activity when the
            // subcategory extra is missing.
            onNewIntent(getIntent());
        } else {
            // Retained results are rebuilt into the header, the map data and the list without a
            // network call. Retained state without results runs the search again.
            if (mStateHolder.searchResult != null) {
                updateHeader();
                addBusinessMapData();
                updateListAdapter();
            } else {
                executeSearchTask();
            }
        }
    }

    /**
     * The header views have to be added before setAdapter. The floating filter bar starts out
     * hidden and shares its click handling with the in-list sort bar.
     */
    protected void initUI() {
        super.initUI();
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // panelWidth is half the screen width in pixels. For example, 1080 px gives 540.
        panelWidth = (int) (metrics.widthPixels * 0.5);
        mOffersList = getListView();

        mHeaderLayout = getLayoutInflater().inflate(R.layout.offers_header_item, null);
        mHeaderLayoutTwo = getLayoutInflater().inflate(R.layout.offers_header_item_two, null);
        mNavHeader = (NavBarHeader) mHeaderLayout.findViewById(R.id.header_layout);
        mBusinessSortbar = (OffersSortBar) mHeaderLayoutTwo.findViewById(R.id.action_sortbar);
        mBusinessSortbar.setOnClickListener(new ClickListener());
        mOfferLocation = (LocationBoxView) mHeaderLayout.findViewById(R.id.location_box_view);
        mBusinessCategory = (TextView) mOfferLocation.findViewById(R.id.business_category);

        		 // Header order matters here. The banner and location box come first at position
        		 // 0, and the sort bar comes second at position 1.
        		 mOffersList.addHeaderView(mHeaderLayout);
	       		 mOffersList.addHeaderView(mHeaderLayoutTwo);
        mListAdapter = new NewBusinessListAdapter(getApplicationContext(), mSubCategory);
        mListAdapter.setCallBack(this);
        mListAdapter.setIsDeals(true);

        mOffersList.setAdapter(mListAdapter);
        mNavBaradapter.setHighlight(highlight);
        // When the lighter settings flag is on, the list switches to business-search mode and gets
        // a white background.
        if (BradevikPreferences.LIGHTER_SETTINGS) {
            setBusinessSearch(true);
            mOffersList.setBackgroundColor(Color.WHITE);
        }

        flterBussinessBar = (OffersSortBar) findViewById(R.id.offers_sortbar_filter);
        flterBussinessBar.setVisibility(View.GONE);
        flterBussinessBar.setOnClickListener(new ClickListener());

        // Decides on each scroll callback whether the floating filter bar is shown, based on
        // direction and on how far the second header has moved.
        mOffersList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The view has stopped scrolling.
                    isScrollIdle = true;
                } else {
                    isScrollIdle = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // bannerViewTopMargin starts at 0, so the first callback always measures. After
                // that, an idle list whose banner has already scrolled above the top skips the
                // rest of the callback.
                if (isScrollIdle && bannerViewTopMargin < 0) {
                    return;
                }

                if (itemHeaderBannerView == null) {
                    itemHeaderBannerView = getNavBarHeader();
                }
                if (itemHeaderBannerView != null) {
                    // Header tops and heights are measured in pixels and converted to dip, so they
                    // can be compared with titleViewHeight.
                    bannerViewTopMargin = StringUtils.px2dip(Offers.this, mHeaderLayout.getTop());
                    bannerViewHeight = StringUtils.px2dip(Offers.this, mHeaderLayout.getHeight());
                }
                if (itemHeaderFilterView == null) {
                    itemHeaderFilterView = mHeaderLayoutTwo;
                }
                if (itemHeaderFilterView != null) {
                    filterViewTopMargin = StringUtils.px2dip(Offers.this, mHeaderLayoutTwo.getTop());
                }

                // Detect and react to scrolling motion.
                if (firstVisibleItem > oldVisibleItem) {
                    // Scrolling down, the floating bar appears once the first visible position is
                    // past both headers (greater than 1) and is hidden otherwise.
                    if (firstVisibleItem > 1) {
                        flterBussinessBar.setVisibility(View.VISIBLE);
                    } else {
                        flterBussinessBar.setVisibility(View.GONE);
                    }
                } else if (firstVisibleItem < oldVisibleItem) {
                    // check if header view scroll below titleViewHeight

                    if (filterViewTopMargin > titleViewHeight) {
                        // Scrolling up, the bar is hidden as soon as the second header's top is
                        // back below -55 dip, even when position 2 or later is still first. For
                        // example, a top of -40 hides it, while -80 with position 3 first shows
                        // it.
                        flterBussinessBar.setVisibility(View.GONE);

                    } else if (firstVisibleItem >= 2) {
                        flterBussinessBar.setVisibility(View.VISIBLE);
                    } else {
                        flterBussinessBar.setVisibility(View.GONE);
                    }

                } else {
                    // With no change in position, only whether the first visible item is past both
                    // headers decides visibility.
                    if (firstVisibleItem >= 2) {
                        flterBussinessBar.setVisibility(View.VISIBLE);
                    } else {
                        flterBussinessBar.setVisibility(View.GONE);
                    }
                }
                // Saved after every pass that measured, so the next callback compares against this
                // one.
                oldVisibleItem = firstVisibleItem;

            }
        });

        // The map is a WebView page, and its marker links are handled in the client below instead
        // of being loaded.
        mMapView = (WebView) findViewById(R.id.mapView);
        mMapView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "url finish:" + url);
                // When a page whose URL contains businessid finishes loading, the map is drawn
                // again with the current listings.
                if (url.contains("businessid")) {
                    loadMap();
                }

            }

            // Marker links carry an index and a lid separated by colons. For example,
            // businessid:abc/:3 splits into three parts, which gives index 3 and lid abc once the
            // slash is removed. The detail screen opens only when listing 3's lid matches,
            // ignoring case. Returning true stops the WebView from loading such links, and
            // returning false lets every other URL load normally.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String url1 = view.getUrl();
                Log.d(TAG, "url override:" + url1);
                Log.d("test", "url override:" + url1 + "passurl:" + url);
                if (url.contains("businessid")) {
                    Pattern pa = Pattern.compile("(:)");
                    String[] list = pa.split(url);
                    Integer id = 0;
                    Log.d(TAG, "length:" + list.length);
                    // At least three parts are needed, so that both an index and a lid follow the
                    // first colon.
                    if (list.length > 2) {
                        id = Integer.parseInt(list[list.length - 1]);
                        String lid = list[list.length - 2];
                        lid = lid.replace("/", "");
                        Log.d(TAG, "index:" + id + "," + lid);
                        // The index is read as a position in the StateHolder's listings, which is
                        // the same order mapObjectString used to serialize them for the page.
                        if (mStateHolder.getBusinessListings().get(id).lid.equalsIgnoreCase(lid)) {
                            LaunchActivityUtils.startBusinessDetail(Offers.this, mStateHolder
                                    .getBusinessListings().get(id), "", highlight);
                        } else {
                            Log.d(TAG, "lid does not match");
                        }

                    } else {
                        Log.d(TAG, "can not go to business profile");
                    }
                    return true;
                } else {
                    return false;
                }
            }

            // Loading is stopped first. If the WebView's current URL contains businessid, it is
            // parsed the same way as in shouldOverrideUrlLoading, so the detail screen can still
            // be opened after a load error.
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                view.stopLoading();
                super.onReceivedError(view, errorCode, description, failingUrl);
                String url = view.getUrl();
                if (url.contains("businessid")) {
                    Pattern pa = Pattern.compile("(:)");
                    String[] list = pa.split(url);
                    Integer id = 0;
                    Log.d(TAG, "length:" + list.length);
                    if (list.length > 2) {
                        id = Integer.parseInt(list[list.length - 1]);
                        String lid = list[list.length - 2];
                        lid = lid.replace("/", "");
                        Log.d(TAG, "index:" + id + "," + lid);
                        if (mStateHolder.getBusinessListings().get(id).lid.equalsIgnoreCase(lid)) {
                            LaunchActivityUtils.startBusinessDetail(Offers.this, mStateHolder
                                    .getBusinessListings().get(id), "", highlight);
                        } else {
                            Log.d(TAG, "lid does not match");
                        }

                    } else {
                        Log.d(TAG, "can not go to business profile");
                    }
                }
            }
        });
    }

    /**
     * Sets both sort bars to the same field so that they agree, then hides the floating copy.
     */
    public void update(int field) {
        flterBussinessBar.updateSortBar(field);
        flterBussinessBar.setSortBar(field);
        mBusinessSortbar.updateSortBar(field);
        mBusinessSortbar.setSortBar(field);
        flterBussinessBar.setVisibility(View.GONE);
    }

    /**
     * The map is centred on getMapCenter and passed the serialized listings. When the user's real
     * location is known, its coordinates go to the map helper as well.
     */
    public void loadMap() {
        Address address = getMapCenter();
        Log.d(TAG, "center:" + address.latitude + ":" + address.longitude);

        Log.d(TAG, mapObjectString());
        if (BradevikPreferences.REAL_LOCATION != null) {
            double myLat = Double.valueOf(BradevikPreferences.REAL_LOCATION.latitude);
            double myLon = Double.valueOf(BradevikPreferences.REAL_LOCATION.longitude);
            Log.d(TAG, "location coordinate:" + myLat + "," + myLon);
            SimpleJSGoogleMapUtils.loadGoogleMap(mMapView,
                    (int) ViewUtils.getDisplayHeight(Offers.this),
                    Double.valueOf(address.latitude), Double.valueOf(address.longitude), 10, myLat,
                    myLon, mapObjectString());
        } else {
            SimpleJSGoogleMapUtils.loadGoogleMap(mMapView,
                    (int) ViewUtils.getDisplayHeight(Offers.this),
                    Double.valueOf(address.latitude), Double.valueOf(address.longitude), 10,
                    mapObjectString());
        }

    }

    /**
     * Builds a JSON-style array by joining each listing's jsonSerializer(true) output with commas
     * and dropping the trailing comma. With no listings the result is [].
     */
    private String mapObjectString() {
        StringBuilder mapObject = new StringBuilder("");
        if (mStateHolder.getBusinessListings() != null) {
            for (int i = 0; i < mStateHolder.getBusinessListings().size(); i++) {
                mapObject.append(mStateHolder.getBusinessListings().get(i).jsonSerializer(true));
                mapObject.append(",");
            }
            mapObject.deleteCharAt(mapObject.length() - 1);
        }
        return "[" + mapObject.toString() + "]";
    }

    /**
     * Averages the coordinates of the listings whose latitude and longitude are both non-empty.
     * For example, (10,20) and (12,22) give (11,21). If the real location's distance from that
     * average is under 100, the result is the midpoint of the two, so a real location at (13,23)
     * gives (12,22).
     */
    public Address getMapCenter() {
        Address address = new Address();
        Double latitude = 0.0;
        Double longitude = 0.0;
        if (mStateHolder.getBusinessListings() != null) {
            int index = 0;
            for (int i = 0; i < mStateHolder.getBusinessListings().size(); i++) {
                if (mStateHolder.getBusinessListings().get(i).address != null) {
                    if (mStateHolder.getBusinessListings().get(i).address.latitude != null
                            && mStateHolder.getBusinessListings().get(i).address.longitude != null
                            && !StringUtils.isEmpty(mStateHolder.getBusinessListings().get(i).address.latitude)
                            && !StringUtils.isEmpty(mStateHolder.getBusinessListings().get(i).address.longitude)) {
                        index++;
                        latitude += Double.valueOf(mStateHolder.getBusinessListings().get(i).address.latitude);
                        longitude += Double.valueOf(mStateHolder.getBusinessListings().get(i).address.longitude);
                    }
                }

            }
            // With no usable coordinates the divisor becomes 1, so the centre stays at 0.0, 0.0
            // instead of dividing by zero.
            if (index == 0)
                index += 1;
            latitude = latitude / index;
            longitude = longitude / index;
        }
        address.latitude = String.valueOf(latitude);
        address.longitude = String.valueOf(longitude);
        if (BradevikPreferences.REAL_LOCATION != null) {
            System.out.println("BradevikPreferences.REAL_LOCATION: " + BradevikPreferences.REAL_LOCATION);
            double distance = GeometryUtils.calculateDistance(address,
                    BradevikPreferences.REAL_LOCATION);
            if (distance < 100) {
                Double offersLat = latitude + Double.valueOf(BradevikPreferences.REAL_LOCATION.latitude);
                Double offersLon = longitude + Double.valueOf(BradevikPreferences.REAL_LOCATION.longitude);
                offersLat = offersLat / 2;
                offersLon = offersLon / 2;
                address.latitude = String.valueOf(offersLat);
                address.longitude = String.valueOf(offersLon);
            }
        }
        return address;
    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.offers_listing_layout);
    }

    /**
     * l.getAdapter() is the ListView's header-wrapping adapter, so position counts the two
     * headers. For header rows getItem returns null, and the call ends in the log branch.
     */
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        BusinessListing bl = (BusinessListing) l.getAdapter().getItem(position);
        if (bl != null && !StringUtils.isEmpty(bl.lid)) {
            TrackingHelper.trackListingClickDealsForBusiness(bl, position);
            LaunchActivityUtils.startBusinessDetail(this, bl, "", highlight);
        } else {
            Log.d(TAG, "Business lid not present");
        }

    }

    protected void onLocationChanged() {
        restartSearchTask();
    }

    /**
     * Resets to page 1 and drops the results, list rows and map records. Clearing mSearchTask
     * makes executeSearchTask create a new task.
     */
    public void restartSearchTask() {
        mStateHolder.command.navigation.page = 1;
        mStateHolder.searchResult = null;
        mListAdapter.clear();
        mListFooter.setVisibility(View.VISIBLE);
        mSearchTask = null;
        if (mBusinessMap != null) mBusinessMap.clear();
        setLoadingView();
        executeSearchTask();
    }

    /**
     * Returns null until a search result exists, and the base class reads this to decide on
     * further paging.
     */
    public SPNavigation getCurrentNavigation() {
        if (mStateHolder != null && mStateHolder.searchResult != null) {
            return mStateHolder.searchResult.navigation;
        }
        return null;
    }

    /**
     * Asks for the page after the one last merged into the StateHolder. This relies on
     * searchResult being set by an earlier completed search.
     */
    public void autoLoadResult() {
        mStateHolder.command.navigation.page = mStateHolder.searchResult.getNavigation().page + 1;
        executeSearchTask();
    }

    /**
     * The current sort field is read from the in-list sort bar each time. The completion callback
     * runs its map and list refresh even when the response is null, so the empty view still
     * appears after a failed search.
     */
    private void executeSearchTask() {
        if (mSearchTask == null) {
            mSearchTask = new OffersSearchTask();
        }
        mSearchTask.setBusinessSortField(mBusinessSortbar.getSortBar());
        mSearchTask.execute(mStateHolder.command);
        mSearchTask.setSearchTaskListener(new SearchTaskListener() {

            // The error list in the response is only logged, while the result is still merged. A
            // toast appears only when the task also passes an exception.
            public void onSearchComplete(SPResponse searchResult, Exception error) {
                if (searchResult != null) {
                    if (searchResult.error != null && searchResult.error.size() > 0) {
                        Log.e(TAG, "onSearchComplete() error... : "
                                + searchResult.error.get(0).message);

                        if (error != null) {
                            NotificationsUtils.toastReasonForFailure(getBaseContext(), error);
                        }
                    }
                    updateSearchResults(searchResult);

                }
                addBusinessMapData();

                updateListAdapter();
                loadMap();
            }
        });
    }

    /**
     * Builds the map records only for listings whose latitude and longitude are both non-null.
     * Missing street, city, state, zip and phone become empty strings. Review count and slogan are
     * copied only when present.
     */
    private void addBusinessMapData() {
        if (mBusinessMap == null) mBusinessMap = new ArrayList<BusinessMapData>();
        else mBusinessMap.clear();
        if (mStateHolder.getBusinessListings() != null && mStateHolder.getBusinessListings().size() > 0) {
            ArrayList<BusinessListing> blistings = mStateHolder.getBusinessListings();
            for (int i = 0; i < blistings.size(); i++) {
                if (blistings.get(i).address != null) {
                    if (blistings.get(i).address.latitude != null && blistings.get(i).address.longitude != null) {
                        BusinessMapData busMap = new BusinessMapData();
                        busMap.lid = blistings.get(i).lid;
                        busMap.name = blistings.get(i).name;
                        busMap.address.street = blistings.get(i).address.street != null ? blistings.get(i).address.street : "";
                        busMap.address.city = blistings.get(i).address.city != null ? blistings.get(i).address.city : "";
                        busMap.address.state = blistings.get(i).address.state != null ? blistings.get(i).address.state : "";
                        busMap.address.zip = blistings.get(i).address.zip != null ? blistings.get(i).address.zip : "";
                        busMap.address.latitude = blistings.get(i).address.latitude;
                        busMap.address.longitude = blistings.get(i).address.longitude;
                        if (blistings.get(i).userReviews != null) {
                            busMap.review = blistings.get(i).userReviews.mApproxCount;
                        }
                        if (!StringUtils.isEmpty(blistings.get(i).slogan)) {
                            busMap.slogan = blistings.get(i).slogan;
                        }
                        if (blistings.get(i).contact != null) {
                            busMap.contact.phone = blistings.get(i).contact.phone != null ? blistings.get(i).contact.phone : "";
                        }
                        mBusinessMap.add(busMap);
                    }
                }
            }
        }
        // Lets the screen orientation follow the sensor, so rotating after results load switches
        // between list and map in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Clears the loading flag so that auto-scroll can request the next page. The adapter is always
     * given the full accumulated list, not just the latest page.
     */
    private void updateListAdapter() {
        mIsLoading = false;
        if (mStateHolder == null || mStateHolder.getBusinessListings() == null
                || mStateHolder.getBusinessListings().isEmpty()) {
            setEmptyView();
        } else {

            mListFooter.setVisibility(View.INVISIBLE);
            Log.d(TAG, "In update list:" + mStateHolder.getBusinessListings().size());
            mListAdapter.setGroup(mStateHolder.getBusinessListings());
        }
    }

    /**
     * Responses with no navigation or a total size of 0 are ignored. The first page becomes the
     * stored result. Later pages are appended to the stored listings and replace the stored
     * navigation, so the next autoLoadResult starts from the newest page number.
     */
    private void updateSearchResults(SPResponse searchResult) {
        if (searchResult != null && searchResult.navigation != null
                && searchResult.navigation.totalSize > 0) {
            TrackingHelper.trackScrollMoreResultsDeals();
            Log.d(TAG, "total results:" + searchResult.navigation.totalSize + ","
                    + searchResult.businesses.businessListing.size());
            if (mStateHolder.getBusinessListings() == null
                    || mStateHolder.getBusinessListings().isEmpty()) {
                mStateHolder.searchResult = searchResult;
            } else {
                mStateHolder.getBusinessListings().addAll(searchResult.businesses.businessListing);
                // Update the navigation on the search results.
                if (searchResult.navigation != null) {
                    mStateHolder.searchResult.setNavigation(searchResult.getNavigation());
                }
                TrackingHelper.trackScrollMoreResultsSearch();
            }

        }
    }

    /**
     * Keeps the search command and accumulated results together so they can be handed back through
     * getLastNonConfigurationInstance.
     */
    private static class StateHolder {
        public StateHolder() {
        }

        /**
         * command.navigation.page is the page the next OffersSearchTask fetches. restartSearchTask
         * sets it to 1, and autoLoadResult sets it to the last loaded page plus one.
         */
        public YellowSearchCommand command = new YellowSearchCommand();
        public SPResponse searchResult = new SPResponse();

        /**
         * Returns null unless the result has navigation with a total size above 0. Callers
         * therefore treat null as no results, even though searchResult starts out non-null.
         */
        public ArrayList<BusinessListing> getBusinessListings() {
            if (searchResult != null && searchResult.navigation != null
                    && searchResult.navigation.totalSize > 0) {
                Log.d(TAG, "businesslisting size:" + searchResult.businesses.businessListing.size());
                return searchResult.businesses.businessListing;
            } else {
                return null;
            }
        }
    }

    /**
     * Each intent with a subcategory extra discards the previous StateHolder and searches again
     * from scratch. An intent without extras or without that key shows a failure toast and closes
     * the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (intent.hasExtra("subcategory")) {
                    mStateHolder = new StateHolder();
                    mSubCategory = intent.getStringExtra("subcategory");
                    updateHeader();
                    executeSearchTask();
                    return;
                }
            }

        }
        Log.e(TAG, "Error reading intent data");
        NotificationsUtils.toastUnknownFailure(getBaseContext());
        finish();
    }

    protected void updateHeader() {
        updateBusinessCategory();
    }

    /**
     * The location box is registered with the activity helper only once, before the subcategory is
     * shown in it. The background is updated even when the subcategory is empty.
     */
    protected void updateBusinessCategory() {
        if (!StringUtils.isEmpty(mSubCategory)) {
            if (mBaseActivityHelper.getLocationBoxView() == null) {
                mBaseActivityHelper.setLocationBox(mOfferLocation);
            }
            mBaseActivityHelper.getLocationBoxView().showBusinessCategory(mSubCategory);
        }
        mBaseActivityHelper.updateLocationBoxBackground();
    }

    @Override
    public void setCallGeneratedFromApp(boolean callGeneratedFromApp) {

    }

    @Override
    public void setIndex(int i) {

    }

    /**
     * In landscape the list is hidden and the map shown, and the slide menu animation runs first
     * if the menu is out. Portrait reverses this.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (menuOut) {
                    startAnimationHelper();
                }

                // MAKE MAP VISIBLE

                mOffersList.setVisibility(View.GONE);
                mMapView.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:

                // MAKE MAP GONE

                mMapView.setVisibility(View.GONE);
                mOffersList.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            default:
                break;
        }
    }

    /**
     * Restores this screen's entry in the navigation drawer as highlighted and closes the menu.
     * Lifecycle data collection resumes here and pauses in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData();
        highlight = OffersHighlight;
        mNavBaradapter.setHighlight(highlight);
        mNavBaradapter.notifyDataSetChanged();
        closeMenu();
    }

    /**
     * Adapter callback for a phone tap, which passes the number and the listing's lid to the
     * dialer helper.
     */
    public void callPhoneNumber(String ctn, String lid) {
        LaunchActivityUtils.dialer(this, ctn, lid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

}
