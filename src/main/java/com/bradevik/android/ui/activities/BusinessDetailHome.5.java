package com.bradevik.android.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.BusinessMapData;
import com.bradevik.android.model.foursquare.FoursquareMenuCompact;
import com.bradevik.android.model.foursquare.FoursquareMenuWrapper;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.foursquare.FoursquareMenuTask;
import com.bradevik.android.ui.foursquare.FoursquareVenuePhotoTask;
import com.bradevik.android.ui.util.AsyncTaskUtils;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.util.StringUtils;

import java.util.Set;

@SuppressLint("ValidFragment")
public class BusinessDetailHome extends MenuActivityHelper implements BusinessActionBar.ActionClickListener, PanelView.PanelClickListener,
        ReviewPanelLayout.ReviewPanelClickListener, ViewPager.OnPageChangeListener, ImageAdapter.ShowImageInterface, BusinessTopAdapter.ShowImageInterface {
    private ViewPager mViewPager;
    /**
     * Stays null until the first page is selected.
     */
    private Integer currrSelectedPhotoIndex;
    private RelativeLayout mapPhoto;
    private PanelView mBizInfoPanel;
    /**
     * Six panel slots, filled by index as the panels are set up.
     */
    private PanelView[] elementList = new PanelView[6];
    private ImageView mMapView;
    private PanelView mImproveListingPanel;
    private ReviewPanelLayout mReviewPanel;
    private int reviewFlagCount;
    private String currContext;
    private PanelView mDealsPanel;
    // BusinessListing object
    private BusinessListing mBusinessListing;
    private StateHolder mStateHolder;
    private ImageAdapter mImageAdapter;
    private FoursquareMenuCompact[] mFoursquareMenu;

    private FoursquareHolder mFoursquareHolder;
    private TextView rateShortcut;
    private TextView mReviewCount;
    private PanelView mMenuPanel;
    private LinearLayout mStars;
    private static String TMP_EXTERNAL_FILE_PATH;
    private LruCache<String, Bitmap> mMemoryCache;
    private TextView photoIndex;
    private boolean isFood = true;
    private boolean hasVideo = false;
    public boolean isPanelOpen = false;
    private boolean mIsFavoriteSaved = false;
    /**
     * Set before each child activity is started.
     */
    private boolean runningChildActivity = false;
    public boolean hasYextMenuInfo = false;

    private LinearLayout find_parking;

    public void updateReview() {
        // With reviews disabled, all three views are hidden and nothing else is updated.
        if (mBusinessListing.disableReviews) {
            rateShortcut.setVisibility(View.GONE);
            mStars.setVisibility(View.GONE);
            mReviewCount.setVisibility(View.GONE);
            return;
        } else {
            rateShortcut.setVisibility(View.VISIBLE);
            if (mBusinessListing.userReviews != null && mBusinessListing.userReviews.userReviews.size() > 0) {
                ViewUtils.ratingsHelper(this, mStars, mBusinessListing.userReviews.mRating, false);
                // A positive reviewFlagCount is shown in place of the size of the loaded review
                // list.
                if (reviewFlagCount > 0) {
                    Log.d("BusinessDetail", "rating count visible, no of reviews:" + mStateHolder.businessListing.userReviews.mApproxCount);
                    ViewUtils.reviewCountHelper(this.getApplicationContext(), mReviewCount, reviewFlagCount, true);
                } else {
                    ViewUtils.reviewCountHelper(this.getApplicationContext(), mReviewCount, mBusinessListing.userReviews.userReviews.size(), true);
                }
                // Tapping the stars or the count opens the review section only when reviews exist.
                // In the empty case, zero stars and a zero count are shown.
                mStars.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReviewSection();
                    }
                });
                mReviewCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReviewSection();
                    }
                });
            } else {
                ViewUtils.ratingsHelper(this, mStars, 0.0, false);
                ViewUtils.reviewCountHelper(this.getApplicationContext(), mReviewCount, 0, true);
            }
        }
    }

    public static CharSequence setTextStyleItalic(CharSequence text) {
        StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);
        SpannableString s = new SpannableString(text);
        // The span covers the whole text. Because its length is read, text must not be null. Empty
        // text gives a zero-length span.
        s.setSpan(iss, 0, text.length(), 0);
        return s;
    }

    /**********
     * Foursquare Tasks
     ***********/
    private void executeFoursquareVenueMenuTask() {
        FoursquareMenuTask task;
        String venueId;
        // Nothing runs without at least one tip. The first tip's venue decides which menu is
        // loaded.
        if (mFoursquareHolder != null && mFoursquareHolder.foursquareTips != null
                && mFoursquareHolder.foursquareTips.length > 0) {
            venueId = mFoursquareHolder.foursquareTips[0].getVenue().getId();
            task = new FoursquareMenuTask(venueId, new FoursquareMenuTask.FoursquareMenuSearchListener() {

                @Override
                public void onTaskComplete(FoursquareMenuCompact[] compact) {
                    mFoursquareMenu = compact;
                    populateMenuPanel();
                }

                @Override
                public void onTaskFailure() {
                }
            }, this);
            task.execute();
        }
    }

    private void populateMenuPanel() {
        if (mFoursquareMenu != null) {
            // Only the first menu's sections are checked, so the array must hold at least one
            // entry.
            Set<String> sectionKeyList = mFoursquareMenu[0].getSections().keySet();
            for (String section : sectionKeyList) {
                // This is a case-sensitive substring match. isFood is never set back to true here,
                // so once a "Services" section is seen, the flag stays false.
                if (section.contains("Services")) {
                    isFood = false;
                    break;
                }
            }
            if (!isFood) {
                mMenuPanel.updateMenuIcon(R.drawable.servicesnomenu, "Services");
            }
            // The panel is shown only when no other panel is open and the screen is not in
            // landscape.
            if (!isPanelOpen && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                mMenuPanel.setVisibility(View.VISIBLE);
            else
                mMenuPanel.setVisibility(View.GONE);
            // Slot 0 of elementList holds the menu panel and slot 5 holds the improve-listing
            // panel.
            elementList[0] = mMenuPanel;
            mMenuPanel.setCallBack(this);
        } else {
            mMenuPanel.setVisibility(View.GONE);
        }
    }

    public void startImproveListingActivity(String arg) {
        TrackingHelper.trackImproveListingClick("Review");
        Intent intent = new Intent(this, com.bradevik.android.ui.activities.ImproveListingHome.class);
        BusinessMapData mapData = new BusinessMapData();
        mapData.lid = mBusinessListing.lid;
        mapData.name = mBusinessListing.name;
        // Missing address parts are passed on as empty strings. The phone is copied only when
        // contact data exists.
        mapData.address.street = (mBusinessListing.address.street != null) ? mBusinessListing.address.street : "";
        mapData.address.city = (mBusinessListing.address.city != null) ? mBusinessListing.address.city : "";
        mapData.address.state = (mBusinessListing.address.state != null) ? mBusinessListing.address.state : "";
        mapData.address.zip = (mBusinessListing.address.zip != null) ? mBusinessListing.address.zip : "";
        mapData.address.latitude = mBusinessListing.address.latitude;
        mapData.address.longitude = mBusinessListing.address.longitude;
        mapData.context = currContext;
        mapData.disableReviews = mBusinessListing.disableReviews;
        if (mBusinessListing.contact != null) {
            mapData.contact.phone = (mBusinessListing.contact.phone != null) ? mBusinessListing.contact.phone : "";
        }
        intent.putExtra("com.bradevik.android.activity.business", mapData);
        // Set before the child starts. Its result comes back under request code 16.
        runningChildActivity = true;
        // "mode" is added only for a non-empty argument.
        if (!StringUtils.isEmpty(arg)) {
            intent.putExtra("mode", arg);
        }

        startActivityForResult(intent, 16);
    }

    public void startMenuDetailActivity() {
        Intent menuDetailIntent;
        // Yext menu data takes priority over Foursquare. The Foursquare branch reads the first
        // tip, so tips must exist on that path.
        if (hasYextMenuInfo) {
            menuDetailIntent = new Intent(this, YextMenuActivity.class);
            menuDetailIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
            runningChildActivity = true;
            startActivityForResult(menuDetailIntent, 48);

        } else {
            menuDetailIntent = new Intent(this, FoursquareMenuActivity.class);
            menuDetailIntent.putExtra("VENUE_ID", mFoursquareHolder.foursquareTips[0].getVenue().getId());
            menuDetailIntent.putExtra("Panel Name", mMenuPanel.getTag());
            ((ColorDrawable) mMenuPanel.getHeaderView().getBackground()).getColor();
            // The menu is attached only once it has loaded. Otherwise only the venue id is sent.
            if (mFoursquareMenu != null) {
                menuDetailIntent.putExtra("MENU", new FoursquareMenuWrapper(mFoursquareMenu));
            }
            runningChildActivity = true;
            startActivityForResult(menuDetailIntent, 14);
        }
    }

    /***********************************
     * Results from the child activities
     ************************************/
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every result. Codes 101 and 102 hide it again further down, so this line
        // has to stay before those checks.
        find_parking.setVisibility(View.VISIBLE);

        // Code 48 resets the menu panel whatever the result code is.
        if (requestCode == 48) {
            mMenuPanel.setSelected(false);
            mMenuPanel.closeBusinessDetailPanel();
            resetPanels(mImproveListingPanel.getTag());
            undoViewChange(mMenuPanel.getTag());
        }
        // A cancelled menu (14) or improve-listing (16) child closes this screen too, with the
        // slide-to-right transition.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 14) {
                finish();
                overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
            } else if (resultCode != 13) {
                if (requestCode == 16) {
                    finish();
                    overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Every RESULT_OK result brings back full sensor orientation before it is handled
            // further.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            if (requestCode == 13) {
                // Check Favorites
                mIsFavoriteSaved = !mIsFavoriteSaved;
                setSetFavoriteButton(mIsFavoriteSaved);
                ViewUtils.showAlertDialog(this, mBusinessListing.name,
                        "Saved to your My Bradevik businesses.", "OK");
            } else if (requestCode == 16) {
                mImproveListingPanel.setSelected(false);
                mImproveListingPanel.closeBusinessDetailPanel();
                resetPanels(mImproveListingPanel.getTag());
                undoViewChange(mImproveListingPanel.getTag());
            } else if (requestCode == 14) {
                mMenuPanel.setSelected(false);
                mMenuPanel.closeBusinessDetailPanel();
                resetPanels(mImproveListingPanel.getTag());
                undoViewChange(mMenuPanel.getTag());
            } else if (requestCode != 8) {
                try {
                    Bitmap photo = null;
                    if (requestCode == 1) {
                        // The camera may return no "data" thumbnail extra. In that case the temp
                        // file at TMP_EXTERNAL_FILE_PATH is tried instead.
                        if (data == null || data.getExtras() == null || !data.getExtras().containsKey("data")) {
                            if (externalTmpFileExist()) {
                                Log.d("BusinessDetail", "Got full image");
                                readImageData(TMP_EXTERNAL_FILE_PATH);
                            } else {
                                Log.e("BusinessDetail", "Error reading image from camera");
                                NotificationsUtils.toastShortMessage(this.getApplicationContext(),
                                        this.getString(R.string.review_image_exception));
                            }
                            // Ends the handling for request 1. The checks below only match other
                            // request codes.
                            return;
                        }
                        Log.d("BusinessDetail", "Got mini image");
                        photo = (Bitmap) data.getExtras().get("data");
                        readImageData(photo);

                    } else if (requestCode == 2
                            && data != null) {
                        Uri imgUri = data.getData();
                        if (imgUri != null) {
                            String path = imgUri.getPath();
                            String markPath = getPath(imgUri);
                            // The resolved path is preferred, then the raw Uri path, then "". This
                            // lets the single isEmpty check cover both null cases.
                            if (markPath == null) {
                                markPath = (path != null ? path : "");
                            }
                            if (!TextUtils.isEmpty(markPath)) {
                                Log.d("BusinessDetail", "gallery path : " + markPath);
                                readImageData(markPath);
                            } else {
                                Log.e("BusinessDetail", "Unknown path");
                                NotificationsUtils.toastShortMessage(this.getApplicationContext(),
                                        this.getString(R.string.review_image_exception));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("BusinessDetail", "Unknown Exception", e);
                    NotificationsUtils.toastShortMessage(this.getApplicationContext(),
                            this.getString(R.string.review_image_exception));
                }
            }
        }
        // Code 46 refreshes the photos whatever the result code is.
        if (requestCode == 46) {
            executePhotoTask();
        }
        if (requestCode == 51 && resultCode == RESULT_OK) {
            mIsFavoriteSaved = !mIsFavoriteSaved;
            setSetFavoriteButton(mIsFavoriteSaved);
            ViewUtils.showAlertDialog(this, mBusinessListing.name,
                    "Removed from your My Bradevik businesses.", "OK");
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            find_parking.setVisibility(View.GONE);
            executeSearchTask(mStateHolder.businessListing.lid);
        }

        if (requestCode == 40 && resultCode == RESULT_OK) {
            favorite();
        }

        if (requestCode == 102 && resultCode == RESULT_OK) {
            find_parking.setVisibility(View.GONE);
            executeSearchTask(mStateHolder.businessListing.lid);
        }

    }

    private void executeFoursquareVenuePhotoTask() {
        FoursquareVenuePhotoTask task;
        String venueId;
        if (mFoursquareHolder != null && mFoursquareHolder.foursquareTips != null
                && mFoursquareHolder.foursquareTips.length > 0) {
            // Logs each tip's venue name. The venue of every tip must be non-null.
            for (int i = 0; i < mFoursquareHolder.foursquareTips.length; i++) {
                Log.d("BusinessDetail", "Tips Length:" + mFoursquareHolder.foursquareTips[i].getVenue().getName());
            }
            venueId = mFoursquareHolder.foursquareTips[0].getVenue().getId();
            task = new FoursquareVenuePhotoTask(venueId, new AsyncTaskUtils.OnCompleteListener<FoursquareVenuePhotoTask.FoursquarePhoto[]>() {

                @Override
                public void onComplete(FoursquareVenuePhotoTask.FoursquarePhoto[] photos) {
                    // Null photos are stored too, but the view is refreshed only when photos
                    // arrived.
                    mFoursquareHolder.foursquarePhotos = photos;
                    if (mFoursquareHolder.foursquarePhotos != null) {
                        updatePhoto();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            task.execute();
        }
    }

    private void updateVideo() {
        setViewPagerParams();

        mMapView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        int count = 1;

        BusinessTopAdapter businessTopAdapter = null;
        // When neither video URL is set, no adapter is built, and the pager keeps whatever adapter
        // it had before.
        if (mStateHolder.businessListing.videoClickUrl != null && mStateHolder.businessListing.adVideoClickURL != null) {
            count = 2;
            businessTopAdapter = new BusinessTopAdapter(this, mBusinessListing.getPhotoUrls(), true, mStateHolder.businessListing.videoClickUrl.getValue().toString(),
                    mStateHolder.businessListing.adVideoClickURL.getValue().toString(), mStateHolder.businessListing.adVideoThumbnailURL != null ? mStateHolder.businessListing.adVideoThumbnailURL.getValue() : "",
                    mStateHolder.businessListing.videoThumbnailURL != null ? mStateHolder.businessListing.videoThumbnailURL.getValue() : "");
        } else if (mStateHolder.businessListing.videoClickUrl != null) {
            count = 1;

            businessTopAdapter = new BusinessTopAdapter(this, mBusinessListing.getPhotoUrls(), true, mStateHolder.businessListing.videoClickUrl.getValue().toString(),
                    null, null, mStateHolder.businessListing.videoThumbnailURL != null ? mStateHolder.businessListing.videoThumbnailURL.getValue() : "");
        } else if (mStateHolder.businessListing.adVideoClickURL != null) {
            count = 1;
            businessTopAdapter = new BusinessTopAdapter(this, mBusinessListing.getPhotoUrls(), true, null,
                    mStateHolder.businessListing.adVideoClickURL.getValue().toString(), mStateHolder.businessListing.adVideoThumbnailURL != null ? mStateHolder.businessListing.adVideoThumbnailURL.getValue() : "", null);
        }

        if (businessTopAdapter != null) {
            mViewPager.setAdapter(businessTopAdapter);
            // The counter shows the photos plus the video pages. For example, 5 photos with both
            // video URLs set gives "7".
            photoIndex.setText(String.valueOf(mBusinessListing.getPhotoUrls().size() + count));
            businessTopAdapter.setCallback(this);
            // maxMemory is in bytes and is turned into kilobytes, and sizeOf below also counts in
            // kilobytes, so both sides of the cache use one unit. With a 256 MB heap: 262144 KB /
            // 8 gives a 32768 KB cache.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    private void setViewPagerParams() {
        float displayWidth = getDisplayLength();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) displayWidth);
        mapPhoto.setLayoutParams(params);
    }

    private void updatePhoto() {

        // Without video, the plain image adapter is used. With video, the steps match updateVideo.
        if (!hasVideo) {
            setViewPagerParams();

            mImageAdapter = new ImageAdapter(this, mBusinessListing.getPhotoUrls(), true, mBusinessListing.getVideoListData());
            mViewPager.setAdapter(mImageAdapter);

            photoIndex.setText(String.valueOf(mBusinessListing.getPhotoUrls().size()));

            mImageAdapter.setCallback(this);
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
        } else {
            setViewPagerParams();
            mMapView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            int count = 1;
            BusinessTopAdapter businessTopAdapter = null;
            if (mStateHolder.businessListing.videoClickUrl != null && mStateHolder.businessListing.adVideoClickURL != null) {
                count = 2;
                businessTopAdapter = new BusinessTopAdapter(this, mBusinessListing.getPhotoUrls(), true, mStateHolder.businessListing.videoClickUrl.getValue().toString(),
                        mStateHolder.businessListing.adVideoClickURL.getValue().toString(), mStateHolder.businessListing.adVideoThumbnailURL != null ? mStateHolder.businessListing.adVideoThumbnailURL.getValue() : "",
                        mStateHolder.businessListing.videoThumbnailURL != null ? mStateHolder.businessListing.videoThumbnailURL.getValue() : "");
            } else if (mStateHolder.businessListing.videoClickUrl != null) {
                count = 1;
                businessTopAdapter = new BusinessTopAdapter(this, mBusinessListing.getPhotoUrls(), true, mStateHolder.businessListing.videoClickUrl.getValue().toString(),
                        null, null, mStateHolder.businessListing.videoThumbnailURL != null ? mStateHolder.businessListing.videoThumbnailURL.getValue() : "");
            } else if (mStateHolder.businessListing.adVideoClickURL != null) {
                count = 1;
                businessTopAdapter = new BusinessTopAdapter(this, mBusinessListing.getPhotoUrls(), true, null,
                        mStateHolder.businessListing.adVideoClickURL.getValue().toString(), mStateHolder.businessListing.adVideoThumbnailURL != null ? mStateHolder.businessListing.adVideoThumbnailURL.getValue() : "", null);
            }

            if (businessTopAdapter != null) {
                mViewPager.setAdapter(businessTopAdapter);
                photoIndex.setText(String.valueOf(mBusinessListing.getPhotoUrls().size() + count));
                businessTopAdapter.setCallback(this);
                final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                final int cacheSize = maxMemory / 8;
                mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        return bitmap.getByteCount() / 1024;
                    }
                };
            }
        }
        // Makes sure the pager is visible even when no adapter was set above.
        if (mViewPager.getVisibility() != View.VISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // The event always goes through the normal dispatch first, but the value returned comes
        // from getHome().onTouchEvent, not from super.
        return this.getHome().onTouchEvent(ev);
    }

    @Override
    public void onPageSelected(int arg0) {
        currrSelectedPhotoIndex = arg0;
    }

    /**
     * Height for a 16:9 area spanning the screen width.
     */
    private float getDisplayLength() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        float displayWidth;
        // Keeps a 16:9 ratio against the screen width. For example, 1080 px wide gives 1080 / 16 *
        // 9 = 607.5, cut to 607 by the int cast, so the float returned always holds a whole
        // number.
        displayWidth = (int) (outMetrics.widthPixels / 16f * 9f);
        return displayWidth;
    }

    /**
     * Fills the header and the panels from the business listing
     */
    private void updateUI() {
        Log.d("BusinessDetail", "json object:" + mBusinessListing.jsonSerializer(true));
        // The banner ad is shown only for listings that are not advertisers.
        if (!mBusinessListing.advertiser) {
            updateBannerAd();
        }

        updateReview();
        if (mBusinessListing.deals != null && mBusinessListing.deals.size() > 0) {
            updatemDealsPanel();
        } else {
            mDealsPanel.setVisibility(View.GONE);
        }

        if (mBusinessListing.userReviews != null && mBusinessListing.userReviews.userReviews != null && mBusinessListing.userReviews.userReviews.size() > 0 && !mBusinessListing.disableReviews) {
            // If building the review panel fails, the panel is hidden instead of breaking the
            // screen.
            try {
                updateReviewPanel(false);
            } catch (Exception e) {
                Log.d("BusinessDetail", e.toString());
                mReviewPanel.setVisibility(View.GONE);
            }
        } else {
            mReviewPanel.setVisibility(View.GONE);
        }

        // The info panel is shown when there are business details or a category.
        if (mBusinessListing.moreInfo != null && mBusinessListing.moreInfo.businessDetails != null && mBusinessListing.moreInfo.businessDetails.size() > 0) {
            updateBusinessInfo();
        } else if (mBusinessListing.category != null) {
            updateBusinessInfo();
        } else {
            mBizInfoPanel.setVisibility(View.GONE);
        }

        mImproveListingPanel.setCallBack(this);
        // While another panel is open, the improve-listing panel's visibility is left unchanged.
        if (!isPanelOpen)
            mImproveListingPanel.setVisibility(View.VISIBLE);
        elementList[5] = mImproveListingPanel;
        // Distance is tracked only when both the listing address and the current location are
        // known.
        if (mBusinessListing.address != null && BradevikPreferences.CURRENT_LOCATION != null) {
            double distance = GeometryUtils.calculateDistance(BradevikPreferences.CURRENT_LOCATION, mStateHolder.businessListing.address);
            TrackingHelper.trackBusinessInfo(mStateHolder.businessListing, distance);
        }
        find_parking.setVisibility(View.VISIBLE);
    }

    public void showReviewIdAlert(String alertMsg, String btnTitle) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The dialog can be dismissed with back, and its only button just closes it.
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage(alertMsg);
        alertDialog.create().show();
    }
}
