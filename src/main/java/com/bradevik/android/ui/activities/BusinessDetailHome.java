/*
 * Shows one business's detail screen. The top of the screen holds a photo or video pager or a
 * static map, with a header, an action bar, expandable panels, ads and a list of similar
 * businesses below it. The listing comes either as a parcelable extra or from a VIEW intent whose
 * path is parsed. executeSearchTask then loads the full record into mStateHolder and
 * mBusinessListing and drives populateHeader, updateA2VFields, populateYextPanel, updateUI and the
 * follow-up tasks. Each panel registers in a fixed slot of elementList, and expand, collapse,
 * lockPanels, removeOtherPanels and undoViewChange walk that array, with mDummyReview standing for
 * mReviewPanel. Child activities return through request codes that onActivityResult dispatches on,
 * and rotation switches in place between full-screen media and the portrait layout.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradevik.android.AppConfig;
import com.bradevik.android.R;
import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.GrayhawkSearchCommand;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.googlemap.MapBuilder;
import com.bradevik.android.googlemap.MarkerBuilder;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BannerAd;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.BusinessMapData;
import com.bradevik.android.model.Businesses;
import com.bradevik.android.model.HOPDaySchedule;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.Schedule;
import com.bradevik.android.model.WebSite;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.model.foursquare.FoursquareMenuCompact;
import com.bradevik.android.model.foursquare.FoursquareMenuWrapper;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.IntentReference;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.adapters.BusinessTopAdapter;
import com.bradevik.android.ui.adapters.ImageAdapter;
import com.bradevik.android.ui.foursquare.FoursquareMenuTask;
import com.bradevik.android.ui.foursquare.FoursquareVenuePhotoTask;
import com.bradevik.android.ui.foursquare.FoursquareVenueSearchTask;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.task.BusinessDetailTask;
import com.bradevik.android.ui.task.BusinessReviewAddTask;
import com.bradevik.android.ui.task.GetAllPhoto;
import com.bradevik.android.ui.task.GrayHawkTask;
import com.bradevik.android.ui.task.ImplSubmitTask;
import com.bradevik.android.ui.task.MySPDataTask;
import com.bradevik.android.ui.task.ReportingTask;
import com.bradevik.android.ui.task.ReverseGeocodeTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.twitter.TwitterHelper;
import com.bradevik.android.ui.util.AddressBookUtils5;
import com.bradevik.android.ui.util.AsyncTaskUtils;
import com.bradevik.android.ui.util.GeometryUtils;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.Utilities;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.ui.widgets.ReviewPanelLayout;
import com.bradevik.android.ui.widgets.ScrollViewExtend;
import com.bradevik.android.util.StringUtils;
import com.bradevik.android.util.UrlSigner;

import fi.foyt.foursquare.api.entities.CompleteTip;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ValidFragment lint check is suppressed because TimePickerFragment is a non-static inner
 * DialogFragment whose only constructor takes arguments. The interfaces make this activity the
 * single callback for action bar taps, panel header taps, review panel taps, pager page changes
 * and the image taps and bitmap cache lookups of both pager adapters.
 */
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

    /**
     * Request code for the camera capture. onActivityResult reads the full image from
     * TMP_EXTERNAL_FILE_PATH when the camera wrote there, or else the thumbnail bitmap in the
     * result's "data" extra.
     */
    private static final int CAMERA_REQUEST = 1;

    /**
     * Request code for AddPhoto. An OK result hides the parking row and reloads the listing
     * through executeSearchTask, so a new photo shows in the pager.
     */
    private static final int CODE_ADD_PHOTO_REQUEST_CODE = 101;

    /**
     * Request code for BusinessReviewAdd, started by callReviewAdd. An OK result reloads the
     * listing the same way as a new photo, so the new review and count appear.
     */
    private static final int CODE_ADD_REVIEW_REQUEST_CODE = 102;

    /**
     * Starting value copied into mImplModeId by each new instance. It is public and not final, so
     * a value assigned elsewhere applies to activities created afterwards.
     */
    public static int DEFAULT_IMPL_MODE_ID = R.id.add_review;

    /**
     * Returned by getZoom. bindMapView passes its own zoom of 14 to MapBuilder, so this value does
     * not affect the static map.
     */
    protected static final int DEFAULT_ZOOM = 12;

    public static final String MAPS_DIRECTION_PARAM = "&daddr=";

    public static final String MAPS_DIRECTION_URL = "https://maps.google.com/maps?saddr=";

    public static final String MAP_PACKAGE_NAME = "com.google.android.apps.maps";

    /**
     * Request code for the gallery pick. onActivityResult turns the returned content URI into a
     * file path through getPath, falling back to the URI's own path.
     */
    private static final int PICK_IMAGE = 2;

    /**
     * Log tag used by submitPhoneNoCheck. Most other log calls in this class pass the same text as
     * a literal, so a search for the literal finds them all.
     */
    static final String TAG = "BusinessDetail";

    static final int TIME_DIALOG_ID = 999;

    /**
     * Fallback location for the temporary photo. readImageData(Bitmap) uses it when the external
     * temp file does not exist, and tries File.createTempFile when this one cannot be created
     * either.
     */
    private static String TMP_INTERNAL_FILE_PATH = "data/data/com.bradevik.android/sp_image_temp.jpg";

    /**
     * Path of the last image read for a review or photo, set through setImageFilePath. Being
     * static, it is shared by every instance of this activity and outlives a single instance
     * within the process.
     */
    private static String mImageFilePath;

    /**
     * Set once in the static block below. It is either a file under the external storage directory
     * or the empty string, and every user checks for the empty case first.
     */
    private static String TMP_EXTERNAL_FILE_PATH;

    private static final float BALOON_BOTTOM_OVERLAY_OFFSET;

    // Temporary image path on external storage, empty when it is not mounted
    static {
        String externalStorageState = Environment.getExternalStorageState();
        // The literal matches Environment.MEDIA_MOUNTED. Any other state, such as read-only,
        // shared or removed storage, leaves the path empty.
        if (externalStorageState != null && externalStorageState.equals("mounted")) {
            // Example: the external storage directory followed by
            // /com.bradevik.android/images/sp_image_temp.jpg.
            TMP_EXTERNAL_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator
                + "com.bradevik.android" + File.separator + "images" + File.separator + "sp_image_temp.jpg";
        } else {
            // An empty path makes externalTmpFileExist false and makes createTempFile refuse it.
            // The camera then gets no EXTRA_OUTPUT and returns a thumbnail, which
            // readImageData(Bitmap) saves to the internal path instead.
            TMP_EXTERNAL_FILE_PATH = "";
        }
        BALOON_BOTTOM_OVERLAY_OFFSET = ViewUtils.dipToPx(40.0F);
    }

    /**
     * Built anew on each tap of the parking row, and only when the listing has an address. The
     * dialog receives the address's longitude and latitude strings.
     */
    private FindParkingDialog findParkingDialog;

    private int tableIndex = 0;

    private boolean foursquareCompleted = false;

    /**
     * Starts true. populateMenuPanel clears it when any section name of the first menu contains
     * "Services", which relabels the menu panel. Nothing in this class sets it back to true.
     */
    private boolean isFood = true;

    /**
     * Matches phrases such as "Make a Reservation ", "Make a reservation at " and "Make a Hotel
     * Reservation at ". The trailing space is part of the match.
     *
     * Requires a space after "eservation" or "eservation at", so "Make a Reservation at Inn" and
     * "Make a Hotel reservation now" match while a bare "Make a Reservation" does not.
     */
    private String hotelReservationMatchingPhrase =
        "(Make a( Hotel)? [Rr]eservation( at)? )";

    /**
     * True when the listing has a video or an ad-video click URL. It picks BusinessTopAdapter
     * (photos plus videos) over ImageAdapter (photos only), keeps the map hidden, and changes the
     * landscape layout and background colour.
     */
    private boolean hasVideo = false;

    /**
     * Set by panelOpen and reviewPanelOpen and cleared on close. While it is true, panels filled
     * by tasks that finish late stay hidden, so they do not appear beside the panel that has the
     * screen.
     */
    public boolean isPanelOpen = false;

    /**
     * Navigation item to highlight, read from the "highlight" extra. onResume applies it every
     * time, and onNewIntent applies it at once when the nav adapter already exists.
     */
    private int highLight = 1;

    /**
     * True once a banner ad from the search response has been bound. It decides whether bannerAd
     * is hidden and restored along with the panels and rotation, or whether an AdView request is
     * made instead.
     */
    private boolean hasAd = false;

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

    /**
     * Saved under "Impl" in onSaveInstanceState. removeOtherPanels clears it while the
     * improve-listing panel has the screen, and undoViewChange sets it again when that panel is
     * restored.
     */
    public boolean implShowing = false;

    private String[] flagDataList = new String[] { "Business Name", "Address",
        "Phone", "Website", "Email", "Category", "Photos",
        "Hours of Operation", "Payment Options" };

    private int numberOfLines = 3;

    private boolean dialogShown = false;

    /**
     * Star rating chosen for a new review. submitReview will not post while it is 0 and shows
     * ratingAlertDialog instead.
     */
    private int curRating = 0;

    /**
     * Search context sent with ads and to ImproveListingHome. It comes from the "context" extra or
     * from the deep-link path, the gallery link sets it empty, and updateAdMob fills it from the
     * first listed category when it is empty.
     */
    private String currContext;

    /**
     * Set when a call starts from an ad. PhoneCallListener ignores call states while it is true,
     * so the feedback dialog after a call only follows calls to the listing itself.
     */
    private boolean adCall = false;

    private PhoneCallListener phoneListener;

    /**
     * Whether this lid is among the user's saved businesses. favorite() chooses remove (operation
     * 3) or add (operation 2) from it, and onActivityResult flips it when either request returns
     * OK.
     */
    private boolean mIsFavoriteSaved = false;

    /**
     * Raised by PhoneCallListener when a call from this screen rings or goes off hook. onResume
     * shows the feedback dialog once and lowers the flag again.
     */
    private boolean isPhoneCalling = false;

    /**
     * Cleared by prepareSwipeActionItemMap when the device reports PHONE_TYPE_NONE. The Call
     * action is added either way.
     */
    private boolean isPhone = true;

    /**
     * True while a panel's child activity (menu or improve listing) is open. onPause and onResume
     * then use the push-up and slide-out-up transitions, and onResume clears it.
     */
    private boolean runningChildActivity = false;

    /**
     * Set through setCallGeneratedFromApp. Without it, PhoneCallListener records no call state at
     * all.
     */
    protected boolean callOriginatedFromApp = false;

    private boolean textxAdClicked = false;

    /**
     * Set when a pop-up tip activity starts. Turning to landscape finishes that activity under
     * POP_UP_TIP_FINISH and clears the flag.
     */
    private boolean popUpTipsOpen = false;

    /**
     * onPause reads it to pause without the exit animation, and onResume clears it on every
     * return.
     */
    private boolean actionBarActivity = false; // flag to identify whether the activity is started through action bar or not

    // Flag to check if we have a2v field exist
    private boolean a2vFieldExist = false;

    // Flag to check if we have yext menu info
    public boolean hasYextMenuInfo = false;
    /**
     * Set by populateYextPanel when any entry has type menu, bios, products or events.
     * removeYextPanel and restoreYextPanel only touch those panels while it is true, and while it
     * is false the tips search runs instead.
     */
    public boolean hasYextInfo = false;
    /**
     * Fixed slots: 0 holds "bios", 1 "products" and 2 "events" once populateYextPanel has shown
     * that panel. A null slot means that panel was never shown, so hide and restore skip it.
     */
    private String[] yextList = new String[3];

    /**
     * The parking layout.
     */
    private LinearLayout find_parking;

    /**
     * Outer scroller. slideUp scrolls it to the top after expanding a panel, PagerTouchListener
     * stops it from taking horizontal drags, and landscape ads scroll it to the bottom.
     */
    public ScrollViewExtend mScrollView;

    // Content values for the corner Ad and CSG
    private TextView adHeading;
    private TextView adAddress;
    /**
     * Header block that removeOtherPanels hides while a panel has the screen and undoViewChange
     * shows again.
     */
    private RelativeLayout businessLayout;
    private TextView adSlogan;
    private TextView adName;
    /**
     * Portrait and landscape ad views. updateAdMob loads only the one that matches the current
     * orientation and hides the other.
     */
    private AdView adMobView;
    private AdView adMobViewL;
    private Button adPhone;
    private ImageButton adImage;
    /**
     * Badge shown when the listing's csg flag is set. Its visibility also decides whether
     * populateHeader pads the name.
     */
    private ImageView csgImg;

    // Text X AD url
    public String mTextXAdUrl;
    private String mXAdAction;
    private String mXAdLid;
    private String mXAdNotifyUrl;

    /**
     * Three footer marks. Whenever footerImageDk and footerImageYext are both gone,
     * footerImageDefault is shown; updateA2VFields, removeYextPanel and restoreYextPanel each keep
     * that rule.
     */
    private ViewGroup footerImageDk;
    private View footerImageDefault;
    private View footerImageYext;

    /**
     * Looked up by adInitialization, so it stays null until a banner ad has been bound. hasAd
     * guards every later use of it.
     */
    protected View bannerAd;

    /* Selected Carousel Index*/
    private Integer currrSelectedPhotoIndex;

    Handler h; // Handler
    /**
     * isTextXAd indicates whether we display Text_X ad, or the normal ad
     * item that does not have text_x ad id
     */
    private boolean isTextXAd;
    /**
     * Bitmap cache measured in kilobytes, sized to an eighth of the heap limit. A new one is built
     * each time updatePhoto or updateVideo installs an adapter, so cached bitmaps do not survive
     * an adapter change, and lookups need one of those calls first.
     */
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
    /**
     * elementList holds PanelView entries, so slot 3 gets this placeholder. Every loop over the
     * array maps it back to mReviewPanel, which is a ReviewPanelLayout.
     */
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
     * Panels by fixed slot: 0 menu, 1 deals, 2 tips, 3 mDummyReview, 4 business info, 5 improve
     * listing. A null slot means the panel is absent and every loop skips it. updateA2VFields
     * empties slots 0 or 1 when the call-to-action replaces that panel.
     */
    private PanelView[] elementList = new PanelView[6];
    private NavBarHeader mNavHeader;
    private BusinessActionBar mBusinessActionBar;
    /**
     * Detail load for a lid. A similar-business tap, a deep link, or an OK from add photo or add
     * review starts a new one in this field.
     */
    private BusinessDetailTask mSearchTask;
    /**
     * Loads the listing again with reviewFlagCount as its last argument. Its result replaces
     * mBusinessListing but leaves mStateHolder.businessListing as it was.
     */
    private BusinessDetailTask mAllViewTask;
    private ReverseGeocodeTask mReverseGeocodeTask;
    private UrlShorterTask mUrlShorterTask;
    private ImplSubmitTask mImplSubmitTask;
    private BusinessReviewAddTask mBusinessReviewAddTask;
    private FoursquareVenueSearchTask mFoursquareVenueSearchTask;
    private GrayHawkTask mPeopleLikeTask;

    private MySPDataTask mFavoriteInfoTask;
    private ImageView mFavotiteBtn;

    /**
     * Holds the listing passed in the intent, which gives the location for the similar-business
     * search, along with the tips and photos fetched for the venue.
     */
    private FoursquareHolder mFoursquareHolder;
    /**
     * Menu returned for the first tip's venue. populateMenuPanel reads only its first element.
     */
    private FoursquareMenuCompact[] mFoursquareMenu;
    /**
     * Set by prepareSwipeActionItemMap when a website name matches the reservation phrase. The
     * Reserve action opens it in the in-app web view.
     */
    private String openTableReservationUrl;
    private StateHolder mStateHolder;
    /**
     * Current listing. executeSearchTask points it and mStateHolder.businessListing at the same
     * object, but executeGetAllReviewsTask later replaces only this one.
     */
    private BusinessListing mBusinessListing;

    private LinearLayout mPeopleLikePanel;
    private LinearLayout people_detail_panel;
    private RelativeLayout people_panel_layout;

    private int mButtonHeight;

    /**
     * Approximate review count carried from the listing that opened this screen or from the tapped
     * similar business. Above 0 it replaces the loaded count in the header and panel, and above 20
     * it keeps the Show All Reviews button.
     */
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
    /**
     * Set when prepareSwipeActionItemMap adds the Website action; launchWebsite parses it.
     */
    private String webSiteUrl;
    private String keyword;
    private String lid;
    /**
     * Section named by a deep link: "bp", "products", "menu", "bios", "event" or "gallery".
     * executeSearchTask opens that section once the listing loads.
     */
    private String requestFlag;
    /**
     * Set by slideUp to the screen height minus the panel's top. slideDown subtracts it from its
     * travel so the panel lands where it started.
     */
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

    /**
     * Layout params the last panel had before slideUp pinned it to the top. slideDown puts them
     * back.
     */
    private RelativeLayout.LayoutParams viewParams = null;

    // Calls the banner ad's phone number
    private View.OnClickListener mBannerCall = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the first banner ad again at click time, so it follows the newest response;
            // bannerAds must still hold at least one entry.
            BannerAd ad = mStateHolder.searchResult.businesses.bannerAds.get(0);
            // Marks the call as ad-originated, so PhoneCallListener ignores its states and no
            // feedback dialog follows.
            adCall = true;
            // "MOBL" ads are tracked as Mobile and every other type as Click.
            String adType = ad.type.equals("MOBL") ? "Mobile" : "Click";
            TrackingHelper.trackBPAdClick(mBusinessListing.advertiser,
                mBusinessListing.category != null ? mBusinessListing.category : "", adType);
            // The tracking number wins over the plain one. The click URL goes to the dialer helper
            // along with the number.
            LaunchActivityUtils.dialer(BusinessDetailHome.this,
                !TextUtils.isEmpty(ad.trackPhone) ? ad.trackPhone : ad.phone, ad.clickUrl);
        }
    };

    // Opens the banner ad's click url
    private View.OnClickListener mBannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BannerAd ad = mStateHolder.searchResult.businesses.bannerAds.get(0);
            // Same tracking as mBannerCall, but this listener opens the ad's click URL instead of
            // dialing.
            String adType = ad.type.equals("MOBL") ? "Mobile" : "Click";
            TrackingHelper.trackBPAdClick(mBusinessListing.advertiser,
                mBusinessListing.category != null ? mBusinessListing.category : "", adType);
            Uri uri = Uri.parse(ad.clickUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Slide-in-from-right transition, as used by the other forward navigations in this
            // class.
            overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
        }
    };

    /**
     * Listing state of the screen: the last detail response, the listing taken from it, and the
     * short share URL. The short URL stays null until getShorterUrl's task reports back.
     */
    private static class StateHolder {
        SPResponse searchResult;
        BusinessListing businessListing;
        boolean reloadCompleteData;
        boolean hasCompleteDetail;
        /**
         * Null until the shortener's listener fires. Share texts built before then leave the link
         * out.
         */
        String shortUrl;
    }

    private class FoursquareHolder {
        BusinessListing businessListing;
        CompleteTip[] foursquareTips;
        FoursquareVenuePhotoTask.FoursquarePhoto[] foursquarePhotos;

    }

    /**
     * Turns call-state changes into isPhoneCalling, but only for calls this screen started and not
     * for ad or text-ad calls.
     */
    private class PhoneCallListener extends PhoneStateListener {

        String LOG_TAG = "LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // RINGING or OFFHOOK each raise the flag and IDLE is ignored, so the flag stays up
            // until onResume uses it.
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

    // Keeps the enclosing scroll view from stealing horizontal swipes on the pager
    class PagerTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the event to the pager itself. The request only stops the
            // parent from intercepting for the rest of the current gesture.
            if (event.getAction() == MotionEvent.ACTION_MOVE && mScrollView != null) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    }

    /**
     * Opens one social profile URL. updateA2VFields gives each icon its own instance holding that
     * icon's URL.
     */
    private class SocialLinkClickListener implements View.OnClickListener {
        String url;

        SocialLinkClickListener(String pageUrl) {
            url = pageUrl;
        }

        @Override
        public void onClick(View v) {
            Log.d("BusinessDetail", "url:" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Marks this as an action-bar launch, so onPause skips the exit animation. The result
            // comes back under OPEN_SOCIAL_NWLINK.
            actionBarActivity = true;
            // Request code OPEN_SOCIAL_NWLINK marks returns from social links.
            startActivityForResult(intent, IntentReference.OPEN_SOCIAL_NWLINK);
        }
    }

    /**
     * Posts the chosen time to resultHandler. The Message's data holds viewId under "btnId" and
     * the text under "btn", so the receiver knows which field to fill.
     */
    public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        Handler resultHandler = null;
        int viewId;
        public TimePickerFragment(Handler resultHandler,int viewId)  {
            this.resultHandler=resultHandler;
            this.viewId=viewId;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            String amPm="";
            final Calendar c = Calendar.getInstance();
            // Setting HOUR_OF_DAY on today's calendar lets Calendar work out AM_PM. The text keeps
            // the 24-hour value, so 14:05 becomes "14:05PM" and 9:30 becomes "09:30AM".
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            if(c.get(Calendar.AM_PM)==Calendar.AM)
                amPm="AM";
            else if(c.get(Calendar.AM_PM)==Calendar.PM)
                amPm="PM";
            Message m = new Message();
            Bundle b = new Bundle();
            b.putInt("btnId", viewId);
            b.putString("btn", BusinessDetailHome.pad(hour)+":"+BusinessDetailHome.pad(minute)+amPm);
            m.setData(b);
            resultHandler.sendMessage(m);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both holders must exist before onNewIntent, which writes the intent's listing into each
        // of them.
        mStateHolder = new StateHolder();
        mFoursquareHolder = new FoursquareHolder();

        // The launch intent takes the same path as any later intent, so extra parsing, the first
        // header fill and the first search all start here.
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
        textxAdClicked = false;
        actionBarActivity = false;

        // After a panel's child activity returns, undo its push-up with the stay and slide-out-up
        // pair, then clear the flag so later resumes animate normally.
        if(runningChildActivity){
            overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
            runningChildActivity = false;
        }

        // The feedback dialog appears once per call. Both flags are cleared, so the next dialog
        // needs a new call started from this screen.
        if(BradevikPreferences.TURNON_PHONEOK_FEATURE && isPhoneCalling){
            ViewUtils.phoneOKFeatureDialog(this);
            isPhoneCalling = false;
            callOriginatedFromApp = false ;
        }

        // Re-applies the highlight from the intent and closes the side menu on every return to
        // this screen.
        mNavBaradapter.setHighlight(highLight);
        closeMenu();
    }
    public void submitPhoneNoCheck(){
    	// The base update endpoint is chosen by build environment in this order: production, cfit,
    	// ppt, otherwise pm.
    	String path =  (AppConfig.isProduction()) ? "https://m.directory.example/1/api/update/lid/" : (AppConfig.isCfit()) ? "https://m-cfit.directory.example/1/api/update/lid/" : (AppConfig.isPpt()) ? "https://m-ppt.directory.example/1/api/update/lid/" : "https://m-pm.directory.example/1/api/update/lid/";
		StringBuilder sb = new StringBuilder(path);
		// The lid plus ".json" finishes the path; for example, lid 123 appends "123.json".
		sb.append(mBusinessListing.lid+".json");
		Log.d(TAG, "out of biz url:"+sb);
        // Sent with ACTION_FLAG_DATA. executeImplSubmitTask also sets action "tag" and wrongPhone
        // on the shared implCommand.
        executeImplSubmitTask(sb.toString(), ImplCommand.ACTION_FLAG_DATA);
    }
    /**
     * Asks whether the number reached the business. Yes shows the thumbs-up dialog. No first
     * reports the listing through submitPhoneNoCheck, then shows the same dialog with the other
     * image.
     */
    public void messageDialog(){
        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.phone_data_check_layout);
        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // its two buttons.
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
            	submitPhoneNoCheck();
                myDialog.dismiss();
                showPhoneDataCheckYesDialog(1);
            }
        });
        myDialog.getWindow().setBackgroundDrawableResource(R.color.transparent_black);

        // Full-screen sizing is applied right after show, so the transparent background covers the
        // whole screen.
        myDialog.show();
        setDialogLayoutParams(myDialog);

    }

    /**
     * Copies the window's current attributes and widens them to MATCH_PARENT in both directions,
     * keeping every other attribute as it was.
     */
    private void setDialogLayoutParams(Dialog dialog){

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * flags 0 keeps the layout's default image, and any other value swaps in the yikes image.
     */
    private void showPhoneDataCheckYesDialog(int flags){

        View layout = getLayoutInflater().inflate(R.layout.phone_data_check_yes, null);

        ImageView yesimg = (ImageView) layout.findViewById(R.id.phoneok_yes);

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

        // The layout stays fully visible for 2000 ms and then fades over 1000 ms. The dialog
        // closes when the fade ends, about three seconds after it appears.
        a.setStartOffset(2000);
        a.setDuration(1000);

        layout.setAnimation(a);

        layout.startAnimation(a);

        // The listener is attached right after start. The first frame is drawn later on the UI
        // thread, so the listener is in place before the fade ends.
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
        // Supplies the layout for the base class; business_detail must contain every id that
        // initUI and the later update methods look up.
        setContentView(R.layout.business_detail);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only implShowing is saved. The listing itself is loaded again from the intent when the
        // activity is recreated.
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
                // An empty result array means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted: call() runs again, now passes the permission check, and starts the
                    // dialer.
                    call();
                } else {
                    Toast.makeText(this, "Call Phone Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break; //意味着已经处理了该事件 不需要在往下传递
            default:
                // Any other request code goes to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void callPhone() {

        // The three tracking events are keyed by mStateHolder.businessListing, while the number
        // dialed comes from mBusinessListing.
        TrackingHelper.trackSearchPhoneClick(mStateHolder.businessListing);
        TrackingHelper.trackBusinessSwipeActionClick("Call");
        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Call");

        // Fire of the Track Phone Number click tracking
        if (mBusinessListing.phoneClickUrl != null
            && !StringUtils.isEmpty(mBusinessListing.phoneClickUrl.getValue())) {
            // The reporting request goes out before the dialer starts and does not wait for the
            // permission answer, so a denied call is still reported.
            ReportingTask.start(mBusinessListing.phoneClickUrl.getValue());
        }
        call();
    }

    /**
     * Matched in onRequestPermissionsResult. It differs from the activity request codes used here
     * (1, 2, 46, 101, 102), so the two kinds of result are never confused.
     */
    private final int REQUEST_CODE_CALL_PHONE = 100;
    /**
     * Dials the tracking number when present, else the listing phone; for example, an empty
     * trackPhone and phone 5551234567 give "tel:5551234567". contact must be non-null.
     */
    private void call(){
        Intent openCallPhone = new Intent(Intent.ACTION_CALL);
        openCallPhone.setData(Uri.parse("tel:" + (!TextUtils.isEmpty(mBusinessListing.contact.trackPhone) ? mBusinessListing.contact.trackPhone : mBusinessListing.contact.phone)));
        // From API 23, CALL_PHONE is a runtime permission. Without it, a request is made and the
        // call continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(BusinessDetailHome.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
        } else {
            // The dialer is started for a result with request code CALL_FINISH, which is separate
            // from the permission request code 100.
            startActivityForResult(openCallPhone, IntentReference.CALL_FINISH);
        }
    }

    /**
     * Height of the default display in pixels, as reported by getMetrics. slideUp and slideDown
     * size their travel and height floors from it.
     */
    private float getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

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
        // The similar-businesses list starts expanded, so its arrow starts pointing up.
        arrow_btn.setImageResource(R.drawable.arrowwhiteup);

        people_panel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the header toggles the list and flips the arrow: up while the list is
                // open, down while it is closed.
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
        mPanelDivider = getLayoutInflater().inflate(R.layout.divider, null);
        businessLayout = (RelativeLayout) findViewById(R.id.business_wrapper_layout);
        mFoursquarePanel = (PanelView) findViewById(R.id.foursquare_panel);
        mMenuPanel = (PanelView) findViewById(R.id.menu_panel);
        mImproveListingPanel = (PanelView) findViewById(R.id.improve_listing);
        mDummyReview = new PanelView(this);
        find_parking = (LinearLayout) findViewById(R.id.find_parking);
        // Hidden until updateUI shows it after a listing loads. Opening a panel hides it again,
        // and closing the panel brings it back.
        find_parking.setVisibility(LinearLayout.GONE);
        find_parking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog needs the listing and its address, so taps before the first load
                // finishes do nothing.
                if (mBusinessListing != null && mBusinessListing.address != null) {

                    findParkingDialog = new FindParkingDialog(BusinessDetailHome.this,
                            mBusinessListing.address.longitude,
                            mBusinessListing.address.latitude);

                    // The callback is empty, so whatever the dialog returns is not used here.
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
        // The shortcut over the photo area opens AddPhoto, and its OK result reloads the listing.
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
        // The activity itself is the page listener, and onPageSelected records the selected page.
        mViewPager.addOnPageChangeListener(this);

        rateShortcut = (TextView) findViewById(R.id.rate_shortcut);
        // Opens the review form. CODE_ADD_REVIEW_REQUEST_CODE brings an OK back as a reload.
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
                // Saving needs a signed-in user. An empty consumer id opens the sign-in prompt,
                // whose OK result (code 40) comes back to onActivityResult as a second call to
                // favorite().
                if (StringUtils.isEmpty(BradevikPreferences.getConsumerId())) {
                    ratingAlertDialog("Need to sign in to save favorite", "Sign In");
                } else {
                    favorite();
                }
            }
        });
        mFavotiteBtn.setClickable(true);
    }

    /**
     * Starts AddMySpData with a MySPCommand for this lid. Operation 3 removes and 2 adds, and the
     * two request codes let onActivityResult flip mIsFavoriteSaved and show the matching message.
     */
    private void favorite() {
        Intent commandIntent = new Intent(BusinessDetailHome.this, AddMySpData.class);

        final MySPCommand command = new MySPCommand();
        // getLid reads mStateHolder.businessListing, so a listing must already be loaded.
        command.lid = getLid();
        if (mIsFavoriteSaved) {
            // remove from favorites
            command.operation = 3;
            commandIntent.putExtra("com.bradevik.android.activites.myspCommand", command);
            startActivityForResult(commandIntent, IntentReference.REMOVE_SP_BUSINESS_REQUEST_CODE_FINISH);
        } else {
            // add to favorites
            command.operation = 2;
            commandIntent.putExtra("com.bradevik.android.activites.myspCommand", command);
            startActivityForResult(commandIntent, IntentReference.ADD_SP_BUSINESS_REQUEST_CODE_FINISH);
        }

    }

    /**
     * Binds the first banner ad of the last response into bannerAd. When the response has no
     * banner ads it requests an AdView ad instead. With no response or no businesses, nothing
     * happens.
     */
    private void updateBannerAd() {
        if (mStateHolder != null && mStateHolder.searchResult != null && mStateHolder.searchResult.businesses != null) {
            if (mStateHolder.searchResult.businesses.bannerAds != null && mStateHolder.searchResult.businesses.bannerAds.size() > 0) {
                BannerAd adData = mStateHolder.searchResult.businesses.bannerAds.get(0);
                hasAd = true;
                // adInitialization must run before any banner view is touched, because it is the
                // only place those fields are looked up.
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
                // "MOBL" ads call from all three tap targets. "CLIK" ads open the click URL from
                // the card and image but still call from the phone button. Other types get no
                // listeners.
                if (adData.type.equals("MOBL")) {
                    bannerAd.setOnClickListener(mBannerCall);
                    adPhone.setOnClickListener(mBannerCall);
                    adImage.setOnClickListener(mBannerCall);
                } else if (adData.type.equals("CLIK")) {
                    // CLIK ads replace the image with the website image.
                    adImage.setImageResource(R.drawable.ad_clickwebsite);

                    bannerAd.setOnClickListener(mBannerClick);
                    adPhone.setOnClickListener(mBannerCall);
                    adImage.setOnClickListener(mBannerClick);
                }
            } else {
                // There are no banner ads, so an AdView ad fills the slot instead.
                updateAdMob();
            }
        }
    }

    /**
     * Finds the banner views and styles them for the dark blue card. It must run before
     * updateBannerAd or updatexAd use adName, adPhone and the other fields, which are null until
     * then.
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
        // Sizes are in dip, so the text scales with screen density but not with the user's font
        // scale.
        adName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        adPhone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        adSlogan.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        adAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

    }

    private void updateAdMob() {

        // use the first listed category as the ad keyword
        if(StringUtils.isEmpty(currContext) && mStateHolder.businessListing.category!=null ){
        int toDisplay = 0;
        if(mStateHolder.businessListing.category.contains(",")){
         toDisplay = mStateHolder.businessListing.category.indexOf(",");
         }
        // For example, category "Pizza, Italian" gives comma index 5 and context "Pizza", while
        // "Pizza" alone has no comma and is used whole. A leading comma gives index 0, which is
        // treated like no comma.
        if(toDisplay!=0){
            currContext = mStateHolder.businessListing.category.substring(0,toDisplay);
          }  else {
            currContext = mStateHolder.businessListing.category;
          }
            }

        // The request carries the user's location only when CURRENT_LOCATION has a non-empty text
        // form. Latitude and longitude are set only when present, so a missing one stays 0.
        Location userLoc = null;

        Address location = BradevikPreferences.CURRENT_LOCATION;
        if (location != null && !StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.toString())) {
            // The address text is used as the Location's provider name.
            userLoc = new Location(BradevikPreferences.CURRENT_LOCATION.toString());
            if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.latitude)) {
                userLoc.setLatitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.latitude));
            }
            if (!StringUtils.isEmpty(BradevikPreferences.CURRENT_LOCATION.longitude)) {
                userLoc.setLongitude(Double.valueOf(BradevikPreferences.CURRENT_LOCATION.longitude));
            }
        }

        String locationName = null;
        // The location name in the content URL falls back to REAL_LOCATION when there is no
        // current location; for example, city Springfield and state IL give "Springfield,IL"
        // before encoding.
        Address curWhere = BradevikPreferences.CURRENT_LOCATION != null ?
                BradevikPreferences.CURRENT_LOCATION :
                BradevikPreferences.REAL_LOCATION;
        if (curWhere != null) {
            locationName = curWhere.city + "," + curWhere.state;
        }

        // The content URL describes the matching search page for the category, and adds the
        // location parameter only when a location name exists.
        String cannonUrl = "https://m.directory.example/search?query=" + Uri.encode(currContext)+"&src=wap"+(locationName != null ? "&location="+Uri.encode(locationName) : "");

        AdRequest adRequest;
        if (userLoc != null) {
            adRequest = new AdRequest.Builder().addKeyword(currContext).setLocation(userLoc).setContentUrl(cannonUrl).build();
        } else {
            adRequest = new AdRequest.Builder().addKeyword(currContext).setContentUrl(cannonUrl).build();
        }

        // Only the view for the current orientation loads. The landscape one is also pinned to the
        // bottom of its parent, and the other view is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adMobViewL.loadAd(adRequest);
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adMobViewL.getLayoutParams();
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adMobViewL.setLayoutParams(adParams);
            adMobView.setVisibility(View.GONE);
            // Once a landscape ad loads, the page scrolls to the bottom after layout so the ad is
            // in view.
            adMobViewL.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adMobViewL.setVisibility(View.VISIBLE);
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
            // The portrait view is made visible only when an ad actually loads.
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
     * Fills the banner views from xAdBusinessDetails, so adInitialization must have run and that
     * field must be set. The slogan, phone and address rows each hide when their text is empty.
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
            // The 8 dp bottom padding goes on whichever row is now last: the address when shown,
            // otherwise the slogan when visible.
            if (!showAddress) {
                if (adSlogan.getVisibility() == View.VISIBLE) {
                    adSlogan.setPadding(0, 0, 0, ViewUtils.dpToPx(8, getApplicationContext()));
                }
            } else {
                adAddress.setPadding(0, 0, 0, ViewUtils.dpToPx(8, getApplicationContext()));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            adImage.setLayoutParams(params);
        }
    }

    /**
     * Builds a static map URL centred on the listing with one red marker, signs it, and loads the
     * image into mMapView, hiding the view if loading fails. The address must have latitude and
     * longitude strings that parse as doubles.
     */
    public void bindMapView() {
        // The height is the 16:9 height for the screen width (1080 px wide gives 607). The width
        // is the view's measured width, which is 0 until the view has been through a layout pass.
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
        // The signature covers the whole built URL and uses the map_key resource. The signed
        // result is the URL actually requested.
        String url = UrlSigner.generateSign(getResources().getString(R.string.map_key), url1);
        // ImageLoader loads asynchronously and reports back through this listener. Only the failed
        // and completed cases change the view.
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

    /**
     * Expands one panel to fill the screen. It animates the panel upward, pins it to the top of
     * its parent, hides every other panel and scrolls to the top. The old layout params are kept
     * in viewParams for slideDown.
     */
    private void slideUp(final View view, final String panelName) {
        final int top = view.getHeight();

        final int mHeight = (int) getScreenHeight();
        // Travel is the screen height minus twice the panel height; for example, a 1920 px screen
        // and a 120 px panel give 1680 px upward.
        final float bottom = mHeight - top * 2;

        final LinearLayout detailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);

        RelativeLayout panelLayout = (RelativeLayout) view.findViewById(R.id.panel_layout);
        // Review panels use a different header id, so the lookup falls back to
        // review_panel_layout.
        if (panelLayout == null) {
            panelLayout = (RelativeLayout) view.findViewById(R.id.review_panel_layout);
        }

        final ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrow_btn);

        final View dividerView = view.findViewById(R.id.divider);

        // The minimum height keeps the detail area tall enough to fill the screen under the
        // header, less a margin of 150 px.
        detailPanel.setMinimumHeight(mHeight - panelLayout.getHeight() - 150);

        // Records how far the panel's top sits above the screen bottom; for example, top 900 on a
        // 1920 px screen gives 1020. slideDown subtracts it.
        scrollY = mHeight - view.getTop();

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, (-1.0f * bottom));
        AccelerateInterpolator accel = new AccelerateInterpolator();
        anim.setInterpolator(accel);
        anim.setDuration(300);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // At the start, the panel grows to a full screen and takes the dark background,
                // and every other panel gets its block flag set.
                view.setMinimumHeight(mHeight);
                view.setBackgroundColor(Color.parseColor("#063c5c"));
                lockPanels(panelName);

            }

            @SuppressWarnings("unchecked")
            @SuppressLint("Override")
            @Override
            public void onAnimationEnd(Animation a) {
                // At the end, the height floor goes back to the old panel height, and a 1 ms
                // zero-distance animation replaces the finished one before the panel is re-laid at
                // the top.
                view.setMinimumHeight(top);
                Animation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                view.startAnimation(anim);

                // The old params are kept so slideDown can put the panel back in its place.
                viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setLayoutParams(lp);

                removeOtherPanels(panelName);
                // Scrolls to the top both now and after the next layout pass, because hiding the
                // other panels changes the content height.
                mScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mScrollView.smoothScrollTo(0, 0);
                    }
                });
                mScrollView.smoothScrollTo(0, 0);

                detailPanel.setVisibility(View.VISIBLE);
                // Menu and services panels keep their divider while expanded, and all others hide
                // it.
                if (!(panelName.equalsIgnoreCase("menu") || panelName.equalsIgnoreCase("services"))) {
                    dividerView.setVisibility(View.GONE);
                }
                arrowImageView.setImageDrawable(getApplicationContext().getResources().getDrawable(
                        R.drawable.arrowwhiteup));

                // The expanded panel clears its own block flag, so a second tap can collapse it.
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
     * Reverses slideUp. It restores every panel at the start, moves this one down, then puts back
     * its saved layout params, hides its detail area and clears every block flag.
     */
    @SuppressWarnings("unchecked")
    private void slideDown(final View view, final String panelName) {

        final int top = view.getHeight();

        final int mHeight = (int) getScreenHeight();
        // Travel is the screen height minus twice the panel height, replaced by the screen height
        // for panels taller than the screen, made positive, then reduced by scrollY. For example,
        // a 2400 px panel on a 1920 px screen gives 1920, and with scrollY 1020 the panel moves
        // 900 px down.
        float bottom = mHeight - top * 2;

        if (top > mHeight) {
            bottom = mHeight;
        }
        if (bottom < 0) {
            bottom = -1 * bottom;
        }
        if (scrollY > 0) {
            bottom = bottom - scrollY;
        }

        TranslateAnimation anim;
        // The two negations cancel, so the offset stays positive and this animation moves down.
        anim = new TranslateAnimation(0, 0, 0, (-1.0f * bottom) * -1);
        AccelerateInterpolator accel = new AccelerateInterpolator();
        anim.setInterpolator(accel);
        anim.setDuration(300);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @SuppressLint("Override")
            @Override
            public void onAnimationStart(Animation animation) {
                // The other panels are restored first, so they are already in place while this one
                // slides back.
                undoViewChange(panelName);
                view.setMinimumHeight(mHeight);

            }

            @SuppressLint("Override")
            @Override
            public void onAnimationEnd(Animation a) {
                LinearLayout detailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);
                ImageView mArrowImageView = (ImageView) view.findViewById(R.id.arrow_btn);
                final View dividerView = view.findViewById(R.id.divider);

                // The height floor shrinks by the detail area, which is about to be hidden.
                view.setMinimumHeight(top - detailPanel.getHeight());

                Animation anim = new TranslateAnimation(0, 0, 0, 0);
                anim.setDuration(1);
                view.startAnimation(anim);
                // viewParams is null only if no panel has been slid up yet, and then the current
                // params stay.
                if (viewParams != null) {
                    view.setLayoutParams(viewParams);
                }

                detailPanel.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);
                mArrowImageView.setImageDrawable(getApplicationContext().getResources().getDrawable(
                        R.drawable.arrowwhitedown));
                // Clears every block flag, including the one on this panel.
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
     * Slides up the panel whose name matches among the non-null elementList slots. It recognises
     * offers, business information, foursquare-powered tips and review(s), ignoring case. Menu,
     * services and improve-listing names match nothing here, and panelOpen handles them through
     * child activities.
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
                    // Of the six slots, only slot 3 (mDummyReview) is none of the five named
                    // panels, so this branch runs once and expands the real mReviewPanel.
                    if (elementList[i] != mBizInfoPanel && elementList[i] != mFoursquarePanel
                            && elementList[i] != mDealsPanel && elementList[i] != mMenuPanel
                            && elementList[i] != mImproveListingPanel) {

                        // The review detail area is shown before the slide starts, while the other
                        // panels show theirs when the slide ends.
                        LinearLayout detailPanel = (LinearLayout) mReviewPanel.findViewById(R.id.detail_panel);
                        detailPanel.setVisibility(View.VISIBLE);

                        slideUp(mReviewPanel, panelName);
                    }
                }
            }
        }
    }

    /**
     * Mirror of expand: it uses slideDown for the same four names and then lets the screen rotate
     * freely again.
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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Runs when slideUp ends, to leave only the expanded panel. It hides the header, the nav bar,
     * the banner ad, every other panel in elementList, the call-to-action panel and the panels
     * recorded in yextList, then scrolls to the top. Slot 3 stands for mReviewPanel.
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
                    // implShowing is cleared while the improve-listing panel has the screen, and
                    // undoViewChange sets it again for that panel.
                    implShowing = false;
                    if (elementList[i] != mImproveListingPanel) {
                        if (elementList[i] == mDummyReview) {
                            mReviewPanel.setVisibility(View.GONE);
                        } else {
                            elementList[i].setVisibility(View.GONE);
                        }
                    }
                } else if (panelName.equalsIgnoreCase("review") || panelName.equalsIgnoreCase("reviews")) {
                    // For reviews, every slot except the review placeholder hides, so mReviewPanel
                    // stays.
                    if (elementList[i] != mDummyReview) {
                        elementList[i].setVisibility(View.GONE);
                    }
                }
            }
        }
        // The call-to-action panel always hides here, and undoViewChange brings it back only when
        // hasSingleIYPSection is set.
        if (singleIYPCTA.getVisibility() == View.VISIBLE) {
            singleIYPCTA.setVisibility(View.GONE);
        }
        removeYextPanel();
        // This local shadows the mScrollView field but finds the same view by id.
        ScrollViewExtend mScrollView = (ScrollViewExtend) findViewById(R.id.scroll_view);
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Hides whichever of the bios, products and events panels yextList records. It then hides
     * footerImageYext and shows the default footer when footerImageDk is hidden as well.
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
     * Reverses removeYextPanel. The panels recorded in yextList come back and footerImageYext
     * replaces the default footer. Without hasYextInfo, only the default-footer rule runs.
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

    /**
     * Runs when slideDown starts and after a panel's child activity returns. It shows the header,
     * the nav bar and every panel in elementList again, rebinds and shows the banner ad, and
     * brings back the call-to-action and extra panels when they exist.
     */
    public void undoViewChange(String panelName) {
        mNavHeader.setVisibility(View.VISIBLE);
        if (panelName.equalsIgnoreCase("improve this listing")) {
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
            // updateBannerAd rebinds from mStateHolder.searchResult. If that response now has no
            // banner ads, it requests an AdView ad and bannerAd is shown with its previous
            // content.
            updateBannerAd();
            bannerAd.setVisibility(View.VISIBLE);
        }
        if (hasSingleIYPSection) {
            singleIYPCTA.setVisibility(View.VISIBLE);
        }
        restoreYextPanel();
    }

    /**
     * Loads the listing again with the review count as the last argument, then appends the reviews
     * from index 20 on through updateReviewPanel(true). Errors only log, and a failure while
     * rendering hides the review panel.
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
                    if (searchResult.error != null && searchResult.error.size() > 0) {

                        Log.e("BusinessDetail", "onSearchComplete() error... : " + searchResult.error.get(0).message);

                    } else {

                        mStateHolder.searchResult = searchResult;

                        if (mStateHolder.searchResult != null && mStateHolder.searchResult.businesses != null
                                && mStateHolder.searchResult.businesses.businessListing != null) {

                            // Only the first listing is used. It replaces mBusinessListing but
                            // leaves mStateHolder.businessListing as it was.
                            mBusinessListing = mStateHolder.searchResult.businesses.businessListing.get(0);

                            if (mBusinessListing.userReviews != null && mBusinessListing.userReviews.userReviews != null
                                    && mBusinessListing.userReviews.userReviews.size() > 0
                                    && !mBusinessListing.disableReviews) {

                                    // updateReviewPanel throws ParseException on a date that is
                                    // not yyyy-MM-dd, and the panel is then hidden rather than
                                    // left half built.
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
     * Searches for businesses in the same first category near either the user's location (for a
     * deep-link launch) or the listing passed in the intent (for a normal launch). Up to five
     * results fill the similar-businesses panel.
     */
    private void executePeopleLikeTask(BusinessListing businessListing) {

        if (mPeopleLikeTask == null) {
            mPeopleLikeTask = new GrayHawkTask();
        }
        GrayhawkSearchCommand cmd = new GrayhawkSearchCommand();
        if (!TextUtils.isEmpty(businessListing.category)) {
            String action = getIntent().getAction();
            final Uri uri = getIntent().getData();
            // A deep link brings no listing extra, so the location comes from CURRENT_LOCATION.
            // Otherwise it comes from mFoursquareHolder.businessListing, the listing passed in the
            // intent.
            if (Intent.ACTION_VIEW.equals(action) && uri != null) {
                cmd.city = BradevikPreferences.CURRENT_LOCATION.city;
                cmd.state = BradevikPreferences.CURRENT_LOCATION.state;
                if (businessListing != null && !TextUtils.isEmpty(businessListing.category)) {

                    // The keyword is the first category; for example, "Dentists, Orthodontists"
                    // gives "Dentists".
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
                            // An empty result list hides the panel, and a render error caught
                            // below hides it too.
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
     * missing. A single resolved location is saved to recent addresses. After a single location
     * or a list of them, the search for lid runs.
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
        // A typed query marks the resolved address as user input when it is saved to recent
        // addresses.
        final boolean isUserInput = !TextUtils.isEmpty(query);
        // Any geocode still pending is cancelled first, so an older one does not start a second
        // search.
        cancelReverseGeocodeTask();
        mReverseGeocodeTask = new ReverseGeocodeTask(cmd, taskId);
        mReverseGeocodeTask.execute();
        mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse response, Exception e) {

                if (e != null) {
                    NotificationsUtils.toastReasonForFailure(BusinessDetailHome.this, e);
                    return;
                }
                if (response != null && response.locations != null && response.locations.location != null
                        && response.locations.location.size() > 0) {
                    ArrayList<Address> locations = new ArrayList<Address>();
                    locations = response.locations.location;
                    executeSearchTask(lid);
                } else if (response != null && response.location != null) {
                    Address tempAddress = response.location;
                    BradevikPreferences.updateRecentAddresses(tempAddress, isUserInput);

                    executeSearchTask(lid);

                }
            }
        });
    }

    /**
     * Loads the full record for id and, on success, makes it the current listing and rebuilds the
     * screen. This covers similar businesses, the short URL, the profile fields, header, panels,
     * favorite state, top media area, action bar and any section a deep link asked for. Pop-up
     * tips may open afterwards even when the response carried an error.
     */
    private void executeSearchTask(String id) {
        String mProfileId = id;
        String campId = null;
        String bidId = null;
        // Campaign and bid ids come from the listing currently shown, so a similar-business tap
        // sends the current listing's ids with the next request.
        if (mStateHolder.businessListing != null) {
            if (mStateHolder.businessListing.campaignId != null) {
                campId = mStateHolder.businessListing.campaignId;
            }
            if (mStateHolder.businessListing.bidId != null) {
                bidId = mStateHolder.businessListing.bidId;
            }
        }

        // Unlike executeGetAllReviewsTask, no review count is passed as the last argument.
        mSearchTask = new BusinessDetailTask(mProfileId, campId, bidId, false, null);

        mSearchTask.execute();

        mSearchTask.setSearchTaskListener(new SearchTaskListener() {

            @Override
            public void onSearchComplete(SPResponse response, Exception e) {
                if (response != null) {
                    if (response.error != null && response.error.size() > 0) {
                        Log.e("BusinessDetail", "onSearchComplete() error... : " + response.error.get(0).message);
                    } else {
                        mStateHolder.searchResult = response;
                        if (mStateHolder.searchResult != null
                                && mStateHolder.searchResult.businesses != null
                                && mStateHolder.searchResult.businesses.businessListing != null) {
                            mBusinessListing = mStateHolder.searchResult.businesses.businessListing.get(0);
                            // Both references now point at the same listing object.
                            mStateHolder.businessListing = mBusinessListing;

                            // Advertiser listings get no similar-businesses panel.
                            if (mBusinessListing.advertiser == false) {
                                executePeopleLikeTask(mBusinessListing);
                            } else {
                                mPeopleLikePanel.setVisibility(View.GONE);
                            }

                            // Starts the URL shortener, whose result lands in
                            // mStateHolder.shortUrl when its listener fires.
                            getShorterUrl();
                            // The csg click URL is reported each time a listing loads, including
                            // loads of similar businesses.
                            reportClickUrl();

                            // updateA2VFields runs before populateYextPanel and updateUI. It may
                            // empty elementList slots 0 and 1 for the call-to-action, and the
                            // later calls can fill slot 0 and slot 1 again.
                            updateA2VFields();

                            populateYextPanel(mBusinessListing.yextList);

                            // Copies mStateHolder.businessListing back into mBusinessListing, and
                            // may set hasVideo and install the video adapter.
                            populateHeader();

                            updateUI();

                            // Asks for the user's saved businesses to set the bookmark icon.
                            getFavoriteStatusData();

                            // hasVideo follows the listing just loaded, so a similar business
                            // without video leaves the video path.
                            hasVideo = mBusinessListing.videoClickUrl != null || mBusinessListing.adVideoClickURL != null;

                            // Without video, photos go to the pager. Otherwise the static map
                            // shows when coordinates exist, or a geocode of the address text ends
                            // in showmap or noPhotoNoMap. With no address, both views hide.
                            if (!hasVideo) {
                                if (mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                                        && mBusinessListing.photos.mPhotos.size() > 0) {
                                    mViewPager.setVisibility(View.VISIBLE);
                                    mMapView.setVisibility(View.GONE);

                                    updatePhoto();

                                    // 10 is SCREEN_ORIENTATION_FULL_SENSOR, so screens with media
                                    // may rotate, while noPhotoNoMap uses 1, portrait.
                                    setRequestedOrientation(10);
                                } else {
                                    if (mBusinessListing.address != null) {
                                        if (mBusinessListing.address.latitude != null
                                                && mBusinessListing.address.longitude != null) {
                                            showmap();
                                        } else {
                                            // The three-argument overload writes the geocoded
                                            // coordinates into the listing's address and then
                                            // shows the map.
                                            performReverseGeoTask(mBusinessListing.address.toString(),
                                                    mBusinessListing.address, 1);
                                        }

                                    } else {
                                        noPhotoNoMap();
                                    }
                                }
                            } else { // hasVideo
                                // With video the map stays hidden, and updatePhoto runs only when
                                // photos exist, because populateHeader has already installed the
                                // video adapter.
                                mMapView.setVisibility(View.GONE);

                                if (mBusinessListing.photos != null && mBusinessListing.photos.mPhotos != null
                                        && mBusinessListing.photos.mPhotos.size() > 0) {
                                    updatePhoto();
                                }
                                setRequestedOrientation(10);
                            }

                            // The action bar is built after the media area, because its map entry
                            // reads mMapView's visibility to choose Directions or Map.
                            mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(), "initial");
                            mBusinessActionBar.setCallBack(BusinessDetailHome.this);
                            final String action = getIntent().getAction();
                            final Uri noteUri = getIntent().getData();
                            // Deep-link sections open only when the listing has them: products,
                            // bios and events need their panel visible, and the menu needs
                            // hasYextMenuInfo.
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
                                        // "gallery" opens the photo grid only when photos exist.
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
                        // At most one tip opens per load, checked in the order save-it,
                        // my-account, spinner. Its result returns under POP_UP_TIP_FINISH.
                        if (BradevikPreferences.getBPPopUpTipsPreference1()) {
                            Intent intent = new Intent(BusinessDetailHome.this, PopUpTips.class);
                            intent.putExtra("com.bradevik.android.tipName", "TipSaveIt");
                            startActivityForResult(intent, IntentReference.POP_UP_TIP_FINISH);
                            popUpTipsOpen = true;
                        } else if (BradevikPreferences.getBPPopUpTipsPreference2()) {
                            Intent intent = new Intent(BusinessDetailHome.this, PopUpTips.class);
                            intent.putExtra("com.bradevik.android.tipName", "TipMyBradevik");
                            startActivityForResult(intent, IntentReference.POP_UP_TIP_FINISH);
                            popUpTipsOpen = true;
                        } else if (BradevikPreferences.getBPPopUpTipsPreference3()) {
                            Intent intent = new Intent(BusinessDetailHome.this, PopUpTips.class);
                            intent.putExtra("com.bradevik.android.tipName", "TipSpinnerShortcut");
                            startActivityForResult(intent, IntentReference.POP_UP_TIP_FINISH);
                            popUpTipsOpen = true;
                        }
                    }

                }
            }

        });
    }

    /**
     * Switches the top area to the static map. It sizes the area to 16:9, hides the pager, loads
     * the map, allows rotation, raises the add-photo shortcut above the map and blanks photoIndex,
     * since there are no photos to count.
     */
    private void showmap() {
        setViewPagerParams();
        mViewPager.setVisibility(View.GONE);
        mMapView.setVisibility(View.VISIBLE);
        bindMapView();
        setRequestedOrientation(10);
        // bringToFront keeps the shortcut drawn above the map image in the same parent.
        photoAddShortCut.bringToFront();
        photoIndex.setText("");

    }

    /**
     * There is nothing to show on top, so both views hide and the screen locks to portrait (1).
     */
    private void noPhotoNoMap() {
        mViewPager.setVisibility(View.GONE);
        mMapView.setVisibility(View.GONE);
        setRequestedOrientation(1);
    }

    /**
     * Fires the csg click URL once per load when one is set.
     */
    public void reportClickUrl() {
        if (mBusinessListing.csgClickUrl != null && !StringUtils.isEmpty(mBusinessListing.csgClickUrl.getValue())) {
            ReportingTask.start(mBusinessListing.csgClickUrl.getValue());
        }
    }

    public void scrollPanelUp(PanelView view) {
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Fills the name, address, distance and csg badge from mStateHolder.businessListing and copies
     * that listing into mBusinessListing. It runs once with the intent's listing and again after
     * each detail load.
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
                    // Pixel padding on the name leaves room for the badge.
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

            // A distance of 0 or less hides the row; 2.5 shows "2.5 mi".
            if (mStateHolder.businessListing.distance > 0) {

                mDistance.setText(mStateHolder.businessListing.distance + " mi");
            } else {
                mDistance.setVisibility(View.GONE);
            }
            ViewUtils.setBusinessProfile(true);

            // Video URLs set hasVideo and install the video adapter here, before executeSearchTask
            // works hasVideo out again.
            if (mStateHolder.businessListing.videoClickUrl != null || mStateHolder.businessListing.adVideoClickURL != null) {
                hasVideo = true;
                updateVideo();
            }
        }

    }

    /**
     * Builds the action bar entries in insertion order, keyed by icon resource: Call, Map or
     * Directions, Share, then website, reservation, review and nearby choices depending on the
     * listing. A second put with the same icon replaces the label but keeps the entry's first
     * position.
     */
    private LinkedHashMap<Integer, String> prepareSwipeActionItemMap() {

        LinkedHashMap<Integer, String> actionItemsMap = new LinkedHashMap<Integer, String>();

        // Call needs a phone number and CALLING_AVAILABLE, and adding it also starts the
        // call-state listener.
        if (mBusinessListing != null && mBusinessListing.contact != null && mBusinessListing.contact.phone != null) {
            if (BradevikApplication.CALLING_AVAILABLE) {
                actionItemsMap.put(R.drawable.call, "Call");

                // One listener serves every build of the bar, so onDestroy stops the only one.
                if (phoneListener == null)
                    phoneListener = new PhoneCallListener();
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Registers the single shared listener for call states. Calling listen again with
                // the same listener updates its registration rather than adding a second one.
                telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

                // A device without telephony still gets the Call entry; only isPhone records the
                // difference.
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    isPhone = false;
                }
            }
        }

        if (mBusinessListing.address != null && !TextUtils.isEmpty(mBusinessListing.address.toString())) {
            // Directions when the map is on screen and Map otherwise. Both use the same icon, so
            // exactly one of them is added.
            if (mMapView.getVisibility() == View.VISIBLE) {
                actionItemsMap.put(R.drawable.map, "Directions");
            } else {
                actionItemsMap.put(R.drawable.map, "Map");
            }
        } else if (isTextXAd) {
            // Text ads without an address lock the screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Example: a listing with a phone, an address, the map showing, websites named "Website"
        // and "Make a Reservation at Inn", no call-to-action and reviews enabled gives Call,
        // Directions, Share, Website and Reserve.
        if (!isTextXAd) {
            actionItemsMap.put(R.drawable.share, "Share");

            if (mBusinessListing.contact != null && mBusinessListing.contact.websites != null
                    && mBusinessListing.contact.websites.size() > 0) {
                boolean websitePresent = false;
                boolean reservationPresent = false;

                // With several websites, the first whose name starts with "Website" becomes the
                // site. No such match adds Nearby instead.
                if (mBusinessListing.contact.websites.size() > 1) {
                    for (WebSite ws : mBusinessListing.contact.websites) {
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
                        if (!TextUtils.isEmpty(ws.getName()) && patternMatcher(ws.getName(), hotelReservationMatchingPhrase)) {
                            // A reservation website becomes the Reserve action unless the
                            // call-to-action is itself named "reservation"; the call-to-action
                            // panel then shows that name instead.
                            if (mBusinessListing.callToAction == null
                                    || StringUtils.isEmpty(mBusinessListing.callToAction.getName())
                                    || (!mBusinessListing.callToAction.getName().equalsIgnoreCase("reservation"))) {
                                reservationPresent = true;
                                openTableReservationUrl = ws.getValue();
                                actionItemsMap.put(R.drawable.reservations, "Reserve");
                            }
                            break;
                        }
                    }
                    // Without Reserve, Review is added when reviews are enabled. Otherwise Nearby
                    // is added, which is already present when no Website entry exists.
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

                    // A single website goes through the same Website-or-Nearby choice and the same
                    // reservation check. The Rate icon is used in place of Review when no Reserve
                    // is added.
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
                // With no websites, Nearby is added, plus Rate when reviews are enabled.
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
     * Opens openTableReservationUrl in the in-app web view. That URL is only set when the Reserve
     * action was added.
     */
    public void launchOpenTableReservation() {

        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Reserve");
        actionBarActivity = true;

        LaunchActivityUtils.launchWebViewActivity(BusinessDetailHome.this, openTableReservationUrl, "", true,
                false, false);

    }

    /**
     * Opens webSiteUrl with an external viewer. The URL comes from the Website action, so this is
     * only reached after that entry was added.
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
        // Needs a name and an address. The location is the address's latitude and longitude
        // strings joined by a comma, such as "40.1,-75.2", and a listing without contact sends an
        // empty phone.
        if (!TextUtils.isEmpty(mBusinessListing.name)) {
            if (mBusinessListing.address != null) {
                String location = mBusinessListing.address.latitude + "," + mBusinessListing.address.longitude;
                mFoursquareVenueSearchTask = new FoursquareVenueSearchTask(location, mBusinessListing.name,
                        mBusinessListing.contact != null ? mBusinessListing.contact.phone : "");
                mFoursquareVenueSearchTask.execute();
                Log.e("BusinessDetail", "executeFoursquareVenueSearchTask()");
                mFoursquareVenueSearchTask.setFoursquareTipsSearchListener(new FoursquareVenueSearchTask.FoursquareTipsSearchListener() {
                    @Override
                    public void onTaskComplete(CompleteTip[] tips) {
                        // Tips arrive first. The menu task then starts from the first tip's venue,
                        // and the tips panel fills at once without waiting for the menu.
                        mFoursquareHolder.foursquareTips = tips;
                        executeFoursquareVenueMenuTask();
                        populateFoursquareTips();
                    }
                });
            }
        }
    }

    /**
     * Tracks the tap and shows the nearby-search choices around the listing's address.
     */
    public void callNearbyAlertDialog() {

        TrackingHelper.trackBusinessActionBarClick(mStateHolder.businessListing.advertiser, "Nearby");

        ViewUtils.nearbyAlertDialog(this, mBusinessListing.address);
    }

    /**
     * find() searches anywhere in the text, so a phrase inside a longer website name still counts;
     * for example, "Book now - Make a reservation at " matches.
     */
    private boolean patternMatcher(String a, String pattern) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(a);

        return m.find() ? true : false;
    }

    /**
     * Refills the tips panel from mFoursquareHolder.foursquareTips. When there are tips, it
     * registers the panel in elementList slot 2, and the panel stays hidden while another panel is
     * open or in landscape.
     */
    private void populateFoursquareTips() {

        // Cleared first so repeat calls do not stack rows.
        mFoursquarePanel.getDetailPanel().removeAllViews();
        if (mStateHolder != null) {
            ViewUtils.populateFoursquareTipsHelper(BusinessDetailHome.this, mFoursquarePanel, mFoursquareHolder.foursquareTips, mStateHolder.businessListing.name);
        }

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

    /**
     * Header rating. It is hidden entirely when reviews are disabled. Otherwise it shows stars and
     * a count, and a reviewFlagCount above 0 replaces the number of loaded reviews.
     */
    public void updateReview() {
        if (mBusinessListing.disableReviews) {
            rateShortcut.setVisibility(View.GONE);
            mStars.setVisibility(View.GONE);
            mReviewCount.setVisibility(View.GONE);
            return;
        } else {
            rateShortcut.setVisibility(View.VISIBLE);
            // A non-null userReviews must carry a non-null list here, because its size is read
            // directly.
            if (mBusinessListing.userReviews != null && mBusinessListing.userReviews.userReviews.size() > 0) {
                ViewUtils.ratingsHelper(this, mStars, mBusinessListing.userReviews.mRating, false);
                if (reviewFlagCount > 0) {
                    Log.d("BusinessDetail", "rating count visible, no of reviews:" + mStateHolder.businessListing.userReviews.mApproxCount);
                    ViewUtils.reviewCountHelper(this.getApplicationContext(), mReviewCount, reviewFlagCount, true);
                } else {
                    ViewUtils.reviewCountHelper(this.getApplicationContext(), mReviewCount, mBusinessListing.userReviews.userReviews.size(), true);
                }
                // Tapping the stars or the count opens the review panel.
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
                // No reviews: empty stars and a count of 0.
                ViewUtils.ratingsHelper(this, mStars, 0.0, false);
                ViewUtils.reviewCountHelper(this.getApplicationContext(), mReviewCount, 0, true);
            }
        }
    }

    /**
     * Puts an italic span over the whole text, so an empty text gives an empty spannable.
     */
    public static CharSequence setTextStyleItalic(CharSequence text) {
        StyleSpan iss = new StyleSpan(android.graphics.Typeface.ITALIC);
        SpannableString s = new SpannableString(text);
        s.setSpan(iss, 0, text.length(), 0);
        return s;
    }

    /**********
     * Foursquare Tasks
     ***********/
    private void executeFoursquareVenueMenuTask() {
        // Only the first tip's venue is asked for a menu. A failure leaves the menu panel as it
        // was.
        FoursquareMenuTask task;
        String venueId;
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

    /**
     * Shows the menu panel when a menu has arrived, relabelling it "Services" when a section name
     * of the first menu contains that word. It joins elementList slot 0 and stays hidden while
     * another panel is open or in landscape.
     */
    private void populateMenuPanel() {
        if (mFoursquareMenu != null) {
            // Expects at least one menu element, because only the first one is inspected.
            Set<String> sectionKeyList = mFoursquareMenu[0].getSections().keySet();
            for (String section : sectionKeyList) {
                if (section.contains("Services")) {
                    isFood = false;
                    break;
                }
            }
            if (!isFood) {
                mMenuPanel.updateMenuIcon(R.drawable.servicesnomenu, "Services");
            }
            if (!isPanelOpen && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                mMenuPanel.setVisibility(View.VISIBLE);
            else
                mMenuPanel.setVisibility(View.GONE);
            elementList[0] = mMenuPanel;
            mMenuPanel.setCallBack(this);
        } else {
            mMenuPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the listing's lid, name, address, context, review flag and phone into a
     * BusinessMapData and opens ImproveListingHome. Null address parts and a null phone become
     * empty strings, and the result returns as IMPROVE_LISTING_FINISH.
     */
    public void startImproveListingActivity(String arg) {
        TrackingHelper.trackImproveListingClick("Review");
        Intent intent = new Intent(this, com.bradevik.android.ui.activities.ImproveListingHome.class);
        BusinessMapData mapData = new BusinessMapData();
        mapData.lid = mBusinessListing.lid;
        mapData.name = mBusinessListing.name;
        // The address itself must be non-null; only its text parts get defaults.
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
        // Marks a child activity, so onPause uses the push-up transition and onResume the
        // slide-out-up one.
        runningChildActivity = true;
        // arg becomes the "mode" extra only when non-empty, and panelOpen passes an empty string.
        if (!StringUtils.isEmpty(arg)) {
            intent.putExtra("mode", arg);
        }

        startActivityForResult(intent, IntentReference.IMPROVE_LISTING_FINISH);
    }

    /**
     * Menu data listed with the listing comes first: with hasYextMenuInfo, YextMenuActivity gets
     * the listing. Otherwise FoursquareMenuActivity gets the first tip's venue id, the panel tag
     * and any menu already fetched, which needs at least one tip.
     */
    public void startMenuDetailActivity() {
        Intent menuDetailIntent;
        if (hasYextMenuInfo) {
            menuDetailIntent = new Intent(this, YextMenuActivity.class);
            menuDetailIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
            runningChildActivity = true;
            startActivityForResult(menuDetailIntent, IntentReference.YEXT_MENU);

        } else {
            menuDetailIntent = new Intent(this, FoursquareMenuActivity.class);
            menuDetailIntent.putExtra("VENUE_ID", mFoursquareHolder.foursquareTips[0].getVenue().getId());
            menuDetailIntent.putExtra("Panel Name", mMenuPanel.getTag());
            ((ColorDrawable) mMenuPanel.getHeaderView().getBackground()).getColor();
            if (mFoursquareMenu != null) {
                menuDetailIntent.putExtra("MENU", new FoursquareMenuWrapper(mFoursquareMenu));
            }
            runningChildActivity = true;
            startActivityForResult(menuDetailIntent, IntentReference.FOURSQUARE_MENU);
        }
    }

    /***********************************
     * Results from the child activities
     ************************************/
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Every child result comes through here. Panel activities reset their panel, favorites
        // flip the saved state, camera and gallery results load an image, and photo, review and
        // sign-in results reload or retry. A cancelled menu or improve-listing child finishes this
        // screen as well.
        super.onActivityResult(requestCode, resultCode, data);
        // The parking row returns after any child activity. The add-photo and add-review branches
        // below hide it again before reloading.
        find_parking.setVisibility(View.VISIBLE);

        // Code YEXT_MENU resets the menu panel whatever the result code is.
        if (requestCode == IntentReference.YEXT_MENU) {
            mMenuPanel.setSelected(false);
            mMenuPanel.closeBusinessDetailPanel();
            // resetPanels is passed the improve panel's tag, but it clears every block flag
            // regardless of the name.
            resetPanels(mImproveListingPanel.getTag());
            undoViewChange(mMenuPanel.getTag());
        }
        // A cancelled menu (FOURSQUARE_MENU) or improve-listing (IMPROVE_LISTING_FINISH) child
        // closes this screen too, with the slide-to-right transition.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == IntentReference.FOURSQUARE_MENU) {
                finish();
                overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
            } else if (resultCode != 13) {
                if (requestCode == IntentReference.IMPROVE_LISTING_FINISH) {
                    finish();
                    overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Any OK result lets the screen rotate freely again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            if (requestCode == IntentReference.ADD_SP_BUSINESS_REQUEST_CODE_FINISH) {
                // Check Favorites
                mIsFavoriteSaved = !mIsFavoriteSaved;
                setSetFavoriteButton(mIsFavoriteSaved);
                ViewUtils.showAlertDialog(this, mBusinessListing.name,
                        "Saved to your My Bradevik businesses.", "OK");
            } else if (requestCode == IntentReference.IMPROVE_LISTING_FINISH) {
                mImproveListingPanel.setSelected(false);
                mImproveListingPanel.closeBusinessDetailPanel();
                resetPanels(mImproveListingPanel.getTag());
                undoViewChange(mImproveListingPanel.getTag());
            } else if (requestCode == IntentReference.FOURSQUARE_MENU) {
                mMenuPanel.setSelected(false);
                mMenuPanel.closeBusinessDetailPanel();
                resetPanels(mImproveListingPanel.getTag());
                undoViewChange(mMenuPanel.getTag());
            } else if (requestCode != 8) {
                try {
                    Bitmap photo = null;
                    // A full-size image exists when the camera wrote to EXTRA_OUTPUT and returned
                    // no "data" extra. Otherwise the thumbnail bitmap in "data" is used.
                    if (requestCode == CAMERA_REQUEST) {
                        if (data == null || data.getExtras() == null || !data.getExtras().containsKey("data")) {
                            if (externalTmpFileExist()) {
                                Log.d("BusinessDetail", "Got full image");
                                readImageData(TMP_EXTERNAL_FILE_PATH);
                            } else {
                                Log.e("BusinessDetail", "Error reading image from camera");
                                NotificationsUtils.toastShortMessage(this.getApplicationContext(),
                                        this.getString(R.string.review_image_exception));
                            }
                            // Ends the handling for CAMERA_REQUEST. The checks below only match other
                            // request codes.
                            return;
                        }
                        Log.d("BusinessDetail", "Got mini image");
                        photo = (Bitmap) data.getExtras().get("data");
                        // The thumbnail goes through readImageData(Bitmap), which first saves it
                        // to a temp file.
                        readImageData(photo);

                    } else if (requestCode == PICK_IMAGE
                            && data != null) {
                        Uri imgUri = data.getData();
                        if (imgUri != null) {
                            // The media-store path is preferred, with the URI's own path as the
                            // fallback. Empty means no usable file.
                            String path = imgUri.getPath();
                            String markPath = getPath(imgUri);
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
        // 46 is the code used by showEachImage and showGalleryImage; any result, OK or not,
        // reloads the photos.
        if (requestCode == 46) {
            executePhotoTask();
        }
        if (requestCode == IntentReference.REMOVE_SP_BUSINESS_REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            mIsFavoriteSaved = !mIsFavoriteSaved;
            setSetFavoriteButton(mIsFavoriteSaved);
            ViewUtils.showAlertDialog(this, mBusinessListing.name,
                    "Removed from your My Bradevik businesses.", "OK");
        }
        // A new photo was accepted, so the parking row hides and the listing reloads to show it.
        if (requestCode == CODE_ADD_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            find_parking.setVisibility(View.GONE);
            executeSearchTask(mStateHolder.businessListing.lid);
        }

        // 40 is the sign-in started from the favorite button, and a successful sign-in retries the
        // save.
        if (requestCode == 40 && resultCode == RESULT_OK) {
            favorite();
        }

        if (requestCode == CODE_ADD_REVIEW_REQUEST_CODE && resultCode == RESULT_OK) {
            find_parking.setVisibility(View.GONE);
            executeSearchTask(mStateHolder.businessListing.lid);
        }

    }

    /**
     * Fetches photos for the first tip's venue and refreshes the pager when any arrive. A failure
     * leaves everything as it was.
     */
    private void executeFoursquareVenuePhotoTask() {
        FoursquareVenuePhotoTask task;
        String venueId;
        if (mFoursquareHolder != null && mFoursquareHolder.foursquareTips != null
                && mFoursquareHolder.foursquareTips.length > 0) {
            for (int i = 0; i < mFoursquareHolder.foursquareTips.length; i++) {
                Log.d("BusinessDetail", "Tips Length:" + mFoursquareHolder.foursquareTips[i].getVenue().getName());
            }
            venueId = mFoursquareHolder.foursquareTips[0].getVenue().getId();
            task = new FoursquareVenuePhotoTask(venueId, new AsyncTaskUtils.OnCompleteListener<FoursquareVenuePhotoTask.FoursquarePhoto[]>() {

                @Override
                public void onComplete(FoursquareVenuePhotoTask.FoursquarePhoto[] photos) {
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

    /**
     * Installs BusinessTopAdapter over the photos plus one or two videos and counts them in
     * photoIndex; for example, 5 photos with both videos show 7. It also builds a fresh bitmap
     * cache for that adapter.
     */
    private void updateVideo() {
        setViewPagerParams();

        mMapView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        int count = 1;

        BusinessTopAdapter businessTopAdapter = null;
        // With both URLs, the count is 2 and both thumbnails are passed. With one URL, the count
        // is 1 and the other video's slots are null. Missing thumbnails become empty strings.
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
            // The cache size is in KB: a 256 MB heap limit gives 262144 KB, an eighth of which is
            // 32768 KB.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entries are weighed in KB to match the cache size unit; a 1000x750 ARGB_8888
                    // bitmap weighs 3000000 bytes, which is 2929 KB.
                    return bitmap.getByteCount() / 1024;
                }
            };
        }
    }

    /**
     * Sizes the photo and map container to the full width and the 16:9 height from
     * getDisplayLength.
     */
    private void setViewPagerParams() {
        float displayWidth = getDisplayLength();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) displayWidth);
        mapPhoto.setLayoutParams(params);
    }

    /**
     * Installs the photo pager: ImageAdapter when there is no video, else the same
     * BusinessTopAdapter setup as updateVideo. It then shows the pager. Each call replaces the
     * adapter and the bitmap cache.
     */
    private void updatePhoto() {

        if (!hasVideo) {
            setViewPagerParams();

            mImageAdapter = new ImageAdapter(this, mBusinessListing.getPhotoUrls(), true, mBusinessListing.getVideoListData());
            mViewPager.setAdapter(mImageAdapter);

            // The count covers photos only, so 8 photos show "8".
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
        if (mViewPager.getVisibility() != View.VISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every touch goes to the activity's views first and then to getHome().onTouchEvent. The
     * second call's result is what this method returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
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
        // The int cast drops the fraction before the value widens back to float: 1080 px gives
        // 607.5, stored as 607.0.
        displayWidth = (int) (outMetrics.widthPixels / 16f * 9f);
        return displayWidth;
    }

    /**
     * Fills the header and the panels from the business listing
     */
    private void updateUI() {
        Log.d("BusinessDetail", "json object:" + mBusinessListing.jsonSerializer(true));
        // Non-advertiser listings get a banner or AdView ad, and advertiser listings show none.
        if (!mBusinessListing.advertiser) {
            updateBannerAd();
        }

        updateReview();
        if (mBusinessListing.deals != null && mBusinessListing.deals.size() > 0) {
            updateDealsPanel();
        } else {
            mDealsPanel.setVisibility(View.GONE);
        }

        if (mBusinessListing.userReviews != null && mBusinessListing.userReviews.userReviews != null && mBusinessListing.userReviews.userReviews.size() > 0 && !mBusinessListing.disableReviews) {
            try {
                updateReviewPanel(false);
            } catch (Exception e) {
                Log.d("BusinessDetail", e.toString());
                mReviewPanel.setVisibility(View.GONE);
            }
        } else {
            mReviewPanel.setVisibility(View.GONE);
        }

        // Business info shows when there are detail rows or at least a category, since
        // updateBusinessInfo adds a Categories row whenever one exists.
        if (mBusinessListing.moreInfo != null && mBusinessListing.moreInfo.businessDetails != null && mBusinessListing.moreInfo.businessDetails.size() > 0) {
            updateBusinessInfo();
        } else if (mBusinessListing.category != null) {
            updateBusinessInfo();
        } else {
            mBizInfoPanel.setVisibility(View.GONE);
        }

        // Improve listing is registered for every listing, in slot 5, and stays hidden only while
        // another panel is open.
        mImproveListingPanel.setCallBack(this);
        if (!isPanelOpen)
            mImproveListingPanel.setVisibility(View.VISIBLE);
        elementList[5] = mImproveListingPanel;
        // The distance is computed only for the tracking call.
        if (mBusinessListing.address != null && BradevikPreferences.CURRENT_LOCATION != null) {
            double distance = GeometryUtils.calculateDistance(BradevikPreferences.CURRENT_LOCATION, mStateHolder.businessListing.address);
            TrackingHelper.trackBusinessInfo(mStateHolder.businessListing, distance);
        }
        find_parking.setVisibility(View.VISIBLE);
    }

    /**
     * A plain message box whose single button only dismisses it.
     */
    public void showReviewIdAlert(String alertMsg, String btnTitle) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage(alertMsg);
        alertDialog.create().show();
    }

    /**
     * submit the improve listing
     */
    public void submitImpl(int operation) {
        // Same environment order as submitPhoneNoCheck: production, cfit, ppt, otherwise pm.
        String domain = "https://m-pm.directory.example/1/api/update/lid/";
        if (AppConfig.isProduction())
            domain = "https://m.directory.example/1/api/update/lid/";
        else if (AppConfig.isCfit())
            domain = "https://m-cfit.directory.example/1/api/update/lid/";
        else if (AppConfig.isPpt())
            domain = "https://m-ppt.directory.example/1/api/update/lid/";

        StringBuilder urlStringBuffer = new StringBuilder(domain);
        urlStringBuffer.append(mBusinessListing.lid + ".json");

        Log.d("BusinessDetail", "out of biz url:" + urlStringBuffer);
        // operation selects the kind of update sent; the endpoint is the same for all operations.
        executeImplSubmitTask(urlStringBuffer.toString(), operation);
    }

    /**
     * Cancels any submit still running and sends implCommand with the given operation, action
     * "tag" and wrongPhone set. Success is silent, and an exception or an error field in the
     * response shows a toast.
     */
    private void executeImplSubmitTask(String url, int operation) {
        cancelImplTask();

        // implCommand is kept between calls, so hours set through setTime go out with the next
        // submission.
        if (implCommand == null) {
            implCommand = new ImplCommand();
        }
        implCommand.operation = operation;
        implCommand.action = "tag";
        // wrongPhone is set for every operation, not only for phone reports.
        implCommand.wrongPhone = true;
        mImplSubmitTask = new ImplSubmitTask(implCommand, url);
        mImplSubmitTask.execute();
        mImplSubmitTask
                .setSearchTaskListener(new SearchTaskListener() {
                    public void onSearchComplete(SPResponse result,Exception exception){
                        if (exception != null) {
                            NotificationsUtils.toastReasonForFailure(
                                    BusinessDetailHome.this.getBaseContext(),
                                    exception);
                        } else {

                            if (result != null && result.error != null) {
                                // submit result error
                                NotificationsUtils
                                        .toastShortMessage(
                                                BusinessDetailHome.this
                                                        .getBaseContext(),
                                                "Improvelisting cannot be posted , please try again later");
                            }

                        }
                    }

                });
    }

    /**
     * submit the review details
     */
    public void submitReview() {
        // Reads the title and body from mImplAddReviewLayout, which must already be bound. An
        // empty body gets a toast, a zero rating gets a prompt, and otherwise the review goes to
        // the reviews endpoint for this lid.
        TextView reviewBodyText=(TextView)mImplAddReviewLayout.findViewById(R.id.review_body_text);
        TextView reviewTitleText=(TextView)mImplAddReviewLayout.findViewById(R.id.review_title_text);

        String review= reviewBodyText.getText().toString();
        String title=reviewTitleText.getText().toString();
        if(TextUtils.isEmpty(review)){
            NotificationsUtils.toastShortMessage(BusinessDetailHome.this
                    .getBaseContext(),"Please enter a review for this business");
        }
        else{
        if (curRating == 0) {

            ratingAlertDialog();
        } else {

            // Same environment order as the update endpoints, but on the reviews path.
            String domain = "https://m-pm.directory.example/1/api/reviews/lid/";
            if (AppConfig.isProduction())
                domain = "https://m.directory.example/1/api/reviews/lid/";
            else if (AppConfig.isCfit())
                domain = "https://m-cfit.directory.example/1/api/reviews/lid/";
            else if (AppConfig.isPpt())
                domain = "https://m-ppt.directory.example/1/api/reviews/lid/";

            StringBuilder urlStringBuffer = new StringBuilder(domain);
            urlStringBuffer.append(mBusinessListing.lid + ".json");

            executeBusinessReviewAddTask(title, review, curRating,
                    urlStringBuffer.toString());

        }
        }
    }

    /**
     * Posts the review after cancelling any earlier post. A review id of "-1" means it was
     * refused, any other non-empty id shows the thank-you alert, and a null result or empty id
     * asks the user to try later.
     */
    private void executeBusinessReviewAddTask(String title, String review,
            int rating, String url) {
        cancelAddReviewTask();
        mBusinessReviewAddTask = new BusinessReviewAddTask(title, review,
                rating, url);
        mBusinessReviewAddTask.execute();
        mBusinessReviewAddTask
                .setSearchTaskListener(new SearchTaskListener() {

                    public void onSearchComplete(SPResponse result,Exception exception){

                        if (exception != null) {
                            NotificationsUtils.toastReasonForFailure(
                                    BusinessDetailHome.this.getBaseContext(),
                                    exception);
                        } else {

                            if (result != null
                                    && !StringUtils
                                            .isEmpty(result.businessReviewId)) {

                                if ("-1".equals(result.businessReviewId)) {
                                    NotificationsUtils
                                            .toastShortMessage(
                                                    BusinessDetailHome.this
                                                            .getBaseContext(),
                                                    "Review can't be posted,review id -1");
                                } else {

                                    showReviewIdAlert(
                                            "Your Review was successfully received",
                                            "Thank You");

                                }
                            } else {
                                NotificationsUtils
                                        .toastShortMessage(
                                                BusinessDetailHome.this
                                                        .getBaseContext(),
                                                "Review cannot be posted , please try again later");
                            }

                        }

                    }
                });
    }

    /**
     * Cancels a submit still running and always drops the reference, so the next submit starts
     * with a fresh task.
     */
    private void cancelImplTask() {
        if (mImplSubmitTask != null) {
            if (mImplSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel returns false when the task has already finished; isCancelled then tells
                // that case apart from an earlier cancel.
                if (!mImplSubmitTask.cancel(true)
                        && !mImplSubmitTask.isCancelled()) {
                    // The task likely completed between the getStatus() call
                    // and the cancel() call so log it directly--should not
                    // happen.
                    Log.i("BusinessDetail",
                            "onPause() improve listing task cancel failed");
                }
            }
        }
        mImplSubmitTask = null;
    }

    /**
     * Same cancel-then-drop rule as cancelImplTask, for the review post.
     */
    private void cancelAddReviewTask() {
        if (mBusinessReviewAddTask != null) {
            if (mBusinessReviewAddTask.getStatus() != AsyncTask.Status.FINISHED) {
                if (!mBusinessReviewAddTask.cancel(true)
                        && !mBusinessReviewAddTask.isCancelled()) {
                    // The task likely completed between the getStatus() call
                    // and the cancel() call so log it directly--should not
                    // happen.
                    Log.i("BusinessDetail",
                            "onPause() search task cancel failed");
                }
            }
        }
        mBusinessReviewAddTask = null;
    }

    /*
     * AlertDialog for -- rating is 0;
     */
    public void ratingAlertDialog() {
        // Shown when submitReview finds curRating at 0; OK only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please rate this business")
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        builder.create().show();
    }

    /**
     * update the business info
     */
    private void updateBusinessInfo() {
        // Registers the business info panel in slot 4 and fills it with one row per detail entry,
        // then a final Categories row.
        tableIndex++;
        mBizInfoPanel.setCallBack(this);
        if (!isPanelOpen) {
            mBizInfoPanel.setVisibility(View.VISIBLE);
        }
        elementList[4] = mBizInfoPanel;

        LinearLayout ll = mBizInfoPanel.getDetailPanel();
        ll.setBackgroundColor(0xFF063C5C);
        // Cleared first so a reload does not stack rows.
        ll.removeAllViews();

        if (mBusinessListing.moreInfo != null
                && mBusinessListing.moreInfo.businessDetails != null) {
            for (int i = 0; i < mBusinessListing.moreInfo.businessDetails
                    .size(); i++) {
                RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.business_info, null);
                TextView header = (TextView) listItemLayout
                        .findViewById(R.id.business_header);
                TextView desc = (TextView) listItemLayout
                        .findViewById(R.id.business_desc);

                if (!StringUtils
                        .isEmpty(mBusinessListing.moreInfo.businessDetails
                                .get(i).name)) {
                    header.setText(mBusinessListing.moreInfo.businessDetails
                            .get(i).name);
                }
                if (!StringUtils
                        .isEmpty(mBusinessListing.moreInfo.businessDetails
                                .get(i).value)) {

                    // Hours values get one period per line: "Mon 9-5, Tue 9-5" becomes two lines.
                    if (mBusinessListing.moreInfo.businessDetails.get(i).name
                            .equalsIgnoreCase("hours")) {
                        desc.setText(mBusinessListing.moreInfo.businessDetails
                                .get(i).value.replace(", ", "\n"));

                    } else {
                        desc.setText(mBusinessListing.moreInfo.businessDetails
                                .get(i).value);
                    }

                }

                if (i == mBusinessListing.moreInfo.businessDetails.size()) {
                    if (mBusinessListing.category != null) {
                        listItemLayout.findViewById(R.id.divider).setVisibility(
                                View.VISIBLE);
                    } else {
                        listItemLayout.findViewById(R.id.divider)
                                .setVisibility(View.GONE);
                    }

                }

                else {
                    listItemLayout.findViewById(R.id.divider).setVisibility(
                            View.VISIBLE);

                }

                ll.addView(listItemLayout);
            }

        }

        // The category string is shown whole, commas included.
        if (mBusinessListing.category != null) {
            RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.business_info, null);
            TextView header = (TextView) listItemLayout
                    .findViewById(R.id.business_header);
            TextView desc = (TextView) listItemLayout
                    .findViewById(R.id.business_desc);

            header.setText("Categories");
            desc.setText(mBusinessListing.category);
            ll.addView(listItemLayout);

        }

    }

    /**
     * change the first letter of each word to upper case
     * @param str The string
     * @return the converted string
     */
    private String changeUpper(String str){
        StringBuffer sb = new StringBuffer();
           // Case-insensitive letter runs are recased, so "NEW yORK" becomes "New York". Spaces,
           // digits and hyphens between the runs are copied unchanged by appendReplacement and
           // appendTail.
           Pattern p = Pattern.compile("([a-z])([a-z]*)",Pattern.CASE_INSENSITIVE);

           Matcher m = p.matcher(str);

           while(m.find()) {
             m.appendReplacement(sb,m.group(1).toUpperCase()+m.group(2).toLowerCase());
           }

           return m.appendTail(sb).toString();
    }

    /**
     * Builds the similar-businesses header from the first selected category and the first result's
     * city, then adds up to five tappable rows. Tapping a row loads that business into this same
     * screen.
     */
    private void updateGrayhwakPanel(Businesses list) {
        // Header Business people also like these nearAround
        String header_content = "<pre><span><strong><font color=\"white\" size=\"32\">People Also Like </font></strong></span>"
                + "<span><font color=\"white\" size=\"32\">these </font></span>"
                + "<span><strong><font color=\"white\" size=\"32\">"
                + changeUpper((list.selectedCategory).contains(",")?(list.selectedCategory).split(",")[0]:list.selectedCategory)
                + "</font></strong></span><span><font color=\"white\" size=\"32\"> around </font></span>"
                 + "<span><strong><font color=\"white\" size=\"32\">"
                 + changeUpper(list.businessListing.get(0).address.city)
                 + "</font></strong></span></pre>";

        // Html.fromHtml turns the strong tags into bold spans; category "PIZZA, ITALIAN" and city
        // "springfield" read "People Also Like these Pizza around Springfield".
        title_btn.setText(Html.fromHtml(header_content));

        mPeopleLikePanel.setVisibility(View.VISIBLE);
        people_detail_panel.setBackgroundColor(0xFF063C5C);
        people_detail_panel.removeAllViews();

        // Capped at five rows, so 12 results show the first 5.
        int list_count = list.businessListing.size();

        if (list_count > 5) {
            list_count = 5;
        }

        for (int i = 0; i < list_count; i++) {
            RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.business_grayhwak_list_item, null);
            LinearLayout starsContainer = (LinearLayout) listItemLayout
                    .findViewById(R.id.stars);
            TextView reviewCount = (TextView) listItemLayout
                    .findViewById(R.id.review_count);
            TextView distance = (TextView) listItemLayout
                    .findViewById(R.id.distance);
            LinearLayout reviewsWrapper = (LinearLayout) listItemLayout
                    .findViewById(R.id.review_wrapper);
            TextView Business_name = (TextView) listItemLayout
                    .findViewById(R.id.name);
            TextView Slogan = (TextView) listItemLayout
                    .findViewById(R.id.slogan);
            TextView address = (TextView) listItemLayout
                    .findViewById(R.id.address);
            ImageView CSG_icon = (ImageView) listItemLayout
                    .findViewById(R.id.csg_img);

            RelativeLayout btndeal_rel = (RelativeLayout) listItemLayout
                    .findViewById(R.id.deal_layout);
            TextView deal_txt = (TextView) listItemLayout
                    .findViewById(R.id.deal_txt);
            ImageView deal_img = (ImageView) listItemLayout
                    .findViewById(R.id.deal_img);

            BusinessListing item = list.businessListing.get(i);

            // Rows without reviews pass -1 to both helpers, while the header uses 0 when there are
            // no reviews.
            if (item.userReviews != null) {
                ViewUtils.setBusinessProfile(false);
                ViewUtils.ratingsHelper(this, starsContainer,
                        item.userReviews.mRating, false);
                ViewUtils.reviewCountHelper(this, reviewCount,
                        item.userReviews.mApproxCount, false);
            }

            else {
                ViewUtils.ratingsHelper(this, starsContainer, -1.0, false);
                ViewUtils.reviewCountHelper(this, reviewCount, -1, false);
            }

            if (item.distance > 0) {

                distance.setText(item.distance + " mi");
            }
            if (item.csg) {
                CSG_icon.setVisibility(View.VISIBLE);
            } else {
                CSG_icon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.name)) {

                Business_name.setVisibility(View.VISIBLE);
                Business_name.setText(item.name);
                Log.e("BusinessDetail", "item.isFFListing=" + item.isFFListing);
                if (item.isFFListing) {
                    Business_name.getPaint().setFakeBoldText(true);
                } else {
                    Business_name.getPaint().setFakeBoldText(false);
                }
            } else {
                Business_name.setVisibility(View.GONE);
            }

            if (item.address != null) {
                address.setVisibility(View.VISIBLE);
                address.setText(item.address.toStringwozip());
            } else {
                address.setVisibility(View.GONE);
            }

            // The row's tag carries its listing, which is read back on tap.
            listItemLayout.setTag(item);
            listItemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BusinessListing business = (BusinessListing) v.getTag();
                    // The tapped business's approximate review count replaces reviewFlagCount
                    // before the reload, so the header count and the Show All button follow the
                    // new business.
                    reviewFlagCount = business.userReviews != null ? business.userReviews.mApproxCount : 0;
                    if (!TextUtils.isEmpty(business.lid)) {

                        // A row whose listing has no lid does nothing.
                        executeSearchTask(business.lid);
                    }

                }
            });
            people_detail_panel.addView(listItemLayout);

        }

    }

    /**
     * Fills the review panel from mBusinessListing's reviews. Reviews typed OWNER become response
     * cells, and the rest become review cells with any owner responses nested under them. With
     * showAllReviews, the rows from index 20 on are appended; otherwise the list is rebuilt. It
     * throws ParseException on a date that is not yyyy-MM-dd.
     */
    private void updateReviewPanel(boolean showAllReviews)
            throws ParseException {
        mReviewPanel.setCallBack(this);
        // The header count is reviewFlagCount when known, and otherwise the size of the loaded
        // list.
        if (reviewFlagCount > 0) {
            mReviewPanel.setReviewCount(reviewFlagCount);
        } else {
            mReviewPanel
                    .setReviewCount(mBusinessListing.userReviews.userReviews
                            .size());
        }
        tableIndex++;

        if (!isPanelOpen) {
            mReviewPanel.setVisibility(View.VISIBLE);
        }
        // Slot 3 takes the placeholder, not the ReviewPanelLayout itself.
        elementList[3] = mDummyReview;

        LinearLayout ll = mReviewPanel.getDetailPanel();
        ll.setBackgroundColor(0xFF063C5C);

        // The root layout is inflated once and then reused. Show-all rows are appended into the
        // same reviewsLayout, below the ones already shown; a reload starts it afresh.
        if (mReviewDetailRootLayout == null) {
            mReviewDetailRootLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.business_review_layout, null);
        }

        LinearLayout reviewsLayout = (LinearLayout) mReviewDetailRootLayout
                .findViewById(R.id.business_reviews_parent_layout);
        if (!showAllReviews) {
            reviewsLayout.removeAllViews();
        }

        ImageButton addReviewButton = (ImageButton) mReviewDetailRootLayout
                .findViewById(R.id.btn_add_a_review);
        // Both buttons get their listeners on every call, since the root layout is reused.
        addReviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                callReviewAdd();
                TrackingHelper.trackAddReviewClick();

            }
        });

        mShowAllReviewsBtn = (Button) mReviewDetailRootLayout
                .findViewById(R.id.business_review_show_all_reviews_btn);
        mShowAllReviewsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                executeGetAllReviewsTask();
            }
        });

        // Hide the Show All Reviews button when all reviews are loaded or
        // there are no more than 20.
        if (showAllReviews || reviewFlagCount <= 20) {
            mShowAllReviewsBtn.setVisibility(View.GONE);
        }

        int count = mBusinessListing.userReviews.userReviews.size();
        // When all reviews are loaded, the first 20 are already shown.
        int j = showAllReviews ? 20 : 0;
        for (int i = j; i < count; i++) {
            // A top-level review typed "OWNER", in any case, gets the response cell layout instead
            // of a review cell.
            if (!TextUtils
                    .isEmpty(mBusinessListing.userReviews.userReviews.get(i).userType)
                    && mBusinessListing.userReviews.userReviews.get(i).userType
                            .equalsIgnoreCase("OWNER")) {

                RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.business_response_review_cell_layout,
                                null);

                TextView responseDate = (TextView) listItemLayout
                        .findViewById(R.id.response_review_date);
                TextView responseReview = (TextView) listItemLayout
                        .findViewById(R.id.response_review_text);
                TextView responseName = (TextView) listItemLayout
                        .findViewById(R.id.response_review_title);

                if (!TextUtils
                        .isEmpty(mBusinessListing.userReviews.userReviews.get(i).mDate)) {
                    // The yyyy-MM-dd input is shown as day, short month name and year, and the
                    // month name follows the default locale.
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                    Date d = formatter
                            .parse(mBusinessListing.userReviews.userReviews
                                    .get(i).mDate);
                    String date = format.format(d);
                    responseDate.setText(date);
                    responseDate.setVisibility(View.VISIBLE);
                } else {

                    responseDate.setVisibility(View.GONE);
                }

                if (!TextUtils
                        .isEmpty(mBusinessListing.userReviews.userReviews.get(i).mReview)) {

                    responseReview
                            .setText(mBusinessListing.userReviews.userReviews
                                    .get(i).mReview);
                    responseReview.setVisibility(View.VISIBLE);

                } else {
                    responseReview.setVisibility(View.GONE);
                }

                if (!TextUtils
                        .isEmpty(mBusinessListing.userReviews.userReviews.get(i).mUser)) {

                    responseName
                            .setText(mBusinessListing.userReviews.userReviews
                                    .get(i).mUser);
                    responseName.setVisibility(View.VISIBLE);

                } else {
                    responseName.setVisibility(View.GONE);
                }

                reviewsLayout.addView(listItemLayout);
            }

            else {

                RelativeLayout listItemLayout = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.business_review_cell_layout, null);
                LinearLayout starsContainer = (LinearLayout) listItemLayout
                        .findViewById(R.id.stars);
                TextView nameText = (TextView) listItemLayout
                        .findViewById(R.id.reviewer_name);
                TextView dateText = (TextView) listItemLayout
                        .findViewById(R.id.review_date);
                TextView titleText = (TextView) listItemLayout
                        .findViewById(R.id.review_title);
                TextView bodyText = (TextView) listItemLayout
                        .findViewById(R.id.review_text);

                LinearLayout responseReviewLayout = (LinearLayout) listItemLayout
                        .findViewById(R.id.response_details);
                responseReviewLayout.setVisibility(View.GONE);

                // A rating of 0 or below passes -1 to the helper instead.
                if (mBusinessListing.userReviews.userReviews.get(i).mRating > 0) {
                    ViewUtils.ratingsHelper(this, starsContainer,
                            mBusinessListing.userReviews.userReviews.get(i).mRating, false);
                } else {
                    ViewUtils.ratingsHelper(this, starsContainer, -1.0, false);
                }

                // A null user hides the name, and a present one shows in italics after a dash.
                if (mBusinessListing.userReviews.userReviews.get(i).mUser != null) {

                    nameText.setText(setTextStyleItalic("-"
                            + mBusinessListing.userReviews.userReviews.get(i).mUser));
                    nameText.setVisibility(View.VISIBLE);

                } else {
                    nameText.setVisibility(View.GONE);
                }

                if (mBusinessListing.userReviews.userReviews.get(i).mDate != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
                    Date d = formatter
                            .parse(mBusinessListing.userReviews.userReviews
                                    .get(i).mDate);
                    String date = format.format(d);
                    dateText.setText(date);
                    dateText.setVisibility(View.VISIBLE);

                } else {
                    dateText.setVisibility(View.GONE);
                }

                // A summary equal to "user review", in any case, is treated as no title.
                if (mBusinessListing.userReviews.userReviews.get(i).mSummary != null && !(mBusinessListing.userReviews.userReviews.get(i).mSummary).equalsIgnoreCase("user review")) {

                    titleText.setText(mBusinessListing.userReviews.userReviews
                            .get(i).mSummary);
                    titleText.setVisibility(View.VISIBLE);

                } else {
                    titleText.setVisibility(View.GONE);
                }

                if (mBusinessListing.userReviews.userReviews.get(i).mReview != null) {

                    bodyText.setText(mBusinessListing.userReviews.userReviews
                            .get(i).mReview);
                    bodyText.setVisibility(View.VISIBLE);

                } else {
                    bodyText.setVisibility(View.GONE);
                }

                if (mBusinessListing.userReviews.userReviews.get(i).responseReviewList != null
                        && mBusinessListing.userReviews.userReviews.get(i).responseReviewList.size() > 0

                ) {
                    responseReviewLayout.setVisibility(View.VISIBLE);

                    int sizeOfList = mBusinessListing.userReviews.userReviews
                            .get(i).responseReviewList.size();

                    for (int k = 0; k < sizeOfList; k++) {
                        // Only responses typed "OWNER" get a cell. The response container is
                        // already visible even if every response is skipped.
                        if (mBusinessListing.userReviews.userReviews.get(i).responseReviewList
                                .get(k).userType.equalsIgnoreCase("OWNER")) {

                            RelativeLayout listPlusItem = (RelativeLayout) getLayoutInflater()
                                    .inflate(
                                            R.layout.business_response_review_cell_layout,
                                            null);
                            TextView responseDate = (TextView) listPlusItem
                                    .findViewById(R.id.response_review_date);
                            TextView responseReview = (TextView) listPlusItem
                                    .findViewById(R.id.response_review_text);
                            TextView responseName = (TextView) listPlusItem
                                    .findViewById(R.id.response_review_title);

                            if (!TextUtils
                                    .isEmpty(mBusinessListing.userReviews.userReviews
                                            .get(i).responseReviewList
                                            .get(k).responseDate)) {
                                SimpleDateFormat formatter = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                SimpleDateFormat format = new SimpleDateFormat(
                                        "dd MMM yyyy");
                                Date d = formatter
                                        .parse(mBusinessListing.userReviews.userReviews
                                                .get(i).responseReviewList
                                                .get(k).responseDate);
                                String date = format.format(d);
                                responseDate.setText(date);
                                responseDate.setVisibility(View.VISIBLE);
                            } else {

                                responseDate.setVisibility(View.GONE);
                            }

                            if (!TextUtils
                                    .isEmpty(mBusinessListing.userReviews.userReviews
                                            .get(i).responseReviewList
                                            .get(k).responseText)) {

                                responseReview
                                        .setText(mBusinessListing.userReviews.userReviews
                                                .get(i).responseReviewList
                                                .get(k).responseText);
                                responseReview.setVisibility(View.VISIBLE);

                            } else {
                                responseReview.setVisibility(View.GONE);
                            }

                            if (!TextUtils
                                    .isEmpty(mBusinessListing.userReviews.userReviews
                                            .get(i).responseReviewList
                                            .get(k).userName)) {

                                responseName
                                        .setText(mBusinessListing.userReviews.userReviews
                                                .get(i).responseReviewList
                                                .get(k).userName);
                                responseName.setVisibility(View.VISIBLE);

                            } else {
                                responseName.setVisibility(View.GONE);
                            }

                            responseReviewLayout.addView(listPlusItem);
                        }
                    }
                }

                else {
                    responseReviewLayout.setVisibility(View.GONE);
                }

                reviewsLayout.addView(listItemLayout);

            }
        }

        // If it is a request to load All reviews, remove the Show All Reviews
        // button.
        if (showAllReviews) {
            mShowAllReviewsBtn.setVisibility(View.GONE);
        } else if (mReviewDetailRootLayout.getParent() == null) {
            // The root layout is attached only on the first load; a reload finds it attached.
            ll.addView(mReviewDetailRootLayout);
        }
    }

    /**
     * Fills the deals panel with one row per deal of the listing
     */
    private void updateDealsPanel() {
        // Each call fills the panel's container afresh with one row per deal.
        mDealsPanel.setCallBack(this);

        // Deals go in elementList slot 1 and stay hidden while another panel is open.
        tableIndex++;
        if (!this.isPanelOpen) {
            mDealsPanel.setVisibility(View.VISIBLE);
        }
        int count = 0;
        elementList[1] = mDealsPanel;
        LinearLayout panelContainer = mDealsPanel
                .getDetailPanel();
        panelContainer.setBackgroundColor(0xff063c5c);
        panelContainer.removeAllViews();

        while (count < mBusinessListing.deals.size()) {

            LinearLayout offerLayout = (LinearLayout) getLayoutInflater()
                    .inflate(R.layout.business_offers_layout, null);

            TextView titleView = (TextView) offerLayout
                    .findViewById(R.id.offer_title);
            TextView descView = (TextView) offerLayout
                    .findViewById(R.id.offer_desc);
            TextView disclaimerView = (TextView) offerLayout
                    .findViewById(R.id.disclaimer_text);

            // An empty title or description keeps the layout's default text, and an empty
            // disclaimer hides its row.
            if (mBusinessListing.deals.get(count).title != null
                    && !StringUtils
                            .isEmpty(mBusinessListing.deals.get(count).title)) {
                titleView.setText(mBusinessListing.deals.get(count).title);
            }
            if (mBusinessListing.deals.get(count).description != null
                    && !StringUtils
                            .isEmpty(mBusinessListing.deals.get(count).description)) {
                descView.setText(mBusinessListing.deals.get(count).description);
            }
            if (mBusinessListing.deals.get(count).disclaimer != null
                    && !StringUtils
                            .isEmpty(mBusinessListing.deals.get(count).disclaimer)) {
                disclaimerView
                        .setText(mBusinessListing.deals.get(count).disclaimer);
            } else {
                disclaimerView.setVisibility(View.GONE);
            }
            panelContainer.addView(offerLayout);

            count++;
        }

    }

     /**
      * Two entry paths. An intent with a listing extra brings its highlight, context, keyword,
      * text-ad flag and review count, and is searched unless it is a text ad. A VIEW deep link's
      * path names the business or its gallery. Any other intent without a listing closes the
      * screen.
      */
     @Override
     public void onNewIntent(Intent intent){

        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(
                        "com.bradevik.android.activity.business")) {
            mStateHolder.businessListing = intent.getExtras().getParcelable(
                    "com.bradevik.android.activity.business");
            mFoursquareHolder.businessListing = intent.getExtras()
                    .getParcelable("com.bradevik.android.activity.business");

            if(getIntent().getExtras().containsKey("highlight")){
                highLight = intent.getExtras().getInt("highlight");
            }

            if (intent.hasExtra("context")) {
                currContext = intent.getStringExtra("context");
            }

            if (intent.hasExtra("keyword")) {
                keyword = intent.getStringExtra("keyword");
        }

            if(getIntent().getExtras().containsKey("highlight") && mNavBaradapter != null){
                mNavBaradapter.setHighlight(highLight);
            }

            if (intent.hasExtra("com.bradevik.android.isTextXad")) {
                isTextXAd = intent.getBooleanExtra("com.bradevik.android.isTextXad",
                        false);
            }

            if (mFoursquareHolder != null
                    && mFoursquareHolder.businessListing != null
                    && mFoursquareHolder.businessListing.userReviews != null) {
                // The approximate review count in the extra becomes reviewFlagCount.
                reviewFlagCount = mFoursquareHolder.businessListing.userReviews.mApproxCount;
            }

            // The header fills at once from the extra, before the full record arrives.
            populateHeader();
            // execute the search
            if (!isTextXAd) {
                executeSearchTask(mStateHolder.businessListing.lid);
            }
        } else {
            String action = intent.getAction();
            Uri data = intent.getData();

            if ((Intent.ACTION_VIEW.equals(action)) && data != null  ) {

                String url =  data.getPath();

                Log.e("TAG----------->",url);
                // Paths containing ".htm" are sorted by their ending: ".htm" is the main page, and
                // "products", "menu", "bios" or "event" open that section after loading. Other
                // endings load nothing.
                if(!TextUtils.isEmpty(url) && url.length() > 1 && url.contains(".htm")){
                    if(url.toLowerCase().endsWith(".htm")){
                        requestFlag = "bp";
                        getRequestData(url);
                    }else if(url.toLowerCase().endsWith("products")){
                        requestFlag = "products";
                        getRequestData(url);
                    }else if(url.toLowerCase().endsWith("menu")){
                        requestFlag = "menu";
                         getRequestData(url);
                    }else if(url.toLowerCase().endsWith("bios")){
                        requestFlag = "bios";
                         getRequestData(url);
                     }else if(url.toLowerCase().endsWith("event")){
                         requestFlag = "event";
                         getRequestData(url);
                          }
                }
                else if(!TextUtils.isEmpty(url) && url.length() > 1 && url.contains("gallery")){
                    String[] gallery = null;
                    if(url.endsWith("/")){
                        gallery = url.substring(1, url.length() - 1).split("/");
                    }else{
                        gallery = url.substring(1).split("/");
                    }
                    Log.e("TAG----------->",""+gallery.length);
                    if(gallery.length ==2 && !TextUtils.isEmpty(gallery[1])){
                        currContext = "";
                        requestFlag = "gallery";
                        executeSearchTask(gallery[1]);
                    }
                }

            }else{
                // Not a deep link either: with no listing there is nothing to show, so it toasts
                // and closes.
                if (mStateHolder.businessListing == null) {
                    Log.e("BusinessDetail", "Error reading intent data");
                    NotificationsUtils.toastUnknownFailure(getBaseContext());
                    finish();
                    return;
                }
            }

        }

     }

     /**
      * Takes a path cut before ".htm" with three segments. Segment 1 holds a city with a
      * two-letter state, and segment 2 holds the context and, after an "L", the lid. The city and
      * state are geocoded first, and the lid is searched when the geocode returns.
      */
     private void getRequestData(String url){
            url = url.substring(0,url.indexOf(".htm"));
            String[] bussinessLocation = null;
            if(url.endsWith("/")){
                bussinessLocation = url.substring(1, url.length() - 1).split("/");
            }else{
                bussinessLocation = url.substring(1).split("/");
            }
            Log.e("TAG----------->",""+bussinessLocation.length);
            // Any other segment count is ignored and nothing loads.
            if(bussinessLocation.length ==3){
                Log.e("TAG----------->",bussinessLocation.length+" "+bussinessLocation[0]+" "+bussinessLocation[1]+" "+bussinessLocation[2]);
                currContext = bussinessLocation[2].substring(0,bussinessLocation[2].indexOf("L")-1);
                // Example: segments "x", "springfield-il" and "pizza-L123" give the query
                // "springfield,il", context "pizza" and lid "123".
                performReverseGeoTask(bussinessLocation[1].substring(0,bussinessLocation[1].length()-3)+","+bussinessLocation[1].substring(bussinessLocation[1].length()-2), null, 0, bussinessLocation[2].substring(bussinessLocation[2].indexOf("L")+1));
             }
     }
     /**
         * @return the Lid
         */
        public String getLid() {
            return mStateHolder.businessListing.lid;
        }

    /**
     * @param adCall
     *            the adCall to set
     */
    public void setAdCall(boolean adCall) {
        this.adCall = adCall;
    }

    // static method for zero pad single digit numbers
    private static String pad(int c) {
        // Example: 7 gives "07" and 12 gives "12".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Review Button
     */
    public void callReviewAdd() {
        // Does nothing before a listing exists. The form's OK result reloads the listing.
        if (mStateHolder.businessListing != null) {
            TrackingHelper.trackBusinessActionBarClick(
                    mStateHolder.businessListing.advertiser, "Review");

            Intent intent = new Intent(this, BusinessReviewAdd.class);
            intent.putExtra("com.bradevik.android.activity.business",
                    mStateHolder.businessListing);
            startActivityForResult(intent, CODE_ADD_REVIEW_REQUEST_CODE);
        }
    }

    /**
     * Shows the nickname line of the add photo layout
     */
    public void initAddphoto() {
        // Needs mImplAddPhotoLayout bound. An empty nickname shows "-by anonymous".
        TextView mNickname = (TextView) mImplAddPhotoLayout
                .findViewById(R.id.reviewer_nickname);
        if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
            mNickname.setText(ViewUtils.setTextStyleItalic("-by "
                    + BradevikPreferences.getNickName()));
        } else {
            mNickname.setText(ViewUtils.setTextStyleItalic("-by anonymous"));
        }
    }

    /*
     * Open TimePicker dialog
     */
    public void TimePickerDialog(final Integer vid) {
        // Shows start and end pickers preset to 10:00 and 22:00, with a Closed checkbox. Set sends
        // either "Closed" or a range such as "10:00AM-10:00PM" to setTime for view id vid, and
        // Cancel just closes the dialog.
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.timepicker_dialog_layout);
        final TimePicker starttimePicker = (TimePicker) dialog
                .findViewById(R.id.starttimePicker);
        final TimePicker endtimePicker = (TimePicker) dialog
                .findViewById(R.id.endtimePicker);
        starttimePicker.setIs24HourView(false);
        endtimePicker.setIs24HourView(false);
        starttimePicker.setCurrentHour(10);
        starttimePicker.setCurrentMinute(0);
        endtimePicker.setCurrentHour(22);
        endtimePicker.setCurrentMinute(0);
        dialog.setCancelable(true);
        Button setButton = (Button) dialog.findViewById(R.id.set_button);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        CheckBox closeCheck = (CheckBox) dialog
                .findViewById(R.id.checkbox_closed);

        closeCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Checking Closed makes the pickers INVISIBLE, and Set reads that
                        // visibility to choose "Closed".
                        if (isChecked) {
                            dialog.findViewById(R.id.timer_layout)
                                    .setVisibility(View.INVISIBLE);
                        } else {
                            dialog.findViewById(R.id.timer_layout)
                                    .setVisibility(View.VISIBLE);
                        }

                    }
                });

        setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.findViewById(R.id.timer_layout).getVisibility() == View.INVISIBLE) {
                    setTime(vid, "Closed");
                } else {
                    // Hour and minute text come from the picker's inner EditTexts, that is, the
                    // values shown in the 12-hour view, while AM or PM comes from getCurrentHour.
                    // For 22:00 the text is "10" and "00", which gives "10:00PM".
                    ViewGroup hourPickerGroup = (ViewGroup) starttimePicker
                            .getChildAt(0);
                    ViewGroup startHourPicker = (ViewGroup) hourPickerGroup
                            .getChildAt(0);
                    ViewGroup startMinutePicker = (ViewGroup) hourPickerGroup
                            .getChildAt(1);
                    String startHour = ((EditText) startHourPicker.getChildAt(1))
                            .getText().toString();
                    String startMinute = ((EditText) startMinutePicker
                            .getChildAt(1)).getText().toString();
                    Log.d("BusinessDetail", "start time:" + startHour + ":"
                            + startMinute);

                    hourPickerGroup = (ViewGroup) endtimePicker.getChildAt(0);
                    ViewGroup endHourPicker = (ViewGroup) hourPickerGroup
                            .getChildAt(0);
                    ViewGroup endMinutePicker = (ViewGroup) hourPickerGroup
                            .getChildAt(1);
                    String endHour = ((EditText) endHourPicker.getChildAt(1))
                            .getText().toString();
                    String endMinute = ((EditText) endMinutePicker.getChildAt(1))
                            .getText().toString();
                    Log.d("BusinessDetail", "end time:" + endHour + ":"
                            + endMinute);

                    StringBuilder makeTime1 = new StringBuilder();
                    StringBuilder makeTime2 = new StringBuilder();
                    if (starttimePicker.getCurrentHour() < 12) {
                        makeTime1.append("AM");
                    } else {
                        makeTime1.append("PM");
                    }

                    if (endtimePicker.getCurrentHour() < 12) {
                        makeTime2.append("AM");
                    } else {
                        makeTime2.append("PM");
                    }
                    // Each part is parsed and zero-padded, so a shown "9" and "5" become "09:05".
                    String timeRange = pad(Integer.valueOf(startHour)) + ":"
                            + pad(Integer.valueOf(startMinute))
                            + makeTime1.toString() + "-"
                            + pad(Integer.valueOf(endHour)) + ":"
                            + pad(Integer.valueOf(endMinute))
                            + makeTime2.toString();
                    Log.d("BusinessDetail", "time:" + timeRange);
                    setTime(vid, timeRange);
                }

                dialog.dismiss();
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();

    }

    public String updateTime(int hours, int mins) {

        StringBuilder timeBuilder = new StringBuilder();
        // No padding here: 9 and 5 give "9:5".
        timeBuilder.append("" + hours + ":" + mins);
        return String.valueOf(timeBuilder);
    }

    /*
     * set Real Time
     */
    public void setTime(int viewId, String time) {

        // implCommand is created on demand, so hours can be set before any submit.
        if (implCommand == null) {
            implCommand = new ImplCommand();
        }
        Log.d("BusinessDetail", time);
        // Each day id updates its text field and the matching bizOpHours day. "Closed" sets that
        // day's closed flag, any other text clears it, and unknown ids are ignored.
        switch (viewId) {
        case R.id.Monday_time:
            mMondayTime.setText(time);
            if (time.equals("Closed")) {
                Log.d("BusinessDetail", "Monday:" + time);
                implCommand.bizOpHours.monday.closed = true;
            } else {
                implCommand.bizOpHours.monday.closed = false;
            }
            implCommand.bizOpHours.monday.time = time;
            break;
        case R.id.Tuesday_time:
            mTuesdayTime.setText(time);
            implCommand.bizOpHours.tuesday.time = time;
            if (time.equals("Closed")) {
                implCommand.bizOpHours.tuesday.closed = true;
            } else{
                implCommand.bizOpHours.tuesday.closed = false;
            }
            break;
        case R.id.Wednesday_time:
            mWednesdayTime.setText(time);
            implCommand.bizOpHours.wedensday.time = time;
            if (time.equals("Closed")) {
                implCommand.bizOpHours.wedensday.closed = true;
            } else {
                implCommand.bizOpHours.wedensday.closed = false;
            }
            break;
        case R.id.Thursday_time:
            mThursdayTime.setText(time);
            implCommand.bizOpHours.thursday.time = time;
            if (time.equals("Closed")) {
                implCommand.bizOpHours.thursday.closed = true;
            } else{
                implCommand.bizOpHours.thursday.closed = false;
            }
            break;
        case R.id.Friday_time:
            mFridayTime.setText(time);
            implCommand.bizOpHours.friday.time = time;
            if (time.equals("Closed")) {
                implCommand.bizOpHours.friday.closed = true;
            } else{
                implCommand.bizOpHours.friday.closed = false;
            }
            break;
        case R.id.Saturday_time:
            mSaturdayTime.setText(time);
            implCommand.bizOpHours.saturday.time = time;
            if (time.equals("Closed")) {
                implCommand.bizOpHours.saturday.closed = true;
            } else{
                implCommand.bizOpHours.saturday.closed = false;
            }
            break;
        case R.id.Sunday_time:
            mSundayTime.setText(time);
            implCommand.bizOpHours.sunday.time = time;
            if (time.equals("Closed")) {
                implCommand.bizOpHours.sunday.closed = true;
            } else{
                implCommand.bizOpHours.sunday.closed = false;
            }
            break;
        default:
            break;

        }

    }

    /**
     * Create the Email Body
     * @return
     */
    public ViewUtils.ShareResult createShareMailMsg() {
        ViewUtils.ShareResult result = new ViewUtils.ShareResult();
        String postfix = null;
        // The subject and the social description both lead with "Check out" and the name, and the
        // social title adds the address without zip when there is one.
        result.subject = "Check out " + mStateHolder.businessListing.name;
        result.fbDesc = "Check out " + mStateHolder.businessListing.name + " on Bradevik.com";

        postfix = mStateHolder.businessListing.address != null ? (" at " + mStateHolder.businessListing.address
                .toStringwozip()) : "";

        result.fbTitle = mStateHolder.businessListing.name + postfix;

        StringBuilder sb = new StringBuilder(mStateHolder.businessListing.name);

        Log.d("BusinessDetail", result.fbDesc+","+result.fbTitle);

        sb.append("\n");

        // Update the Address
        if (mStateHolder.businessListing.address != null) {
            sb.append(mStateHolder.businessListing.address.toString());
            sb.append("\n");
        }
        // Update the Phone number
        if (mStateHolder.businessListing.contact != null
                && !TextUtils.isEmpty(mStateHolder.businessListing.contact.phone)) {
            String phone = StringUtils
                    .formatPhone(mStateHolder.businessListing.contact.phone);
            sb.append("Phone: " + phone);
            sb.append("\n\n");
        }
        // Update the Web Site Link
        if (!TextUtils.isEmpty(mStateHolder.shortUrl)) {
            sb.append("Website: ");
            sb.append("\n");

            sb.append(mStateHolder.shortUrl);
            sb.append("\n\n");

        }

        sb.append("Brought to you by: bradevik.com");
        result.body = sb.toString();
        return result;
    }

    /**
     * Create the Contact info
     *
     * @return
     */
    public AddressBookUtils5.ContactInfo createContact() {

        AddressBookUtils5.ContactInfo result = new AddressBookUtils5.ContactInfo();
        result.name = mStateHolder.businessListing.name;
        // Update the Address
        if (mStateHolder.businessListing.address != null) {
            result.address = mStateHolder.businessListing.address.toString();
        }
        // Update the Phone number
        if (mStateHolder.businessListing.contact != null
                && !TextUtils
                        .isEmpty(mStateHolder.businessListing.contact.phone)) {
            result.phone = mStateHolder.businessListing.contact.phone;
        }

        return result;

    }

    /**
     * Create SMS message content
     *
     * @return
     */
    public String createSMSMsg() {

        StringBuilder sb = new StringBuilder();

        // Example: name "Cafe", city "Reno" and state "NV" give "Cafe  Reno, NV", then a newline
        // and the short URL when known.
        sb.append(mStateHolder.businessListing.name + "  ");

        if (mStateHolder.businessListing.address != null) {
            if (mStateHolder.businessListing.address.city != null) {
                sb.append(mStateHolder.businessListing.address.city + ", ");
            }
            // State
            if (mStateHolder.businessListing.address.state != null) {
                sb.append(mStateHolder.businessListing.address.state + "\n");
            }
        }
        // Update the Web Site Link
        if (!TextUtils.isEmpty(mStateHolder.shortUrl)) {
            sb.append(mStateHolder.shortUrl);
        }

        return sb.toString();
    }

    /**
     * Get Shorter url if have
     *
     * @return
     */
    public String getShorterUrl() {
        // Starts the shortener for the listing's clickUrl after Utilities.parseSeoUrl. It returns
        // mStateHolder.shortUrl as it is at that moment, which is the earlier value or null,
        // because the new one is stored only when the listener fires.
        if (mBusinessListing != null && mBusinessListing.clickUrl != null
                && !StringUtils.isEmpty(mBusinessListing.clickUrl.getValue())) {
            mUrlShorterTask = new UrlShorterTask();
            String csgClickUrl = mBusinessListing.clickUrl.getValue();
            csgClickUrl = Utilities.parseSeoUrl(csgClickUrl);
            Log.d("BusinessDetail", "csgClickUrl:"+csgClickUrl);
            mUrlShorterTask.execute(csgClickUrl);

            mUrlShorterTask
                    .setUrlShortnerListener(new UrlShorterTask.UrlShortnerListener() {
                        @Override
                        public void onTaskComplete(String shortUrl) {
                            Log.d("BusinessDetail", "short url:"+shortUrl);
                            mStateHolder.shortUrl = shortUrl;
                        }
                    });
        }

        return mStateHolder.shortUrl;
    }

    /**
     * Single Map
     */
    public void displayMap() {
        // Opens the full map activity when maps are available, reporting the map click URL first;
        // otherwise it shows a toast.
        TrackingHelper.trackBusinessActionBarClick(
                mStateHolder.businessListing.advertiser, "Map");
        // Display the single map
        if (BradevikApplication.MAP_AVAILABLE) {
            if (mBusinessListing.mapClickUrl != null
                    && !StringUtils.isEmpty(mBusinessListing.mapClickUrl
                            .getValue())) {
                // send one time report for map button
                reportSingleIYPClick(mBusinessListing.mapClickUrl.getValue());
            }

            Intent intent = new Intent(this, DefaultMapViewActivity.class);

            // put business in the intent
            intent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
            actionBarActivity = true;
            startActivity(intent);
        } else {
            NotificationsUtils.toastShortMessage("Google Map is unavailable");
        }

    }

    /**
     * Get the Driving direction by google
     */
    public void displayExternalMap() {
        // Directions start from CURRENT_LOCATION, else from REAL_LOCATION. With neither, only the
        // tracking runs.
        TrackingHelper.trackBusinessActionBarClick(
                mStateHolder.businessListing.advertiser, "Directions");
        // special internal tracking for IYP driving direction button
        if (mBusinessListing.drvDrClickUrl != null
                && !StringUtils
                        .isEmpty(mBusinessListing.drvDrClickUrl.getValue())) {

            String icClickUrl = mBusinessListing.drvDrClickUrl.getValue();
            reportSingleIYPClick(icClickUrl);
        }

        if (BradevikPreferences.CURRENT_LOCATION != null) {

            showDirection(this,
                    BradevikPreferences.CURRENT_LOCATION
                            .toString(), mBusinessListing.address.toString());
        }

        else if (BradevikPreferences.REAL_LOCATION != null) {
            showDirection(this,
                    BradevikPreferences.REAL_LOCATION
                            .toString(), mBusinessListing.address.toString());
        }

    }

    /**
     * Opens the directions, preferring an activity from a maps package
     */
    public static void showDirection(Context ctx, String saddr, String daddr) {
        // Opens a directions URL and prefers the first resolved activity whose package name
        // contains "maps"; otherwise the system chooses. NEW_TASK lets a context that is not an
        // activity start it.
        Uri uri = Uri.parse("https://maps.google.com/maps?" + "saddr=" + Uri.encode(saddr)
                + "&daddr=" + Uri.encode(daddr));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        ComponentName cn;
        if (resolveInfos.size() > 0) {
            Iterator<ResolveInfo> iterator = resolveInfos.iterator();
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // The match is a substring of the package name, so any installed app whose package
                // contains "maps" qualifies.
                if (!resolveInfo.activityInfo.packageName.contains("maps"))
                    continue;
                cn = new ComponentName(
                        activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                it.setComponent(cn);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(it);
                return;
            }
        }

        // No maps package was found, so the component is cleared and the system picks a handler.
        cn = null;
        it.setComponent(cn);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(it);

    }

    /**
     * Create temp file, this will erase any previous file with the same name
     *
     * @return true if the file was created
     */
    @SuppressWarnings("unused")
    private boolean createTempFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {

                File file = new File(filePath);

                // Remove any previous file with the same name
                if (file.exists()) {
                    // The result of delete is not checked; createNewFile then returns false if the
                    // old file is still there.
                    file.delete();
                }

                return file.createNewFile();
            } catch (Exception e) {
                // Any I/O error, such as a missing parent directory, ends in false.
                Log.e("BusinessDetail", "Exception creating file : ", e);
            }
        }
        return false;
    }

    /**
     * *********************** Photo Video code starts ************************************
     */

    private void startCameraActivity() {
        // Asks the camera to write the full image to TMP_EXTERNAL_FILE_PATH when that file can be
        // created; otherwise the camera returns only a thumbnail in the "data" extra.
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.d("BusinessDetail", TMP_EXTERNAL_FILE_PATH);
            if(createTempFile(TMP_EXTERNAL_FILE_PATH))
            {   Log.e("BusinessDetail", "mTempImageFilePath : "+TMP_EXTERNAL_FILE_PATH);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TMP_EXTERNAL_FILE_PATH)));
            }
            else
            {   Log.e("BusinessDetail", "Temp file cannot be created");
            }
            // CAMERA_REQUEST marks a camera result; PICK_IMAGE marks a gallery pick.
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } catch (Exception e) {

            // Failing to start a camera, for example with none installed, shows the image error
            // toast.
            NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
        }

    }

    private void startPickImageActivity() {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE);
        } catch (Exception e) {
            NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
        }

    }

    /**
     * Looks up the DATA column for a media-store URI and returns null when the query gives no
     * cursor.
     */
    public String getPath(Uri uri) {
        // try to retrieve the image path from the media store
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if( cursor != null ){
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * Saves a camera thumbnail to a file and shows it. It uses the external temp file if it
     * exists, else the internal path, else a new file from File.createTempFile, and records that
     * path. Any failure ends in the error toast.
     */
    private void readImageData(Bitmap photo) {
        if(photo!=null){
                File mImageFile=null;
                try {
                    if(externalTmpFileExist())
                        mImageFile=new File(TMP_EXTERNAL_FILE_PATH);
                    if(mImageFile==null || !mImageFile.exists()){
                    if(createTempFile(TMP_INTERNAL_FILE_PATH))
                        mImageFile=new File(TMP_INTERNAL_FILE_PATH);
                    else{
                        mImageFile = File.createTempFile("sp_image_temp",
                                "jpg");
                       }
                    }
                    if (mImageFile != null && mImageFile.exists()) {
                        FileOutputStream out = new FileOutputStream(mImageFile);
                        try {
                            // PNG is lossless and ignores the quality value 80.
                            photo.compress(Bitmap.CompressFormat.PNG, 80, out);
                        } finally {
                            out.close();
                        }
                        updateReviewImage(photo);
                        setImageFilePath(mImageFile.getPath());
                        return;
                    }

                } catch (Exception e) {
                    Log.e("BusinessDetail","Unknown Exception",e);
                }
            }
                Log.e("BusinessDetail", "readImageData(B) : File does not exits");

            NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
        }

    /**
     * Decodes an existing file at reduced size, shows it and records its path. A missing file or
     * failed decode ends in the error toast.
     */
    private void readImageData(String mImgFilePath) {

        try {
            if(TextUtils.isEmpty(mImgFilePath)!=true){
                File mImageFile=new File(mImgFilePath);
            if(mImageFile.exists())	{
                Bitmap mImageBitMap = null;
                mImageBitMap = decodeFile(mImgFilePath);

                if (mImageBitMap != null) {
                    updateReviewImage(mImageBitMap);
                    setImageFilePath(mImgFilePath);
                    return;
                }
            }

        }

        } catch (Exception e) {
            Log.e("BusinessDetail", "readImageData : Unknown Exception", e);
        }
        Log.e("BusinessDetail", "readImageData(S) : File does not exits");
        NotificationsUtils.toastShortMessage(getApplicationContext(), getString(R.string.review_image_exception));
    }

     private boolean externalTmpFileExist() {
         return  !TextUtils.isEmpty(TMP_EXTERNAL_FILE_PATH)
                 && new File(TMP_EXTERNAL_FILE_PATH).exists();
     }

    /**
     * The first pass reads only the bounds, and the second decodes with inSampleSize. For
     * 4000x3000, the dimensions halve twice to 1000x750 while scale goes 4, 8, 16, so the bitmap
     * is about 250x187; an 800x600 image keeps scale 4, about 200x150.
     */
    public Bitmap decodeFile(String imagePath) {

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An unreadable file leaves outWidth at -1, so the loop ends at once and the second
            // decode returns null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);

            int width = options.outWidth;
            int height = options.outHeight;
            int scale = 4;

            // halve the dimensions until both are below 1024
            while (true) {
                if (width < 1024 && height < 1024)
                    break;
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(imagePath, options2);
        } catch (Exception e) {
            Log.e("BusinessDetail",
                    "Error decoding file", e);
        }
        return bitmap;
    }

    private void setImageFilePath(String imageFilePath) {
        Log.d("BusinessDetail", "imageFilePath : " + imageFilePath);
        mImageFilePath = imageFilePath;
    }

    private String getImageFilePath() {
        return mImageFilePath;
    }

    /**
     * Sizes moveImage to 16:9 of its current width in integer steps: width 1080 gives 1080/16 =
     * 67, times 9 = 603.
     */
    private void updateReviewImage(Bitmap bm) {
        if(bm!=null){
            int w=moveImage.getWidth();
            int h=w/16 *9;
            moveImage.getLayoutParams().height = h;

            // Drops any background so only the photo shows.
            moveImage.setBackgroundResource(0);
            BitmapDrawable dr = new BitmapDrawable(getResources(), bm);
            moveImage.setImageDrawable(dr);
        }
    }

    /**
     * *********************** Photo Video code ends ************************************
     */

    @Override
    protected void onPause() {

        // Three exits: a normal pause; action-bar launches pause without animation and with no
        // transition; panel child activities pause without animation and push up over this screen.
        if (!runningChildActivity) {
            if (!actionBarActivity)
                super.onPause();
            else {
                super.onPauseWithoutAnimation();
                overridePendingTransition(0, 0);
            }
        }
        else {
            super.onPauseWithoutAnimation();
            overridePendingTransition(R.anim.push_up_in, R.anim.stay);
        }

    }

    @Override
    public void onBackPressed() {
        TrackingHelper.trackBackBusinessDetails();
        finish();
        // Slides back to the right, the reverse of the forward transitions.
        overridePendingTransition(R.anim.pull_in_from_left, R.anim.push_out_to_right);
    }

    /**
     * Lets the photo and map container fill its parent, for landscape.
     */
    private void setMapFullScreen(){
        RelativeLayout.LayoutParams rparams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        mapPhoto.setLayoutParams(rparams);
    }
    /**
     * Resizes the top area to ViewUtils' display length, shows the pager and counts photos plus
     * videos in photoIndex, so 4 photos and one video give 5. In landscape it then scrolls to the
     * bottom after layout.
     */
    private void updatePhotoVideo() {

        float displayLength=ViewUtils.getDisplayLength(this);
        RelativeLayout.LayoutParams rparams =
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)displayLength);
        mapPhoto.setLayoutParams(rparams);
        if(mViewPager.getVisibility()!=View.VISIBLE)
        mViewPager.setVisibility(View.VISIBLE);
        int totalVideo = 0;
        if (mStateHolder.businessListing.videoClickUrl != null
                && mStateHolder.businessListing.adVideoClickURL != null)
            totalVideo = 2;
        else if (mStateHolder.businessListing.videoClickUrl != null
                || mStateHolder.businessListing.adVideoClickURL != null)
            totalVideo = 1;

        photoIndex.setText(String
                .valueOf(mBusinessListing.getPhotoUrls().size() + totalVideo));
        photoIndex.setVisibility(View.VISIBLE);
        if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.scroll_view).post(new Runnable() {
                    @Override
                    public void run() {
                                ((ScrollViewExtend)findViewById(R.id.scroll_view)).fullScroll(View.FOCUS_DOWN);
                    }
            });
        }
    }

    /**
     * Shows every panel in elementList, mapping slot 3 to mReviewPanel, then the recorded extra
     * panels.
     */
    public void restoreAllPanels(){
        for(int i = 0;i<elementList.length;i++){
            if(elementList[i]!=null){
                if(elementList[i]!=mDummyReview){
                    elementList[i].setVisibility(View.VISIBLE);

                }else{
                    mReviewPanel.setVisibility(View.VISIBLE);
                }
            }
        }
        restoreYextPanel();
    }
    /**
     * Hides every panel in elementList, mapping slot 3 to mReviewPanel, then the recorded extra
     * panels and footer.
     */
    public void removeAllPanels(){
        for(int i = 0;i<elementList.length;i++){
                if(elementList[i]!=null){
                    if(elementList[i]!=mDummyReview)
                        elementList[i].setVisibility(View.GONE);
                    else
                        mReviewPanel.setVisibility(View.GONE);
                }
            }
        removeYextPanel();
    }

    /**
     * Handles rotation in place. Landscape shows only the top media full screen and hides the
     * header, synopsis, action bar, ads and panels, and portrait restores them. Listings without
     * an address are sent back to portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mStateHolder.businessListing.address != null) {

                // Closes the side menu first if it is open.
                if (menuOut) {
                    startAnimationHelper();
                }
                setMapFullScreen();
                mNavHeader.setVisibility(View.GONE);
                findViewById(R.id.business_detail_synopsis).setVisibility(View.GONE);
                mBusinessActionBar.setVisibility(View.GONE);

                // Video and photo listings keep the pager. A map-only listing stretches the map to
                // the display height.
                if (hasVideo) {
                    mMapView.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    updatePhotoVideo();
                    findViewById(R.id.scroll_view).setBackgroundColor(
                            getResources().getColor(R.color.black));
                } else if (mBusinessListing.photos != null
                        && mBusinessListing.photos.mPhotos != null
                        && mBusinessListing.photos.mPhotos.size() > 0) {
                    mViewPager.setVisibility(View.VISIBLE);
                    mMapView.setVisibility(View.GONE);
                    updatePhotoVideo();
                    if(mImageAdapter==null)
                        mImageAdapter = new ImageAdapter(BusinessDetailHome.this,
                            mBusinessListing.getPhotoUrls(), true,mBusinessListing.getVideoListData());
                } else {
                    RelativeLayout.LayoutParams paramsMap = (RelativeLayout.LayoutParams) mMapView
                            .getLayoutParams();
                    paramsMap.height = (int) ViewUtils
                            .getDisplayHeight(BusinessDetailHome.this);
                    mMapView.setLayoutParams(paramsMap);
                }
                // Banner ads hide in landscape. Without one, non-advertisers get an AdView request
                // for the landscape view.
                if(hasAd)
                    bannerAd.setVisibility(View.GONE);
                    else
                        if (!mBusinessListing.advertiser)
                            updateAdMob();

                removeAllPanels();
                // A pop-up tip still open on top is closed when the screen turns.
                if (popUpTipsOpen) {
                    finishActivity(IntentReference.POP_UP_TIP_FINISH);
                    popUpTipsOpen = false;
                }
            } else {
                // Without an address there is nothing to show full screen, so landscape is
                // refused.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            if(a2vFieldExist)
                findViewById(R.id.a2v_yext_fields).setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores only when an address exists, matching the landscape branch.
            if (mStateHolder.businessListing.address != null) {
                mNavHeader.setVisibility(View.VISIBLE);
                if (hasVideo) {
                    findViewById(R.id.scroll_view).setBackgroundColor(
                            Color.parseColor("#063c5c"));
                }
                setViewPagerParams();
                findViewById(R.id.business_detail_synopsis).setVisibility(View.VISIBLE);
                mBusinessActionBar.setVisibility(View.VISIBLE);
                if(hasAd)
                    bannerAd.setVisibility(View.VISIBLE);
                else
                    if (!mBusinessListing.advertiser)
                        updateAdMob();

                // The map height returns to the 16:9 height.
                if (mMapView.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams rparams =
                        (RelativeLayout.LayoutParams) mMapView.getLayoutParams();
                    rparams.height = (int) getDisplayLength();
                    mMapView.setLayoutParams(rparams);
                }
                if(a2vFieldExist)
                    findViewById(R.id.a2v_yext_fields).setVisibility(View.VISIBLE);

                restoreAllPanels();
            }
        }

    }

    public void setCallGeneratedFromApp(boolean value) {
        callOriginatedFromApp = value;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the call-state listener so the telephony service no longer holds this
        // activity.
        if (phoneListener != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        // Pager drawables are released only when the pager is showing.
        if(findViewById(R.id.view_pager).getVisibility()==View.VISIBLE){
            unbindDrawables(findViewById(R.id.view_pager));
        }
        System.gc();
    }

    /**
     * Routes action bar labels to their handlers, ignoring case. "Call" here dials the plain
     * listing phone with the phone click URL, unlike callPhone, which prefers the tracking number.
     */
    @Override
    public void onActionClick(String buttonName) {
        TrackingHelper.trackBusinessSwipeActionClick(buttonName);
        if (buttonName.equalsIgnoreCase("review")) {
            callReviewAdd();
        } else if (buttonName.equalsIgnoreCase("website")) {
            launchWebsite();
        } else if (buttonName.equalsIgnoreCase("nearby")) {
            callNearbyAlertDialog();
        } else if (buttonName.equalsIgnoreCase("reserve")) {
            launchOpenTableReservation();
        } else if (buttonName.equalsIgnoreCase("map")) {
            displayMap();
        } else if (buttonName.equalsIgnoreCase("directions")) {
            displayExternalMap();
        } else if (buttonName.equalsIgnoreCase("call")) {
            if(mBusinessListing.phoneClickUrl!=null)
                 LaunchActivityUtils.dialer(this, mBusinessListing.contact.phone, mBusinessListing.phoneClickUrl.getValue());
            else
                LaunchActivityUtils.dialer(this, mBusinessListing.contact.phone, null);
        }
    }

    @Override
    public void runCallAnimation(Runnable animation) {
        // adCall mirrors isTextXAd, so PhoneCallListener ignores calls placed from text ads. The
        // animation then runs on the UI thread.
        if (!isTextXAd)
            setAdCall(false);
        else
            setAdCall(true);
        runOnUiThread(animation);
    }

    /**
     * Dispatches share targets. Mail and message build text from the listing, "my sp" saves when a
     * nickname exists or asks to sign in, "save contact" fills an address-book entry, and the
     * social targets post the name with the short URL.
     */
    @Override
    public void onShareClick(String actionName) {

        ViewUtils.ShareResult result = new ViewUtils.ShareResult();
        if (actionName.equalsIgnoreCase("mail")) {
            result = createShareMailMsg();
            LaunchActivityUtils.sendEmailOnly(this, null, result.subject, result.body);
            TrackingHelper.trackSubmitShare("email", result.subject + ", " + result.body);
        } else if (actionName.equalsIgnoreCase("message")) {
                    String mgs = createSMSMsg();
                    LaunchActivityUtils.sendSMS(null, "Check out " + mgs, this );
                    TrackingHelper.trackSubmitShare("message", mgs);
        } else if (actionName.equalsIgnoreCase("my sp")) {

            if (!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
                addToMySP();
            } else
                mySPAlert();

        } else if (actionName.equalsIgnoreCase("save contact")) {
            AddressBookUtils5.ContactInfo contactInfo = createContact();
            LaunchActivityUtils.createContactEntryHelper(this, contactInfo.name,
                    contactInfo.phone, contactInfo.address);
        } else if (actionName.equalsIgnoreCase("twitter")) {
            String mgs = createSMSMsg();
            Bundle b = new Bundle();
            b.putString("com.bradevik.android.twitterMsg", mgs);
            TwitterHelper.authorizeAndPost(this, b);
        } else if (actionName.equalsIgnoreCase("facebook")) {
            // Uses the short URL already stored, which is null until the shortener's listener has
            // fired.
            String url = getShorterUrl();

            // result is always fresh in this branch, so the mail fields are built to get the title
            // and description.
            if(StringUtils.isEmpty(result.subject))
                result = createShareMailMsg();
            authenticateAndPost(url, result.fbTitle,
                    result.fbDesc, false, null);
        }
    }

    /**
     * Operation 2 adds. An OK result shows the saved message under
     * ADD_SP_BUSINESS_REQUEST_CODE_FINISH.
     */
    private void addToMySP() {
        Intent intent = new Intent(BusinessDetailHome.this, AddMySpData.class);
        MySPCommand myspCommand = new MySPCommand();
        myspCommand.lid = getLid();
        myspCommand.operation = 2;
        intent.putExtra("com.bradevik.android.activites.myspCommand", myspCommand);
        startActivityForResult(intent, IntentReference.ADD_SP_BUSINESS_REQUEST_CODE_FINISH);
    }

    private void mySPAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                BusinessDetailHome.this);
        builder.setTitle("Save this listing to your My Bradevik Account");
        builder.setMessage("Sign in or register to access this feature");
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // The positive button goes straight to addToMySP.
        builder.setPositiveButton("Sign in/Register",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        addToMySP();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void revertToFullSensorMode() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void restrictToPotraitMode() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * A panel header was tapped open. The screen locks to portrait, the parking row hides, the
     * section's click URL is reported and the panel expands. Menu, services and improve listing
     * open a child activity instead, with the other panels' block flags set until it returns.
     */
    @Override
    public void panelOpen(String buttonName) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        find_parking.setVisibility(View.GONE);

        setPanelOpen(true);
        if(buttonName.equalsIgnoreCase("offers"))
        {

            if (mBusinessListing.cpnClickUrl != null &&
                    !StringUtils.isEmpty(mBusinessListing.cpnClickUrl.getValue()))
                reportSingleIYPClick(mBusinessListing.cpnClickUrl.getValue());
        }
        else if(buttonName.equalsIgnoreCase("business information")){
            if (mBusinessListing.pfViewClickUrl != null &&
                    !StringUtils.isEmpty(mBusinessListing.pfViewClickUrl.getValue()))
                reportSingleIYPClick(mBusinessListing.pfViewClickUrl.getValue());
        }
        else if(buttonName.equalsIgnoreCase("review") || buttonName.equalsIgnoreCase("reviews")){
            if (mBusinessListing.reviewClickUrl != null &&
                    !StringUtils.isEmpty(mBusinessListing.reviewClickUrl.getValue()))
                reportSingleIYPClick(mBusinessListing.reviewClickUrl.getValue());
        }

        expand(buttonName);
        // The menu names and "Services" match nothing in expand, so only the child activity opens
        // for them.
        if (buttonName.equalsIgnoreCase("Menu")
                || buttonName.equalsIgnoreCase("Services")) {

            startMenuDetailActivity();
            lockPanels(buttonName);

        } else if (buttonName.equalsIgnoreCase("Improve this Listing")) {

            startImproveListingActivity("");
            lockPanels(buttonName);
        }
    }

    /**
     * Undoes panelOpen: free rotation, the open flag cleared, the panel collapsed and the parking
     * row shown again.
     */
    @Override
    public void panelClose(String buttonName) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        setPanelOpen(false);
        collapse(buttonName);
        find_parking.setVisibility(View.VISIBLE);
    }

    /**
     * Same as panelOpen for the review panel, which always reports its click URL first.
     */
    @Override
    public void reviewPanelOpen(String actionName) {

        if (mBusinessListing.reviewClickUrl != null &&
                !StringUtils.isEmpty(mBusinessListing.reviewClickUrl.getValue())) {
            reportSingleIYPClick(mBusinessListing.reviewClickUrl.getValue());
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        setPanelOpen(true);
        expand(actionName);
        find_parking.setVisibility(View.GONE);

    }

    @Override
    public void reviewPanelClose(String actionName) {
        find_parking.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        setPanelOpen(false);
        collapse(actionName);
    }

    /**
     * Sets the block flag on every panel whose tag differs from the name, ignoring case. For
     * exactly "review" or "reviews" in lower case, every PanelView is flagged and the review panel
     * is left unflagged.
     */
    public void lockPanels(String buttonName){
        if(!buttonName.equals("review") && !buttonName.equals("reviews")){
            for(int i=0;i<elementList.length;i++){
                if(elementList[i]!=null){
                    if(elementList[i]!=mDummyReview){
                    if(!elementList[i].getTag().equalsIgnoreCase(buttonName))
                        elementList[i].setBlockFlag(true);
                    }else
                    {
                        mReviewPanel.setBlockFlag(true);
                    }
                }
            }
        }else{
            for(int i=0;i<elementList.length;i++){
                if(elementList[i]!=null){
                    if(elementList[i]!=mDummyReview){
                        elementList[i].setBlockFlag(true);
                    }
                }
            }
        }
    }

    /**
     * Geocodes a listing address that lacks coordinates. Success writes latitude and longitude
     * into the listing's address (the single location, else the first of the list) and shows the
     * map, while any other outcome hides the top area.
     */
    private void performReverseGeoTask(String query, final Address address,int flag) {

        if (address != null || !TextUtils.isEmpty(query)) {
            GeoLocationCommand command = new GeoLocationCommand();
            Log.d("BusinessDetail", "query:" + query);
            Log.d("BusinessDetail", "address:" + address);
            command.setQuery(query);
            command.address = address;
            cancelReverseGeocodeTask();
            mReverseGeocodeTask = new ReverseGeocodeTask(command,flag);
            mReverseGeocodeTask.execute();
            mReverseGeocodeTask.setSearchListener(new SearchTaskListener() {
                @Override
                public void onSearchComplete(SPResponse response, Exception ex) {
                    // A null response ends in noPhotoNoMap whether or not an exception came with
                    // it.
                    if (response == null) {
                        if(ex!=null)
                            Log.d("BusinessDetail", "lat ,long can't be retrieved");
                        noPhotoNoMap();
                        return;
                    } else if (response != null
                            && (response.location != null || (response.locations != null && response.locations.location != null))) {

                        // The single location wins over the list when both are present.
                        if (response.location != null) {
                            mBusinessListing.address.latitude = response.location.latitude;
                            mBusinessListing.address.longitude = response.location.longitude;
                        } else if (response.locations != null) {
                            if (response.locations.location != null) {
                                mBusinessListing.address.latitude = response.locations.location.get(0).latitude;
                                mBusinessListing.address.longitude = response.locations.location.get(0).longitude;
                            }
                        }

                        showmap();
                    } else {
                        noPhotoNoMap();
                        return;
                    }
                }
            });

        }

    }

    /**
     * The reference is kept after cancelling, and the next geocode replaces it.
     */
    private void cancelReverseGeocodeTask() {
        // Cancel any previous search
        if (mReverseGeocodeTask != null) {
            if (mReverseGeocodeTask.getStatus() != AsyncTask.Status.FINISHED) {
                if (!mReverseGeocodeTask.cancel(true)) {
                    if (!mReverseGeocodeTask.isCancelled()) {
                        Log.e("BusinessDetail", "A search is already in progress.");
                    }
                }
            }
        }
    }

    /**
     * Clears the block flag on every panel, the review panel included through slot 3, whatever
     * name is passed.
     */
    public void resetPanels(String exemptedPanel) {
        final int panelCount = elementList.length;

        for (int i = 0; i < panelCount; i++) {
            if (elementList[i] != null) {
                if (!(elementList[i] == mDummyReview)) {
                    (elementList[i]).setBlockFlag(false);
                } else {
                    mReviewPanel.setBlockFlag(false);
                }
            }

        }
    }

    /**
     * Three-letter lower-case day from the device calendar, such as "wed".
     */
    private String todayStr() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        StringBuilder dayOfWeekStr = new StringBuilder();
        switch (day) {
            case Calendar.SUNDAY:
                dayOfWeekStr.append("sun");
                break;
            case Calendar.MONDAY:
                dayOfWeekStr.append("mon");
                break;
            case Calendar.TUESDAY:
                dayOfWeekStr.append("tue");
                break;
            case Calendar.WEDNESDAY:
                dayOfWeekStr.append("wed");
                break;
            case Calendar.THURSDAY:
                dayOfWeekStr.append("thu");
                break;
            case Calendar.FRIDAY:
                dayOfWeekStr.append("fri");
                break;
            case Calendar.SATURDAY:
                dayOfWeekStr.append("sat");
                break;
        }

        return dayOfWeekStr.toString();
    }

    /**
     * Fills the optional profile block (what's new, tagline, location note, hours, category and
     * social links), the call-to-action panel and the footer marks. a2vFieldExist records whether
     * any of them showed, and when none did, the whole block hides.
     */
    private void updateA2VFields() {
        if (!StringUtils.isEmpty(mBusinessListing.whatsnew)) {
            a2vFieldExist = true;

            SpannableStringBuilder modifySpan = new SpannableStringBuilder();
            modifySpan.append("What's New! ");
            // "What's New! " is 12 characters long: light blue over 0..12 and white from 12 to the
            // end.
            modifySpan.setSpan(new ForegroundColorSpan(0xFF90D4FF), 0, "What's New! ".length(), 0);
            modifySpan.append(mBusinessListing.whatsnew);
            modifySpan.setSpan(new ForegroundColorSpan(0xFFFFFFFF), "What's New! ".length(), modifySpan.length(), 0);

            whatNew.setText(modifySpan);
            whatNew.setVisibility(View.VISIBLE);
        } else {
            whatNew.setVisibility(View.GONE);
        }

        // The tagline is the slogan, else the promotional message.
        if (!StringUtils.isEmpty(mBusinessListing.slogan)) {
            a2vFieldExist = true;
            tagline.setText(mBusinessListing.slogan);
            tagline.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(mBusinessListing.promotionalMessage)) {
            a2vFieldExist = true;
            tagline.setText(mBusinessListing.promotionalMessage);
            tagline.setVisibility(View.VISIBLE);
        } else
            tagline.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(mBusinessListing.locationDescription)) {
            addressDesc.setText(mBusinessListing.locationDescription);
            addressDesc.setVisibility(View.VISIBLE);
        } else
            addressDesc.setVisibility(View.GONE);

        // Hours header precedence: holiday notice, then the live status, then an hours
        // description. The day list below rewrites the header text whenever day schedules exist.
        if ((mBusinessListing.hourOfOperation != null) && mBusinessListing.hourOfOperation.isHoliday) {
            a2vFieldExist = true;
            bizHours.setText("BUSINESS HOURS");
            bizHours.setTypeface(null, Typeface.BOLD);
            bizHours.setVisibility(View.VISIBLE);

            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);
            TextView holidayText = (TextView) findViewById(R.id.holidayText);
            SpannableStringBuilder holidayHours = new SpannableStringBuilder("Call first. Today is a holiday.");
            holidayHours.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.closed_hour_color)), 0, holidayHours.length(), 0);
            holidayHours.setSpan(new StyleSpan(Typeface.BOLD), 0, "Call first.".length(), 0);
            holidayText.setText(holidayHours);
            holidayText.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(mBusinessListing.operationStatus)) {
            Log.d("BusinessDetail", "op status:" + mBusinessListing.operationStatus);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (mBusinessListing.operationStatus.contains("CLOSED")) {
                builder.append(mBusinessListing.operationStatus);
                // The fixed offsets expect the status to begin with the word. For "CLOSED - Opens
                // 9am", 0..7 covers "CLOSED" plus the next character, and the detail colour starts
                // at index 8. A status of just "CLOSED" ends the span at its length.
                builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.closed_hour_color)), 0, Math.min(7, builder.length()), 0);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(7, builder.length()), 0);
                if (mBusinessListing.operationStatus.trim().length() > 7)
                    builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.opstatus_hour)), 8, builder.length(), 0);
            } else if (mBusinessListing.operationStatus.contains("OPEN")) {
                // The spans expect the status to begin with "OPEN": 0..5 covers the word and the
                // next character, and the detail colour starts at index 6, as in "OPEN - Closes
                // 9pm".
                builder.append(mBusinessListing.operationStatus);
                builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.open_hour_color)), 0, Math.min(5, builder.length()), 0);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, Math.min(5, builder.length()), 0);
                if (mBusinessListing.operationStatus.trim().length() > 5)
                    builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.opstatus_hour)), 6, builder.length(), 0);
            }
            bizHours.setText(builder);
            bizHours.setVisibility(View.VISIBLE);
            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(mBusinessListing.hoursDescription)) {
            a2vFieldExist = true;
            bizHours.setText("BUSINESS HOURS");
            bizHours.setTypeface(null, Typeface.BOLD);
            bizHours.setVisibility(View.VISIBLE);
            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);
        } else
            bizHours.setVisibility(View.GONE);

        // Rebuilt on every load.
        hourDetailsLayout.removeAllViews();
        if ((mBusinessListing.hourOfOperation != null) && (mBusinessListing.hourOfOperation.daySchedule != null) && (mBusinessListing.hourOfOperation.daySchedule.size() > 0)) {
            bizHours.setText("BUSINESS HOURS");
            bizHours.setTypeface(null, Typeface.BOLD);
            bizHours.setVisibility(View.VISIBLE);
            findViewById(R.id.hourIcon).setVisibility(View.VISIBLE);

            for (int i = 0; i < mBusinessListing.hourOfOperation.daySchedule.size(); i++) {
                HOPDaySchedule currentDaySchedule = mBusinessListing.hourOfOperation.daySchedule.get(i);
                Log.d("BusinessDetail", "id:" + currentDaySchedule.id + "," + currentDaySchedule.getDayValue());

                if (!StringUtils.isEmpty(currentDaySchedule.getDayValue())) {
                    View vButton = getLayoutInflater().inflate(R.layout.profile_biz_hour, null);

                    TextView dayValue = (TextView) vButton.findViewById(R.id.hour_day);
                    TextView startValue = (TextView) vButton.findViewById(R.id.hour_value_start);
                    TextView endValue = (TextView) vButton.findViewById(R.id.hour_value_end);

                    dayValue.setText(currentDaySchedule.getDayValue());

                    // Today's row is drawn white and bold.
                    if (currentDaySchedule.today) {
                        dayValue.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                        dayValue.setTypeface(null, Typeface.BOLD);
                    }

                    // Closed days show "Closed" in the closed colour, with no end time or
                    // separator.
                    if (currentDaySchedule.closed) {
                        startValue.setText("Closed");
                        startValue.setTextColor(getApplicationContext().getResources().getColor(R.color.closed_hour_color));
                        endValue.setVisibility(View.GONE);
                        vButton.findViewById(R.id.hour_separator).setVisibility(View.GONE);
                        if (currentDaySchedule.today) {
                            startValue.setTypeface(null, Typeface.BOLD);
                        }
                        hourDetailsLayout.addView(vButton);
                    } else if (currentDaySchedule.open24) {
                        endValue.setVisibility(View.GONE);
                        startValue.setText("Open24");
                        vButton.findViewById(R.id.hour_separator).setVisibility(View.GONE);
                        if (currentDaySchedule.today) {
                            startValue.setTypeface(null, Typeface.BOLD);
                        }
                        hourDetailsLayout.addView(vButton);
                    } else if ((mBusinessListing.hourOfOperation.daySchedule.get(i).scheduleList != null) && (mBusinessListing.hourOfOperation.daySchedule.get(i).scheduleList.size() > 0)) {
                        // A day with several periods gets one row per period, and only the first
                        // row shows the day name.
                        ArrayList<Schedule> dailySchedule = mBusinessListing.hourOfOperation.daySchedule.get(i).scheduleList;
                        Log.d("BusinessDetail", "daySchedule size:" + dailySchedule.size());
                        // one row per schedule entry of the day
                        for (int x = 0; x < dailySchedule.size(); x++) {
                            hourDetailsLayout.removeView(vButton);
                            View scheduleRow = getLayoutInflater().inflate(R.layout.profile_biz_hour, null);

                            TextView rowDay = (TextView) scheduleRow.findViewById(R.id.hour_day);
                            TextView rowStart = (TextView) scheduleRow.findViewById(R.id.hour_value_start);
                            TextView rowEnd = (TextView) scheduleRow.findViewById(R.id.hour_value_end);
                            TextView separator = (TextView) scheduleRow.findViewById(R.id.hour_separator);

                            if (!StringUtils.isEmpty(dailySchedule.get(x).startTime)) {
                                // Times are compared after lower-casing and removing spaces and
                                // dots, so "12:00 A.M." reads "Midnight" and "12:00 p.m." reads
                                // "Noon". Other times lose leading zeros, so "09:30 am" shows
                                // "9:30 am".
                                String time = dailySchedule.get(x).startTime.toLowerCase().replaceAll("[ .]", "");
                                if (time.equalsIgnoreCase("00:00am") || time.equalsIgnoreCase("12:00am"))
                                    rowStart.setText("Midnight");
                                else if (time.equalsIgnoreCase("00:00pm") || time.equalsIgnoreCase("12:00pm"))
                                    rowStart.setText("Noon");
                                else
                                    rowStart.setText(dailySchedule.get(x).startTime.trim().replaceFirst("^0+(?!$)", ""));
                            }

                            // An end time is shown only when a start time exists too.
                            if (!StringUtils.isEmpty(dailySchedule.get(x).startTime) && !StringUtils.isEmpty(dailySchedule.get(x).endTime)) {
                                String time = dailySchedule.get(x).endTime.toLowerCase().replaceAll("[ .]", "");
                                if (time.equalsIgnoreCase("00:00am") || time.equalsIgnoreCase("12:00am"))
                                    rowEnd.setText("Midnight");
                                else if (time.equalsIgnoreCase("00:00pm") || time.equalsIgnoreCase("12:00pm"))
                                    rowEnd.setText("Noon");
                                else
                                    rowEnd.setText(dailySchedule.get(x).endTime.trim().replaceFirst("^0+(?!$)", ""));
                            }

                            if (x == 0) {
                                rowDay.setText(currentDaySchedule.getDayValue());
                            } else {
                                rowDay.setVisibility(View.INVISIBLE);
                            }

                            if (currentDaySchedule.today) {
                                rowDay.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                rowDay.setTypeface(null, Typeface.BOLD);

                                rowStart.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                rowStart.setTypeface(null, Typeface.BOLD);
                                rowEnd.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                rowEnd.setTypeface(null, Typeface.BOLD);
                                separator.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                                separator.setTypeface(null, Typeface.BOLD);

                            }
                            hourDetailsLayout.addView(scheduleRow);
                        }
                    }
                }
            }
        }
        // Free-text hours go under the day rows, in the hours colour.
        if (!StringUtils.isEmpty(mBusinessListing.hoursDescription)) {
            TextView description = new TextView(this);
            description.setText(mBusinessListing.hoursDescription);
            description.setTextColor(getApplicationContext().getResources().getColor(R.color.hour_color));
            hourDetailsLayout.addView(description);
        }
        // The header, the icon and the holiday text all toggle the day list.
        bizHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourDetailsLayout.getVisibility() == View.GONE)
                    hourDetailsLayout.setVisibility(View.VISIBLE);
                else
                    hourDetailsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.hourIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourDetailsLayout.getVisibility() == View.GONE)
                    hourDetailsLayout.setVisibility(View.VISIBLE);
                else
                    hourDetailsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.holidayText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hourDetailsLayout.getVisibility() == View.GONE)
                    hourDetailsLayout.setVisibility(View.VISIBLE);
                else
                    hourDetailsLayout.setVisibility(View.GONE);
            }
        });

        if (!StringUtils.isEmpty(mBusinessListing.category)) {
            a2vFieldExist = true;
            bizCategory.setText(mBusinessListing.category);
            bizCategory.setVisibility(View.VISIBLE);
        } else
            bizCategory.setVisibility(View.GONE);

        // Each valid URL named facebook, twitter, googleplus, instagram, pinterest or linkedin
        // gets an icon. All but facebook get a 10 dp left gap when an icon came before them, and
        // unknown names are skipped.
        if ((mBusinessListing.link != null) && (mBusinessListing.link.size() > 0)) {
            a2vFieldExist = true;
            Log.d("BusinessDetail", "social link exists, size:" + mBusinessListing.link.size());
            int order = 0;
            socialLinkWrapper.removeAllViews();
            for (int i = 0; i < mBusinessListing.link.size(); i++) {
                socialLinkWrapper.setVisibility(View.VISIBLE);
                // isValidUrl only checks for a known scheme prefix, and links that fail it get no
                // icon.
                if (URLUtil.isValidUrl(mBusinessListing.link.get(i).getValue())) {
                    if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("facebook")) {

                        ImageView facebook = new ImageView(this);
                        facebook.setImageResource(R.drawable.facebook);
                        facebook.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(facebook);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("twitter")) {
                        ImageView twitter = new ImageView(this);

                        twitter.setImageResource(R.drawable.twitter);

                        if (order > 0)
                            twitter.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        twitter.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(twitter);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("googleplus")) {
                        ImageView gplus = new ImageView(this);
                        gplus.setImageResource(R.drawable.google);
                        if (order > 0)
                            gplus.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        gplus.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(gplus);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("instagram")) {
                        ImageView instagram = new ImageView(this);
                        instagram.setImageResource(R.drawable.instagram);
                        if (order > 0)
                            instagram.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        instagram.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(instagram);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("pinterest")) {
                        ImageView pinterest = new ImageView(this);
                        pinterest.setImageResource(R.drawable.pinterest);

                        if (order > 0)
                            pinterest.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        pinterest.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(pinterest);
                        order++;
                    } else if (mBusinessListing.link.get(i).getName().equalsIgnoreCase("linkedin")) {
                        ImageView linkedin = new ImageView(this);
                        linkedin.setImageResource(R.drawable.linkedin);

                        if (order > 0)
                            linkedin.setPadding(ViewUtils.dpToPx(10, this), 0, 0, 0);
                        linkedin.setOnClickListener(new SocialLinkClickListener(mBusinessListing.link.get(i).getValue()));
                        socialLinkWrapper.addView(linkedin);
                    }
                }
            }
        }

        if (!a2vFieldExist)
            findViewById(R.id.a2v_yext_fields).setVisibility(View.GONE);

        // A call-to-action with both a name and a URL becomes a button-height panel that opens the
        // URL in a browser. Its icon comes from updateSingleIYPImage.
        if ((mBusinessListing.callToAction != null) && !StringUtils.isEmpty(mBusinessListing.callToAction.getName()) && !StringUtils.isEmpty(mBusinessListing.callToAction.getValue())) {
            Log.d("BusinessDetail", "call to action name:" + mBusinessListing.callToAction.getName());
            hasSingleIYPSection = true;

            TextView title = (TextView) singleIYPCTA.findViewById(R.id.title_btn);
            ImageView arrowBtn = (ImageView) singleIYPCTA.findViewById(R.id.arrow_btn);
            LinearLayout detailPanel = (LinearLayout) singleIYPCTA.findViewById(R.id.detail_panel);
            ImageView imageView = (ImageView) singleIYPCTA.findViewById(R.id.title_image);
            View panel_layout = singleIYPCTA.findViewById(R.id.panel_layout);

            title.setText(mBusinessListing.callToAction.getName());
            arrowBtn.setVisibility(View.INVISIBLE);
            detailPanel.setVisibility(View.GONE);
            singleIYPCTA.setVisibility(View.VISIBLE);

            int buttonheight = ViewUtils.getButtonheight(this);
            panel_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonheight));
            updateSingleIYPImage(mBusinessListing.callToAction.getName(), imageView);
            singleIYPCTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrlInBrowser(mBusinessListing.callToAction.getValue());
                }
            });

            // The call-to-action replaces a matching panel: "menu" hides the menu panel and
            // "coupons" the deals panel, emptying their elementList slots, but only if that panel
            // is visible now.
            if (mBusinessListing.callToAction.getName().equalsIgnoreCase("menu")) {
                if (mMenuPanel != null && mMenuPanel.getVisibility() == View.VISIBLE) {
                    mMenuPanel.setVisibility(View.GONE);
                    elementList[0] = null;
                }
            } else if (mBusinessListing.callToAction.getName().equalsIgnoreCase("coupons")) {
                if (mDealsPanel != null && mDealsPanel.getVisibility() == View.VISIBLE) {
                    mDealsPanel.setVisibility(View.GONE);
                    elementList[1] = null;
                }
            } else if (mBusinessListing.callToAction.getName().equalsIgnoreCase("reservation") && mBusinessListing.contact != null && mBusinessListing.contact.websites != null && mBusinessListing.contact.websites.size() > 0) {
                // For "reservation", the action bar is rebuilt when a website matches the
                // reservation phrase, so Reserve gives way to Rate or Nearby there.
                boolean foundHotelReservation = false;

                for (WebSite thisWebSite : mBusinessListing.contact.websites) {
                    if (!TextUtils.isEmpty(thisWebSite.getName()) && patternMatcher(thisWebSite.getName(), hotelReservationMatchingPhrase)) {
                        foundHotelReservation = true;
                        break;
                    }
                }
                if (foundHotelReservation)
                    mBusinessActionBar.setupSwipeGallery(prepareSwipeActionItemMap(), "initial");

            }
        }

        // Any entry in yextList swaps the default footer for footerImageYext.
        if ((mBusinessListing.yextList != null) && (mBusinessListing.yextList.size() > 0)) {
            footerImageYext.setVisibility(View.VISIBLE);
            footerImageDefault.setVisibility(View.GONE);
        }

        // A matching primarySite shows footerImageDk in place of the default.
        if (!StringUtils.isEmpty(mBusinessListing.primarySite) && mBusinessListing.primarySite.equalsIgnoreCase("dexknows.com")) {
            footerImageDk.setVisibility(View.VISIBLE);
            footerImageDefault.setVisibility(View.GONE);
            Log.d("BusinessDetail", "primary site name:" + mBusinessListing.primarySite);
        }

        if (footerImageYext.getVisibility() == View.GONE && footerImageDk.getVisibility() == View.GONE)
            footerImageDefault.setVisibility(View.VISIBLE);
    }

    /**
     * Pads with spaces to length plus one characters: "ab" with 4 gives "ab" and three spaces.
     * Longer strings are unchanged.
     */
    public static String padString(String str, int length) {
        StringBuilder sb = new StringBuilder(str);
        for (int i=str.length (); i<=length; i++)
            sb.append(" ");
        return sb.toString ();
    }

    protected int getZoom() {
        return DEFAULT_ZOOM;
    }

    /**
     * NameNotFoundException means the package is not installed.
     */
    private boolean isPkGInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try{
            pm.getApplicationInfo(uri, 0);
            app_installed = true;
        } catch(PackageManager.NameNotFoundException e){
            app_installed = false;
        }
        return app_installed;
    }

    private void startPhotoUploadActivity() {
        Intent intent = new Intent(this, AddPhoto.class);
        intent.putExtra("com.bradevik.android.activity.business", mStateHolder.businessListing);
        startActivityForResult(intent, CODE_ADD_PHOTO_REQUEST_CODE);
    }

    @Override
    public void showEachImage(int mIndex) {

        // Opens the single-image viewer for photo mIndex with the listing, the number of videos
        // and the total of photos plus videos; 6 photos and one video give count 1 and indexCount
        // 7.
        String videoUrlPath="";
        String addVideoTextUrl="";
        if(mStateHolder.businessListing.videoClickUrl!=null)
            videoUrlPath=mStateHolder.businessListing.videoClickUrl.getValue().toString();

        if(mStateHolder.businessListing.adVideoClickURL!=null)
            addVideoTextUrl=mStateHolder.businessListing.adVideoClickURL.getValue().toString();

        // mIndex is the photo's index among the photos; both pager adapters pass it that way.
        Intent i = new Intent(this, DisplayIndivImageActivity.class);
        String url = mBusinessListing.getPhotoUrls().get(mIndex);
        i.putExtra("photoUrl", url);
        i.putExtra("photoIndex", mIndex);
        i.putExtra("com.bradevik.android.activity.business", mBusinessListing);
        if(!TextUtils.isEmpty(videoUrlPath)&&!TextUtils.isEmpty(addVideoTextUrl)){
            i.putExtra("count", 2);
            i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size()+2);
        }
        else if(!TextUtils.isEmpty(videoUrlPath)&&TextUtils.isEmpty(addVideoTextUrl)){
            i.putExtra("count", 1);
            i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size()+1);
        }
        else if(TextUtils.isEmpty(videoUrlPath)&&!TextUtils.isEmpty(addVideoTextUrl)){
            i.putExtra("count", 1);
            i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size()+1);
        }
        else{
            i.putExtra("count", 0);
            i.putExtra("indexCount", mBusinessListing.photos.mPhotos.size());
        }

        // A cached bitmap for that URL goes along as PNG bytes, so the viewer can show it without
        // loading it again.
        if (null != getBitmapFromMemCache(url)) {
            Bitmap bMap = getBitmapFromMemCache(url);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bMap.compress(Bitmap.CompressFormat.PNG, 50, bs);
            i.putExtra("bitmapImage", bs.toByteArray());
        }
        // Returns under 46, which reloads the photos.
        startActivityForResult(i, 46);
    }
    /**
     * Opens the photo grid with the listing, any video and thumbnail URLs, and the count text from
     * photoIndex.
     */
    @Override
    public void showGalleryImage() {
        Intent i = new Intent(this, GridViewImageActivity.class);
        i.putExtra("com.bradevik.android.activity.business",
                mBusinessListing);
        if(mStateHolder.businessListing.videoClickUrl!=null)
            i.putExtra("videoUrl", mStateHolder.businessListing.videoClickUrl.getValue().toString());
        if(mStateHolder.businessListing.adVideoClickURL!=null)
            i.putExtra("adVideoUrl", mStateHolder.businessListing.adVideoClickURL.getValue().toString());
        if(mStateHolder.businessListing.videoThumbnailURL!=null)
            i.putExtra("videoThumUrl", mStateHolder.businessListing.videoThumbnailURL.getValue().toString());
        if(mStateHolder.businessListing.adVideoThumbnailURL!=null)
            i.putExtra("adVideoThumUrl", mStateHolder.businessListing.adVideoThumbnailURL.getValue().toString());
        // indexCount is a String here, while showEachImage passes an int under the same key.
        i.putExtra("indexCount", photoIndex.getText().toString());
        startActivityForResult(i, 46);
    }
    /**
     * The first write wins, so an existing entry is kept. The cache must already be built by
     * updatePhoto or updateVideo.
     */
    @Override
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }
    @Override
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
    /**
     * Reloads only the photos for this lid after an image screen returns. With photos the pager
     * shows and is resized, and otherwise the map view shows.
     */
    private void executePhotoTask()
    {
        GetAllPhoto tasks = new GetAllPhoto();
        YellowSearchCommand mdwCommand = new YellowSearchCommand();
        mdwCommand.lid = mBusinessListing.lid;
        tasks.execute(mdwCommand);
        tasks.setSearchTaskListener(new SearchTaskListener()
        {
            @Override
            public void onSearchComplete(SPResponse results, Exception ex)
            {
                if(null!=results && null!=results.businesses && null!=results.businesses.businessListing && 0<results.businesses.businessListing.size())
                {
                    // Only the photos are copied into the current listing; everything else stays.
                    mBusinessListing.photos = results.businesses.businessListing.get(0).photos;
                    if(null!=mBusinessListing.photos && null!=mBusinessListing.photos.mPhotos && 0<mBusinessListing.photos.mPhotos.size())
                    {
                        mViewPager.setVisibility(View.VISIBLE);
                        mMapView.setVisibility(View.GONE);
                        // updatePhotoVideo resizes and recounts but keeps the adapter already
                        // installed.
                        updatePhotoVideo();

                    }
                    else{
                        mViewPager.setVisibility(View.GONE);
                        mMapView.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    /**
     * Reports the photo click URL when one is set.
     */
    @Override
    public void trackPhotoClick() {
        if(mBusinessListing.photoClickUrl != null && !StringUtils.isEmpty(mBusinessListing.photoClickUrl.getValue())){
            reportSingleIYPClick(mBusinessListing.photoClickUrl.getValue());
        }
    }

    private void reportSingleIYPClick(String url){
        Log.d("BusinessDetail", "single iyp click url:"+ url);
        ReportingTask.start(url);
    }

    private void openUrlInBrowser(String urlText) {
        Uri uri = Uri.parse(urlText);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          overridePendingTransition(R.anim.pull_in_from_right, R.anim.push_out_to_left);
    }

    /**
     * Reports the review click URL, then selects and updates the review panel.
     */
    private void openReviewSection() {
        if(mBusinessListing.reviewClickUrl != null && !StringUtils.isEmpty(mBusinessListing.reviewClickUrl.getValue())){
            reportSingleIYPClick(mBusinessListing.reviewClickUrl.getValue());
        }
        mReviewPanel.setSelected(true);
        mReviewPanel.updatePanel();
    }

    // Picks the icon for a single IYP link by its name; hides the view when no icon matches
    private void updateSingleIYPImage(String iypName, ImageView iypImage){
        // Spaces are removed before matching, so "Photo s" reads as "Photos". A trailing "s" is
        // optional for review, product, service, photo and reservation.
        String name = iypName.replace(" ", "");
        int resId;
        if(name.equalsIgnoreCase("appointment"))
            resId = R.drawable.scheduleappointment;
        else if(name.equalsIgnoreCase("tickets"))
            resId = R.drawable.iyptickets;
        else if(name.equalsIgnoreCase("catalog"))
            resId = R.drawable.catalog;
        else if(name.equalsIgnoreCase("availability"))
            resId = R.drawable.checkavailability;
        else if(name.equalsIgnoreCase("contact"))
            resId = R.drawable.contactus;
        else if(name.equalsIgnoreCase("coupons"))
            resId = R.drawable.offers;
        else if(name.equalsIgnoreCase("testimonials")||name.matches("(?i)review(s?)"))
            resId = R.drawable.testimonials;
        else if(name.equalsIgnoreCase("enroll"))
            resId = R.drawable.enroll;
        else if(name.equalsIgnoreCase("quote"))
            resId = R.drawable.getaquote;
        else if(name.equalsIgnoreCase("staff"))
            resId = R.drawable.meetourstaff;
        else if(name.equalsIgnoreCase("menu"))
            resId = R.drawable.menu;
        else if(name.equalsIgnoreCase("order"))
            resId = R.drawable.ordernow;
        else if(name.matches("(?i)product(s?)"))
            resId = R.drawable.products2;
        else if(name.matches("(?i)service(s?)"))
            resId = R.drawable.services2;
        else if(name.matches("(?i)photo(s?)"))
            resId = R.drawable.photos2;
        else if(name.matches("(?i)reservation(s?)"))
            resId = R.drawable.reservation;
        else
            resId = 0;

        // 0 means no icon matched, and the view turns INVISIBLE so the title keeps its position.
        if(resId>0){
            iypImage.setImageResource(resId);
        }
        else{
            iypImage.setVisibility(View.INVISIBLE);
            Log.d("BusinessDetail", "single iyp image not found");
        }
    }

    /**
     * Shows the bios, products and events panels the listing lists and records them in yextList,
     * while a menu entry sets the menu flags instead. With menu data, the menu panel joins slot 0
     * without its arrow; with no entries at all, the tips search starts.
     */
    private void populateYextPanel(ArrayList<YextInfo> yextInfo){
         if(yextInfo!=null&&yextInfo.size()>0){
                for(int i=0;i<yextInfo.size();i++){
                    if(!StringUtils.isEmpty(yextInfo.get(i).type)){
                        if(yextInfo.get(i).type.equalsIgnoreCase("menu")){
                            hasYextMenuInfo=true;
                            hasYextInfo=true;
                        }else if(yextInfo.get(i).type.equalsIgnoreCase("bios")){
                            updateYextPanel(biosPanel,"Bios");
                            biosPanel.setVisibility(View.VISIBLE);
                            hasYextInfo=true;
                            yextList[0]="bios";
                        }
                        else if(yextInfo.get(i).type.equalsIgnoreCase("products")){
                            updateYextPanel(productsPanel,"Products");
                            productsPanel.setVisibility(View.VISIBLE);
                            hasYextInfo=true;
                            yextList[1]="products";
                        }
                        else if(yextInfo.get(i).type.equalsIgnoreCase("events")){
                            updateYextPanel(eventsPanel,"Events");
                            eventsPanel.setVisibility(View.VISIBLE);
                            hasYextInfo=true;
                            yextList[2]="events";
                        }
                    }
                }
         }
         // Hidden while another panel is open or in landscape, like the other late panels.
         if(hasYextMenuInfo){
             if(isPanelOpen||getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                 mMenuPanel.setVisibility(View.GONE);
             }
             else{
                 mMenuPanel.setVisibility(View.VISIBLE);
                 mMenuPanel.getArrow().setVisibility(View.GONE);
             }
          elementList[0] = mMenuPanel;
          mMenuPanel.setCallBack(this);
         }else{
             mMenuPanel.setVisibility(View.GONE);
             // Tips, and the menu taken from them, are only looked up for listings with none of
             // these entries.
             if(!hasYextInfo){
                 executeFoursquareVenueSearchTask();
             }

         }
    }

    /**
     * Turns one extra panel into a single button of the standard height: a title, an icon, no
     * arrow and no detail area, with a tap that opens the matching activity for the listing.
     * Unknown titles get the layout but no icon or tap.
     */
    private void updateYextPanel(View panel,String panelTitle){
        int mPanelHeight = ViewUtils.getButtonheight(this);
        TextView panelTitle_tv = (TextView) panel.findViewById(R.id.title_btn);
        ImageView panelArrow_iv = (ImageView) panel.findViewById(R.id.arrow_btn);
        LinearLayout panelDetailLayout = (LinearLayout) panel.findViewById(R.id.detail_panel);
        ImageView panelTitle_iv = (ImageView) panel.findViewById(R.id.title_image);
        View panelTitleLayout = panel.findViewById(R.id.panel_layout);

        panelTitle_tv.setText(panelTitle);
        panelArrow_iv.setVisibility(View.INVISIBLE);
        panelDetailLayout.setVisibility(View.GONE);
        panelTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mPanelHeight));

        if(panelTitle.equalsIgnoreCase("bios")){
            panelTitle_iv.setImageResource(R.drawable.bios);
            panel.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                        Intent yextIntent = new Intent(BusinessDetailHome.this, YextBiosActivity.class);
                        yextIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                        startActivity(yextIntent);
                     }
            });
        }
        else if(panelTitle.equalsIgnoreCase("products")){
            panelTitle_iv.setImageResource(R.drawable.products2);
            panel.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                        Intent yextIntent = new Intent(BusinessDetailHome.this, YextProductActivity.class);
                        yextIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                        startActivity(yextIntent);
                     }
            });
        }
        else if(panelTitle.equalsIgnoreCase("events")){
            panelTitle_iv.setImageResource(R.drawable.events);
            panel.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View v) {
                    Intent yextIntent = new Intent(BusinessDetailHome.this, YextEventActivity.class);
                        yextIntent.putExtra("com.bradevik.android.activity.business", mBusinessListing);
                        startActivity(yextIntent);
                     }
            });
        }
    }

    @Override
    public Context initializeMenuAdapter() {
        return this;
    }
    /**
     * Location updates are not acted on by this screen.
     */
    @Override
    protected void onLocationChanged() {
    }

    /**
     * Fetches the signed-in user's saved businesses (operation 4) and marks the bookmark saved
     * when one has this lid. Signed-out users always see it unsaved.
     */
    private void getFavoriteStatusData(){
        if(!StringUtils.isEmpty(BradevikPreferences.getConsumerId()))
        {
            MySPCommand myCommand = new MySPCommand();
            myCommand.userId = BradevikPreferences.getConsumerId();
            myCommand.operation = 4;
            mFavoriteInfoTask = new MySPDataTask(generateBaseUrl());
            mFavoriteInfoTask.updateAddress(false);
            mFavoriteInfoTask.execute(myCommand);
            mFavoriteInfoTask.setSearchTaskListener(new SearchTaskListener() {
                @Override
                public void onSearchComplete(SPResponse response, Exception error) {
                    // An error response or a missing list leaves the bookmark as it was.
                    if(null!=response){
                        if(response.error!=null && response.error.size()>0){
                            Log.d("BusinessDetail", "getFavoriteStatusData():Post Response error:"+response.error.get(0).message);
                        }else if(null!=response && null!=response.mySpListing){
                            if(response.mySpListing.businesses!=null){
                                for(SPBusiness bus : response.mySpListing.businesses){
                                    if(bus!=null&&bus.lid!=null&&bus.lid.equals(getLid())){
                                        setSetFavoriteButton(true);
                                        return;
                                    }
                                }
                                setSetFavoriteButton(false);
                            }
                        }
                    }
                }
            });
        }
        else{
            setSetFavoriteButton(false);
        }
    }

    /**
     * The button opens MySpHome in sign-in-only mode under code 40, and an OK result there retries
     * favorite().
     */
    public void ratingAlertDialog(String message, String leave_rating)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(leave_rating, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        dialog.dismiss();
                        Intent intent = new Intent(getBaseContext(), MySpHome.class);
                        intent.putExtra("com.bradevik.android.signInOnly", true);
                        startActivityForResult(intent, 40);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Keeps mIsFavoriteSaved and the icon in step. Every change of the saved state in this class
     * goes through here.
     */
    private void setSetFavoriteButton(boolean savedStatus){
        mIsFavoriteSaved = savedStatus;
        if(mIsFavoriteSaved){
            mFavotiteBtn.setImageResource(R.drawable.business_detail_favorite_bookmark_saved);
        }
        else{
            mFavotiteBtn.setImageResource(R.drawable.business_detail_favorite_bookmark_unsave);
        }
        mFavotiteBtn.setClickable(true);
    }

    /**
     * Same environment order as the other endpoints, with "business/all.json" appended to the
     * chosen base.
     */
    private String generateBaseUrl(){
        String baseUrl = "";
        if(AppConfig.isProduction()){
            baseUrl = "https://m.bradevik.com/1/api/mysuperpages/";
        }else if(AppConfig.isCfit()){
            baseUrl = "https://m-cfit.bradevik.com/1/api/mysuperpages/";
        }else if(AppConfig.isPpt()){
            baseUrl = "https://m-ppt.bradevik.com/1/api/mysuperpages/";
        }else{
            baseUrl = "https://m-pm.bradevik.com/1/api/mysuperpages/";
        }
        baseUrl += "business/all.json";

        return baseUrl;
    }
}
