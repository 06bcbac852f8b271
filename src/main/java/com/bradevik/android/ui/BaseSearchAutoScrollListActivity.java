/*
 * Base for list screens that carry a slide-out navigation menu, a search header and location
 * handling, leaving each subclass to supply updateBusinessCategory and onLocationChanged. onCreate
 * sets the layout and then calls initUI, which builds a BaseActivityHelper and wires the menu
 * list, the header buttons, the profile area and six chained nudge animations. Tapping a menu row
 * runs those animations on the row's label, and when the last one ends it calls startNewActivity
 * to open the chosen screen. The menuOut flag, flipped only in startAnimationHelper, gates row
 * taps and profile taps. Lifecycle callbacks forward to the helper, and goToHome picks the slide
 * direction used in onPause.
 */
package com.bradevik.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.R;
import com.bradevik.android.animation.widgets.CollapseAnimation;
import com.bradevik.android.animation.widgets.ExpandAnimation;
import com.bradevik.android.model.NavBarCell;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.activities.FeedbackHome;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.MySpHub;
import com.bradevik.android.ui.activities.Offers;
import com.bradevik.android.ui.activities.PeopleSearchHome;
import com.bradevik.android.ui.activities.PrivacyPolicyHome;
import com.bradevik.android.ui.activities.SettingsHome;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.adapters.NavBarCellAdapter;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Subclasses must implement updateBusinessCategory and onLocationChanged; the second is called
 * from the helper's listener set in initUI when a location ping succeeds.
 */
public abstract class BaseSearchAutoScrollListActivity extends LoadableListActivityAutoScroll implements PlayServicesLocationFinder.SPPlayServicesLocationFetchListener {
    protected ActivitySwipeDetector swipe;
    protected RelativeLayout slidingPanel;
    /**
     * True while the navigation panel is expanded. It flips only inside startAnimationHelper, so
     * code that needs the menu closed calls that method instead of setting the flag.
     */
    public boolean menuOut = false;
    private CircleImageView profilePicture;

    /**
     * Set true on each row tap and handed to the adapter so it can tell the first draw after a
     * selection from later ones.
     */
    protected boolean isFirstRun;
    /**
     * One-based index of the highlighted menu row, so list position 0 is stored as 1. The default
     * of 1 marks the first row before any tap.
     */
    protected int highlight = 1;
    protected DisplayMetrics metrics;
    protected RelativeLayout menuPanel;
    protected ListView menuList;
    protected View dummyView;
    protected NavBarCellAdapter mNavBaradapter;
    protected ArrayList<NavBarCell> navCellList;
    protected int panelWidth;
    protected View mHeaderLayout;
    protected NavBarHeader mNavBar;
    private static final String TAG = "AutoScrollListAct";

    //Layout
    protected RelativeLayout mProfileLayout;

    // Animations
    TranslateAnimation mAnim1;
    TranslateAnimation mAnim2;
    TranslateAnimation mAnim3;
    TranslateAnimation mAnim4;
    TranslateAnimation mAnim5;
    TranslateAnimation mAnim6;

    //Activity Specific
    protected BaseActivityHelper mBaseActivityHelper;

