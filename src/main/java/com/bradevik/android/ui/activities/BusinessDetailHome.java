package com.bradevik.android.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdView;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.BannerAd;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.foursquare.FoursquareMenuCompact;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.foursquare.FoursquareVenuePhotoTask;
import com.bradevik.android.ui.foursquare.FoursquareVenueSearchTask;
import com.bradevik.android.ui.task.BusinessDetailTask;
import com.bradevik.android.ui.task.BusinessReviewAddTask;
import com.bradevik.android.ui.task.GrayHawkTask;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.MySPDataTask;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import com.bradevik.android.util.StringUtils;

import fi.foyt.foursquare.api.entities.CompleteTip;
import java.io.File;

@SuppressLint("ValidFragment")
public class BusinessDetailHome
    extends MenuActivityHelper
    implements BusinessActionBar.ActionClickListener,
    PanelView.PanelClickListener,
    ReviewPanelLayout.ReviewPanelClickListener,
    ViewPager.OnPageChangeListener,
    ImageAdapter.ShowImageInterface,
    BusinessTopAdapter.ShowImageInterface {

    public static final String ANDROID_MARKET_MAP_DOWNLOAD_URL =
        "https://market.android.com/search?q=pname:com.google.android.apps.maps";

    public static final String APP_COMPONENT = "maps";

    private static final int CAMERA_REQUEST = 1;

    private static final int CODE_ADD_PHOTO_REQUEST_CODE = 101;

    private static final int CODE_ADD_REVIEW_REQUEST_CODE = 102;

    public static int DEFAULT_IMPL_MODE_ID = R.id.add_review;

    protected static final int DEFAULT_ZOOM = 12;

    public static final String MAPS_DIRECTION_PARAM = "&daddr=";

    public static final String MAPS_DIRECTION_URL = "https://maps.google.com/maps?saddr=";

    public static final String MAP_PACKAGE_NAME = "com.google.android.apps.maps";

    private static final int PICK_IMAGE = 2;

    static final String TAG = "BusinessDetail";

    static final int TIME_DIALOG_ID = 999;

    private static String TMP_INTERNAL_FILE_PATH = "data/data/com.bradevik.android/sp_image_temp.jpg";

    private static String mImageFilePath;

    private static String TMP_EXTERNAL_FILE_PATH;

    private static final float BALOON_BOTTOM_OVERLAY_OFFSET;

    // Temporary image path on external storage, empty when it is not mounted
    static {
        String externalStorageState = Environment.getExternalStorageState();
        // The null check comes first, and "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (externalStorageState != null && externalStorageState.equals("mounted")) {
            // Example: the external storage directory followed by
            // /com.bradevik.android/images/sp_image_temp.jpg.
            TMP_EXTERNAL_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator
                + "com.bradevik.android" + File.separator + "images" + File.separator + "sp_image_temp.jpg";
        } else {
            TMP_EXTERNAL_FILE_PATH = "";
        }
        // 40 dp is converted to pixels once, at class load, using the display density at that
        // moment.
        BALOON_BOTTOM_OVERLAY_OFFSET = ViewUtils.dipToPx(40.0F);
    }

    private FindParkingDialog findParkingDialog;

    private int tableIndex = 0;

    private boolean foursquareCompleted = false;

    private boolean isFood = true;

    /**
     * Matches phrases such as "Make a Reservation ", "Make a reservation at " and "Make a Hotel
     * Reservation at ". The trailing space is part of the match.
     */
    private String hotelReservationMatchingPhrase =
        "(Make a( Hotel)? [Rr]eservation( at)? )";

    private boolean hasVideo = false;

    public boolean isPanelOpen = false;

    private int highLight = 1;

    private boolean hasAd = false;

    /**
     * The animations come in inverse pairs: down 20 px and back, down 12 px and back, down 10 px
     * and back. Played in order, they give a bounce that gets smaller each time.
     */
    final TranslateAnimation mImplAnim1 =
        new TranslateAnimation(0, 0, 0, 20);
    final TranslateAnimation mImplAnim2 =
        new TranslateAnimation(0, 0, 20, 0);
    final TranslateAnimation mImplAnim3 =
        new TranslateAnimation(0, 0, 0, 12);
    final TranslateAnimation mImplAnim4 =
        new TranslateAnimation(0, 0, 12, 0);
    final TranslateAnimation mImplAnim5 =
        new TranslateAnimation(0, 0, 0, 10);
    final TranslateAnimation mImplAnim6 =
        new TranslateAnimation(0, 0, 10, 0);

    private int mImplModeId = DEFAULT_IMPL_MODE_ID;

    public boolean implShowing = false;

    /**
     * Nine labels, one per listing field that can be flagged.
     */
    private String[] flagDataList = new String[] { "Business Name", "Address",
        "Phone", "Website", "Email", "Category", "Photos",
        "Hours of Operation", "Payment Options" };

    private int numberOfLines = 3;

    private boolean dialogShown = false;

    private int curRating = 0;

    private String currContext;

    private boolean adCall = false;

    private PhoneCallListener phoneListener;

    private boolean mIsFavoriteSaved = false;

    private boolean isPhoneCalling = false;

    private boolean isPhone = true;

    private boolean runningChildActivity = false;

    protected boolean callOriginatedFromApp = false;

    private boolean textxAdClicked = false;

    private boolean popUpTipsOpen = false;

    private boolean actionBarActivity = false;

    // Flag to check if we have a2v field exist
    private boolean a2vFieldExist = false;

    // Flag to check if we have yext menu info
    public boolean hasYextMenuInfo = false;
    public boolean hasYextInfo = false;
    /**
     * Fixed at three entries.
     */
    private String[] yextList = new String[3];

    /**
     * The parking layout.
     */
    private LinearLayout find_parking;

    public ScrollViewExtend mScrollView;

    // Content values for the corner Ad and CSG
    private TextView adHeading;
    private TextView adAddress;
    private RelativeLayout businessLayout;
    private TextView adSlogan;
    private TextView adName;
    private AdView adMobView;
    private AdView adMobViewL;
    private Button adPhone;
    private ImageButton adImage;
    private ImageView csgImg;

    // Text X AD url
    public String mTextXAdUrl;
    private String mXAdAction;
    private String mXAdLid;
    private String mXAdNotifyUrl;

    private ViewGroup footerImageDk;
    private View footerImageDefault;
    private View footerImageYext;

    protected View bannerAd;

    /* Selected Carousel Index*/
    private Integer currrSelectedPhotoIndex;

    Handler h; // Handler
    /**
     * isTextXAd indicates whether we display Text_X ad, or the normal ad
     * item that does not have text_x ad id
     */
    private boolean isTextXAd;
    private LruCache<String, Bitmap> mMemoryCache;
    private ViewPager mViewPager;
    private ImageAdapter mImageAdapter;
    private TextView photoIndex;
    private TextView photoAdd;
    private ImageView choosePhoto;
    private ImageView takePhoto;
    private View photoAddShortCut;
    private RelativeLayout mapPhoto;
    private RelativeLayout outerLayout;
    private ImageView moveImage;
    private ImageView arrow_btn;
    private ImageView mMapView;
    private Drawable mMarker;
    private PanelView mBizInfoPanel;
    private PanelView mFoursquarePanel;
    private PanelView mImproveListingPanel;
    private PanelView mMenuPanel;
    private ReviewPanelLayout mReviewPanel;
    private PanelView mDummyReview;
    private PanelView mDealsPanel;
    private LinearLayout mReviewDetailRootLayout;
    private View mPanelDivider;
    private View biosPanel;
    private View eventsPanel;
    private View productsPanel;
    private Button mShowAllReviewsBtn;
    private PanelView singleIYPCTA;
    private boolean hasSingleIYPSection;
    /**
     * Holds up to six panels.
     */
    private PanelView[] elementList = new PanelView[6];
    private NavBarHeader mNavHeader;
    private BusinessActionBar mBusinessActionBar;
    private BusinessDetailTask mSearchTask;
    private BusinessDetailTask mAllViewTask;
    private ReverseGeocodeTask mReverseGeocodeTask;
    private UrlShorterTask mUrlShorterTask;
    private ImplSubmitTask mImplSubmitTask;
    private BusinessReviewAddTask mBusinessReviewAddTask;
    private FoursquareVenueSearchTask mFoursquareVenueSearchTask;
    private GrayHawkTask mPeopleLikeTask;

    private MySPDataTask mFavoriteInfoTask;
    private ImageView mFavotiteBtn;

    private FoursquareHolder mFoursquareHolder;
    private FoursquareMenuCompact[] mFoursquareMenu;
    private String openTableReservationUrl;
    private StateHolder mStateHolder;
    private BusinessListing mBusinessListing;

    private LinearLayout mPeopleLikePanel;
    private LinearLayout people_detail_panel;
    private RelativeLayout people_panel_layout;

    private int mButtonHeight;

    private int reviewFlagCount;

    private BusinessListing xAdBusinessDetails;

    // Business info views
    private TextView mName;
    private TextView mAddress;
    private TextView addressDesc;
    private TextView mDistance;
    private TextView mReviewCount;
    private LinearLayout mStars;
    private TextView bizCategory;
    private TextView bizHours;
    private TextView tagline;
    private TextView whatNew;
    private TextView title_btn;
    private TextView rateShortcut;
    private TextView reviewerNickName;
    private LinearLayout socialLinkWrapper;
    private String webSiteUrl;
    private String keyword;
    private String lid;
    private String requestFlag;
    private int scrollY;

    // Hours of operation views
    private LinearLayout hourDetailsLayout;
    private ImageView mOpen247;
    private TextView mMondayTime;
    private TextView mTuesdayTime;
    private TextView mWednesdayTime;
    private TextView mThursdayTime;
    private TextView mFridayTime;
    private TextView mSaturdayTime;
    private TextView mSundayTime;

    // Improve listing views
    ImplCommand implCommand;
    AlertDialog alertDialog;
    protected LinearLayout mFlagdataList;
    protected ImageView mImplAddPhoto;
    protected ImageView mImplAddPhotoHL;
    protected RelativeLayout mImplAddPhotoLayout;
    protected TextView mImplAddPhotoTxt;
    protected ImageView mImplAddReview;
    protected ImageView mImplAddReviewHL;
    protected RelativeLayout mImplAddReviewLayout;
    protected TextView mImplAddReviewTxt;
    protected ImageView mImplBizHours;
    protected ImageView mImplBizHoursHL;
    protected RelativeLayout mImplBizHoursLayout;
    protected TextView mImplBizHoursTxt;
    protected ImageView mImplFlagData;
    protected ImageView mImplFlagDataHL;
    protected RelativeLayout mImplFlagDataLayout;
    protected TextView mImplFlagDataTxt;
    protected ImageView mImplOutOfBiz;
    protected ImageView mImplOutOfBizHL;
    protected RelativeLayout mImplOutOfBizLayout;
    protected TextView mImplOutOfBizTxt;
    private LinearLayout mImplRateLayout;
    private EditText mReviewTitle;
    private EditText mReviewBody;
    private EditText imageCaption;
    private ImageButton mSubmit;

    private RelativeLayout.LayoutParams viewParams = null;

    // Calls the banner ad's phone number
    private View.OnClickListener mBannerCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the first banner ad is used. The list must hold at least one ad.
            BannerAd ad = mStateHolder.searchResult.businesses.bannerAds.get(0);
            adCall = true;
            // An ad of type "MOBL" is reported as Mobile and every other type as Click. ad.type
            // must not be null.
            String adType = ad.type.equals("MOBL") ? "Mobile" : "Click";
            TrackingHelper.trackBPAdClick(mBusinessListing.advertiser,
                mBusinessListing.category != null ? mBusinessListing.category : "", adType);
            // The banner's tracked number is preferred, with the plain phone as fallback. The
            // click URL is passed along with it.
            LaunchActivityUtils.dialer(BusinessDetailHome.this,
                !TextUtils.isEmpty(ad.trackPhone) ? ad.trackPhone : ad.phone, ad.clickUrl);
        }
    };

    // Opens the banner ad's click url
    private View.OnClickListener mBannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same first-ad rule as the call listener: at least one banner ad must exist.
            BannerAd ad = mStateHolder.searchResult.businesses.bannerAds.get(0);
            String adType = ad.type.equals("MOBL") ? "Mobile" : "Click";
            TrackingHelper.trackBPAdClick(mBusinessListing.advertiser,
                mBusinessListing.category != null ? mBusinessListing.category : "", adType);
            Uri uri = Uri.parse(ad.clickUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // CLEAR_TOP finishes activities above an existing target instance instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
        }
    };

    private static class StateHolder {
        SPResponse searchResult;
        BusinessListing businessListing;
        boolean reloadCompleteData;
        boolean hasCompleteDetail;
        String shortUrl;
    }

    private class FoursquareHolder {
        BusinessListing businessListing;
        CompleteTip[] foursquareTips;
        FoursquareVenuePhotoTask.FoursquarePhoto[] foursquarePhotos;

    }
    private class PhoneCallListener extends PhoneStateListener {

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A call state is recorded only for calls this screen started. Text_X ads and banner
            // ad calls are excluded. isPhoneCalling is what makes onResume show the phone feedback
            // dialog.
            if (!isTextXAd && !adCall && callOriginatedFromApp) {
                if (TelephonyManager.CALL_STATE_RINGING == state) {
                    Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
                    isPhoneCalling = true;
                }
                if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                    Log.i(LOG_TAG, "OFFHOOK");
                    isPhoneCalling = true;
                }
            }
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStateHolder = new StateHolder();
        mFoursquareHolder = new FoursquareHolder();

        // The launch intent goes through onNewIntent, so the first launch and later intents share
        // one code path. The holders are created first so they exist when the intent is handled.
        onNewIntent(getIntent());

        // Initialize the currently selected photo index
        currrSelectedPhotoIndex = 0;

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri uri = intent.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both click flags are reset on every resume, so a click from before leaving the screen is
        // not carried back.
        textxAdClicked = false;
        actionBarActivity = false;

        // The slide-out transition is applied once, for the first resume after a child activity.
        if(runningChildActivity){
            overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
            runningChildActivity = false;
        }

        // Both flags are cleared once the dialog is shown, so it appears once per call and not on
        // every later resume.
        if(BradevikPreferences.TURNON_PHONEOK_FEATURE && isPhoneCalling){
            ViewUtils.phoneOKFeatureDialog(this);
            // callOriginatedFromApp is cleared too, so later calls made outside the app are not
            // recorded.
            isPhoneCalling = false;
            callOriginatedFromApp = false ;
        }

        mNavBaradapter.setHighlight(highLight);
        closeMenu();
    }
    public void submitPhoneNoCheck(){
    	// The environment checks run in order: production, then cfit, then ppt. Any other build
    	// falls through to the last host.
    	String path =  (AppConfig.isProduction()) ? "https://m.directory.example/1/api/update/lid/" : (AppConfig.isCfit()) ? "https://m-cfit.directory.example/1/api/update/lid/" : (AppConfig.isPpt()) ? "https://m-ppt.directory.example/1/api/update/lid/" : "https://m-pm.directory.example/1/api/update/lid/";
		StringBuilder sb = new StringBuilder(path);
		// The listing id is appended with a .json suffix. For example, lid 42 gives a URL ending
		// in /lid/42.json.
		sb.append(mBusinessListing.lid+".json");
		Log.d(TAG, "out of biz url:"+sb);
        executeImplSubmitTask(sb.toString(), 4);
    }
    public void messageDialog(){
        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.phone_data_check_layout);
        // The user must answer yes or no; the back key cannot dismiss this dialog.
        myDialog.setCancelable(false);
        ImageButton phonecheckYes = (ImageButton)myDialog.findViewById(R.id.phoneok_yes);
        ImageButton phonecheckNo = (ImageButton)myDialog.findViewById(R.id.phoneok_no);
        phonecheckYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                showPhoneDataCheckYesDialog(0);
            }
        });

        phonecheckNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Answering No submits the update, closes this dialog, then shows the follow-up
            	// dialog with a non-zero flag.
            	submitPhoneNoCheck();
                myDialog.dismiss();
                showPhoneDataCheckYesDialog(1);
            }
        });
        myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);

        myDialog.show();
        // The dialog is stretched to full screen only after show(), once its window is in place.
        setDialogLayoutParams(myDialog);

    }

    private void setDialogLayoutParams(Dialog dialog){

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes keeps everything except width and height, which are then
        // set to fill the screen.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

    }

    private void showPhoneDataCheckYesDialog(int flags){

        View layout = getLayoutInflater().inflate(R.layout.phone_data_check_yes, null);

        ImageView yesimg = (ImageView) layout.findViewById(R.id.phoneok_yes);

        // Flag 0 keeps the layout's default image. Any non-zero flag swaps in the yikes drawable.
        if(flags != 0){
            yesimg.setImageResource(R.drawable.phoneok_yikes);
        }

        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(layout);

        myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);

        myDialog.show();
        setDialogLayoutParams(myDialog);

        // Fade the layout out after two seconds, then dismiss the dialog
        AlphaAnimation a = new AlphaAnimation(1, 0);

        // Total life of the follow-up dialog: a 2000 ms wait plus a 1000 ms fade, so it closes
        // about 3 s after it opens.
        a.setStartOffset(2000);
        a.setDuration(1000);

        layout.setAnimation(a);

        layout.startAnimation(a);


        // The listener is attached right after startAnimation. The 2000 ms start offset means the
        // end callback cannot fire before it is in place.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                myDialog.dismiss();

            }
        });


    }


    public void setPanelOpen(boolean isPanelOpen) {
        this.isPanelOpen = isPanelOpen;
    }

    public boolean getPanelOpen(){
        return isPanelOpen;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.business_detail);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // implShowing is saved under the key "Impl" so it survives recreation.
        outState.putBoolean("Impl", implShowing);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:
                // An interrupted permission request returns an empty grantResults array. That case
                // is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    Toast.makeText(this, "Call Phone Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break; //意味着已经处理了该事件 不需要在往下传递
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void callPhone() {

        // Tracking fires once per tap, before the permission check. A call retried after the
        // permission prompt goes through call() only, so it is not tracked twice.
        TrackingHelper.trackSearchPhoneClick(mStateHolder.businessListing);
        TrackingHelper.trackBusinessSwipeActionClick("Call");
        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Call");

        // Fire of the Track Phone Number click tracking
        if (mBusinessListing.phoneClickUrl != null
            && !StringUtils.isEmpty(mBusinessListing.phoneClickUrl.getValue())) {
            ReportingTask.start(mBusinessListing.phoneClickUrl.getValue());
        }
        call();
    }

    private final int REQUEST_CODE_CALL_PHONE = 100;
    private void call(){
        Intent openCallPhone = new Intent(Intent.ACTION_CALL);
        // The tracked number is preferred. An empty or null trackPhone falls back to the listing's
        // plain phone number.
        openCallPhone.setData(Uri.parse("tel:" + (!TextUtils.isEmpty(mBusinessListing.contact.trackPhone) ? mBusinessListing.contact.trackPhone : mBusinessListing.contact.phone)));
        // On API 23 and above, CALL_PHONE must be granted at run time. Without it this method only
        // asks for the permission and returns. onRequestPermissionsResult calls call() again once
        // the permission is granted, so the dial is retried without a second tap.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(BusinessDetailHome.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
        } else {
            // The dialer is started for a result with request code 22, which is separate from the
            // permission request code 100.
            startActivityForResult(openCallPhone, 22);
        }
    }
}
