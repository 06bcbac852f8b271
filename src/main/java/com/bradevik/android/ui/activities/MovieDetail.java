/*
 * Shows one movie's detail screen. The movie passed in the launch intent fills the header and the
 * cast panel at once. A MovieSearchTask then fetches the full detail and nearby theaters, and its
 * callback fills the synopsis, review and theater panels, the trailer pager and the map WebView.
 * Opening a panel slides it up to fill the screen and hides every other view until it is closed.
 * The requested orientation switches between portrait lock and full sensor depending on trailer,
 * open panel and map. All data lives in a StateHolder, which also feeds the share mail and SMS
 * text.
 */
package com.bradevik.android.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.Movie;
import com.bradevik.android.model.MovieTheaterListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.ShowtimeUrl;
import com.bradevik.android.model.Theater;
import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.adapters.VideoAdapter;
import com.bradevik.android.ui.task.MovieSearchTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.util.LaunchActivityUtils;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.SimpleJSGoogleMapUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.util.StringUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements PanelView.PanelClickListener so that each panel header reports open and close by name
 * through panelOpen and panelClose. The names must be one of the four fixed strings matched in
 * expand, collapse and remOtherPanels.
 */
public class MovieDetail extends MenuActivityHelper implements PanelView.PanelClickListener {


