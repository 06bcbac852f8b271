package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.WebSite;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.foursquare.FoursquareVenueSearchTask;
import com.bradevik.android.ui.task.BusinessDetailTask;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import com.bradevik.android.util.StringUtils;

import fi.foyt.foursquare.api.entities.CompleteTip;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements BusinessActionBar.ActionClickListener,
       PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener, ViewPager.OnPageChangeListener,
       ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {

    public ScrollViewExtend mScrollView;

    private StateHolder mStateHolder;
    private BusinessDetailTask mSearchTask;

    private ImageView mMapView;
    private ViewPager mViewPager;

    private BusinessActionBar mBusinessActionBar;
    private TextView photoIndex;
    private View photoAddShortCut;

    // screen fields
    private TextView mName;
    private TextView mAddress;
    private TextView mDistance;
    private ImageView csgImg;

    private BusinessListing mBusinessListing;

    private PanelView mFoursquarePanel;
    private FoursquareHolder mFoursquareHolder;
    private FoursquareVenueSearchTask mFoursquareVenueSearchTask;

    private View productsPanel;
    private View eventsPanel;
    private View biosPanel;

    private int tableIndex = 0;
    private PanelView[] elementList = new PanelView[6];

    /**
     * Requires a space after "eservation" or "eservation at", so "Make a Reservation at Inn" and
     * "Make a Hotel reservation now" match while a bare "Make a Reservation" does not.
     */
    private String hotelReservationMatchingPhrase = "(Make a( Hotel)? [Rr]eservation( at)? )";

    private boolean hasVideo = false;
    public boolean isPanelOpen = false;

    private boolean isPhone = true;
    
    private boolean isTextXAd;
    private boolean popUpTipsOpen = false;

    private boolean actionBarActivity = false; // flag to identify whether the activity is started through action bar or not
    private LinearLayout mPeopleLikePanel;

    private String requestFlag;

    private PhoneCallListener phoneListener;

    private String openTableReservationUrl;
    
    private String webSiteUrl;

    public boolean hasYextMenuInfo = false;
    public boolean hasYextInfo = false;
    private String[] yextList = new String[3];

    /**
     * Campaign and bid ids come from the listing already held and stay null when there is none.
     */
    private void executeSearchTask(String id) {
        String mProfileId = id;
        String campId = null;
        String bidId = null;
        if (mStateHolder.businessListing != null) {
            if (mStateHolder.businessListing.campaignId != null) {
                campId = mStateHolder.businessListing.campaignId;
            }
            if (mStateHolder.businessListing.bidId != null) {
                bidId = mStateHolder.businessListing.bidId;
            }
        }

        mSearchTask = new BusinessDetailTask(mProfileId, campId, bidId, false, null);

        mSearchTask.execute();

        mSearchTask.setSearchTaskListener(new SearchTaskListener() {

            @Override
            public void onSearchComplete(SPResponse response, Exception e) {
                // A null response ends the callback without popup tips; an error response is only
                // logged, and the tips below still run.
                if (response != null) {
                    if (response.error != null && response.error.size() > 0) {
                        Log.e("BusinessDetail", "onSearchComplete() error... : " + response.error.get(0).message);
                    } else {
                        mStateHolder.searchResult = response;
                        if (mStateHolder.searchResult != null 
                                && mStateHolder.searchResult.businesses != null 
                                && mStateHolder.searchResult.businesses.businessListing != null) {
                            // Only the first returned listing is used. It replaces the state
                            // holder's listing so that populateHeader below reads the fresh data.
                            mBusinessListing = mStateHolder.searchResult.businesses.businessListing.get(0);
                            mStateHolder.businessListing = mBusinessListing;
                            
                            // Advertisers never get the people-like panel; it is hidden instead of
                            // loaded.
                            if (mBusinessListing.advertiser == false) {
                                executePeopleLikeTask(mBusinessListing);
                            } else {
                                mPeopleLikePanel.setVisibility(View.GONE);
                            }
                            
                            getShorterUrl();
                            reportClickUrl();

                            updateA2VFields();

                            populateYextPanel(mBusinessListing.yextList);

                            populateHeader();

                            updateUI();

                            getFavoriteStatusData();

                            // Nothing here resets hasVideo, so once a video URL is seen it stays
                            // set.
                            if (mBusinessListing.videoClickUrl != null || mBusinessListing.adVideoClickURL != null)
                                hasVideo = true;

                            // Without video the header falls back in this order: photo pager, map
                            // from stored coordinates, reverse geocoding of the address text, then
                            // no media.
                            if (!hasVideo) {
                                if (mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                                        && mBusinessListing.photos.mPhotos.size() > 0) {
                                    mViewPager.setVisibility(View.VISIBLE);
                                    mMapView.setVisibility(View.GONE);

                                    updatePhoto();

                                    // 10 is ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR; the
                                    // no-media case uses 1, SCREEN_ORIENTATION_PORTRAIT.
                                    setRequestedOrientation(10);
                                } else {
                                    if (mBusinessListing.address != null) {
                                        if (mBusinessListing.address.latitude != null
                                                && mBusinessListing.address.longitude != null) {
                                            showmap();
                                        } else {
                                            performReverseGeoTask(mBusinessListing.address.toString(),
                                                    mBusinessListing.address, 1);
                                        }

                                    } else {
                                        noPhotoNoMap();
                                    }
                                }
                            } else { // hasVideo
                                mMapView.setVisibility(View.GONE);

                                if (mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                                        && mBusinessListing.photos.mPhotos.size() > 0) {
                                    updatePhoto();
                                }
                                setRequestedOrientation(10);
                            }

                            // The action bar is built only after the photo-or-map choice above,
                            // because prepareSwipeActionItemMap labels the map action "Directions"
                            // or "Map" from mMapView's visibility at this moment.
                            mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(), "initial");
                            mBusinessActionBar.setCallBack(BusinessDetailHome.this);
                            final String action = getIntent().getAction();
                            final Uri noteUri = getIntent().getData();
                            // Deep links act only on an ACTION_VIEW intent that carries data.
                            // requestFlag is compared ignoring case, and each target opens only
                            // when hasYextInfo and the matching panel visibility or menu flag are
                            // already set.
                            if (Intent.ACTION_VIEW.equals(action) && noteUri != null) {
                                if (!TextUtils.isEmpty(requestFlag)) {
                                    if (requestFlag.equalsIgnoreCase("products")) {
                                        if (hasYextInfo && productsPanel.getVisibility() == View.VISIBLE) {
                                            Intent intent = new Intent(BusinessDetailHome.this, YextProductActivity.class);
                                            intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                                            startActivity(intent);
                                        }

                                    } else if (requestFlag.equalsIgnoreCase("bios")) {
                                        if (hasYextInfo && biosPanel.getVisibility() == View.VISIBLE) {
                                            Intent intent = new Intent(BusinessDetailHome.this, YextBiosActivity.class);
                                            intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                                            startActivity(intent);
                                        }

                                    } else if (requestFlag.equalsIgnoreCase("event")) {
                                        if (hasYextInfo && eventsPanel.getVisibility() == View.VISIBLE) {
                                            Intent intent = new Intent(BusinessDetailHome.this, YextEventActivity.class);
                                            intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                                            startActivity(intent);
                                        }

                                    } else if (requestFlag.equalsIgnoreCase("menu")) {
                                        if (hasYextInfo && hasYextMenuInfo) {
                                            Intent intent = new Intent(BusinessDetailHome.this, YextMenuActivity.class);
                                            intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                                            startActivity(intent);
                                        }

                                    } else if (requestFlag.equalsIgnoreCase("gallery")) {
                                        if (mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                                                && mBusinessListing.photos.mPhotos.size() > 0)
                                            showGalleryImage();
                                    }
                                }
                            }

                        } else {
                            Log.d("BusinessDetail", "profile data not found");
                        }
                    }
                    // Popup tips start here
                    if (BradevikPreferences.getpopupTipsPreference()) {
                        if (BradevikPreferences.getBPPopUpTipsPreference1()) {
                            Intent intent = new Intent(BusinessDetailHome.this, PopUpTips.class);
                            intent.putExtra("com.bradevik.android.tipName", "TipSaveIt");
                            startActivityForResult(intent, 24);
                            popUpTipsOpen = true;
                        } else if (BradevikPreferences.getBPPopUpTipsPreference2()) {
                            Intent intent = new Intent(BusinessDetailHome.this, PopUpTips.class);
                            intent.putExtra("com.bradevik.android.tipName", "TipMyBradevik");
                            startActivityForResult(intent, 24);
                            popUpTipsOpen = true;
                        } else if (BradevikPreferences.getBPPopUpTipsPreference3()) {
                            Intent intent = new Intent(BusinessDetailHome.this, PopUpTips.class);
                            intent.putExtra("com.bradevik.android.tipName", "TipSpinnerShortcut");
                            startActivityForResult(intent, 24);
                            popUpTipsOpen = true;
                        }
                    }

                }
            }

        });
    }

    /**
     * Map mode shows no photos, so the photo index text is cleared and the add-photo shortcut is
     * raised above the map.
     */
    private void showmap() {
        setViewPagerParams();
        mViewPager.setVisibility(View.GONE);
        mMapView.setVisibility(View.VISIBLE);
        bindMapView();
        setRequestedOrientation(10);
        photoAddShortCut.bringToFront();
        photoIndex.setText("");

    }

    private void noPhotoNoMap() {
        mViewPager.setVisibility(View.GONE);
        mMapView.setVisibility(View.GONE);
        // With neither photo nor map the screen is held in portrait.
        setRequestedOrientation(1);
    }

    public void reportClickUrl() {
        if (mBusinessListing.csgClickUrl != null && !StringUtils.isEmpty(mBusinessListing.csgClickUrl.getValue())) {
            ReportingTask.start(mBusinessListing.csgClickUrl.getValue());
        }
    }

    public void scrollPanelUp(PanelView view) {
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Records a ringing or off-hook state only for non-text ads whose call came from this app and
     * is not flagged adCall. CALL_STATE_IDLE is ignored, and isPhoneCalling is never cleared here.
     */
    private class PhoneCallListener extends PhoneStateListener {

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (!isTextXAd && !adCall && callOriginatedFromApp) {
                switch (state) {

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(LOG_TAG, "OFFHOOK");
                    isPhoneCalling = true;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
                    isPhoneCalling = true;
                    break;
                }
            }
        }
    }

    /**
     * Takes mBusinessListing from the state holder, so the header shows whatever listing the
     * holder has at the time.
     */
    private void populateHeader() {
        if (mStateHolder.businessListing != null) {
            mBusinessListing = mStateHolder.businessListing;

            if (mStateHolder.businessListing.csg) {
                csgImg.setVisibility(View.VISIBLE);
                GeometryUtils.calculateDistance(BradevikPreferences.CURRENT_LOCATION,
                        mStateHolder.businessListing.address);
            } else {
                csgImg.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mStateHolder.businessListing.name)) {
                mName.setText(mStateHolder.businessListing.name);

                if (csgImg.getVisibility() == View.VISIBLE) {
                    // Padding is in pixels; the right inset applies only while csgImg is shown.
                    mName.setPadding(0, 10, 15, 0);
                }
            }

            if (mStateHolder.businessListing.address != null
                    && !TextUtils.isEmpty(mStateHolder.businessListing.address.toString())) {
                mAddress.setVisibility(View.VISIBLE);
                mAddress.setText(mStateHolder.businessListing.address.toString());
            } else {
                mAddress.setVisibility(View.GONE);
            }

            // Zero or negative distance hides the field; otherwise the value is printed as it is,
            // followed by " mi".
            if (mStateHolder.businessListing.distance > 0) {

                mDistance.setText(mStateHolder.businessListing.distance + " mi");
            } else {
                mDistance.setVisibility(View.GONE);
            }
            ViewUtils.setBusinessProfile(true);

            if (mStateHolder.businessListing.videoClickUrl != null || mStateHolder.businessListing.adVideoClickURL != null) {
                hasVideo = true;
                updateVideo();
            }
        }

    }

    /**
     * Keys are drawable ids in a LinkedHashMap, so insertion order is display order, and a second
     * put of the same drawable, such as Nearby, keeps its first position instead of adding a
     * duplicate. Example: a listing with a phone, an address, a "Website" entry and a "Make a
     * Reservation at ..." entry yields Call, Map, Share, Website, Reserve.
     */
    private LinkedHashMap<Integer, String> prepareSwipeActionItemMap() {

        LinkedHashMap<Integer, String> actionItemsMap = new LinkedHashMap<Integer, String>();

        if (mBusinessListing != null && mBusinessListing.contact != null && mBusinessListing.contact.phone != null) {
            if (BradevikApplication.CALLING_AVAILABLE) {
                actionItemsMap.put(R.drawable.call, "Call");

                phoneListener = new PhoneCallListener();
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

                // Call stays in the bar on a device without a voice radio; only isPhone records
                // that.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    isPhone = false;
                }
            }
        }

        // mBusinessListing must be non-null from here on; only the phone check above tests it.
        if (mBusinessListing.address != null && !TextUtils.isEmpty(mBusinessListing.address.toString())) {
            if (mMapView.getVisibility() == View.VISIBLE) {
                actionItemsMap.put(R.drawable.map, "Directions");
            } else {
                actionItemsMap.put(R.drawable.map, "Map");
            }
        } else if (isTextXAd) {
            // A text ad with no usable address is locked to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!isTextXAd) {
            actionItemsMap.put(R.drawable.share, "Share");

            if (mBusinessListing.contact != null && mBusinessListing.contact.websites != null
                    && mBusinessListing.contact.websites.size() > 0) {
                boolean websitePresent = false;
                boolean reservationPresent = false;
                
                // With several websites the fallback action is "Review" with the addreview icon;
                // with exactly one it is "Rate".
                if (mBusinessListing.contact.websites.size() > 1) {
                    for (WebSite ws : mBusinessListing.contact.websites) {
                        // The check is a case-sensitive prefix, so "Website - Menu" counts but
                        // "website" does not; only the first such entry sets webSiteUrl.
                        if (!TextUtils.isEmpty(ws.getName()) && ws.getName().startsWith("Website")) {
                            actionItemsMap.put(R.drawable.website, "Website");
                            websitePresent = true;
                            webSiteUrl = ws.getValue();
                            break;
                        }
                    }
    
                    if (!websitePresent) {
                        actionItemsMap.put(R.drawable.nearby, "Nearby");
                    }
                    // only the first reservation-like website is considered
                    for (WebSite ws : mBusinessListing.contact.websites) {
                        // find() accepts the phrase anywhere in the name, not only at its start.
                        if (!TextUtils.isEmpty(ws.getName()) && patternMatcher(ws.getName(), hotelReservationMatchingPhrase)) {
                            // Reserve is offered only when callToAction is missing, unnamed, or
                            // named something other than "reservation", ignoring case.
                            if (mBusinessListing.callToAction == null
                                    || StringUtils.isEmpty(mBusinessListing.callToAction.getName())
                                    || (!mBusinessListing.callToAction.getName().equalsIgnoreCase("reservation"))) {
                                reservationPresent = true;
                                openTableReservationUrl = ws.getValue();
                                actionItemsMap.put(R.drawable.reservations, "Reserve");
                            }
                            // When Reserve is withheld, reservationPresent stays false, so the
                            // Review fallback below still applies.
                            break;
                        }
                    }
                    if (!reservationPresent) {
                        if (!mBusinessListing.disableReviews) {
                            actionItemsMap.put(R.drawable.addreview, "Review");
                        } else {
                            if (websitePresent) {
                                actionItemsMap.put(R.drawable.nearby, "Nearby");
                            }
                        }
                    }
                } else {
    
                    if (!TextUtils.isEmpty(mBusinessListing.contact.websites.get(0).getName()) && mBusinessListing.contact.websites.get(0).getName().startsWith("Website")) {
                        websitePresent = true;
                        actionItemsMap.put(R.drawable.website, "Website");
                        webSiteUrl = mBusinessListing.contact.websites.get(0).getValue();
                    } else {
                        actionItemsMap.put(R.drawable.nearby, "Nearby");
                    }
    
                    if (!TextUtils.isEmpty(mBusinessListing.contact.websites.get(0).getName()) && patternMatcher(mBusinessListing.contact.websites.get(0).getName(), hotelReservationMatchingPhrase)) {
                        if (mBusinessListing.callToAction == null
                                || StringUtils.isEmpty(mBusinessListing.callToAction.getName())
                                || (!mBusinessListing.callToAction.getName().equalsIgnoreCase("reservation"))) {
                            openTableReservationUrl = mBusinessListing.contact.websites.get(0).getValue();
                            actionItemsMap.put(R.drawable.reservations, "Reserve");
                        } else {
                            if (!mBusinessListing.disableReviews) {
                                actionItemsMap.put(R.drawable.rate, "Rate");
                            } else {
                                if (websitePresent) {
                                    actionItemsMap.put(R.drawable.nearby, "Nearby");
                                }
                            }
                        }
                    } else { // no reservation website
                        if (!mBusinessListing.disableReviews) {
                            actionItemsMap.put(R.drawable.rate, "Rate");
                        } else {
                            if (websitePresent) {
                                actionItemsMap.put(R.drawable.nearby, "Nearby");
                            }
                        }
                    }
                }
                
            } else { // no websites present
                actionItemsMap.put(R.drawable.nearby, "Nearby");
                if (!mBusinessListing.disableReviews) {
                    actionItemsMap.put(R.drawable.rate, "Rate");
                }
            }
        } else { // text ads only get a website action
            if (mBusinessListing != null
                    && mBusinessListing.contact != null
                    && mBusinessListing.contact.websites != null
                    && mBusinessListing.contact.websites.size() > 0
                    && !TextUtils.isEmpty(mBusinessListing.contact.websites.get(0).getName()) 
                    && mBusinessListing.contact.websites.get(0).getName().startsWith("Website")) {
                actionItemsMap.put(R.drawable.website, "Website");
                webSiteUrl = mBusinessListing.contact.websites.get(0).getValue();
            }
        }
        return actionItemsMap;
    }

    /**
     * openTableReservationUrl is set only when the Reserve action was added, so this needs that
     * action to have been built.
     */
    public void launchOpenTableReservation() {

        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Reserve");
        actionBarActivity = true;
        
        LaunchActivityUtils.launchWebViewActivity(BusinessDetailHome.this, openTableReservationUrl, "", true,
                false, false);

    }

    /**
     * webSiteUrl is set only when a Website action was added.
     */
    public void launchWebsite() {

        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Website");
        Uri uri = Uri.parse(webSiteUrl);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        actionBarActivity = true;
        startActivity(intent);
    }

    /**
     * Foursquare Venue Search
     */
    private void executeFoursquareVenueSearchTask() {
        if (!TextUtils.isEmpty(mBusinessListing.name)) {
            if (mBusinessListing.address != null) {
                // Location is sent as "latitude,longitude", for example "40.7,-74.0". A listing
                // without contact sends an empty phone string.
                String location = mBusinessListing.address.latitude + "," + mBusinessListing.address.longitude;
                mFoursquareVenueSearchTask = new FoursquareVenueSearchTask(location, mBusinessListing.name,
                        mBusinessListing.contact != null ? mBusinessListing.contact.phone : "");
                mFoursquareVenueSearchTask.execute();
                Log.e("BusinessDetail", "executeFoursquareVenueSearchTask()");
                mFoursquareVenueSearchTask.setFoursquareTipsSearchListener(new FoursquareVenueSearchTask.FoursquareTipsSearchListener() {
                    @Override
                    public void onTaskComplete(CompleteTip[] tips) {
                        // Tips are stored before the menu task starts and before they are drawn.
                        mFoursquareHolder.foursquareTips = tips;
                        executeFoursquareVenueMenuTask();
                        populateFoursquareTips();
                    }
                });
            }
        }
    }

    public void callNearbyAlertDialog() {

        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Nearby");

        ViewUtils.nearbyAlertDialog(this, mBusinessListing.address);
    }
    
    /**
     * Compiles the pattern on every call. find() counts a match anywhere in the text.
     */
    private boolean patternMatcher(String a, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(a);
                
        return m.find() ? true : false;
    }

    private void populateFoursquareTips() {
        
        if (mStateHolder != null) {
            ViewUtils.populateFoursquareTipsHelper(BusinessDetailHome.this, mFoursquarePanel, mFoursquareHolder.foursquareTips, mStateHolder.businessListing.name);
        }
        
        // The panel stays hidden in landscape or while isPanelOpen is set. It is stored in slot 2
        // of elementList, and tableIndex grows by one each time tips are present.
        if (mFoursquareHolder.foursquareTips != null && mFoursquareHolder.foursquareTips.length > 0) {
            if (!isPanelOpen && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mFoursquarePanel.setVisibility(View.VISIBLE);
            } else {
                mFoursquarePanel.setVisibility(View.GONE);
            }

            elementList[2] = mFoursquarePanel;
            tableIndex++;
            mFoursquarePanel.setCallBack(this);
        }
    }
}