    /**
     * Chooses the exit transition in onPause. It is set true just before navigating home so the
     * screen slides the same way as on entry, and it is cleared again in onResume.
     */
    boolean goToHome = false;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it
     * covers all three permissions requested together, not only fine location.
     */
    private final int REQUEST_CODE_ACCESS_FINE_LOCATION=100;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right,R.anim.push_out_to_left);
        // The layout must be set before initUI, since initUI looks up every view by id and
        // findViewById returns null before a content view exists.
        setContentView();
        initUI();
    }
    protected abstract void updateBusinessCategory();
    @Override
    protected void onPause(){
        // With goToHome false the user is going back, so the screen slides out to the right; true
        // mirrors the forward transition used in onCreate.
        if (!goToHome) {
            overridePendingTransition(R.anim.pull_in_from_left,R.anim.push_out_to_right);
        } else {
            overridePendingTransition(R.anim.pull_in_from_right,R.anim.push_out_to_left);
        }
        super.onPause();
        // The helper is created in initUI; on every pause it is paused and its location updates
        // are removed.
        if(mBaseActivityHelper!=null) {
            mBaseActivityHelper.onPause();
            mBaseActivityHelper.removeLocationUpdates();
        }
    }

    /**
     * Runs the same helper cleanup as onPause without overriding the transition, for callers that
     * want no slide animation.
     */
    public void onPauseWithoutAnimation() {
        super.onPause();
        if(mBaseActivityHelper!=null) {
            mBaseActivityHelper.onPause();
            mBaseActivityHelper.removeLocationUpdates();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBaseActivityHelper != null)
            mBaseActivityHelper.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return so the next pause uses the back transition unless a home navigation
        // sets it again.
        goToHome = false;
        // Refreshes the location box with false, the same argument the fallback listeners pass
        // after a successful ping.
        if(mBaseActivityHelper != null && mBaseActivityHelper.getLocationBoxView() != null) {
            mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
        }
        // A stored nickname means the signed-in layout; it is redrawn only if the nickname view is
        // not already visible, so repeated resumes do not reload the picture.
        if(!StringUtils.isEmpty(BradevikPreferences.getNickName())) {
            if (!(findViewById(R.id.profile_nickname).getVisibility() == View.VISIBLE))
                updateMySpLogin(BradevikPreferences.getNickName(),false);
        }
        else {
            // With no nickname the signed-out layout is shown, the name label gets italic Sign In
            // text, and the picture stays tappable.
            updateMySpLogin("",true);
            TextView name = (TextView) findViewById(R.id.profile_name);
            name.setText(ViewUtils.setTextStyleItalic("Sign In"));
            profilePicture.setClickable(true);
            profilePicture.setOnClickListener(new SpLoginClickListener());
        }
    }

    /**
     * isEmpty selects the layout. False shows the picture, loaded from the stored image URL when
     * there is one, plus the nickname label. True hides the nickname and shows the name label and
     * a blank avatar. Both paths attach SpLoginClickListener, which acts only while the menu is
     * out.
     */
    public void updateMySpLogin(String nickName,boolean isEmpty){
        TextView name = (TextView) findViewById(R.id.profile_name);
        if(!isEmpty) {
            Log.d(TAG, "nickname:" + nickName);
            TextView nickname = (TextView) findViewById(R.id.profile_nickname);
            name.setVisibility(View.GONE);
            profilePicture.setVisibility(View.VISIBLE);
            profilePicture.setClickable(true);
            // The URL is stored as the view's tag before loading; with no stored URL the picture
            // keeps whatever it already shows.
            if(BradevikPreferences.getImageUrl()!=null) {
                profilePicture.setTag(BradevikPreferences.getImageUrl());
                ImageLoader.getInstance().displayImage(BradevikPreferences.getImageUrl(), profilePicture);
            }
            nickname.setText(ViewUtils.setTextStyleItalic(nickName + " "));
            nickname.setVisibility(View.VISIBLE);
            nickname.setOnClickListener(new SpLoginClickListener());
        }else {
            Log.d(TAG, "no nickname");
            findViewById(R.id.profile_nickname).setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            name.setOnClickListener(new SpLoginClickListener());
            profilePicture.setVisibility(View.VISIBLE);
            profilePicture.setClickable(true);
            profilePicture.setOnClickListener(new SpLoginClickListener());
            profilePicture.setBackgroundResource(R.drawable.avatar_blank_circular);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaseActivityHelper != null)
            mBaseActivityHelper.onDestroy();
    }

    /**
     * Called from the listener set in initUI when the helper reports a successful location ping.
     */
    protected abstract void onLocationChanged();

    protected void initUI() {
        super.initUI();
        // The helper is created and started first, because the listener below, the header buttons
        // and the search path all call into it.
        mBaseActivityHelper = new BaseActivityHelper(this);
        mBaseActivityHelper.onCreate();
        // Default listener. A successful ping informs the subclass, and a failed one releases the
        // helper's location lock. Either way the helper is paused, and unless its location service
        // is flagged paused it starts its location update screen.
        mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
            final BaseSearchAutoScrollListActivity baseActivity = BaseSearchAutoScrollListActivity.this;


            @Override
            public void onLocationChanged(boolean locationPinged) {
                if (locationPinged)
                    baseActivity.onLocationChanged();
                else {
                    mBaseActivityHelper.releaseLocationLock();
                }

                mBaseActivityHelper.onPause();
                //Start new act
                if(!mBaseActivityHelper.locationServicePaused){
                    mBaseActivityHelper.startLocationUpdateActivity();
                }

            }

        });
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The menu panel is half the screen width: a display 1080 pixels wide gives panelWidth
        // 540, and the cast drops any fraction.
        panelWidth = (int) ((((double) metrics.widthPixels) * 0.50d));

        /*
         * NavMenuBar code
         */
        menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
        menuList = (ListView) menuPanel.findViewById(R.id.nav_layout);
        dummyView = menuPanel.findViewById(R.id.dummy_view);
        // Menu rows come from ViewUtils; updateMenu hands them to the adapter before the adapter
        // is attached to the list.
        navCellList = ViewUtils.populateList(getApplicationContext());
        mNavBaradapter = new NavBarCellAdapter(getApplicationContext());
        // The adapter shares the one-based index kept in highlight.
        mNavBaradapter.setHighlight(highlight);
        updateMenu();
        menuList.setAdapter(mNavBaradapter);
        // Taps on the dummy view close the menu when it is out; see ClickListener.
        dummyView.setOnClickListener(new ClickListener());
        menuList.setOnItemClickListener(new ListItemClickListener());
        // Initialize the slidingPanel RelativeLayout and Header buttons
        slidingPanel = (RelativeLayout) findViewById(R.id.slidingPanel);
        // The header is inflated with no parent and added as a header row of the main list, so it
        // scrolls with the content and the main list's adapter positions count it.
        mHeaderLayout = getLayoutInflater().inflate(R.layout.listview_navheader_layout, null);
        mNavBar = (NavBarHeader) mHeaderLayout.findViewById(R.id.header_layout);
        // One ClickListener class serves all four header buttons and dispatches on the tapped
        // view's id.
        mNavBar.navButton.setOnClickListener(new ClickListener());
        mNavBar.voiceButton.setOnClickListener(new ClickListener());
        mNavBar.searchButton.setOnClickListener(new ClickListener());
        mNavBar.branding.setOnClickListener(new ClickListener());
        getListView().addHeaderView(mHeaderLayout);

        // onResume later re-attaches or keeps this listener depending on sign-in state.
        profilePicture = (CircleImageView) findViewById(R.id.profile_picture);
        profilePicture.setOnClickListener(new SpLoginClickListener());

        // Three out-and-back pairs of horizontal moves of 100, 60 and 25 pixels, shrinking each
        // time. ListItemClickListener chains them in order 1 to 6 on the tapped row's label to
        // give a damped bounce before navigation.
        mAnim1 = new TranslateAnimation(0.0f, 100.0f, 0.0f, 0.0f);
        mAnim2 = new TranslateAnimation(100.0f, 0.0f, 0.0f, 0.0f);
        mAnim3 = new TranslateAnimation(0.0f, 60.0f, 0.0f, 0.0f);
        mAnim4 = new TranslateAnimation(60.0f, 0.0f, 0.0f, 0.0f);
        mAnim5 = new TranslateAnimation(0.0f, 25.0f, 0.0f, 0.0f);
        mAnim6 = new TranslateAnimation(25.0f, 0.0f, 0.0f, 0.0f);

        // Each of the six is passed to ViewUtils.createInterpolator before any row tap can start
        // it.
        ViewUtils.createInterpolator(mAnim1);
        ViewUtils.createInterpolator(mAnim2);
        ViewUtils.createInterpolator(mAnim3);
        ViewUtils.createInterpolator(mAnim4);
        ViewUtils.createInterpolator(mAnim5);
        ViewUtils.createInterpolator(mAnim6);
    }

    public NavBarHeader getNavBarHeader() {
        return mNavBar;
    }

    /**
     * Routes the platform search request to the helper, and returns false if the helper was never
     * created.
     */
    public boolean onSearchRequested() {
        if (mBaseActivityHelper != null)
            return mBaseActivityHelper.handleSearchRequest();
        else
            return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes SEARCH_VOICE_REQUEST_CODE, SEARCH_EDIT_REQUEST_CODE and
        // LOCATION_EDIT_REQUEST_CODE go to the helper, and only if it exists. Any other code,
        // or a missing helper, falls back to the superclass.
        if (((requestCode == IntentReference.SEARCH_EDIT_REQUEST_CODE) || (requestCode == IntentReference.SEARCH_VOICE_REQUEST_CODE)|| (requestCode == IntentReference.LOCATION_EDIT_REQUEST_CODE)) && (mBaseActivityHelper != null)) {
            mBaseActivityHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void setContentView() {
        // Shared layout for every subclass that does not override this; onCreate calls it before
        // initUI.
        super.setContentView(R.layout.business_listing_layout);
    }

    /**
     * Subclasses may override this to supply a different row list; initUI calls it before
     * attaching the adapter.
     */
    protected void updateMenu() {
        mNavBaradapter.setGroup(navCellList);
    }

    /**
     * Same path as the device search request, but the helper's return value is ignored.
     */
    private void startSlidingActivity() {
        // User wants to follow the normal flow to Search Activity
        mBaseActivityHelper.handleSearchRequest();
    }

    /**
     * Toggles the panel. When it is closed, this tracks an expand and builds an ExpandAnimation on
     * the sliding panel over panelWidth, passing menuPanel. When it is open, this tracks a
     * collapse and builds a CollapseAnimation. The flag flips right after construction, so an
     * immediate second call takes the other branch.
     */
    public void startAnimationHelper() {
        if (!menuOut) {
            TrackingHelper.trackNavMenuExpandCollapse(true);
            new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, menuPanel);
            menuOut = true;
        } else {
            TrackingHelper.trackNavMenuExpandCollapse(false);
            new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
            menuOut = false;
        }
    }

    public void onBackPressed() {
        // If the menu is out we need to close it, otherwise we do the back press as normal
        if (menuOut) {
            startAnimationHelper();
        } else {
            super.onBackPressed();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the panel and the event is consumed; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            startAnimationHelper();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the panel if it is open, then re-attaches the adapter and resets its first-run flag.
     */
    public void closeMenu() {
        if (menuOut) {
            startAnimationHelper();
        }
        // update the staggered effect
        menuList.invalidate();
        menuList.setAdapter(mNavBaradapter);
        mNavBaradapter.setIsFirstRun(true);
    }

    /**
     * position is the zero-based menu row. Rows 0 and 2 to 6 each build an intent with
     * FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing copy of the target are finished.
     * Row 1 only shows a dialog and returns.
     */
    public void startNewActivity(int position, String subcategory) {
        Intent intent = null;
        int pos = position;
        Log.d(TAG, subcategory + "," + pos+"");
        // Row 0 goes home; goToHome is set so onPause uses the forward transition.
        if (pos == 0) {
            TrackingHelper.trackTabSelection("Search");
            intent = new Intent(this, SpinnerHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.bradevik.android.SKIP_LOCATION_UPDATE", false);
            goToHome = true;
        } else if (pos == 1) {
            TrackingHelper.trackTabSelection("Fuel");
            AlertDialog.Builder builder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            SpannableStringBuilder str = new SpannableStringBuilder(
                "Unfortunately, we're no longer able to display gas prices here. Bradevik and Yellow " +
                    "Pages are now under one company and you can get all the latest gas prices on the " +
                    "YP - The Real Yellow Pages " + "mobile app.");
            String boldStr = "YP - The Real Yellow Pages ";
            // The bold range is measured from the end of the message. start is the length minus
            // the closing suffix and boldStr, and end is the length minus the suffix, so end -
            // start equals boldStr's length. Changing either literal means changing the message to
            // match.
            int start = str.length() - "mobile app.".length() - boldStr.length();
            int end = str.length() - "mobile app.".length();
            // bold the app name, starting one character before it
            str.setSpan(new StyleSpan(Typeface.BOLD), start - 1, end, 0);
            // Both buttons dismiss the dialog and then call startAnimationHelper. After a row tap
            // the menu is still out, so this closes it.
            builder.setMessage(str).setPositiveButton("GET THE APP", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.yellowpages.android.ypmobile"));
                        startActivity(intent);
                        startAnimationHelper();
                    }
               })
                .setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        startAnimationHelper();
                    }
                })
                .show();
            // Returning here also leaves highlight unchanged; ListItemClickListener restores the
            // previous highlight for this row.
            return;  // dont start new activity
        } else if (pos == 2) {
            TrackingHelper.trackTabSelection("People");
            // just set up the ID for intent call here
            intent = new Intent(this, PeopleSearchHome.class);
            // Rows 2 and 3 also pass the tapped row's label text as subcategory, and rows 2 to 6
            // pass the zero-based position as highlight.
            intent.putExtra("subcategory", subcategory);
            intent.putExtra("highlight", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (pos == 3) {
            TrackingHelper.trackTabSelection("Offers");
            intent = new Intent(this, Offers.class);
            Log.d(TAG, subcategory);
            intent.putExtra("subcategory", subcategory);
            intent.putExtra("highlight", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (pos == 4) {
            TrackingHelper.trackTabSelection("Settings");
            intent = new Intent(this, SettingsHome.class);
            intent.putExtra("highlight", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (pos == 5) {
            TrackingHelper.trackTabSelection("Privacy");
            intent = new Intent(this, PrivacyPolicyHome.class);
            intent.putExtra("highlight", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (pos == 6) {
            TrackingHelper.trackTabSelection("Feedback");
            intent = new Intent(this, FeedbackHome.class);
            intent.putExtra("highlight", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Reached by rows 0 and 2 to 6. Row 3, for example, stores 4.
        highlight = position + 1;
        startActivity(intent);
    }
    
    /**
     * Same home intent as row 0 but without tracking. The row listener calls this when the first
     * row is tapped again while it is already highlighted.
     */
    public void closeSearchNav() {
        Intent i = new Intent(this, SpinnerHome.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.bradevik.android.SKIP_LOCATION_UPDATE", false);
        goToHome = true;
        startActivity(i);
    }

    /**
     * Shared by the four header buttons and the menu's dummy view; any other id passes through the
     * switch with no action.
     */
    public class ClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.nav_btn:
                    startAnimationHelper();
                    break;
                case R.id.voice:
                    TrackingHelper.trackVoiceSearch();
                    // start voice recognition if available
                    if (BradevikApplication.HAS_SPEECH_RECOGNIZER) {
                        mBaseActivityHelper.startVoiceRecognitionActivity();
                    } else {
                        NotificationsUtils.toastShortMessage("Voice Recognizer not present");
                    }
                    break;
                case R.id.search:
                    TrackingHelper.trackTextSearch();
                    startSlidingActivity();
                    break;
                // Branding returns home. goToHome is set after startActivity but still before this
                // screen's onPause runs, so the forward transition is used.
                case R.id.header_branding:
				  
					Intent intent = new Intent(BaseSearchAutoScrollListActivity.this.getBaseContext(),SpinnerHome.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
                    goToHome = true;
                    break;
                case R.id.dummy_view:
                    //if the nav bar is out, then we can click anywhere to bring it back in , else no action
                    if (menuOut) {
                        startAnimationHelper();
                    }
                    break;
            }
        }
    }

    /**
     * Acts only when the menu is out and the row view exists. It records the previous highlight,
     * marks the tapped row at once, then plays mAnim1 to mAnim6 in turn on the row label. Each
     * listener's end starts the next animation, and the last one decides where to go.
     */
    class ListItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(final AdapterView<?> parent, final View v, final int position, long id) {
            // prev index
            final int prevIndex = mNavBaradapter.getHighLight();
            Log.d(TAG, "prev Index:" + prevIndex);
            if (v != null && menuOut) {
                isFirstRun = true;
                // One-based: tapping list position 2 stores 3.
                highlight = position + 1;
                mNavBaradapter.setHighlight(highlight);
                // update if this is the first run after clicking
                mNavBaradapter.setIsFirstRun(isFirstRun);
                final TextView text = (TextView) v.findViewById(R.id.category_name);
                final ImageView highLight = (ImageView) v.findViewById(R.id.highlight_circle);

                // Listeners are set on the shared animation fields on every tap, so each tap's
                // listeners capture that tap's row views and indexes.
                mAnim1.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        text.clearAnimation();
                        // moving back
                        text.startAnimation(mAnim2);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // un-highlight the previously selected item
                        if (prevIndex > 0) {
                            View prevItem = null;
                            // The previous row's child index is its adapter position minus the
                            // first visible position, because the ListView only holds views for
                            // visible rows. A row scrolled off screen gives no child, so getChildAt
                            // returns null, and the null check below covers that case.
                            if (menuList.getFirstVisiblePosition() != 0) {
                                // For example, prevIndex 5 with first visible position 2 gives
                                // child index 2.
                                prevItem = parent.getChildAt((prevIndex - 1) - menuList.getFirstVisiblePosition());
                            } else {
                                prevItem = parent.getChildAt(prevIndex - 1);
                            }
                            Log.d(TAG, "prev item is null:" + (prevItem == null) + "");

                            if (prevItem != null) {
                                TextView prevText = (TextView) prevItem.findViewById(R.id.category_name);
                                ImageView prevLow = (ImageView) prevItem.findViewById(R.id.highlight_circle);
                                prevLow.setVisibility(View.GONE);
                                prevText.setTextColor(Color.WHITE);
                                prevText.setTypeface(Typeface.DEFAULT);
                                // Only rows 1 and 8 also have their padding reset to zero when
                                // un-highlighted.
                                if (prevIndex == 1 || prevIndex == 8) {
                                    int leftPadding = (int) 0.0;
                                    int rightPadding = 0;
                                    int topPadding = 0;
                                    int bottomPadding = 0;
                                    prevText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                                }
                            }
                        }

                        // The tapped row is highlighted at animation start: the circle becomes
                        // visible, and the text turns bold and gold with a 16-pixel left indent.
                        highLight.setVisibility(View.VISIBLE);

                        text.setTypeface(Typeface.DEFAULT_BOLD);

                        // parseInt gives the RGB part. 0xFF000000 as an int literal is negative,
                        // and adding it sets the alpha byte to fully opaque, giving the ARGB int
                        // that setTextColor takes.
                        int colorGold = Integer.parseInt("FFC52B", 16) + 0xFF000000;
                        text.setTextColor(colorGold);
                        int leftPadding = (int) 16.0;
                        int rightPadding = 0;
                        int topPadding = 0;
                        int bottomPadding = 0;
                        text.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                    }
                });
                // mAnim2 through mAnim5 only clear the current animation and start the next one in
                // the chain.
                mAnim2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        text.clearAnimation();
                        text.startAnimation(mAnim3);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                mAnim3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        text.clearAnimation();
                        text.startAnimation(mAnim4);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                mAnim4.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        text.clearAnimation();
                        text.startAnimation(mAnim5);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                mAnim5.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        text.clearAnimation();
                        text.startAnimation(mAnim6);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                mAnim6.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        text.clearAnimation();
                        // Tapping the first row when it was already highlighted (prevIndex 1,
                        // position 0, so highlight 1) just returns home.
                        if(prevIndex == highlight && highlight == 1)
                            closeSearchNav();
                        else {
                            // Position 1 opens only a dialog and stays on this screen, so the
                            // highlight goes back to prevIndex and the adapter redraws. With
                            // prevIndex 3, for example, row 3 is highlighted again.
                            if (position == 1) {
                                highlight = prevIndex;
                                mNavBaradapter.setHighlight(highlight);
                                mNavBaradapter.notifyDataSetChanged();
                            }
                            // Every other tap navigates, passing the label text as the
                            // subcategory.
                            startNewActivity(position, text.getText().toString());
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
                // Starts the chain; nothing navigates until mAnim6 ends.
                text.startAnimation(mAnim1);
            }
        }
    }

    /**
     * Walks the view tree depth first, detaching each background drawable's callback and emptying
     * every ViewGroup after its children have been visited. Children are read by index before
     * removeAllViews, so the recursion must run first.
     */
    protected void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Passes a location straight to the helper, so initUI must have run.
     */
    public void handleLocationUpdate(Location location) {
        mBaseActivityHelper.handleLocationUpdate(location);
    }

    /**
     * On API 23 and above, if any of the three permissions is missing, one request for all three
     * goes out under REQUEST_CODE_ACCESS_FINE_LOCATION and the listener is installed later in
     * onRequestPermissionsResult. When all are granted, or below API 23 where permissions are
     * granted at install, the listener is installed at once.
     */
    public void getLocationUsingFallback(){
        if (Build.VERSION.SDK_INT >= 23) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                // Permission is not granted
                // Request PERMISSION
                requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE}, REQUEST_CODE_ACCESS_FINE_LOCATION);
            }else {
                // On a successful ping the location box is refreshed and the helper paused; on
                // failure requestLocationUpdates(true) is called. The listener below and the one
                // in onRequestPermissionsResult behave the same way.
                mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
                    @Override
                    public void onLocationChanged(boolean locationPinged) { // Android Located
                        Log.d(TAG,"In getLocationUsingFallBack,success:"+String.valueOf(locationPinged));
                        if(locationPinged) { //if location is retrieved
                            mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
                            mBaseActivityHelper.onPause();
                        } else { //if Location couldn't be retrieved call LocLib
                            mBaseActivityHelper.requestLocationUpdates(true);
                        }
                    }
                });
            }

        } else { //if android version is < android 6.0
            mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
                @Override
                public void onLocationChanged(boolean locationPinged) { // Android Located
                    Log.d(TAG,"In getLocationUsingFallBack,success:"+String.valueOf(locationPinged));
                    if(locationPinged) { //if location is retrieved
                        mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
                        mBaseActivityHelper.onPause();
                    } else { //if Location couldn't be retrieved call LocLib
                        mBaseActivityHelper.requestLocationUpdates(true);
                    }
                }
            });
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our location permission request
        switch(requestCode) {
            case REQUEST_CODE_ACCESS_FINE_LOCATION:
                // The denial toast shows when both location permissions are refused. If either
                // is granted, the fallback listener is installed. The array is read at indexes 0
                // and 1, matching the order of the permissions requested together in
                // getLocationUsingFallback.
                if (grantResults.length < 2 || (grantResults[0] != PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Access Location Permission Denied", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the listener is set here; no location request is started.
                    mBaseActivityHelper.setLocationChangedListener(new BaseActivityHelper.LocationChangedListener() {
                        @Override
                        public void onLocationChanged(boolean locationPinged) { // Android Located
                            Log.d(TAG,"In getLocationUsingFallBack,success:"+String.valueOf(locationPinged));
                            if(locationPinged) { //if location is retrieved
                                mBaseActivityHelper.getLocationBoxView().updateLocationBox(false);
                                mBaseActivityHelper.onPause();
                            } else { //if Location couldn't be retrieved call LocLib
                                mBaseActivityHelper.requestLocationUpdates(true);
                            }
                        }
                    });
                }
                break;

            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Releases the helper's location lock and starts its update screen, as the default listener
     * does after a failed ping but without pausing the helper.
     */
    public void locationTimeOut(){
        if(mBaseActivityHelper != null){
            mBaseActivityHelper.releaseLocationLock();
            mBaseActivityHelper.startLocationUpdateActivity();
        }
    }
    @Override
    public void timedOut() {
        locationTimeOut();
    }

    /*
    Profile Icon Click Listener
     */

    class SpLoginClickListener implements View.OnClickListener {

        /**
         * Acts only while the menu is out, so taps on the profile area with the panel closed do
         * nothing. A non-empty consumer id counts as signed in and opens the hub with the stored
         * nickname; otherwise the sign-in screen opens.
         */
        @Override
        public void onClick(View v) {
            if(menuOut){
                 Intent intent;
                if(!TextUtils.isEmpty(BradevikPreferences.getConsumerId())) { //If My Sp is logged in start MySp Hub
                    intent = new Intent(BaseSearchAutoScrollListActivity.this.getBaseContext(), MySpHub.class);
                    intent.putExtra("nickname", BradevikPreferences.getNickName());
                } else { //else go to sign in activity
                    intent = new Intent(BaseSearchAutoScrollListActivity.this.getBaseContext(), MySpHome.class);
                }
                BaseSearchAutoScrollListActivity.this.startActivity(intent);
            }
        }
    }
}
