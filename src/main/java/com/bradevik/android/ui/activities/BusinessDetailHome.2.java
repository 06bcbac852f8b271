package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradevik.android.R;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.googlemap.MapBuilder;
import com.bradevik.android.googlemap.MarkerBuilder;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BannerAd;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import com.bradevik.android.util.StringUtils;
import com.bradevik.android.util.UrlSigner;

@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements
        BusinessActionBar.ActionClickListener, PanelView.PanelClickListener, ReviewPanelLayout.ReviewPanelClickListener,
        ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {

    private TextView mName, mAddress, mDistance, mReviewCount;
    private BusinessActionBar mBusinessActionBar;
    private PanelView mDealsPanel, mBizInfoPanel, mFoursquarePanel, mDummyReview, mImproveListingPanel, mMenuPanel;
    private ReviewPanelLayout mReviewPanel;
    private PanelView singleIYPCTA;
    private View mPanelDivider, biosPanel, productsPanel, eventsPanel;
    private LinearLayout mStars, socialLinkWrapper, find_parking, hourDetailsLayout;
    private LinearLayout mPeopleLikePanel;
    private LinearLayout people_detail_panel;
    private RelativeLayout people_panel_layout;
    private ImageView mFavotiteBtn, arrow_btn;
    private TextView title_btn;
    private boolean hasAd = false;

    private BusinessListing xAdBusinessDetails;
    private ImageView mMapView, csgImg;
    private RelativeLayout mapPhoto, outerLayout;
    private ViewPager mViewPager;
    private Drawable mMarker;
    public ScrollViewExtend mScrollView;
    private RelativeLayout businessLayout;
    private AdView adMobView, adMobViewL;
    private View photoAddShortCut;
    private TextView whatNew, tagline, addressDesc, bizHours, photoIndex, rateShortcut, bizCategory;

    protected View bannerAd;
    private TextView adHeading, adName, adSlogan, adAddress;
    private Button adPhone;
    private ImageButton adImage;
    private NavBarHeader mNavHeader;
    private BusinessListing mBusinessListing;
    private FindParkingDialog findParkingDialog;

    private StateHolder mStateHolder = null;
    private String currContext;

    /**
     * This is the height of the default display in physical pixels, not density-independent units.
     */
    private float getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    // Keeps the enclosing scroll view from stealing horizontal swipes on the pager
    class PagerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only move events ask the scroll view to stop intercepting, which keeps horizontal
            // drags on the pager.
            if (event.getAction() == MotionEvent.ACTION_MOVE && mScrollView != null) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
            // Returning false lets the pager still handle the event itself.
            return false;
        }
    }

    private View footerImageYext,  footerImageDefault;
    private ViewGroup footerImageDk;

    @Override
    protected void initUI() {
        initializeMenuAdapter();
        super.initUI();

        outerLayout = (RelativeLayout) findViewById(R.id.outer_layout);
        csgImg = (ImageView) findViewById(R.id.csg_img);
        mNavHeader = (NavBarHeader) findViewById(R.id.header_layout);
        mScrollView = (ScrollViewExtend) findViewById(R.id.scroll_view);

        mName = (TextView) findViewById(R.id.name);
        mStars = (LinearLayout) findViewById(R.id.stars);
        mAddress = (TextView) findViewById(R.id.address);
        mDistance = (TextView) findViewById(R.id.distance);
        mReviewCount = (TextView) findViewById(R.id.review_count);
        mBusinessActionBar = (BusinessActionBar) findViewById(R.id.business_action_bar);
        mPeopleLikePanel = (LinearLayout) findViewById(R.id.peoplelike_panel);
        people_panel_layout = (RelativeLayout) findViewById(R.id.panel_layout);
        people_detail_panel = (LinearLayout) findViewById(R.id.detail_panel);
        title_btn = (TextView) findViewById(R.id.title_btn);
        arrow_btn = (ImageView) findViewById(R.id.arrow_btn);
        // The up arrow matches the detail panel starting out visible. The click handler keeps the
        // arrow and the panel in step: up while the panel is shown, down while it is hidden.
        arrow_btn.setImageResource(R.drawable.arrowwhiteup);

        people_panel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (people_detail_panel.getVisibility() == View.VISIBLE) {
                    people_detail_panel.setVisibility(View.GONE);
                    arrow_btn.setImageResource(R.drawable.arrowwhitedown);
                } else {
                    people_detail_panel.setVisibility(View.VISIBLE);
                    arrow_btn.setImageResource(R.drawable.arrowwhiteup);
                }
            }
        });
        mDealsPanel = (PanelView) findViewById(R.id.offers_panel);
        mBizInfoPanel = (PanelView) findViewById(R.id.business_info);
        mReviewPanel = (ReviewPanelLayout) findViewById(R.id.review_panel);
        // The divider is inflated without a parent, so it is not attached here and the layout
        // parameters from its root are not kept.
        mPanelDivider = getLayoutInflater().inflate(R.layout.divider, null);
        businessLayout = (RelativeLayout) findViewById(R.id.business_wrapper_layout);
        mFoursquarePanel = (PanelView) findViewById(R.id.foursquare_panel);
        mMenuPanel = (PanelView) findViewById(R.id.menu_panel);
        mImproveListingPanel = (PanelView) findViewById(R.id.improve_listing);
        mDummyReview = new PanelView(this);
        find_parking = (LinearLayout) findViewById(R.id.find_parking);
        find_parking.setVisibility(LinearLayout.GONE);
        find_parking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing until a listing with an address is present. A new dialog is
                // built on each tap, and its constructor receives longitude before latitude.
                if (mBusinessListing != null && mBusinessListing.address != null) {

                    findParkingDialog = new FindParkingDialog(BusinessDetailHome.this,
                            mBusinessListing.address.longitude,
                            mBusinessListing.address.latitude);

                    // The dialog's result is ignored, because the callback body is empty.
                    findParkingDialog.setDialogCallback(new DialogCallback() {

                        @Override
                        public void onResult(Dialog dialog, Object o) {
                        }
                    });

                    findParkingDialog.show();
                }

            }
        });
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setOnTouchListener(new PagerTouchListener());

        mapPhoto = (RelativeLayout) findViewById(R.id.map_photo);
        mMapView = (ImageView) findViewById(R.id.map_view);
        mMarker = getResources().getDrawable(R.drawable.ic_map_pin);

        adMobView = (AdView) findViewById(R.id.adView);
        adMobViewL = (AdView) findViewById(R.id.adViewL);
        photoAddShortCut = findViewById(R.id.photo_add_shortcut_wrapper);
        photoAddShortCut.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                startPhotoUploadActivity();
            }
        });

        whatNew = (TextView) findViewById(R.id.what_new);
        tagline = (TextView) findViewById(R.id.tagline);
        addressDesc = (TextView) findViewById(R.id.address_desc);
        bizHours = (TextView) findViewById(R.id.hourdesc);
        hourDetailsLayout = (LinearLayout) findViewById(R.id.hour_details);
        socialLinkWrapper = (LinearLayout) findViewById(R.id.social_links);
        photoIndex = (TextView) findViewById(R.id.photo_index);
        mViewPager.addOnPageChangeListener(this);

        rateShortcut = (TextView) findViewById(R.id.rate_shortcut);
        rateShortcut.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                callReviewAdd();
            }
        });

        bizCategory = (TextView) findViewById(R.id.category);
        singleIYPCTA = (PanelView) findViewById(R.id.single_iyp_cta);
        footerImageYext = findViewById(R.id.footer_image_yext_layout);
        footerImageDk =(ViewGroup) findViewById(R.id.footer_image_dk_layout);
        footerImageDefault = findViewById(R.id.data_source_default_when_yext_dk_gone);
        biosPanel = findViewById(R.id.bios_panel);
        productsPanel = findViewById(R.id.products_panel);
        eventsPanel = findViewById(R.id.events_panel);
        singleIYPCTA.setSingleIYPSectionVisibility();

        mFavotiteBtn = (ImageView) findViewById(R.id.business_detail_favorite_button);
        mFavotiteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With an empty consumer id, a sign-in prompt is shown instead of saving the
                // favorite.
                if (StringUtils.isEmpty(BradevikPreferences.getConsumerId())) {
                    ratingAlertDialog("Need to sign in to save favorite", "Sign In");
                } else {
                    favorite();
                }
            }
        });
        mFavotiteBtn.setClickable(true);
    }

    private boolean mIsFavoriteSaved = false;

    /**
     * The saved flag picks the operation. Operation 3 removes the favorite with request code 51,
     * and operation 2 adds it with request code 13, so the result can be told apart by its code.
     */
    private void favorite() {
        Intent commandIntent = new Intent(BusinessDetailHome.this, AddMySpData.class);

        final MySPCommand command = new MySPCommand();
        command.lid = getLid();
        if (mIsFavoriteSaved) {
            // remove from favorites
            command.operation = 3;
            commandIntent.putExtra("com.bradevik.android.activites.myspCommand", command);
            startActivityForResult(commandIntent, 51);
        } else {
            // add to favorites
            command.operation = 2;
            commandIntent.putExtra("com.bradevik.android.activites.myspCommand", command);
            startActivityForResult(commandIntent, 13);
        }

    }

    private View.OnClickListener mBannerCall, mBannerClick;

    private void updateBannerAd() {
        // Nothing is shown when the state holder, the search result or its businesses are missing.
        // A banner ad is preferred, and AdMob is used only when the banner list is null or empty.
        if (mStateHolder != null && mStateHolder.searchResult != null && mStateHolder.searchResult.businesses != null) {
            if (mStateHolder.searchResult.businesses.bannerAds != null && mStateHolder.searchResult.businesses.bannerAds.size() > 0) {
                // Only the first banner ad is displayed, even when several are returned.
                BannerAd adData = mStateHolder.searchResult.businesses.bannerAds.get(0);
                hasAd = true;
                // This must run before the fields below are touched, because adHeading, adName and
                // the other ad views are looked up there.
                adInitialization();
                Log.d("BusinessDetail", "banner ad name:" + adData.name + "," + String.valueOf(adName == null));
                adHeading.setText("Featured");
                if (!StringUtils.isEmpty(adData.name)) {
                    adName.setText(adData.name);
                    adName.setVisibility(View.VISIBLE);
                } else {
                    adName.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(adData.line1)) {
                    adSlogan.setText(ViewUtils.setTextStyleItalic(adData.line1));
                    adSlogan.setVisibility(View.VISIBLE);
                } else {
                    adSlogan.setVisibility(View.GONE);
                }

                if (adData.address != null && !StringUtils.isEmpty(adData.address.toStringwozip())) {
                    adAddress.setText(adData.address.toStringwozip());
                    adAddress.setVisibility(View.VISIBLE);
                } else {
                    adAddress.setVisibility(View.GONE);
                }

                // A tracking number wins over the plain phone number. Either way, the button is
                // enabled only when BradevikApplication.CALLING_AVAILABLE is true.
                if (!StringUtils.isEmpty(adData.trackPhone)) {
                    adPhone.setText(StringUtils.formatPhone(adData.trackPhone));
                    adPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                } else if (!StringUtils.isEmpty(adData.phone)) {
                    adPhone.setText(StringUtils.formatPhone(adData.phone));
                    adPhone.setEnabled(BradevikApplication.CALLING_AVAILABLE);
                } else {
                    adPhone.setVisibility(View.GONE);
                }
                // "MOBL" sends every tap to the call handler. "CLIK" sends the banner and the
                // image to the click handler but keeps the phone button on calls. Any other type
                // leaves the listeners as they were, and a null type throws.
                if (adData.type.equals("MOBL")) {
                    bannerAd.setOnClickListener(mBannerCall);
                    adPhone.setOnClickListener(mBannerCall);
                    adImage.setOnClickListener(mBannerCall);
                } else if (adData.type.equals("CLIK")) {
                    adImage.setImageResource(R.drawable.ad_clickwebsite);

                    bannerAd.setOnClickListener(mBannerClick);
                    adPhone.setOnClickListener(mBannerCall);
                    adImage.setOnClickListener(mBannerClick);
                }
            } else {
                updateAdMob();
            }
        }
    }

    /**
     * This looks up the banner views and applies the shared styling, and updatexAd relies on these
     * fields being set. Colors are ARGB with full alpha, e.g. 0xff004671 for the background. Text
     * sizes are in dip, so they scale with screen density.
     */
    public void adInitialization() {
        bannerAd = findViewById(R.id.banner_ad_layout);
        bannerAd.setVisibility(View.VISIBLE);
        adHeading = (TextView) bannerAd.findViewById(R.id.ad_type);
        adName = (TextView) bannerAd.findViewById(R.id.ad_name);
        adSlogan = (TextView) bannerAd.findViewById(R.id.ad_slogan);
        adPhone = (Button) bannerAd.findViewById(R.id.ad_phone_btn);
        adImage = (ImageButton) bannerAd.findViewById(R.id.ad_image);
        adAddress = (TextView) bannerAd.findViewById(R.id.ad_address);
        adName.setTextColor(0xfffeffff);
        adAddress.setTextColor(0xfffeffff);
        adPhone.setTextColor(0xff00a5fe);
        adPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.adphone_lightbkrd), null, null, null);
        adSlogan.setTextColor(0xffafd0e2);
        bannerAd.setBackgroundColor(0xff004671);
        adName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        adPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        adSlogan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        adAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

    }

    private void updateAdMob() {

        // use the first listed category as the ad keyword
        if(StringUtils.isEmpty(currContext) && mStateHolder.businessListing.category!=null ){
        int toDisplay = 0;
        // The keyword is the text before the first comma. For example, "Pizza, Italian" gives
        // indexOf 5 and the keyword "Pizza". A comma at index 0 leaves toDisplay at 0, so the
        // whole category is used.
        if(mStateHolder.businessListing.category.contains(",")){
         toDisplay = mStateHolder.businessListing.category.indexOf(",");
         }
        if(toDisplay!=0){
            currContext = mStateHolder.businessListing.category.substring(0,toDisplay);
          }  else {
            currContext = mStateHolder.businessListing.category;
          }
            }

        Location userLoc = null;

        Address location = BradevikPreferences.CURRENT_LOCATION;
        if (location != null && !StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.toString())) {
            // Location takes a provider name, and here that is the address text. Latitude and
            // longitude stay 0 unless their strings are non-empty. A non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            userLoc = new Location(BradevikPreferences.CURRENT_LOCATION.toString());
            if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.latitude)) {
                userLoc.setLatitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.latitude));
            }
            if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.longitude)) {
                userLoc.setLongitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.longitude));
            }
        }

        String locationName = null;
        // The current location is preferred over the real one for the content URL. For example,
        // city Dallas and state TX give "Dallas,TX". If neither is set, the location parameter is
        // left out.
        Address curWhere = BradevikPreferences.CURRENT_LOCATION != null ?
                BradevikPreferences.CURRENT_LOCATION :
                BradevikPreferences.REAL_LOCATION;
        if (curWhere != null) {
            locationName = curWhere.city + "," + curWhere.state;
        }

        String cannonUrl = "https://m.directory.example/search?query=" + currContext+"&src=wap"+(locationName != null ? "&location="+locationName : "");

        AdRequest adRequest;
        // The device location is attached only when the current location had a non-empty string
        // form.
        if (userLoc != null) {
            adRequest = new AdRequest.Builder().addKeyword(currContext).setLocation(userLoc).setContentUrl(cannonUrl).build();
        } else {
            adRequest = new AdRequest.Builder().addKeyword(currContext).setContentUrl(cannonUrl).build();
        }

        // Only the AdView for the current orientation loads a request, and the other one is
        // hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adMobViewL.loadAd(adRequest);
            // This pins the landscape ad to the bottom of its parent. The view's layout params
            // must already be RelativeLayout params, or the cast fails.
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adMobViewL.getLayoutParams();
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adMobViewL.setLayoutParams(adParams);
            adMobView.setVisibility(View.GONE);
            adMobViewL.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adMobViewL.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs on a later pass of the UI thread, after the
                    // newly visible ad has been laid out, and ends with the ad in view.
                    findViewById(R.id.scroll_view).post(new Runnable() {
                        public void run() {
                            ScrollViewExtend scrollViewExtend = (ScrollViewExtend) findViewById(R.id.scroll_view);
                            scrollViewExtend.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            });
        } else {
            Log.d("BusinessDetail", "showing admob");
            adMobView.loadAd(adRequest);
            adMobViewL.setVisibility(View.GONE);
            adMobView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("BusinessDetail", "making adMobView visible");
                    adMobView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * adInitialization must have run and xAdBusinessDetails must be set first, or the ad views or
     * the listing are null.
     */
    public void updatexAd() {
        adHeading.setText("Sponsored by xAd");
        adName.setText(xAdBusinessDetails.name);
        if (!StringUtils.isEmpty(xAdBusinessDetails.slogan)) {
            adSlogan.setText(ViewUtils.setTextStyleItalic(xAdBusinessDetails.slogan));
            adSlogan.setVisibility(View.VISIBLE);
        } else {
            adSlogan.setVisibility(View.GONE);

        }
        boolean showPhone;
        // This check covers a missing contact, a null number and an empty one. With no number, the
        // phone button is removed.
        if (xAdBusinessDetails.contact != null && xAdBusinessDetails.contact.phone != null && !StringUtils.isEmpty(xAdBusinessDetails.contact.phone)) {
            adPhone.setText(StringUtils.formatPhone(xAdBusinessDetails.contact.phone));
            showPhone = true;
        } else {
            adPhone.setVisibility(View.GONE);
            showPhone = false;
        }
        boolean showAddress;
        if (xAdBusinessDetails.address != null && !StringUtils.isEmpty(xAdBusinessDetails.address.toStringwozip())) {
            adAddress.setText(xAdBusinessDetails.address.toStringwozip());
            adAddress.setVisibility(View.VISIBLE);
            showAddress = true;
        } else {
            adAddress.setVisibility(View.GONE);
            showAddress = false;
        }

        // without a phone button, pad the last visible line and re-anchor the ad image
        if (!showPhone) {
            // The 8dp bottom padding goes to the address when it is shown, otherwise to the slogan
            // if it is visible. With neither, no line gets padding.
            if (!showAddress) {
                if (adSlogan.getVisibility() == View.VISIBLE) {
                    adSlogan.setPadding(0, 0, 0, ViewUtils.dpToPx(8, getApplicationContext()));
                }
            } else {
                adAddress.setPadding(0, 0, 0, ViewUtils.dpToPx(8, getApplicationContext()));
            }
            // The image's layout params must be RelativeLayout params for these rules to apply.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            adImage.setLayoutParams(params);
        }
    }


    /**
     * The width comes from the measured map view, which is 0 until layout has run, so this should
     * be called after measurement. The address latitude and longitude must be numeric strings, or
     * Double.valueOf throws.
     */
    public void bindMapView() {
        float length = getDisplayLength();

        MapBuilder mapBuilder = new MapBuilder()
                .center(Double.valueOf(mBusinessListing.address.latitude), Double.valueOf(mBusinessListing.address.longitude))
                .dimensions(mMapView.getMeasuredWidth(), (int) length)
                .zoom(14);
        mapBuilder.setClient(getResources().getString(R.string.clent));
        mapBuilder.setChannel(getResources().getString(R.string.channel));
        int color = getResources().getColor(R.color.red);
        mapBuilder.addMarker(new MarkerBuilder().color(color).position(Double.valueOf(mBusinessListing.address.latitude), Double.valueOf(mBusinessListing.address.longitude)));
        String url1 = mapBuilder.build();
        Log.d("BusinessDetail", "URL1 = " + url1);
        // The built URL is signed with the map key before loading. A failed load hides the map
        // view, and a successful one shows the bitmap.
        String url = UrlSigner.generateSign(getResources().getString(R.string.map_key), url1);
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mMapView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mMapView.setVisibility(View.VISIBLE);
                mMapView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
