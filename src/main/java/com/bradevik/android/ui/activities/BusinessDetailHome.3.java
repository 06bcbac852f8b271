package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.GrayhawkSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.task.BusinessDetailTask;
import com.bradevik.android.ui.task.GrayHawkTask;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import java.util.ArrayList;

/**
 * Business detail screen: a scrollable stack of collapsible panels (offers, business information,
 * foursquare tips, menu, improve listing, reviews). Expanding a panel slides it to the top and
 * hides the rest; collapsing restores the full stack.
 */
@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements BusinessActionBar.ActionClickListener,
        PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener, ViewPager.OnPageChangeListener,
        ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {
    private StateHolder mStateHolder;

    private BusinessDetailTask mAllViewTask;
    private PanelView singleIYPCTA;
    private LinearLayout mPeopleLikePanel;
    private ImageView arrow_btn;
    private int scrollY;
    private RelativeLayout.LayoutParams viewParams;
    private ReverseGeocodeTask mReverseGeocodeTask;
    private BusinessListing mBusinessListing;

    private PanelView mFoursquarePanel;
    private PanelView mBizInfoPanel;
    private PanelView mImproveListingPanel;
    private PanelView mMenuPanel;

    private PanelView mDealsPanel;
    private ReviewPanelLayout mReviewPanel;
    private PanelView mDummyReview;
    private FoursquareHolder mFoursquareHolder;
    /**
     * Six slots, some possibly null. The review slot holds mDummyReview, and every loop below
     * swaps it for mReviewPanel when changing visibility.
     */
    private PanelView[] elementList = new PanelView[6];
    private NavBarHeader mNavHeader;

    public ScrollViewExtend mScrollView;
    private boolean hasAd = false;
    private boolean hasSingleIYPSection;

    private RelativeLayout businessLayout;
    protected View bannerAd;
    private String keyword;
    public boolean implShowing = false;

    public boolean hasYextInfo = false;
    private View footerImageDefault;
    private ViewGroup footerImageDk;
    private View footerImageYext;
    /**
     * Fixed positions: index 0 may hold "bios", 1 "products", 2 "events"; a null or other value
     * means that section is absent.
     */
    private String[] yextList = new String[3];
    private View eventsPanel;
    private View productsPanel;
    private View biosPanel;

    private GrayHawkTask mPeopleLikeTask;
    private String lid;
    private int reviewFlagCount;

    /**
     * Animates a panel upward until it fills the screen, then pins it to the top of the layout.
     * Example: screen 1920 and panel 200 gives bottom = 1920 - 400 = 1520, so the panel moves up
     * 1520 px.
     */
    private void slideUp(final View view, final String panelName) {
        final int top = view.getHeight();

        final int mHeight = (int) getScreenHeight();
        final float bottom = mHeight - top * 2;

        final LinearLayout detailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);

        RelativeLayout panelLayout = (RelativeLayout) view.findViewById(R.id.panel_layout);
        if (panelLayout == null) {
            panelLayout = (RelativeLayout) view.findViewById(R.id.review_panel_layout);
        }

        final ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrow_btn);

        final View dividerView = view.findViewById(R.id.divider);

        // Leaves 150 px below the panel header so the expanded detail area fills most of the
        // screen without overflowing it.
        detailPanel.setMinimumHeight(mHeight - panelLayout.getHeight() - 150);

        // Kept for slideDown, which subtracts it so the collapse animation starts from where the
        // panel sat before expanding.
        scrollY = mHeight - view.getTop();

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, (-1.0f * bottom));
        AccelerateInterpolator accel = new AccelerateInterpolator();
        anim.setInterpolator(accel);
        anim.setDuration(300);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // The full-screen height and dark background during the slide keep the gap the
                // panel leaves behind from showing through.
                view.setMinimumHeight(mHeight);
                view.setBackgroundColor(Color.parseColor("#063c5c"));
                lockPanels(panelName);

            }

            @SuppressWarnings("unchecked")
            @SuppressLint("Override")
            @Override
            public void onAnimationEnd(Animation a) {
                view.setMinimumHeight(top);
                // A one-millisecond zero-distance animation replaces the finished translation. The
                // view drops its animated offset and is drawn where the new layout params put it.
                Animation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                view.startAnimation(anim);

                // The original params are saved before they are replaced, so slideDown can put the
                // panel back in its place in the stack.
                viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(lp);

                // Other panels are hidden only after the slide ends, so they stay visible behind
                // the moving panel.
                removeOtherPanels(panelName);
                // The posted scroll runs after the layout pass caused by the visibility changes.
                // The direct call scrolls at once.
                mScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mScrollView.smoothScrollTo(0, 0);
                    }
                });
                mScrollView.smoothScrollTo(0, 0);

                detailPanel.setVisibility(View.VISIBLE);
                // Menu and services panels keep their divider when expanded; every other panel
                // hides it.
                if (!(panelName.equalsIgnoreCase("menu") || panelName.equalsIgnoreCase("services"))) {
                    dividerView.setVisibility(View.GONE);
                }
                arrowImageView.setImageDrawable(getApplicationContext().getResources().getDrawable(
                        R.drawable.arrowwhiteup));

                if (view instanceof PanelView) {
                    ((PanelView) view).setBlockFlag(false);
                } else if (view instanceof ReviewPanelLayout) {
                    ((ReviewPanelLayout) view).setBlockFlag(false);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        view.startAnimation(anim);
    }

    /**
     * Reverses slideUp. It restores all panels first, then slides this one back down and restores
     * its saved layout params.
     */
    @SuppressWarnings("unchecked")
    private void slideDown(final View view, final String panelName) {

        final int top = view.getHeight();

        final int mHeight = (int) getScreenHeight();
        float bottom = mHeight - top * 2;

        // A panel taller than the screen moves at most one screen height.
        if (top > mHeight) {
            bottom = mHeight;
        }
        // The distance is always made positive, then reduced by the offset saved in slideUp.
        // Example: screen 1920, panel 2500 gives 1920. With scrollY 1700 the move is 220 px.
        if (bottom < 0) {
            bottom = -1 * bottom;
        }
        if (scrollY > 0) {
            bottom = bottom - scrollY;
        }

        TranslateAnimation anim;
        // The two negations cancel, so this is a downward move of bottom px.
        anim = new TranslateAnimation(0, 0, 0, (-1.0f * bottom) * -1);
        AccelerateInterpolator accel = new AccelerateInterpolator();
        anim.setInterpolator(accel);
        anim.setDuration(300);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @SuppressLint("Override")
            @Override
            public void onAnimationStart(Animation animation) {
                // The other panels become visible before the slide, so the collapsing panel moves
                // back over the restored stack.
                undoViewChange(panelName);
                view.setMinimumHeight(mHeight);

            }

            @SuppressLint("Override")
            @Override
            public void onAnimationEnd(Animation a) {
                LinearLayout detailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);
                ImageView mArrowImageView = (ImageView) view.findViewById(R.id.arrow_btn);
                final View dividerView = view.findViewById(R.id.divider);

                // The minimum height drops by the detail area's height, because that area is
                // hidden just below.
                view.setMinimumHeight(top - detailPanel.getHeight());

                Animation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                view.startAnimation(anim);
                // viewParams is null if no expansion has finished yet. The current params are then
                // kept.
                if (viewParams != null) {
                    view.setLayoutParams(viewParams);
                }

                detailPanel.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                mArrowImageView.setImageDrawable(getApplicationContext().getResources().getDrawable(
                        R.drawable.arrowwhitedown));
                resetPanels(panelName);
            }

            @SuppressLint("Override")
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(anim);
    }

    /**
     * Expands the panel matching panelName, compared case-insensitively, and records the click for
     * tracking. Names not listed here expand nothing.
     */
    public void expand(String panelName) {
        TrackingHelper.trackBusinessPanelClick(mBusinessListing.advertiser, panelName, true);
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (panelName.equalsIgnoreCase("offers")) {
                    if (elementList[i] == mDealsPanel) {
                        slideUp(elementList[i], panelName);
                    }
                } else if (panelName.equalsIgnoreCase("business information")) {
                    if (elementList[i] == mBizInfoPanel) {
                        slideUp(elementList[i], panelName);
                    }
                } else if (panelName.equalsIgnoreCase("foursquare-powered tips")) {
                    if (elementList[i] == mFoursquarePanel) {
                        slideUp(elementList[i], panelName);
                    }
                } else if (panelName.equalsIgnoreCase("review") || panelName.equalsIgnoreCase("reviews")) {
                    // Any non-null slot that is none of the five named panels is taken as the
                    // review placeholder, and each such slot animates mReviewPanel instead.
                    if (elementList[i] != mBizInfoPanel && elementList[i] != mFoursquarePanel
                            && elementList[i] != mDealsPanel && elementList[i] != mMenuPanel
                            && elementList[i] != mImproveListingPanel) {

                        // The review detail area is made visible before the slide, so its height
                        // counts in the slide distance.
                        LinearLayout detailPanel = (LinearLayout) mReviewPanel.findViewById(R.id.detail_panel);
                        detailPanel.setVisibility(View.VISIBLE);

                        slideUp(mReviewPanel, panelName);
                    }
                }
            }
        }
    }

    /**
     * Mirror of expand. The same name matching decides which panel slides down.
     */
    public void collapse(String panelName) {
        TrackingHelper.trackBusinessPanelClick(mBusinessListing.advertiser, panelName, false);

        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (panelName.equalsIgnoreCase("offers")) {
                    if (elementList[i] == mDealsPanel) {
                        slideDown(elementList[i], panelName);
                    }
                } else if (panelName.equalsIgnoreCase("business information")) {
                    if (elementList[i] == mBizInfoPanel) {
                        slideDown(elementList[i], panelName);
                    }
                } else if (panelName.equalsIgnoreCase("foursquare-powered tips")) {
                    if (elementList[i] == mFoursquarePanel) {
                        slideDown(elementList[i], panelName);
                    }
                } else if (panelName.equalsIgnoreCase("review") || panelName.equalsIgnoreCase("reviews")) {
                    if (elementList[i] != mBizInfoPanel && elementList[i] != mFoursquarePanel
                            && elementList[i] != mDealsPanel && elementList[i] != mMenuPanel
                            && elementList[i] != mImproveListingPanel) {
                        slideDown(mReviewPanel, panelName);
                    }
                }
            }
        }
        // Orientation goes back to following the sensor once a panel is collapsed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Hides the header, business summary, ad, single call-to-action, Yext sections and every panel
     * except the one named. Then it scrolls to the top.
     */
    public void removeOtherPanels(String panelName) {
        businessLayout.setVisibility(View.GONE);
        mNavHeader.setVisibility(View.GONE);
        if (hasAd) {
            bannerAd.setVisibility(View.GONE);
        }
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (panelName.equalsIgnoreCase("offers")) {
                    if (elementList[i] != mDealsPanel) {
                        if (elementList[i] == mDummyReview) {
                            mReviewPanel.setVisibility(View.GONE);
                        } else {
                            elementList[i].setVisibility(View.GONE);
                        }
                    }
                } else if (panelName.equalsIgnoreCase("business information")) {
                    if (elementList[i] != mBizInfoPanel) {
                        if (elementList[i] == mDummyReview) {
                            mReviewPanel.setVisibility(View.GONE);
                        } else {
                            elementList[i].setVisibility(View.GONE);
                        }
                    }
                } else if (panelName.equalsIgnoreCase("foursquare-powered tips")) {
                    if (elementList[i] != mFoursquarePanel) {
                        if (elementList[i] == mDummyReview) {
                            mReviewPanel.setVisibility(View.GONE);
                        } else {
                            elementList[i].setVisibility(View.GONE);
                        }
                    }
                } else if (panelName.equalsIgnoreCase("menu") || panelName.equalsIgnoreCase("services")) {
                    if (elementList[i] != mMenuPanel) {
                        if (elementList[i] == mDummyReview) {
                            mReviewPanel.setVisibility(View.GONE);
                        } else {
                            elementList[i].setVisibility(View.GONE);
                        }
                    }
                } else if (panelName.equalsIgnoreCase("improve this listing")) {
                    // Cleared whenever the improve-listing panel is expanded. undoViewChange sets
                    // it again.
                    implShowing = false;
                    if (elementList[i] != mImproveListingPanel) {
                        if (elementList[i] == mDummyReview) {
                            mReviewPanel.setVisibility(View.GONE);
                        } else {
                            elementList[i].setVisibility(View.GONE);
                        }
                    }
                } else if (panelName.equalsIgnoreCase("review") || panelName.equalsIgnoreCase("reviews")) {
                    // For reviews every slot except the review placeholder is hidden, so
                    // mReviewPanel stays shown.
                    if (elementList[i] != mDummyReview) {
                        elementList[i].setVisibility(View.GONE);
                    }
                }
            }
        }
        if (singleIYPCTA.getVisibility() == View.VISIBLE) {
            singleIYPCTA.setVisibility(View.GONE);
        }
        removeYextPanel();
        // Looked up by id here. This local shadows the field of the same name.
        ScrollViewExtend mScrollView = (ScrollViewExtend) findViewById(R.id.scroll_view);
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Hides the Yext sections and the Yext footer. The default footer shows only if the other
     * footer is also gone, so the screen keeps at most one footer.
     */
    private void removeYextPanel() {
        if (hasYextInfo) {
            if (yextList[0] != null) {
                if (yextList[0].equalsIgnoreCase("bios")) {
                    Log.d("BusinessDetail", "bios exists");
                    biosPanel.setVisibility(View.GONE);
                }
            }
            if (yextList[1] != null) {
                if (yextList[1].equalsIgnoreCase("products")) {
                    productsPanel.setVisibility(View.GONE);
                }
            }
            if (yextList[2] != null) {
                if (yextList[2].equalsIgnoreCase("events")) {
                    eventsPanel.setVisibility(View.GONE);
                }
            }
        }

        footerImageYext.setVisibility(View.GONE);
        if (footerImageDk.getVisibility() == View.GONE && footerImageYext.getVisibility() == View.GONE) {
            footerImageDefault.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With Yext info, the Yext footer replaces the default one. Without it, the default footer
     * returns only when neither other footer is visible.
     */
    private void restoreYextPanel() {
        if (hasYextInfo) {
            if (yextList[0] != null) {
                if (yextList[0].equalsIgnoreCase("bios")) {
                    biosPanel.setVisibility(View.VISIBLE);
                }
            }
            if (yextList[1] != null) {
                if (yextList[1].equalsIgnoreCase("products")) {
                    productsPanel.setVisibility(View.VISIBLE);
                }
            }
            if (yextList[2] != null) {
                if (yextList[2].equalsIgnoreCase("events")) {
                    eventsPanel.setVisibility(View.VISIBLE);
                }
            }
            footerImageDefault.setVisibility(View.GONE);
            footerImageYext.setVisibility(View.VISIBLE);
        } else {
            if (footerImageDk.getVisibility() == View.GONE && footerImageYext.getVisibility() == View.GONE) {
                footerImageDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    public void undoViewChange(String panelName) {
        mNavHeader.setVisibility(View.VISIBLE);
        if (panelName.equalsIgnoreCase("improve this listing")) {
            // Collapsing the improve-listing panel sets this flag; expanding that panel clears it.
            implShowing = true;
        }
        businessLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (elementList[i] == mDummyReview) {
                    mReviewPanel.setVisibility(View.VISIBLE);
                } else {
                    elementList[i].setVisibility(View.VISIBLE);
                }


            }
        }
        if (hasAd) {
            // The ad is refreshed before it is shown again.
            updateBannerAd();
            bannerAd.setVisibility(View.VISIBLE);
        }
        if (hasSingleIYPSection) {
            singleIYPCTA.setVisibility(View.VISIBLE);
        }
        restoreYextPanel();
    }

    /**
     * Fetches the listing again with the review flag count, then shows its reviews. The review
     * panel is hidden when there are none, reviews are disabled, or rendering throws.
     */
    private void executeGetAllReviewsTask() {
        String campaignId = mStateHolder.businessListing.campaignId != null ? mStateHolder.businessListing.campaignId
                : null;
        String bidId = mStateHolder.businessListing.bidId != null ? mStateHolder.businessListing.bidId : null;
        
        mAllViewTask = new BusinessDetailTask(
                mStateHolder.businessListing.lid, campaignId, bidId, false,
                String.valueOf(reviewFlagCount));

        mAllViewTask.execute();

        mAllViewTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse searchResult, Exception e) {
                if (searchResult != null) {
                    // Only the first error message is logged. The screen is left as it was.
                    if (searchResult.error != null && searchResult.error.size() > 0) {

                        Log.e("BusinessDetail", "onSearchComplete() error... : " + searchResult.error.get(0).message);

                    } else {

                        mStateHolder.searchResult = searchResult;

                        if (mStateHolder.searchResult != null && mStateHolder.searchResult.businesses != null
                                && mStateHolder.searchResult.businesses.businessListing != null) {

                            // Only the first listing in the response is used.
                            mBusinessListing = mStateHolder.searchResult.businesses.businessListing.get(0);

                            if (mBusinessListing.userReviews != null && mBusinessListing.userReviews.userReviews != null
                                    && mBusinessListing.userReviews.userReviews.size() > 0
                                    && !mBusinessListing.disableReviews) {

                                    try {
                                        updateReviewPanel(true);
                                    } catch (Exception e1) {
                                        Log.d("BusinessDetail", e1.toString());
                                        mReviewPanel.setVisibility(View.GONE);
                                    }
                            } else {
                                mReviewPanel.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Finds similar businesses for the "people also like" panel. The task object is created once
     * and reused on later calls.
     */
    private void executePeopleLikeTask(BusinessListing businessListing) {

        if (mPeopleLikeTask == null) {
            mPeopleLikeTask = new GrayHawkTask();
        }
        GrayhawkSearchCommand cmd = new GrayhawkSearchCommand();
        if (!TextUtils.isEmpty(businessListing.category)) {
            String action = getIntent().getAction();
            final Uri uri = getIntent().getData();
            // When the screen was opened from a VIEW intent with a URI, the search is centred on
            // the user's current location. Otherwise it uses the listing's own address.
            if (Intent.ACTION_VIEW.equals(action) && uri != null) {
                cmd.city = BradevikPreferences.CURRENT_LOCATION.city;
                cmd.state = BradevikPreferences.CURRENT_LOCATION.state;
                if (businessListing != null && !TextUtils.isEmpty(businessListing.category)) {

                    // Only the first category is searched. For example, "Plumbers, Contractors"
                    // becomes "Plumbers".
                    if (businessListing.category.contains(",")) {
                        cmd.keyword = businessListing.category.substring(0, businessListing.category.indexOf(","));
                    } else {
                        cmd.keyword = businessListing.category;
                    }
                } else {
                    return;
                }
                cmd.latitude = BradevikPreferences.CURRENT_LOCATION.latitude;
                cmd.longitude = BradevikPreferences.CURRENT_LOCATION.longitude;
            } else {
                cmd.city = mFoursquareHolder.businessListing.address.city;
                cmd.state = mFoursquareHolder.businessListing.address.state;
                if (businessListing != null && !TextUtils.isEmpty(businessListing.category)) {

                    if (businessListing.category.contains(",")) {
                        cmd.keyword = businessListing.category.substring(0, businessListing.category.indexOf(","));
                    } else {
                        cmd.keyword = businessListing.category;
                    }
                } else {
                    return;
                }
                cmd.latitude = mFoursquareHolder.businessListing.address.latitude;
                cmd.longitude = mFoursquareHolder.businessListing.address.longitude;
            }
        }
        mPeopleLikeTask.execute(cmd);
        mPeopleLikeTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse searchResult, Exception e) {

                if (searchResult != null) {
                    if (searchResult.error != null && searchResult.error.size() > 0) {

                        Log.e("BusinessDetail", "onSearchComplete() error... : " + searchResult.error.get(0).message);

                    } else {

                        if (searchResult != null && searchResult.businesses != null
                                && searchResult.businesses.businessListing != null) {
                            // An empty result hides the panel, as does a rendering failure.
                            if (searchResult.businesses.businessListing.size() > 0) {

                                    try {
                                        updateGrayhwakPanel(searchResult.businesses);
                                    } catch (Exception ex) {
                                        Log.d("BusinessDetail", ex.toString());
                                        mPeopleLikePanel.setVisibility(View.GONE);
                                    }
                            } else {
                                mPeopleLikePanel.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Geocodes either the typed query or the given address, and returns at once when both are
     * missing. A single resolved location is saved to recent addresses, then the search for lid
     * runs.
     */
    private void performReverseGeoTask(String query, Address address, int taskId, final String lid) {
        if ((address == null) && TextUtils.isEmpty(query)) {
            return;
        }
        GeoLocationCommand cmd = new GeoLocationCommand();
        Log.d("BusinessDetail", "query:" + query);
        Log.d("BusinessDetail", "address:" + address);
        cmd.setQuery(query);
        cmd.address = address;
        // A non-empty query counts as user input. This flag is passed on when the address is
        // saved.
        final boolean isUserInput = !TextUtils.isEmpty(query);
        // Any earlier geocode task is cancelled so only the latest request delivers a result.
        cancelReverseGeocodeTask();
        mReverseGeocodeTask = new ReverseGeocodeTask(cmd, taskId);
        mReverseGeocodeTask.execute();
        mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse response, Exception e) {

                // Failures are shown to the user as a toast, and nothing else happens.
                if (e != null) {
                    NotificationsUtils.toastReasonForFailure(BusinessDetailHome.this, e);
                    return;
                }
                if (response != null && response.locations != null && response.locations.location != null
                        && response.locations.location.size() > 0) {
                    ArrayList<Address> locations = new ArrayList<Address>();
                    locations = response.locations.location;
                } else if (response != null && response.location != null) {
                    Address tempAddress = response.location;
                    BradevikPreferences.updateRecentAddresses(tempAddress, isUserInput);

                    executeSearchTask(lid);

                }
            }
        });
    }
}