    static final String TAG = "MovieDetail";
    /**
     * Holds the movie, its theaters and the built detail URL. onCreate takes it back from
     * getLastNonConfigurationInstance when that still has a movie, so a recreated activity skips
     * the intent and the search.
     */
    private StateHolder mStateHolder;
    private NavBarHeader mNavHeader;
    private WebView mMapView;
    private MovieCommand mCommand;
    private BusinessActionBar mMovieActionBar;
    private MovieSearchTask mSearchTask;
    /**
     * Each panel is registered in elementList only when its section has content, so a panel with
     * no data is never touched by the show, hide or lock loops.
     */
    private PanelView mCastPanel;
    private PanelView mSynopnisPanel;
    private PanelView mMovieReviewPanel;
    private PanelView mTheaterPanel;
    public ScrollView mScrollView;
    private TextView mMovieName;
    private TextView mMovieGenre;
    private TextView mMpaaRating;
    private LinearLayout mMovieRating;
    private TextView mRunningTime;
    private TextView mReleasedDate;
    private UrlShorterTask mUrlShorterTask;
    double rating;
    /**
     * Distance from the opened panel's top to the screen bottom, set by slideUp and subtracted by
     * the next slideDown. It is never reset, so it always holds the value from the most recent
     * slideUp.
     */
    private int scrollY;
    /**
     * Header colors handed out in order by tableIndex to the panels that have content, so the
     * visible headers always take the first colors of this list.
     */
    private String[] bkgrndColor = new String[]{"#2980b9", "#1d70a6", "#1c6a9d", "#186496"};
    /**
     * Next free color in bkgrndColor. Cast, synopsis and review each advance it after taking a
     * color, but the theater panel reads it without advancing. With all four sections present they
     * get colors 0, 1, 2 and 3; with no cast the others get 0, 1 and 2.
     */
    int tableIndex = 0;
    /**
     * Slot 0 is cast, 1 synopsis, 2 review and 3 theaters. A null slot means that section had no
     * content, and every loop over this array skips nulls.
     */
    public PanelView[] elementList = new PanelView[6];
    /**
     * Set only when updateCastCredits registers the cast panel; undoViewChange uses it to decide
     * whether to show the cast panel again.
     */
    private boolean hasCast;
    /**
     * True between panelOpen and panelClose. While it is true, update methods running after the
     * search leave newly filled panels hidden so they do not show up around the open panel.
     */
    private boolean isPanelOpen = false;
    private String openPanelName = null;
    private ViewPager mMovieTrailer;
    boolean isTicketBtnClicked = false; //blocks repeated ticket button clicks
    /**
     * The opened panel's layout params, saved by slideUp before pinning it to the top. slideDown
     * puts them back, so a collapse must follow an expand of the same panel.
     */
    private RelativeLayout.LayoutParams viewParams = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.movie_detail);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained holder is reused only when it already has a movie. Otherwise it is replaced
        // and the intent is read again.
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        boolean dataIntentValid = mStateHolder != null && mStateHolder.movie != null;
        if (!dataIntentValid) {
            mStateHolder = new StateHolder();
            // onNewIntent reads the movie extra and starts the search. It finishes the activity
            // when no movie is present.
            onNewIntent(getIntent());
        }
        // Uses the views assigned in initUI, so initUI must have run by now. On a fresh start it
        // shows only the intent's movie, because the search result arrives later through updateUI.
        populateHeader();
    }


    @Override
    protected void initUI() {
        initializeMenuAdapter();
        super.initUI();
        mMapView = (WebView) findViewById(R.id.mapView);
        mNavHeader = (NavBarHeader) findViewById(R.id.header_layout);
        mMovieName = (TextView) findViewById(R.id.movie_name);
        mMovieGenre = (TextView) findViewById(R.id.movie_genre);
        mMpaaRating = (TextView) findViewById(R.id.mpaa_rating);
        mMovieRating = (LinearLayout) findViewById(R.id.stars);
        mRunningTime = (TextView) findViewById(R.id.movie_running_time);
        mReleasedDate = (TextView) findViewById(R.id.release_date);
        mCastPanel = (PanelView) findViewById(R.id.cast_panel);
        mSynopnisPanel = (PanelView) findViewById(R.id.synopsis_panel);
        mMovieReviewPanel = (PanelView) findViewById(R.id.review_panel);
        mTheaterPanel = (PanelView) findViewById(R.id.theater_panel);
        mMovieActionBar=(BusinessActionBar)findViewById(R.id.movie_action_bar);
        mMovieTrailer=(ViewPager)findViewById(R.id.movie_trailer);
        mScrollView=(ScrollView)findViewById(R.id.scroll_view);
        
        // Map markers link to URLs containing "businessid". This client turns such a link into a
        // TheaterDetail launch instead of loading it in the WebView.
        mMapView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String passedURL) {
                // Returned as-is: true for any "businessid" URL so the WebView does not load it,
                // false for every other URL so it loads normally.
                boolean flag = false;
                String url = webView.getUrl();
                Log.d(TAG, "url override:" + url);
                Log.d("test", "url override:" + url + "passurl:" + passedURL);
                Pattern pRegularVersion = Pattern.compile("(:)");
                String[] arrayString = null;
                int gindex = 0;
                if (passedURL.contains("businessid")) {
                    String s = passedURL;
                    arrayString = pRegularVersion.split(s);
                    flag = true;
                    gindex = 0;
                    Integer id = gindex;
                    Log.d(TAG, "length:" + arrayString.length);
                    // Two or fewer pieces cannot hold both an id and an index, so the link is only
                    // logged.
                    if (arrayString.length > 2) {
                        int index = Integer.parseInt(arrayString[arrayString.length - 1]);
                        String lid = arrayString[arrayString.length - 2].replace("/", "");
                        Log.d(TAG, "index:" + index + "," + lid);
                        // The index is checked against mStateHolder.theaters and the stored id is
                        // compared without regard to case, so a stale map whose order no longer
                        // matches the list opens nothing.
                        if (mStateHolder.theaters.get(index).id.equalsIgnoreCase(lid)) {
                            Intent intent = new Intent(MovieDetail.this, TheaterDetail.class);
                            intent.putExtra("com.bradevik.android.activity.theater", mStateHolder.theaters.get(index));
                            startActivity(intent);
                        } else {
                            Log.d(TAG, "lid does not match");
                        }
                    } else {
                        Log.d(TAG, "can not go to business profile");
                    }
                }
                return flag;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Uses the view's current URL rather than failingUrl. When the page showing in the
                // WebView is a "businessid" link, it runs the same parse and launch as
                // shouldOverrideUrlLoading.
                super.onReceivedError(view, errorCode, description, failingUrl);
                Pattern pRegularVersion = Pattern.compile("(:)");
                String[] arrayString = null;
                String url = view.getUrl();
                Log.d(TAG, "error url:" + url);

                int gindex = 0;
                if (url.contains("businessid")) {
                    arrayString = pRegularVersion.split(url);
                    gindex = 0;
                    Integer id = gindex;
                    Log.d(TAG, "length:" + arrayString.length);
                    if (arrayString.length > 2) {
                        int index = Integer.parseInt(arrayString[arrayString.length - 1]);
                        String lid = arrayString[arrayString.length - 2].replace("/", "");
                        Log.d(TAG, "index:" + index + "," + lid);
                        if (mStateHolder.theaters.get(index).id.equalsIgnoreCase(lid)) {
                            Intent intent = new Intent(MovieDetail.this, TheaterDetail.class);
                            intent.putExtra("com.bradevik.android.activity.theater", mStateHolder.theaters.get(index));
                            startActivity(intent);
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
     * Fills the title block from mStateHolder.movie. Each empty field hides its TextView instead
     * of showing a blank line, and ends by building the cast panel and star rating.
     */
    private void populateHeader() {
        if (mStateHolder != null && mStateHolder.movie != null) {
            if (TextUtils.isEmpty(mStateHolder.movie.title)) {
                mMovieName.setVisibility(View.GONE);
            } else {
                mMovieName.setText(mStateHolder.movie.title);
            }
            if (TextUtils.isEmpty(mStateHolder.movie.genre)) {
                mMovieGenre.setVisibility(View.GONE);
            } else {
                mMovieGenre.setText(mStateHolder.movie.genre);
            }

            if (TextUtils.isEmpty(mStateHolder.movie.mpaa_rating)) {
                mMpaaRating.setVisibility(View.GONE);
            } else {
                // The advisory, when present, is joined to the MPAA rating with two spaces in one
                // label.
                String rating = "";
                if (!TextUtils.isEmpty(mStateHolder.movie.advisory)) {
                    rating = mStateHolder.movie.mpaa_rating + "  " + mStateHolder.movie.advisory;
                } else {
                    rating = mStateHolder.movie.mpaa_rating;
                }
                mMpaaRating.setText(rating);
            }
            if (TextUtils.isEmpty(mStateHolder.movie.runtime)) {
                mRunningTime.setVisibility(View.GONE);
            } else {
                try {
                    // A runtime that is not a number makes the formatter throw. Only the error is
                    // logged, and the view stays visible without new text.
                    String t = ViewUtils.formatRunningTime(mStateHolder.movie.runtime);
                    mRunningTime.setText(t);

                } catch (Exception e) {
                    Log.e(TAG, "Runtime conversion exception:" + e.toString());
                }
            }

            if (TextUtils.isEmpty(mStateHolder.movie.release_date)) {
                mReleasedDate.setVisibility(View.GONE);
            } else {
                try {
                    // formatDate turns "MM/dd/yyyy" into "MMM dd yyyy". A date that does not parse
                    // hides the view rather than showing the raw string.
                    mReleasedDate.setText(formatDate(mStateHolder.movie.release_date));
                    mReleasedDate.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e(TAG, "Release Date conversion exception:" + e.toString() + ":" + mStateHolder.movie.release_date);
                    mReleasedDate.setVisibility(View.GONE);
                }

            }
            // Both steps read only the intent's movie, so they run here once and are not repeated
            // by updateUI after the search.
            updateCastCredits();
            updateRating();
        }

    }

    /**
     * Registers and fills the cast panel when any of starring, director, writer or producer is
     * non-empty. It adds one credits row per non-empty field, in the order Starring, Writer,
     * Director, Producer.
     */
    private void updateCastCredits() {
        if (!TextUtils.isEmpty(mStateHolder.movie.starring) || !TextUtils.isEmpty(mStateHolder.movie.director) || !TextUtils.isEmpty(mStateHolder.movie.writer) || !TextUtils.isEmpty(mStateHolder.movie.producer)) {
            elementList[0] = mCastPanel;
            hasCast = true;
            // Takes the next header color and advances tableIndex. Because this runs from
            // populateHeader before the search returns, the cast panel always gets the first color
            // when it has content.
            mCastPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[tableIndex]));
            tableIndex++;
            mCastPanel.setCallBack(this);
            if (!isPanelOpen) {
                mCastPanel.setVisibility(View.VISIBLE);
            }
            // Marks that a row has already been added. Every row after the first shows its own
            // divider, so with starring and director present only the director row gets a divider.
            boolean firstDivider = false;
            LinearLayout mPanel = mCastPanel.getDetailPanel();
            mPanel.setBackgroundColor(-16368548);

            if (!TextUtils.isEmpty(mStateHolder.movie.starring)) {
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.case_credits_layout, null);
                TextView heading = (TextView) layout.findViewById(R.id.heading);
                heading.setText("Starring");
                TextView name = (TextView) layout.findViewById(R.id.detail);
                name.setText(mStateHolder.movie.starring);
                mPanel.addView(layout);
                firstDivider = true;
            }
            if (!TextUtils.isEmpty(mStateHolder.movie.writer)) {
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.case_credits_layout, null);
                TextView heading = (TextView) layout.findViewById(R.id.heading);
                heading.setText("Writer");
                TextView name = (TextView) layout.findViewById(R.id.detail);
                name.setText(mStateHolder.movie.writer);
                mPanel.addView(layout);

                if (firstDivider) {
                    View div = layout.findViewById(R.id.divider);
                    div.setVisibility(View.VISIBLE);
                } else {
                    firstDivider = true;
                }
            }
            if (!TextUtils.isEmpty(mStateHolder.movie.director)) {
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.case_credits_layout, null);
                TextView heading = (TextView) layout.findViewById(R.id.heading);
                heading.setText("Director");
                TextView name = (TextView) layout.findViewById(R.id.detail);
                name.setText(mStateHolder.movie.director);
                mPanel.addView(layout);
                if (firstDivider) {
                    View div = layout.findViewById(R.id.divider);
                    div.setVisibility(View.VISIBLE);
                } else {
                    firstDivider = true;
                }
            }

            if (!TextUtils.isEmpty(mStateHolder.movie.producer)) {
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.case_credits_layout, null);
                TextView heading = (TextView) layout.findViewById(R.id.heading);
                heading.setText("Producer");
                TextView name = (TextView) layout.findViewById(R.id.detail);
                name.setText(mStateHolder.movie.producer);
                mPanel.addView(layout);
                // Producer is the last row, so it only needs to show a divider and never sets the
                // flag.
                if (firstDivider) {
                    View div = layout.findViewById(R.id.divider);
                    div.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Registers the synopsis panel only when the synopsis has at least one paragraph. It shows the
     * title over all non-empty paragraphs, each followed by a blank line.
     */
    private void updateSynopsis() {

        if (mStateHolder.movie.synopsis != null && mStateHolder.movie.synopsis.paragraph != null && mStateHolder.movie.synopsis.paragraph.size() > 0) {
            elementList[1] = mSynopnisPanel;
            mSynopnisPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[tableIndex]));
            tableIndex++;
            if (!isPanelOpen) {
                mSynopnisPanel.setVisibility(View.VISIBLE);
            }
            mSynopnisPanel.setCallBack(this);
            LinearLayout mPanel = mSynopnisPanel.getDetailPanel();
            mPanel.setBackgroundColor(-16368548);
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.movie_synopsis_layout, null);
            TextView tText = (TextView) layout.findViewById(R.id.movie_title);
            tText.setText(mStateHolder.movie.title);
            TextView pText = (TextView) layout.findViewById(R.id.movie_sysnopsis);
            StringBuilder sb = new StringBuilder();
            // Empty paragraph values are skipped, so they add no blank lines of their own.
            for (int i = 0; i < mStateHolder.movie.synopsis.paragraph.size(); i++) {
                if (!com.bradevik.android.util.StringUtils.isEmpty(mStateHolder.movie.synopsis.paragraph.get(i).value)) {
                    sb.append(mStateHolder.movie.synopsis.paragraph.get(i).value);
                    sb.append("\n\n");
                }
            }
            pText.setText(sb);
            mPanel.addView(layout);


        }

    }
    
    /**
     * Reads the default display's metrics each time, so the value follows the current orientation.
     */
    private float getScreenHeight(){
    	DisplayMetrics metrices=new DisplayMetrics();
    	Display display=getWindowManager().getDefaultDisplay();
    	display.getMetrics(metrices);
    	return metrices.heightPixels;
    }

    /**
     * Opens a panel by sliding it up over the screen with a 300 ms accelerating animation. Once it
     * ends, the panel is pinned to the top of its RelativeLayout parent and everything else is
     * hidden.
     */
    private void slideUp(final View view, final String panelName) {

        // Measured before any change, so it is the collapsed height used both for the slide
        // distance and to restore the minimum height at the end.
        final int layoutHeight = view.getHeight();
        final int screenHeight=(int)getScreenHeight();
        final LinearLayout mDetailPanel = (LinearLayout) view.findViewById(R.id.detail_panel);
        final RelativeLayout mHeader = (RelativeLayout) view.findViewById(R.id.panel_layout);
        final ImageView mBtn = (ImageView) view.findViewById(R.id.arrow_btn);
        final View divider = view.findViewById(R.id.divider);
        // Reserves 150 pixels below the header so the opened detail area fills about one screen:
        // with a 1280 pixel screen and a 100 pixel header it is at least 1030 pixels.
        mDetailPanel.setMinimumHeight(screenHeight - mHeader.getHeight()-150);
        // Saved for slideDown. For example, a 1280 pixel screen and a panel top at 900 give 380.
        scrollY=screenHeight-view.getTop();
        // Moves up by the screen height less twice the panel height: a 200 pixel panel on a 1280
        // pixel screen moves up 880 pixels.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, (screenHeight - layoutHeight*2)*-1);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Gives back the collapsed minimum height that onAnimationStart raised to the full
                // screen.
                view.setMinimumHeight(layoutHeight);
                // A 1 ms zero-offset animation replaces the finished one before the layout params
                // change.
                TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, 0);
                anim1.setDuration(1);
                view.startAnimation(anim1);
                // The current params must be RelativeLayout.LayoutParams, or this cast throws.
                // They are kept in viewParams so slideDown can put the panel back where it was.
                viewParams=(RelativeLayout.LayoutParams)view.getLayoutParams();
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        		view.setLayoutParams(params);
        		// Also locks portrait and hides the nav header, title block and action bar, so the
        		// pinned panel is the only thing left in the scroll view.
        		remOtherPanels(panelName);
        		// The posted call repeats the scroll on a later turn of the UI thread's message
        		// queue, after this callback and the visibility changes above have been handled.
        		mScrollView.post(new Runnable() {
                    public void run() {
                    	mScrollView.smoothScrollTo(0, 0);                        
                    }
                });
        		mScrollView.smoothScrollTo(0, 0);
                mDetailPanel.setVisibility(View.VISIBLE);
                mBtn.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.arrowwhiteup));
                divider.setVisibility(View.GONE);
                PanelView panel=(PanelView)view;
                // Clears the block on the opened panel; lockPanels blocked only the others when
                // the animation started.
                panel.setBlockFlag(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            	view.setMinimumHeight(screenHeight);
            	view.setBackgroundColor(Color.parseColor("#063c5c"));
            	// Other panels are blocked for the length of the slide, so a second panel cannot
            	// start opening at the same time.
            	lockPanels(panelName);
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Closes an opened panel with a 300 ms slide down. The normal layout is restored when the
     * slide starts, and the panel's saved params, collapsed height and down arrow are restored
     * when it ends.
     */
    private void slideDown(final View view, final String panelName) {

        final int layoutHeight = view.getHeight();
        final int screenHeight=(int)getScreenHeight();        
        // The distance is the screen height less twice the current panel height, the full screen
        // height when the panel is taller than the screen, and always positive. The scrollY saved
        // by slideUp is then subtracted. With a 1280 pixel screen, a 1500 pixel open panel and
        // scrollY 380, the panel moves down 900 pixels.
        float targetCoordinate=screenHeight-(layoutHeight*2);
        if(layoutHeight>screenHeight){
        	targetCoordinate=screenHeight;
        }
        if(targetCoordinate<0)targetCoordinate=targetCoordinate*-1;
        if(scrollY>0)targetCoordinate=targetCoordinate-scrollY;

        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, targetCoordinate*1);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            	LinearLayout mPanel = (LinearLayout) view.findViewById(R.id.detail_panel);
                final ImageView mBtn = (ImageView) view.findViewById(R.id.arrow_btn);
                final View divider = view.findViewById(R.id.divider);
                // Takes the detail area's height off the open height so the minimum height matches
                // the collapsed header.
                view.setMinimumHeight(layoutHeight-mPanel.getHeight());
                TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, 0);
                anim1.setDuration(1);                
                view.startAnimation(anim1);
                // viewParams comes from the slideUp that opened this panel. Without that earlier
                // call it would still be null here.
                view.setLayoutParams(viewParams);
                mPanel.setVisibility(View.GONE);
                mBtn.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.arrowwhitedown));
                divider.setVisibility(View.VISIBLE) ;
                // Unblocks every registered panel, including any still blocked from slideUp.
                resetPanels(panelName);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            	view.setMinimumHeight(screenHeight);
            	// Brings back the header, title block, action bar and all registered panels as the
            	// slide starts, and unlocks orientation.
            	undoViewChange();
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Starts slideUp only on the registered panel whose fixed name matches, ignoring case. Any
     * other name, or a section that was never registered, does nothing.
     */
    public void expand(String panelName) {
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (panelName.equalsIgnoreCase("cast & credits")) {
                	if(elementList[i]==mCastPanel){
                		slideUp(elementList[i], panelName);
                	}
                } else if (panelName.equalsIgnoreCase("synopsis")) {
                	if(elementList[i]==mSynopnisPanel){
                		slideUp(elementList[i], panelName);
                	}
                } else if (panelName.equalsIgnoreCase("movie review")) {
                	if(elementList[i]==mMovieReviewPanel){
                		slideUp(elementList[i], panelName);
                	}
                } else if (panelName.equalsIgnoreCase("theaters-now playing")) {
                	if(elementList[i]==mTheaterPanel){
                		slideUp(elementList[i], panelName);
                	}
                }
            }
        }
    }
    
    /**
     * Mirror of expand: runs slideDown on the registered panel that matches the name, and ignores
     * unknown names.
     */
    public void collapse(String panelName) {
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (panelName.equalsIgnoreCase("cast & credits")) {
                	if(elementList[i]==mCastPanel){
                		slideDown(elementList[i], panelName);
                	}
                } else if (panelName.equalsIgnoreCase("synopsis")) {
                	if(elementList[i]==mSynopnisPanel){
                		slideDown(elementList[i], panelName);
                	}
                } else if (panelName.equalsIgnoreCase("movie review")) {
                	if(elementList[i]==mMovieReviewPanel){
                		slideDown(elementList[i], panelName);
                	}
                } else if (panelName.equalsIgnoreCase("theaters-now playing")) {
                	if(elementList[i]==mTheaterPanel){
                		slideDown(elementList[i], panelName);
                	}
                }
            }
        }
    }

    /**
     * Hides every registered panel; onConfigurationChanged uses it to let the trailer fill a
     * landscape screen.
     */
    private void remAllPanels() {
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                elementList[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows every registered panel again when returning to portrait with a trailer.
     */
    private void showAllPanels() {
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                elementList[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Locks portrait and hides the screen chrome and every registered panel except the named one.
     * An unknown name hides the chrome but no panels.
     */
    public void remOtherPanels(String panelName) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mNavHeader.setVisibility(View.GONE);
        findViewById(R.id.movie_name_layout).setVisibility(View.GONE);
        mMovieActionBar.setVisibility(View.GONE);
        
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                if (panelName.equalsIgnoreCase("cast & credits")) {
                	if(elementList[i]!=mCastPanel){
                		elementList[i].setVisibility(View.GONE);
                	}
                } else if (panelName.equalsIgnoreCase("synopsis")) {
                	if(elementList[i]!=mSynopnisPanel){
                		elementList[i].setVisibility(View.GONE);
                	}
                } else if (panelName.equalsIgnoreCase("movie review")) {
                	if(elementList[i]!=mMovieReviewPanel){
                		elementList[i].setVisibility(View.GONE);
                	}
                } else if (panelName.equalsIgnoreCase("theaters-now playing")) {
                	if(elementList[i]!=mTheaterPanel){
                		elementList[i].setVisibility(View.GONE);
                	}
                }
            }
        }
        
        // Scrolls the scroll_view found by id, which is the same view initUI stored in the
        // mScrollView field.
        ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    public void patternMatcher(String text) {
        Pattern pRegularVersion = Pattern.compile("(.*?)([(]?\\d{1,2}:\\d{1,2}.*)");
        Matcher matcher = pRegularVersion.matcher(text);
    }

    /**
     * Undoes remOtherPanels: unlocks orientation and shows the nav header, title block, action bar
     * and every registered panel again.
     */
    public void undoViewChange() {
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        mNavHeader.setVisibility(View.VISIBLE);
        findViewById(R.id.movie_name_layout).setVisibility(View.VISIBLE);
        if (hasCast) {
            mCastPanel.setVisibility(View.VISIBLE);
            // When the cast details are still showing, it calls closeGasPanel on the cast panel so
            // it comes back collapsed.
            if (mCastPanel.getDetailPanel().getVisibility() == View.VISIBLE) {
                mCastPanel.closeGasPanel();
            }
        }
        mMovieActionBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < elementList.length; i++) {
            if (elementList[i] != null) {
                elementList[i].setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the action bar items keyed by drawable id. LinkedHashMap keeps the order Theater,
     * Share, Website, and only Share is always present.
     */
    private LinkedHashMap<Integer, String> prepareSwipeActionItemMap() {
        LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
        if (mStateHolder.theaters != null && mStateHolder.theaters.size() > 0) {
            map.put(R.drawable.theatermap, "Theater");
        }
        map.put(R.drawable.share, "Share");
        if (mStateHolder.movie != null) {
            // Tested only for null, so an empty website string still adds the Website item.
            if (mStateHolder.movie.website != null) {
                map.put(R.drawable.website, "Website");
            }
        }
        return map;
    }

    /**
     * Same steps as updateSynopsis but for review paragraphs. It uses the same synopsis layout and
     * takes the next header color.
     */
    private void updateReview() {

        if (mStateHolder.movie.review != null && mStateHolder.movie.review.paragraph != null && mStateHolder.movie.review.paragraph.size() > 0) {
            if(mStateHolder.movie.review.paragraph!=null){
            	Log.d(TAG, "review:"+mStateHolder.movie.review.paragraph.size());
            }
            elementList[2] = mMovieReviewPanel;
            mMovieReviewPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[tableIndex]));
            tableIndex++;
            mMovieReviewPanel.setCallBack(this);
            if (!isPanelOpen) {
                mMovieReviewPanel.setVisibility(View.VISIBLE);
            }
            LinearLayout mPanel = mMovieReviewPanel.getDetailPanel();
            mPanel.setBackgroundColor(-16368548);
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.movie_synopsis_layout, null);
            TextView tText = (TextView) layout.findViewById(R.id.movie_title);
            tText.setText(mStateHolder.movie.title);
            TextView pText = (TextView) layout.findViewById(R.id.movie_sysnopsis);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mStateHolder.movie.review.paragraph.size(); i++) {
                if (!com.bradevik.android.util.StringUtils.isEmpty(mStateHolder.movie.review.paragraph.get(i).value)) {
                    sb.append(mStateHolder.movie.review.paragraph.get(i).value);
                    sb.append("\n\n");
                }
            }
            pText.setText(sb);
            mPanel.addView(layout);
        }

    }

    private void scrollUp() {
        ScrollView mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
    }
    
    /**
     * Fills the parent's width and uses the value from ViewUtils.getDisplayLength as the height.
     * The view's parent must be a RelativeLayout for these params to apply.
     */
    private void setViewPagerParams(View view){
        float videoWidth =  ViewUtils.getDisplayLength(this);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) videoWidth);
        view.setLayoutParams(lp1);
    }

    /**
     * With a trailer URL it shows the pager and unlocks orientation so the video can play in
     * landscape. Without one it shows the no-trailer image at the same size and locks portrait.
     */
    private void updateVideo() {
        if(!StringUtils.isEmpty(getUrl(mStateHolder.movie))){
            mMovieTrailer.setVisibility(View.VISIBLE);
            mMovieTrailer.setAdapter(new VideoAdapter(this, getUrl(mStateHolder.movie)));
            setViewPagerParams(mMovieTrailer);
            //allow video to play in landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        }else{
            final ImageView tempView=(ImageView)findViewById(R.id.no_trailer_image);
            setViewPagerParams(tempView);
            tempView.setImageResource(R.drawable.notrailer);
            tempView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



    }

    /**
     * Picks the first non-empty trailer in the order high, medium, plain, low. It returns null
     * when all are empty, which callers treat as "no trailer".
     */
    private String getUrl(Movie movie) {

        if (!StringUtils.isEmpty(movie.trailerHigh)) {
            return movie.trailerHigh;
        } else if (!StringUtils.isEmpty(movie.trailerMed)) {
            return movie.trailerMed;
        } else if (!StringUtils.isEmpty(movie.trailer)) {
        	Log.d(TAG, "movie trailer:"+movie.trailer);
            return movie.trailer;
        }else if (!StringUtils.isEmpty(movie.trailerLow)) {
            return movie.trailerLow;
        } else {
        	return null;
        }
    }
    
    /**
     * Opens the movie website with an ACTION_VIEW intent. It expects a non-empty website, which
     * the Website action item only guarantees to be non-null.
     */
    public void launchWebsite(){
        Uri mLuaunchURI = Uri.parse((mStateHolder.movie.website));
        Intent i = new Intent(Intent.ACTION_VIEW, mLuaunchURI);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Registers the theater panel when there is at least one theater. Under a header layout it
     * adds one row per theater with name, address, phone, distance, presentation info, showtimes
     * and an optional ticket button.
     */
    private void updateTheater() {
        if (mStateHolder.theaters != null && mStateHolder.theaters.size() > 0) {
            elementList[3] = mTheaterPanel;
            // Reads the current tableIndex without advancing it, so the theater header gets the
            // color after the last one used.
            mTheaterPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[tableIndex]));
            mTheaterPanel.setCallBack(this);
            if (!isPanelOpen) {
                mTheaterPanel.setVisibility(View.VISIBLE);
            }
            LinearLayout mPanel = mTheaterPanel.getDetailPanel();
            mPanel.setBackgroundColor(-16368548);

            LinearLayout header = (LinearLayout) getLayoutInflater().inflate(R.layout.fandango_layout, null);
            mPanel.addView(header);

            for (int i = 0; i < mStateHolder.theaters.size(); i++) {
                // Final so each row's click listeners keep their own theater.
                final Theater localTheater = mStateHolder.theaters.get(i);
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.theater_now_playing, null);
                TextView theaterName = (TextView) layout.findViewById(R.id.theater_name);
                TextView address = (TextView) layout.findViewById(R.id.theater_address);
                TextView phone = (TextView) layout.findViewById(R.id.phone_btn);
                TextView distance = (TextView) layout.findViewById(R.id.distance);
                TextView info = (TextView) layout.findViewById(R.id.presentation_style);
                TextView showTime = (TextView) layout.findViewById(R.id.showtimes);  
                
                final ImageView ticketBtn=(ImageView)layout.findViewById(R.id.ticketing_btn);  
                final RelativeLayout ticketLayout=(RelativeLayout)layout.findViewById(R.id.ticket_layout);
                final TextView ticketText=(TextView)layout.findViewById(R.id.ticket_text);
                final ImageView ticketHighlight=(ImageView)layout.findViewById(R.id.ticket_highlight);                
                // The showtime list is inflated from its own layout and emptied, but the showtimes
                // text below goes into the row's own views.
                LinearLayout mShowTime = (LinearLayout) ((ScrollView) getLayoutInflater().inflate(R.layout.showtime_layout, null)).findViewById(R.id.showtime_id);
                mShowTime.removeAllViews();

                //Showing ticketing layout
                if(localTheater.ticketing != null && localTheater.ticketing.equalsIgnoreCase("Y")){
                    // Offsets for a short bounce of the ticket label: down 20 and back, down 12
                    // and back, down 10 and up to 5.
                    final TranslateAnimation mShareAnim1 = new TranslateAnimation(0, 0, 0, 20);
                    final TranslateAnimation mShareAnim2 = new TranslateAnimation(0, 0, 20, 0);
                    final TranslateAnimation mShareAnim3 = new TranslateAnimation(0, 0, 0, 12);
                    final TranslateAnimation mShareAnim4 = new TranslateAnimation(0, 0, 12, 0);
                    final TranslateAnimation mShareAnim5 = new TranslateAnimation(0, 0, 0, 10);
                    final TranslateAnimation mShareAnim6 = new TranslateAnimation(0, 0, 10, 5);
                    ViewUtils.createInterpolator(mShareAnim1);
                    ViewUtils.createInterpolator(mShareAnim2);
                    ViewUtils.createInterpolator(mShareAnim3);
                    ViewUtils.createInterpolator(mShareAnim4);
                    ViewUtils.createInterpolator(mShareAnim5);
                    ViewUtils.createInterpolator(mShareAnim6);
                    
                    ticketLayout.setVisibility(View.VISIBLE);
                    ticketBtn.setVisibility(View.VISIBLE);
                    ticketText.setVisibility(View.VISIBLE);
                    ticketHighlight.setVisibility(View.INVISIBLE);

                    ticketBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {	  
                    	  // isTicketBtnClicked drops taps until the bounce ends, so one tap opens
                    	  // the ticket page once.
                    	  if(isTicketBtnClicked){
                    	        return;	    
                    	  }	  
                    	  isTicketBtnClicked=true;                    	                          		                      		  
                    	  ticketHighlight.setVisibility(View.VISIBLE);
                    	  ticketText.setTextColor(-15061);                    	  
                    	  ticketText.startAnimation(mShareAnim1);
                          // The six animations are passed pairwise to ViewUtils.setAnimation along
                          // with the label, and mShareAnim6's listener below does the work when
                          // the sequence is over.
                          ViewUtils.setAnimation(mShareAnim1, mShareAnim2, ticketText);
                          ViewUtils.setAnimation(mShareAnim2, mShareAnim3, ticketText);
                          ViewUtils.setAnimation(mShareAnim3, mShareAnim4, ticketText);
                          ViewUtils.setAnimation(mShareAnim4, mShareAnim5, ticketText);
                          ViewUtils.setAnimation(mShareAnim5, mShareAnim6, ticketText);
                          mShareAnim6.setAnimationListener(new Animation.AnimationListener() {
                          public void onAnimationStart(Animation animation) {}
                      		
                          public void onAnimationRepeat(Animation animation) {}
                      		
                          // Resets the label and the tap guard before opening the page, so a
                          // failure to open still leaves the button usable.
                          public void onAnimationEnd(Animation animation) {
                      			ticketText.clearAnimation();	
                      			ticketHighlight.setVisibility(View.INVISIBLE);	
                      	    	ticketText.setTextColor(-1);  
                      	    	isTicketBtnClicked=false;
                      	    	try{
  	                      	    	// Uses the first showtimes URL. A theater without ticketing
  	                      	    	// data or with an empty URL list throws, and the exception is
  	                      	    	// only logged.
  	                      	    	String ticketUrl = localTheater.getShowtimeTicketing().getShowtimesUrl().get(0).value;
  	                        		Uri mLuaunchURI = Uri.parse((ticketUrl));
  	                        		Intent i = new Intent(Intent.ACTION_VIEW, mLuaunchURI);
  	                      			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	                        		startActivity(i);
                      	    	}catch(Exception e){
                      	    		Log.d(TAG, "not a valid theater showtime url");
                      	    	}

                      		}
                      });
                            
                        }
                    });
                }

                // Tapping anywhere on the row opens TheaterDetail with the theater as a parcelable
                // extra.
                layout.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MovieDetail.this, TheaterDetail.class);
                        intent.putExtra("com.bradevik.android.activity.theater", localTheater);
                        startActivity(intent);
                    }
                });
                
                if (!com.bradevik.android.util.StringUtils.isEmpty(localTheater.name)) {
                    theaterName.setText(localTheater.name);
                }
                if (localTheater.address != null) {
                    address.setText(localTheater.address.toString());
                }else {
                    address.setVisibility(View.GONE);
                }

                // The phone label shows the formatted number, while the dialer gets the raw
                // contact phone.
                if (localTheater.contact != null && !com.bradevik.android.util.StringUtils.isEmpty(localTheater.contact.phone)) {
                    phone.setText(com.bradevik.android.util.StringUtils.formatPhone(localTheater.contact.phone));
                    phone.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            LaunchActivityUtils.dialer(MovieDetail.this, localTheater.contact.phone, "");
                        }
                    });
                } else {
                    phone.setVisibility(View.GONE);
                }
                if (!com.bradevik.android.util.StringUtils.isEmpty(localTheater.distance)) {
                    // "#.#" keeps at most one decimal, so "3.46" shows as "3.5 mi" and "4.0" as "4
                    // mi".
                    DecimalFormat decimalFormat = new DecimalFormat("#.#");
                    distance.setText(decimalFormat.format(Double.valueOf(localTheater.distance)) + " mi");
                } else {
                    distance.setVisibility(View.GONE);
                }
                if (!com.bradevik.android.util.StringUtils.isEmpty(localTheater.showtimes)) {
            	    // The formatted string replaces the theater's own showtimes field, so later
            	    // readers of this theater see the 12-hour form.
            	    localTheater.showtimes = getFormattedShowtimes(localTheater.showtimes);
                    // The lazy first group takes everything before the first time, optionally
                    // preceded by '('. For "Digital; 02:30 PM, 07:00 PM", group 1 is "Digital; "
                    // and group 2 is "02:30 PM, 07:00 PM".
                    Pattern pRegularVersion = Pattern.compile("(.*?)([(]?\\d{1,2}:\\d{1,2}.*)");
                    Matcher matcher = pRegularVersion.matcher(localTheater.showtimes);
                    if (matcher.find()) {
                        if (!StringUtils.isEmpty(matcher.group(1))) {
                            info.setText(matcher.group(1));
                            info.setVisibility(View.VISIBLE);
                        } else {
                            info.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(matcher.group(2))) {
                        	String substring = matcher.group(2);
                        	
                            // Parentheses are stripped from the times so a bracketed list shows as
                            // plain times.
                            substring = substring.replaceAll("[)(]", "");
                            showTime.setText(substring);
                            showTime.setVisibility(View.VISIBLE);
                        } else {
                            showTime.setVisibility(View.GONE);
                        }
                    } else {
                    	// Text with no "d:d" time is shown whole in the showtimes view, without
                    	// parentheses, and the info label is left as inflated.
                    	String substring = localTheater.showtimes;
                        substring = substring.replaceAll("[)(]", "");
                        showTime.setText(substring);
                        showTime.setVisibility(View.VISIBLE);

                    }
                }
                mPanel.addView(layout);
            }
        }
    }

    /**
     * Parses "MM/dd/yyyy" and reformats the same date with a three-letter month in the default
     * locale. It throws ParseException on other input, and each caller catches that.
     */
    private String formatDate(String date) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
        Date d = f.parse(date);
        f.applyPattern("MMM dd yyyy");
        return f.format(d);
    }
    
    /**
     * Requests the full detail for the intent's movie id with search type "distance". On success
     * it swaps in the returned movie and theaters, fills the panels, builds the action bar and
     * loads the map.
     */
    private void executeSearchTask() {
        MovieCommand command = new MovieCommand();
        command.setMovieId(mStateHolder.movie.id);
        command.setSearchType("distance");
        // An existing task object is reused; only the first call creates one.
        if (mSearchTask == null) {
            mSearchTask = new MovieSearchTask();
        }
        mSearchTask.execute(command);
        mSearchTask.setSearchTaskListener(new SearchTaskListener() {
            @Override
            public void onSearchComplete(SPResponse response, Exception error) {
                // An exception or a response carrying an error marks the detail incomplete and
                // shows a failure toast; a null response without an exception does nothing.
                if (error != null || (response != null && response.error != null)) {
                    mStateHolder.hasCompleteDetail=false;
                	NotificationsUtils.toastReasonForFailure(getApplicationContext(), error);
                } else {
                    if(response != null && response.movieTheaterResults != null && response.movieTheaterResults.movieTheaterListings != null) {  
                        // Takes the first listing and its first movie. The theaters come from that
                        // same listing and replace the empty list from the StateHolder
                        // constructor.
                        MovieTheaterListing listing = response.movieTheaterResults.movieTheaterListings.get(0);
                        mStateHolder.movie = listing.movie.get(0);
                        mStateHolder.theaters = listing.theater;
                        mStateHolder.hasCompleteDetail=true;
                        // Done before the action bar and the map because both read the theater
                        // list that was just stored.
                        updateUI();
                        mMovieActionBar.setupSwipeGallery(prepareSwipeActionItemMap(),"initial");
                        loadMap();

                    }
                }
            }
        });
    }
    
    /**
     * Shows the map over the screen and unlocks orientation. onBackPressed and a return to
     * portrait hide it again.
     */
    public void showTheaterMap(){    	
    	mMapView.setVisibility(View.VISIBLE);    
    	//unlock orientation
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    
    /**
     * Centers the map on the theaters' average position at zoom level 12, with the display height
     * as map height and the theaters as a JSON array.
     */
    private void loadMap() {
      Address mCenter = getMapCenter();        
      // When a real device location is known, its coordinates are passed as well so the map can
      // show the user next to the theaters.
      if (BradevikPreferences.REAL_LOCATION != null){
          double latitude = Double.valueOf(BradevikPreferences.REAL_LOCATION.latitude);
          double longitude = Double.valueOf(BradevikPreferences.REAL_LOCATION.longitude);
          SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, (int)ViewUtils.getDisplayHeight(this), (Double.valueOf(mCenter.latitude)), (Double.valueOf(mCenter.longitude)), 12, 
                    latitude, longitude, mapObjectString());
      }else {
          SimpleJSGoogleMapUtils.loadGoogleMap(mMapView, (int)ViewUtils.getDisplayHeight(this), (Double.valueOf(mCenter.latitude)), (Double.valueOf(mCenter.longitude)), 12,
                  mapObjectString());
      }
        
    }

    /**
     * Averages over the theaters that have both coordinates. With none the center stays at 0,0.
     */
    public Address getMapCenter(){
        // Theaters with no address or an empty coordinate are skipped: theaters at latitude 40 and
        // 42 plus one with no address give a center latitude of 41.0.
        Address center = new Address();
        Double totallatitude = 0.0;
        Double totallongitude = 0.0;
        if(mStateHolder.theaters!=null){
        	int count = 0;
        	for (int i = 0; i < mStateHolder.theaters.size(); i++) {
        		Theater theater = mStateHolder.theaters.get(i);
        		if(theater.address != null && !StringUtils.isEmpty(theater.address.latitude)
        				&& !StringUtils.isEmpty(theater.address.longitude)) {
        			totallatitude +=  Double.valueOf(theater.address.latitude);
        			totallongitude += Double.valueOf(theater.address.longitude);
        			count++;
        		}
        	}
        	if (count > 0) {
        		totallatitude = totallatitude / count;
        		totallongitude = totallongitude / count;
        	}
        }
        // String.valueOf of a Double gives a value like "41.0", which loadMap parses back with
        // Double.valueOf.
        center.latitude = String.valueOf(totallatitude);
        center.longitude = String.valueOf(totallongitude);        
    	return center;
    }
    
    /**
     * Joins each theater's jsonSerializer(true) output into a JSON array: two theaters give
     * "[a,b]", and none or a null list give "[]".
     */
    private String mapObjectString() {
        StringBuilder string=new StringBuilder("");
        if(mStateHolder.theaters != null ){
        	for(int i = 0; i < mStateHolder.theaters.size(); i++){
        		string.append(mStateHolder.theaters.get(i).jsonSerializer(true));
        		string.append(",");
        	}
        }
        // drop the trailing comma
        if (string.length() > 0) {
            string.deleteCharAt(string.length()-1);
        }
    	return "["+string.toString()+"]";
    }

    /**
     * Runs only after a successful search. It fills each section from the new data and skips any
     * section that has no content.
     */
    private void updateUI() {
        updateSynopsis();
        updateReview();
        updateTheater();
        updateVideo();

    }
    
    /**
     * A rating of zero or less is passed as -1.00 so the helper can draw its no-rating state.
     */
    private void updateRating(){
    	ViewUtils.setBusinessProfile(true);
    	if(mStateHolder.movie.star_rating > 0) {
    		ViewUtils.ratingsHelper(this, mMovieRating, mStateHolder.movie.star_rating, false);
    	} else {
    		ViewUtils.ratingsHelper(this, mMovieRating, -1.00, false);
        }
    }
    /**
     * Builds the movie's detail page URL from the movie id and stores it in shortUrl, which the
     * share mail and SMS text read. It returns the earlier value, null on a fresh holder, when
     * there is no movie or id.
     */
    public String getShorterUrl(){
        if(mStateHolder.movie != null && !TextUtils.isEmpty(mStateHolder.movie.id)){
        	mUrlShorterTask=new UrlShorterTask();
        	StringBuffer buffer = new StringBuffer("https://m.directory.example/movie/id/");
        	buffer.append(mStateHolder.movie.id);
            if (mCommand != null) {
            	if ((mCommand.address != null)
                        && (!StringUtils.isEmpty(mCommand.address.latitude))
                        && (!StringUtils.isEmpty(mCommand.address.longitude))) {
                   // Latitude and longitude are added only when both are non-empty.
                   buffer.append("?");
                   buffer.append("latitude="+mCommand.address.latitude);
                   buffer.append("&longitude="+mCommand.address.longitude);
                }
                // Uses '?' when no query has been started yet and '&' otherwise: with coordinates
                // and radius 5 the query is "?latitude=..&longitude=..&searchRadius=5", while with
                // radius 5 alone it is "?searchRadius=5".
                if (mCommand.getSearchRadius() > 0) {
                	buffer.append((buffer.indexOf("?") < 0 ? "?" : "&") + "searchRadius="+mCommand.getSearchRadius());
                }           
            }
            Log.d(TAG, "long url:"+buffer.toString());
            mStateHolder.shortUrl=buffer.toString();
        }
        return mStateHolder.shortUrl;
    }

    /**
     * Runs from onCreate and for any later intent delivered to this activity. An intent with a
     * movie replaces the held movie, and the search then runs again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("com.bradevik.android.activity.movie")) {
            mStateHolder.movie = (Movie) intent.getParcelableExtra("com.bradevik.android.activity.movie");
            // The command is optional; without it the detail URL carries no location or radius.
            if(intent.getExtras().containsKey("movieCommand")){
            	mCommand=(MovieCommand) intent.getParcelableExtra("movieCommand");
            }
            // Called now so shortUrl is set before any share action, without waiting for the
            // search.
            getShorterUrl();
        }
        // A holder still without a movie means the intent had none, so the screen shows a failure
        // toast and closes.
        if (mStateHolder.movie == null) {
            Log.e(TAG, "Error reading intent data");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            finish();
        } else {           
        	executeSearchTask();   		           
        }
    }
    
    /**
     * Builds the subject, the two fbDesc and fbTitle fields, and a plain text body. The body holds
     * the title with the rating in brackets, runtime, release date, each theater's showtimes, the
     * detail URL and website when present, and a fixed closing line.
     */
    public ViewUtils.ShareResult createShareMailMsg() {
    	ViewUtils.ShareResult result=new ViewUtils.ShareResult();
    	result.subject="Check out "+mStateHolder.movie.title;
    	StringBuilder emailBody=new StringBuilder(); 
    	emailBody.append(mStateHolder.movie.title);
    	result.fbDesc="Check out "+mStateHolder.movie.title+" on m.directory.example";//for facebook
    	result.fbTitle=mStateHolder.movie.title;
    	if (!com.bradevik.android.util.StringUtils.isEmpty(mStateHolder.movie.mpaa_rating)) {
    		emailBody.append("(");
    		emailBody.append(mStateHolder.movie.mpaa_rating);
    		emailBody.append(")");
        }
    	if (!com.bradevik.android.util.StringUtils.isEmpty(mStateHolder.movie.runtime)) {
    		emailBody.append("\n");
    		try {
    			// Uses this class's formatRunningTime, so "135" appears as "2 h 15 min ".
    			String t = formatRunningTime(mStateHolder.movie.runtime);
        		emailBody.append(t);

            } catch (Exception e) {
                Log.e(TAG, "Runtime conversion exception:" + e.toString());
            }
        } 
    	if (!com.bradevik.android.util.StringUtils.isEmpty(mStateHolder.movie.release_date)) {
    		emailBody.append("\n");
    		emailBody.append("Released ");
    		try {
    			emailBody.append(formatDate(mStateHolder.movie.release_date));
    			emailBody.append("\n");
            } catch (Exception e) {
                Log.e(TAG, "Release Date conversion exception:" + e.toString() + ":" + mStateHolder.movie.release_date);
            }
        }
    	//append showtimes
    	Map<String, String> showtimes=mStateHolder.getShowTimes();
    	// Comes from a HashMap, so theater order in the body is not fixed, and theaters sharing a
    	// name appear once.
    	if(showtimes!=null){
    		for (Map.Entry<String, String> entry : showtimes.entrySet()) {
                emailBody.append(entry.getKey()+"\n");
                emailBody.append(entry.getValue()+"\n\n");
            }
    	}
    	if(!TextUtils.isEmpty(mStateHolder.shortUrl)){
        	emailBody.append("Detail: \n");
        	emailBody.append(mStateHolder.shortUrl);
        	emailBody.append("\n\n");
        } 
    	if(!TextUtils.isEmpty(mStateHolder.movie.website)){
        	emailBody.append("Website: \n");
        	emailBody.append(mStateHolder.movie.website);
        	emailBody.append("\n\n");
        }    		
        emailBody.append("Brought to you by: directory.example");
        result.body=emailBody.toString();
        return result;
    }
    
    /**
     * Returns the title on one line, then the detail URL when one was built.
     */
    public String createSMSMsg(){
    	StringBuilder body=new StringBuilder();
    	body.append(mStateHolder.movie.title+"\n");
    	if(!TextUtils.isEmpty(mStateHolder.shortUrl)){
    		body.append(mStateHolder.shortUrl);    	
    	}
        return body.toString();
    }
    
    /**
     * In landscape with the map hidden, a trailer gets the whole screen and a movie with no
     * trailer is forced back to portrait. In portrait the map is dropped and, when there is a
     * trailer, the normal layout is restored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A visible map takes landscape as it is, with no layout change.
            if (mMapView.getVisibility() == View.GONE) {
                if (!StringUtils.isEmpty(getUrl(mStateHolder.movie))) {
                    // If menuOut is set, it first calls startAnimationHelper.
                    if (menuOut)
                        startAnimationHelper();
                    mNavHeader.setVisibility(View.GONE);
                    findViewById(R.id.movie_details).setVisibility(View.GONE);
                    mMovieActionBar.setVisibility(View.GONE);	
                    setViewPagerParams(mMovieTrailer);
                    remAllPanels();
                }else{
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                
            }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Going back to portrait hides the map. With a trailer it also locks portrait again,
            // undoing the unlock from showTheaterMap.
            if (mMapView.getVisibility() == View.VISIBLE) {  
                mMapView.setVisibility(View.GONE);
                if(!StringUtils.isEmpty(getUrl(mStateHolder.movie))){
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Only the trailer case hid these views in landscape, so only that case shows them
            // again.
            if(!StringUtils.isEmpty(getUrl(mStateHolder.movie))){
	            mNavHeader.setVisibility(View.VISIBLE);
	            findViewById(R.id.movie_details).setVisibility(View.VISIBLE);
	            mMovieActionBar.setVisibility(View.VISIBLE);
	            setViewPagerParams(mMovieTrailer);            
	            showAllPanels();
            }
        }
    }
    
    
    /**
     * Back first closes an open map. Only when the map is hidden does it leave the screen and
     * record a tracking event through TrackingHelper.
     */
    @Override
    public void onBackPressed() {
    	if (mMapView.getVisibility() == View.VISIBLE) {   
        	mMapView.setVisibility(View.GONE);
    	}else{
    		super.onBackPressed();
    		TrackingHelper.trackBackMovies();  
    	}
    }

    @Override
    protected void onLocationChanged() {
        //NO-OPERATION
    }

    /**
     * Highlights entry 1 in the inherited navigation adapter and closes the menu each time the
     * screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNavBaradapter.setHighlight(1);
    	closeMenu();
    }

    /* The steps taken when the panel is clicked on to be open */
    @Override
    public void panelOpen(String panelName) {
    	// Sensor portrait stops the open panel's layout from being rebuilt in landscape while it
    	// is pinned.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);        
        expand(panelName);
        isPanelOpen = true;
    }

    /**
     * Clears isPanelOpen at once, while the slide down is still running.
     */
    @Override
    public void panelClose(String panelName) {
        collapse(panelName);
        isPanelOpen = false;
    }
    
    /**
     * Blocks every registered panel whose tag differs from the given name, ignoring case, so only
     * the panel being opened still responds.
     */
    public void lockPanels(String currentPanel){
    	for (int i = 0; i < elementList.length; i++) {
        	if(elementList[i]!=null){
        		if(!elementList[i].getTag().equalsIgnoreCase(currentPanel)){
        			elementList[i].setBlockFlag(true);
        		}
        	}
        }
    }
    
    /**
     * Unblocks all registered panels; the name is not used in the check.
     */
    public void resetPanels(String currentPanel){
    	for (int i = 0; i < elementList.length; i++) {
        	if(elementList[i]!=null){
        		elementList[i].setBlockFlag(false);
        	}
        }
    }

    /**
     * Converts a comma list of 24-hour times to 12-hour times with an AM/PM marker in the default
     * locale, keeping any label before the first ';'. "Digital;14:30,19:00" becomes "Digital;
     * 02:30 PM, 07:00 PM", and "14:30,19:00" becomes "02:30 PM, 07:00 PM".
     */
    private String getFormattedShowtimes(String text) {
    	StringBuilder output=new StringBuilder("");
    	String showtimes = null;
    	// Text containing ';' is split at the first ';' into the label and the times.
    	if (text.contains(";")) {
            String[] showtimes_array = text.split(";", 2);
            if (showtimes_array.length == 2) {
            	output.append(showtimes_array[0]);
            	output.append(";");
                showtimes = showtimes_array[1];
            }
        } else {
            showtimes = text;
        }
        // inputFormat reads each entry as HH:mm, and outputFormat writes it back as hh:mm a.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        String[] httext = showtimes.split(",");
        for (int i = 0; i < httext.length; i++) {
            try {

                String aTime = outputFormat.format(inputFormat.parse(httext[i]));
                // With a label each time gets a leading space, including the first, to separate it
                // from "Label;". Without one only the times after the first get a space.
                if (text.contains(";")) {
                	output.append(" ");
                } else {
                    if (i != 0) {
                    	output.append(" ");
                    }
                }
                output.append(aTime);
                if (i < httext.length - 1) {
                	output.append(",");
                }
            } catch (ParseException e) {
                // An entry that is not a time is logged and left out of the output.
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        
        return output.toString();
    }
    
    /**
     * Splits minutes into hours and minutes and leaves out zero parts: "135" gives "2 h 15 min ",
     * "60" gives "1 h ", and "0" gives an empty string. A value that is not a number throws, and
     * callers catch that.
     */
    private String formatRunningTime(String time) throws Exception{
    	Integer runtime = Integer.valueOf(time);
        StringBuilder formattedTime = new StringBuilder();
        int hours = runtime / 60;
        if (hours > 0) {
        	formattedTime.append(hours);
        	formattedTime.append(" h ");
        }
        int mins = runtime % 60;
        if (mins > 0) {
        	formattedTime.append(mins);
        	formattedTime.append(" min ");
        }
        return formattedTime.toString();
    }
    
    /**
     * Everything this screen shows that must survive recreation. onCreate takes it back through
     * getLastNonConfigurationInstance, and any code can replace its fields as results arrive.
     */
    private static class StateHolder {
        Movie movie;
        ArrayList<Theater> theaters;
        boolean hasCompleteDetail=false;
        String shortUrl;
        
        StateHolder(){
        	// Starts with an empty list so the checks on theaters before the search completes see
        	// an empty list rather than null.
        	theaters=new ArrayList<Theater>();
        }
        
        /**
         * Maps each theater's name to its showtimes, skipping null entries. A later theater with
         * the same name overwrites the earlier one, and a null theater list gives null instead of
         * an empty map.
         */
        Map<String, String> getShowTimes(){
        	Map<String, String> showtimes=null;
        	if(theaters!=null){
        		showtimes=new HashMap<String, String>();
        		for(Theater t:theaters){
                    if (t != null) {
                    	showtimes.put(t.getName(), t.getShowtimes());
                    }
                }
        	}
        	
        	return showtimes;
        }
    }
}
