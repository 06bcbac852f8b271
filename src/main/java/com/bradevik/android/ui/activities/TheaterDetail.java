/*
 * Shows the detail screen for one theater that arrives as a parcelable in the launching intent: a
 * header with name, address and distance, a static map image, a swipeable action bar, and up to
 * three expandable panels for theater info, movies with showtimes, and Foursquare tips. onCreate
 * either reuses a retained StateHolder or reads the theater from the intent, which starts a movie
 * search, a Foursquare venue search and a URL shortening task. Their listeners write results into
 * the StateHolder and then fill the matching panels. elementList records which panels have
 * content, and expand, collapse, lock and reset act only on those slots. Rotation switches between
 * a full-screen map in landscape and the stacked layout in portrait, and an expanded panel holds
 * the screen in portrait until it closes.
 */
package com.bradevik.android.ui.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.android.R;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.googlemap.MapBuilder;
import com.bradevik.android.googlemap.MarkerBuilder;
import com.bradevik.android.model.FuelMapData;
import com.bradevik.android.model.Movie;
import com.bradevik.android.model.MovieTheaterListing;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.ShowtimeUrl;
import com.bradevik.android.model.Theater;
import com.bradevik.android.ui.MenuActivityHelper;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.foursquare.FoursquareVenueSearchTask;
import com.bradevik.android.ui.task.MovieSearchTask;
import com.bradevik.android.ui.task.SearchTaskListener;
import com.bradevik.android.ui.task.UrlShorterTask;
import com.bradevik.android.ui.util.AddressBookUtils5;
import com.bradevik.android.ui.util.NotificationsUtils;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.ui.widgets.BusinessActionBar;
import com.bradevik.android.ui.widgets.NavBarHeader;
import com.bradevik.android.ui.widgets.PanelView;
import com.bradevik.android.util.StringUtils;
import com.bradevik.android.util.UrlSigner;

import fi.foyt.foursquare.api.entities.CompleteTip;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each PanelView that gets setCallBack(this) reports opening and closing through panelOpen and
 * panelClose, which drive the slide animations below.
 */
public class TheaterDetail extends MenuActivityHelper implements PanelView.PanelClickListener {
	static final String TAG = "TheaterDetail";
    /**
     * Read back from getLastNonConfigurationInstance in onCreate. When that gives null or a holder
     * without a theater, a new one is created and filled from the intent.
     */
    private StateHolder mStateHolder;
    private NavBarHeader mNavHeader;
   
    // Theater header information
    private TextView mTheaterName;
    private TextView mTheaterAddress;
    private TextView mTheaterDistance;
    
    // Theater panel to either expand or collapse
    private PanelView mTheaterInfoPanel;
    private PanelView mMovieShowTimesPanel;
    private PanelView mFoursqaureTipsPanel;
    private BusinessActionBar mTheaterActionBar;
    
    private MovieSearchTask mSearchTask;
    private UrlShorterTask mUrlShorterTask;
    private FuelMapData mapData;
    /**
     * Set by updateTheaterInfo when at least one info field is present. restoreOtherPanels checks
     * it before showing the info panel again.
     */
    private boolean hasTheaterInfo;
    
    //Map view 
    private ImageView mMapView;
    private Drawable mMarker;
    private ScrollView mScrollView;
    private FoursquareVenueSearchTask mFoursquareVenueSearchTask;
    
    
    /**
     * Header colors indexed by panel slot: the info panel uses tableIndex, which is 0 on first
     * use, the movies panel uses 1 and the tips panel uses 2.
     */
    private String[] bkgrndColor = {"#2980b9", "#1d70a6", "#1c6a9d"};
    private static final float BALOON_BOTTOM_OVERLAY_OFFSET = ViewUtils.dipToPx(40);
    
	/**
	 * Substring that showDirection looks for in the package names of resolved activities, so that
	 * a maps app handles the directions link when one is installed.
	 */
	public static final String APP_COMPONENT = "maps";

	public static final String MAP_PACKAGE_NAME = "com.google.android.apps.maps";
	/**
	 * showDirection joins this prefix, the encoded origin, MAPS_DIRECTION_PARAM and the encoded
	 * destination. For example, origin "A B" becomes saddr=A%20B.
	 */
	public static final String MAPS_DIRECTION_URL = "https://maps.google.com/maps?saddr=";
	public static final String MAPS_DIRECTION_PARAM = "&daddr=";
	
	  public static final String ANDROID_MARKET_MAP_DOWNLOAD_URL =
		"https://market.android.com/search?q=pname:com.google.android.apps.maps";

    protected static final int DEFAULT_ZOOM = 12;
    /**
     * Color index for the info panel header. It is read and then incremented in updateTheaterInfo,
     * so a second call moves on to the next color.
     */
    int tableIndex=0;
    /**
     * Slot 0 holds the info panel, slot 1 the movies panel and slot 2 the tips panel. A slot stays
     * null until its panel has content, which is why every loop over this array skips nulls.
     */
    public PanelView[] elementList = new PanelView[3];
    /**
     * True while a panel is expanded. Panels whose content arrives during that time are left
     * hidden instead of being shown over the expanded one.
     */
    private boolean isPanelOpen = false;
    private String openPanelName = null;
    
    /**
     * Distance from the expanded panel's top to the bottom of the screen, recorded by slideUp.
     * slideDown subtracts it from the return distance.
     */
    private int scrollY;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.theater_detail);
    }

    @Override
    protected void initUI() {
    	initializeMenuAdapter();
        super.initUI();
        
        mNavHeader = (NavBarHeader) findViewById(R.id.header_layout);
        mTheaterName = (TextView) findViewById(R.id.theater_name);
        mTheaterAddress = (TextView) findViewById(R.id.theater_address);
        mTheaterDistance = (TextView) findViewById(R.id.theater_distance);
        mTheaterInfoPanel = (PanelView) findViewById(R.id.theater_info);
        mMovieShowTimesPanel = (PanelView) findViewById(R.id.movie_panel);
        mFoursqaureTipsPanel = (PanelView) findViewById(R.id.foursquare_panel);
        
        mTheaterActionBar = (BusinessActionBar) findViewById(R.id.theater_action_bar);
       
        mMapView = (ImageView) findViewById(R.id.theater_map_view);
        mMarker = getResources().getDrawable(R.drawable.ic_map_pin);
        mScrollView = (ScrollView)findViewById(R.id.scroll_view);
        // This must come after mMapView is looked up, because it sets that view's layout params.
        // elementList is still empty at this point, so only the map is resized.
        setViewPagerParams();
    }
    
	private String mapObjectString() {

		StringBuilder json = new StringBuilder("");
		mStateHolder.theater.jsonSerializer(false);
		json.deleteCharAt(json.length() - 1);

		Log.d(TAG, "json object:" + json.toString());

		return "[" + json.toString() + "]";

	}
	
    /**
     * Builds a static map URL centered on the theater's coordinates. Its width is the screen width
     * in pixels, its height is the display length, and its zoom comes from getZoom. It then adds a
     * red marker at the same point, signs the URL with the map key and hands it to ImageLoader,
     * which loads the image into mMapView without blocking. Latitude and longitude are strings
     * parsed with Double.valueOf, so a non-numeric value throws NumberFormatException.
     */
    public void bindMapView() {
   	 float len = ViewUtils.getDisplayLength(this);
       Log.d(TAG, "in bindMapView:" + mStateHolder.theater.address.latitude + "," + mStateHolder.theater.address.longitude);
       Log.d(TAG, "theater information null:" + String.valueOf(mStateHolder.theater == null));
       Log.d(TAG, mStateHolder.theater.jsonSerializer(false));
       Log.d(TAG, "display len:" + len);
       if (mStateHolder.theater != null && mStateHolder.theater.address != null
		         && mStateHolder.theater.address.latitude != null && mStateHolder.theater.address.longitude != null) {
           // Once a map is available, rotation is unlocked so that landscape can show the
           // full-screen map (see onConfigurationChanged).
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
           mMapView.setVisibility(View.VISIBLE);
           MapBuilder builder = new MapBuilder().center(Double.valueOf(mStateHolder.theater.address.latitude),
	                   Double.valueOf(mStateHolder.theater.address.longitude))
	                   .dimensions(getResources().getDisplayMetrics().widthPixels, (int) len).zoom(getZoom());
	
	           builder.setClient(getResources().getString(R.string.clent));
	           builder.setChannel(getResources().getString(R.string.channel));
	
	           int color = this.getResources().getColor(R.color.red);
	           builder.addMarker(new MarkerBuilder().color(color)
	                   .position(Double.valueOf(mStateHolder.theater.address.latitude),
	                           Double.valueOf(mStateHolder.theater.address.longitude)));
	           String url = builder.build();
	           Log.d(TAG, "URL1 = " + url);
	
	           // ImageLoader receives the signed URL, not the raw one.
	           String signedUrl = UrlSigner.generateSign(getResources().getString(R.string.map_key), url);
	           ImageLoader.getInstance().displayImage(signedUrl, mMapView);
       }
    }
    
    /**
     * Portrait layout: the map spans the full width at the display-length height, and every
     * registered panel is made visible again. Called from initUI and when the device turns back to
     * portrait.
     */
    private void setViewPagerParams() {
    	float mapHeight = ViewUtils.getDisplayLength(this);
    	RelativeLayout.LayoutParams relateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)mapHeight);
    	mMapView.setLayoutParams(relateParams);
    	
    	for(int i=0;i<elementList.length;i++) {
    		if(elementList[i] != null) {
	    		if(elementList[i].getVisibility() != View.VISIBLE)
	    			elementList[i].setVisibility(View.VISIBLE);
    		}
		}
    } 
    
    /**
     * Landscape layout: the map takes the full display width and height, and every registered
     * panel is set to GONE so only the map remains.
     */
    private void setMapFullScreen() {
    	
    	RelativeLayout.LayoutParams relateParams = new RelativeLayout.LayoutParams((int)ViewUtils.getDisplayWidth(this), (int)ViewUtils.getDisplayHeight(this));
    	mMapView.setLayoutParams(relateParams);
    	
    	for(int i=0;i<elementList.length;i++) {
    		if(elementList[i] != null) {
	    		elementList[i].setVisibility(View.GONE);
    		}
		}
    }
    
    /**
     * Height in pixels of the window's default display. The slide animations use it to work out
     * how far to travel.
     */
    private float getScreenHeight() {
    	
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }
    
    /**
     * Matches the panel title case-insensitively to one of the three panels and slides that panel
     * up, but only if it is registered in elementList. An unknown title does nothing. The loop
     * compares by identity, so at most one slot matches.
     */
    public void expand(String currentPanel){
    	for(int i=0;i<elementList.length;i++) {
    		if(elementList[i] != null) {
	    		if(currentPanel.equalsIgnoreCase("Theater Info")) {
		    		if(elementList[i] == mTheaterInfoPanel) {
		    			slideUp(elementList[i],currentPanel);
		    		}
	    		}else if(currentPanel.equalsIgnoreCase("movie showtimes")) {
	    			if(elementList[i] == mMovieShowTimesPanel) {
		    			slideUp(elementList[i],currentPanel);
		    		}
	    		}else if(currentPanel.equalsIgnoreCase("foursquare-powered tips")) {
	    			if(elementList[i] == mFoursqaureTipsPanel) {
		    			slideUp(elementList[i],currentPanel);
		    		}
	    		}
    		}
		}
    }
    
    /**
     * Mirror of expand that slides the named panel down. It then unlocks rotation when the theater
     * has an address, so the landscape map can be shown again. mStateHolder.theater must be
     * non-null here.
     */
    public void collapse(String currentPanel) {
    	for(int i=0;i<elementList.length;i++) {
    		if(elementList[i] != null) {
	    		if(currentPanel.equalsIgnoreCase("Theater Info")) {
		    		if(elementList[i] == mTheaterInfoPanel) {
		    			slideDown(elementList[i],currentPanel);
		    		}
	    		}else if(currentPanel.equalsIgnoreCase("movie showtimes")) {
	    			if(elementList[i] == mMovieShowTimesPanel) {
		    			slideDown(elementList[i],currentPanel);
		    		}
	    		}else if(currentPanel.equalsIgnoreCase("foursquare-powered tips")) {
	    			if(elementList[i] == mFoursqaureTipsPanel) {
		    			slideDown(elementList[i],currentPanel);
		    		}
	    		}
    		}
		}
    	if(mStateHolder.theater.address != null)
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    
    /**
     * Runs at the end of slideUp. It locks portrait and hides the nav header, name block, map,
     * action bar and every other registered panel, leaving the expanded panel alone on screen.
     */
    public void removeOtherPanels(String currentPanel) {
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       	mNavHeader.setVisibility(View.GONE);
       	findViewById(R.id.theater_name_layout).setVisibility(View.GONE);
       	mMapView.setVisibility(View.GONE);
       	mTheaterActionBar.setVisibility(View.GONE);
       	
    	for(int i=0;i<elementList.length;i++) {
    		if(elementList[i] != null) {
	    		if(currentPanel.equalsIgnoreCase("Theater Info")) {
		    		if(elementList[i] != mTheaterInfoPanel) {
		    			elementList[i].setVisibility(View.GONE);
		    		}
	    		}else if(currentPanel.equalsIgnoreCase("movie showtimes")) {
	    			if(elementList[i] != mMovieShowTimesPanel) {
		    			elementList[i].setVisibility(View.GONE);
		    		}
	    		}else if(currentPanel.equalsIgnoreCase("foursquare-powered tips")) {
	    			if(elementList[i] != mFoursqaureTipsPanel) {
		    			elementList[i].setVisibility(View.GONE);
		    		}
	    		}
    		}
		}
    }
    
    /**
     * Marks the movies panel as selected through its updateSelected(true).
     */
    public void openPanel() {
    	mMovieShowTimesPanel.updateSelected(true);
    }
    
    /**
     * Reverses removeOtherPanels at the start of slideDown. The info panel is shown again only
     * when hasTheaterInfo is set. If its detail area is still visible, closeGasPanel is called on
     * it before every registered panel is made visible.
     */
    public void restoreOtherPanels() {
    	mNavHeader.setVisibility(View.VISIBLE);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
       	
    	findViewById(R.id.theater_name_layout).setVisibility(View.VISIBLE); 
    	findViewById(R.id.theater_name_layout).setVisibility(View.VISIBLE);
    	mMapView.setVisibility(View.VISIBLE);
       	mTheaterActionBar.setVisibility(View.VISIBLE);
       	if(hasTheaterInfo) {
       		mTheaterInfoPanel.setVisibility(View.VISIBLE);
       		if(mTheaterInfoPanel.getDetailPanel().getVisibility() == View.VISIBLE) {
       			mTheaterInfoPanel.closeGasPanel();
       		}
       			
       	}
       	for(int i=0;i<elementList.length;i++) {
    		if(elementList[i] != null) {
	    		elementList[i].setVisibility(View.VISIBLE);
    		}
		}
    }
    
    /**
     * Set by panelOpen and panelClose. populateFoursquareTips, updateTheaterInfo and
     * updateMoviesNowShowing read it when their content arrives to decide whether to show their
     * panel.
     */
    public void setPanelOpen(boolean _openFlag) {
    	isPanelOpen = _openFlag;
    }
    
	/**
	 * Lets onRequestPermissionsResult tell this request apart from others handled by the
	 * superclass.
	 */
	private final int REQUEST_CODE_CALL_PHONE = 100;
    /**
     * Places the call straight away with ACTION_CALL. On API 23 and later, if CALL_PHONE is not
     * yet granted, it asks for the permission and returns. The call is retried from
     * onRequestPermissionsResult after the user grants it.
     */
    public void callPhone() {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + mStateHolder.theater.contact.phone));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && 
				ActivityCompat.checkSelfPermission(TheaterDetail.this,
						Manifest.permission.CALL_PHONE) !=
				PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
					REQUEST_CODE_CALL_PHONE);
			return;
		}
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_CALL_PHONE:
				// An empty result array counts as a denial, the same as an explicit refusal.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// The second pass through callPhone finds the permission granted and starts
					// the call.
					callPhone();
				} else {
					Toast.makeText(this, "Call Phone Permission Denied", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
    
    
    public void callNearbyAlertDialog() {
	  ViewUtils.nearbyAlertDialog(this, mStateHolder.theater.address);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStateHolder = (StateHolder) getLastNonConfigurationInstance();
        
        // Check intent data but only if we don't have previous StateHolder data
        boolean hasStateHolder = (mStateHolder != null && mStateHolder.theater != null);
        if (!hasStateHolder) {
            mStateHolder = new StateHolder();
            // Reads the theater and starts the background tasks. If the intent has no theater, it
            // finishes the activity and leaves theater null.
            onNewIntent(getIntent());
        }
        // Skipped after a failed onNewIntent, so a finishing activity never touches a null
        // theater.
        if (mStateHolder.theater != null) {
            populateHeader();
        }
    }
    
    /**
     * Builds the address block from the non-empty parts, in order. For example, street "1 Main",
     * city "Springfield", state "IL" and zip "62701" give "1 Main\nSpringfield, IL 62701". With no
     * city the result is "1 Main\nIL 62701". It then fills the info panel and copies the data into
     * mapData.
     */
    private void populateHeader() {
        if (!TextUtils.isEmpty(mStateHolder.theater.name)) {
            mTheaterName.setText(mStateHolder.theater.name);
        }
        StringBuilder addressStr = new StringBuilder();
    	 //address
        if (mStateHolder.theater.address != null) {
            if(!StringUtils.isEmpty(mStateHolder.theater.address.street)) {
            	addressStr.append(mStateHolder.theater.address.street);
            	addressStr.append("\n");
            }
            if(!StringUtils.isEmpty(mStateHolder.theater.address.city)){
            	addressStr.append(mStateHolder.theater.address.city);
            	addressStr.append(", ");
            }
            if(!StringUtils.isEmpty(mStateHolder.theater.address.state)){
            	addressStr.append(mStateHolder.theater.address.state);
            	addressStr.append(" ");
            }
            if(!StringUtils.isEmpty(mStateHolder.theater.address.zip)){
            	addressStr.append(mStateHolder.theater.address.zip);
            }
            mTheaterAddress.setText(addressStr.toString());
        }

        if (!StringUtils.isEmpty(mStateHolder.theater.distance)) {
            // "#.#" keeps at most one decimal and drops a trailing zero. For example, "3.456"
            // shows as "3.5 mi" and "2.0" as "2 mi". The distance string must parse as a double.
            DecimalFormat df = new DecimalFormat("#.#");
            StringBuilder distStr = new StringBuilder();
            distStr.append(df.format(Double.valueOf(mStateHolder.theater.distance)));
            distStr.append(" mi");
            mTheaterDistance.setText(distStr.toString());
        }
        else{
        	  mTheaterDistance.setVisibility(View.GONE);
        }

        this.updateTheaterInfo();
        addFuelMapData();
    }
    
    /**
     * Called from the Foursquare listener once tips arrive. It does nothing for a null or empty
     * array. Otherwise it fills the panel, registers it in slot 2 and sets the callback. It stays
     * hidden while another panel is expanded or in landscape, matching what removeOtherPanels and
     * setMapFullScreen would already have hidden.
     */
    private void populateFoursquareTips() {
    	if (mStateHolder != null && mStateHolder.foursquareTips != null && mStateHolder.foursquareTips.length > 0) {
    		ViewUtils.populateFoursquareTipsHelper(this, mFoursqaureTipsPanel, mStateHolder.foursquareTips, mStateHolder.theater.name);
        	mFoursqaureTipsPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[2]));
        	elementList[2] = mFoursqaureTipsPanel;
        	mFoursqaureTipsPanel.setCallBack(this); 
        	
        	if(isPanelOpen || this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		mFoursqaureTipsPanel.setVisibility(View.GONE);
        	} else
        		mFoursqaureTipsPanel.setVisibility(View.VISIBLE);
        	
    	}
    }
    
    /**
     * Shows the info panel only when at least one of location, pricing, seating, screens or sound
     * is present. Rows are added in that fixed order. displayDivider becomes true after the first
     * row, so every later row shows its divider and the first does not. For example, with only
     * seating and sound, seating has no divider and sound has one. Pricing is checked only for
     * null, so a pricing object with every price empty still adds a row with the adult and child
     * layouts hidden.
     */
    private void updateTheaterInfo() {
      	 // Theater Information panel
           if (!TextUtils.isEmpty(mStateHolder.theater.location)
                   || mStateHolder.theater.pricing != null
                   || !TextUtils.isEmpty(mStateHolder.theater.seating)
                   || !TextUtils.isEmpty(mStateHolder.theater.screens)
                   || !TextUtils.isEmpty(mStateHolder.theater.sound)) {
           	hasTheaterInfo = true;
           	mTheaterInfoPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[tableIndex]));
           	
           	if(!isPanelOpen)
           		mTheaterInfoPanel.setVisibility(View.VISIBLE);
           	
           	mTheaterInfoPanel.setCallBack(this);
        	elementList[0] = mTheaterInfoPanel;
        	tableIndex++;
            // Theater Information content
            boolean displayDivider = false;
            LinearLayout detailPanel = mTheaterInfoPanel.getDetailPanel();
            detailPanel.setBackgroundColor(0xff063c5c);
            if (!TextUtils.isEmpty(mStateHolder.theater.location)) {
                RelativeLayout locationRL = (RelativeLayout) this.getLayoutInflater()
                        .inflate(R.layout.case_credits_layout, null);
                TextView locationHeading = (TextView) locationRL.findViewById(R.id.heading);
                locationHeading.setText("Location");
                TextView locationDetail = (TextView) locationRL.findViewById(R.id.detail);
                locationDetail.setText(mStateHolder.theater.location);
                
                if (mStateHolder.theater.location.startsWith("http://")) {
                    Linkify.addLinks(locationDetail, Linkify.WEB_URLS);
                }
                detailPanel.addView(locationRL);
                displayDivider = true;
            }
            if (mStateHolder.theater.pricing != null) {
                RelativeLayout pricingRL = (RelativeLayout) this.getLayoutInflater()
                        .inflate(R.layout.theater_pricing_layout, null);
                String adultPrice;
                TextView pricingAdult = (TextView) pricingRL.findViewById(R.id.adult_pricing);
                if (!TextUtils.isEmpty(mStateHolder.theater.pricing.adult)) {
                    adultPrice = StringUtils
                            .formatCurrency(mStateHolder.theater.pricing.adult);
                    pricingAdult.setText(adultPrice);
                }
                else{
                	pricingRL.findViewById(R.id.adult_layout).setVisibility(View.GONE);
                }
                
                TextView pricingChild = (TextView) pricingRL.findViewById(R.id.child_pricing);
                if (!TextUtils.isEmpty(mStateHolder.theater.pricing.child)) {
                    String childPrice = StringUtils
                            .formatCurrency(mStateHolder.theater.pricing.child);
                    pricingChild.setText(childPrice);
                }else{
                	pricingRL.findViewById(R.id.child_layout).setVisibility(View.GONE);
                }
                
                TextView pricingSenior = (TextView) pricingRL.findViewById(R.id.senior_pricing);
                if (!TextUtils.isEmpty(mStateHolder.theater.pricing.senior)) {
                    String seniorPrice = StringUtils
                            .formatCurrency(mStateHolder.theater.pricing.senior);
                    pricingSenior.setText(seniorPrice);
                }else{
                	// For senior only the price text is hidden, while adult and child hide their
                	// enclosing layouts.
                	pricingSenior.setVisibility(View.GONE);
                }
                detailPanel.addView(pricingRL);
                if (displayDivider) {
                    pricingRL.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
                else {
                    displayDivider = true;
                }
            }
            if (!TextUtils.isEmpty(mStateHolder.theater.seating)) {
                RelativeLayout seatingRL = (RelativeLayout) this.getLayoutInflater()
                        .inflate(R.layout.case_credits_layout, null);
                TextView seatingHeading = (TextView) seatingRL.findViewById(R.id.heading);
                seatingHeading.setText("Seating");
                TextView seatingDetail = (TextView) seatingRL.findViewById(R.id.detail);
                seatingDetail.setText(mStateHolder.theater.seating);
                detailPanel.addView(seatingRL);
                if (displayDivider) {
                    seatingRL.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
                else {
                    displayDivider = true;
                }
            }
            if (!TextUtils.isEmpty(mStateHolder.theater.screens)) {
                RelativeLayout screensRL = (RelativeLayout) this.getLayoutInflater()
                        .inflate(R.layout.case_credits_layout, null);
                TextView screensHeading = (TextView) screensRL.findViewById(R.id.heading);
                screensHeading.setText("Screens");
                TextView screensDetail = (TextView) screensRL.findViewById(R.id.detail);
                screensDetail.setText(mStateHolder.theater.screens);
                detailPanel.addView(screensRL);
                if (displayDivider) {
                    screensRL.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
                else {
                    displayDivider = true;
                }
            }
            if (!TextUtils.isEmpty(mStateHolder.theater.sound)) {
                RelativeLayout soundRL = (RelativeLayout) this.getLayoutInflater().inflate(
                        R.layout.case_credits_layout, null);
                TextView soundHeading = (TextView) soundRL.findViewById(R.id.heading);
                soundHeading.setText("Sound");
                TextView soundDetail = (TextView) soundRL.findViewById(R.id.detail);
                soundDetail.setText(mStateHolder.theater.sound);
                detailPanel.addView(soundRL);
                if (displayDivider) {
                    soundRL.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Needs both a name and an address. The venue search gets "latitude,longitude", for example
     * "40.7,-74.0", the name, and the contact phone or "" when there is no contact.
     */
    private void executeFoursquareVenueSearchTask() {
    	if (!TextUtils.isEmpty(mStateHolder.theater.getName()) && mStateHolder.theater.getAddress() != null) {
    		String latlong = mStateHolder.theater.address.latitude+","+mStateHolder.theater.address.longitude;
			mFoursquareVenueSearchTask = new FoursquareVenueSearchTask(latlong, mStateHolder.theater.getName(), mStateHolder.theater.getContact() != null ? mStateHolder.theater.getContact().phone : "");
	        mFoursquareVenueSearchTask.execute();
	        mFoursquareVenueSearchTask.setFoursquareTipsSearchListener(new FoursquareVenueSearchTask.FoursquareTipsSearchListener() {
				
				@Override
				public void onTaskComplete(CompleteTip[] venueTips) {
					// The tips are stored in the holder first, because populateFoursquareTips
					// reads them from there rather than from the parameter.
					mStateHolder.foursquareTips = venueTips;
					TheaterDetail.this.populateFoursquareTips();
				}
			});
    	}
    }

    /**
     * Searches for movies at this theater by its id with search type "distance". The command is
     * kept in the holder so that each movie row can pass it to MovieDetail. An existing
     * mSearchTask is reused instead of being created again.
     */
    private void executeSearchTask() {
        MovieCommand command = new MovieCommand();
        command.setTheaterIds(mStateHolder.theater.getId());
        command.setSearchType("distance");
        mStateHolder.command = command;
        if (mSearchTask == null) {
            mSearchTask = new MovieSearchTask();
        }
        mSearchTask.setBusinessSortField(3);
        mSearchTask.execute(command);
        mSearchTask.setSearchTaskListener(new SearchTaskListener() {

            @Override
            public void onSearchComplete(SPResponse result, Exception reason) {
                if (reason != null) {
                    NotificationsUtils.toastReasonForFailure(getApplicationContext(), reason);
                }
                else {
                	if(result != null) {
	                    if(result.movieTheaterResults != null) {
	                    	if(result.movieTheaterResults.movieTheaterListings != null && result.movieTheaterResults.movieTheaterListings.size() > 0) {
		                        MovieTheaterListing listing = result.movieTheaterResults.movieTheaterListings.get(0);
		                        mStateHolder.theater = listing.theater.get(0);
		                        mStateHolder.movies = listing.movie;
		                        updateMoviesNowShowing();
		                        mTheaterActionBar.setupSwipeGallery(prepareSwipeActionItemMap(),"initial");
		                        if (mStateHolder.theater.address != null) {
		                        	bindMapView();
		                        }
	                    	}
	                    }
                	}
                }
            }
        });

    }
    
    /**
     * Action bar items keyed by drawable id. LinkedHashMap keeps insertion order, which is the
     * display order. Call needs a phone, Directions and Nearby need an address, Share is always
     * added, and Tickets needs ticketing equal to "Y" in any case. For example, a theater with an
     * address, no phone and ticketing "n" gives Directions, Share, Nearby.
     */
    private LinkedHashMap<Integer, String> prepareSwipeActionItemMap() {
    	LinkedHashMap<Integer,String> itemMap = new LinkedHashMap<Integer, String>();
    	if(mStateHolder.theater != null) {
    		if(mStateHolder.theater.contact != null && !StringUtils.isEmpty(mStateHolder.theater.contact.phone))
    			itemMap.put(R.drawable.call, "Call");
    		if(mStateHolder.theater.address != null)
    			itemMap.put(R.drawable.map, "Directions");
    		
    		itemMap.put(R.drawable.share, "Share");
    		if(mStateHolder.theater.ticketing != null && mStateHolder.theater.ticketing.equalsIgnoreCase("Y"))
    			itemMap.put(R.drawable.tickets, "Tickets");
    		
    		if(mStateHolder.theater.address != null)
    			itemMap.put(R.drawable.nearby, "Nearby");
    	}
    	
    	return itemMap;
    }

    /**
     * Adds one inflated header layout and then one row per movie. Tapping a row opens MovieDetail
     * with that movie and the search command. When the theater's ticketing is "Y", each row also
     * gets a ticket button. The button plays a short bounce on its label and then opens the
     * movie's first showtime URL. An empty or null movie list leaves the panel untouched.
     */
    private void updateMoviesNowShowing() {
        if (mStateHolder.movies != null && mStateHolder.movies.size() > 0) {
        	mMovieShowTimesPanel.getHeaderView().setBackgroundColor(Color.parseColor(bkgrndColor[1]));
        	if(!isPanelOpen)
           		mMovieShowTimesPanel.setVisibility(View.VISIBLE);
        
        	mMovieShowTimesPanel.setCallBack(this);
        	elementList[1] = mMovieShowTimesPanel;
        	LinearLayout detailPanel = mMovieShowTimesPanel.getDetailPanel();
        	
        	detailPanel.setBackgroundColor(0xff063c5c);
        	
        	LinearLayout fandangoLayout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.fandango_layout, null);
        	detailPanel.addView(fandangoLayout);
        	
        	for (int i = 0; i < mStateHolder.movies.size(); i++) {
                final Movie movie = mStateHolder.movies.get(i);
                RelativeLayout moviesNowPlaying = (RelativeLayout) this.getLayoutInflater().inflate(
                        R.layout.movies_now_playing, null);
                TextView movieTitle = (TextView) moviesNowPlaying.findViewById(R.id.movie_name);
                TextView movieRating = (TextView) moviesNowPlaying.findViewById(R.id.movie_rating);
                TextView presentationStyle = (TextView) moviesNowPlaying
                        .findViewById(R.id.presentation_style);
                TextView movieShowtimes = (TextView) moviesNowPlaying.findViewById(R.id.showtimes);
                ImageView buyTixBtn = (ImageView) moviesNowPlaying.findViewById(R.id.ticketing_btn);
                final RelativeLayout ticketLayout = (RelativeLayout)moviesNowPlaying.findViewById(R.id.ticket_layout);
                final TextView ticketTxt = (TextView)moviesNowPlaying.findViewById(R.id.ticket_text);
                final ImageView ticketHighlight = (ImageView)moviesNowPlaying.findViewById(R.id.ticket_highlight);
                
                ScrollView showtime = (ScrollView) this.getLayoutInflater().inflate(R.layout.showtime_layout, null);
                LinearLayout showtimeLayout = (LinearLayout) showtime.findViewById(R.id.showtime_id);
                showtimeLayout.removeAllViews();
                moviesNowPlaying.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent movieIntent = new Intent(TheaterDetail.this, MovieDetail.class);
                        movieIntent.putExtra("com.bradevik.android.activity.movie", movie);
                        movieIntent.putExtra("movieCommand", mStateHolder.command);
                        startActivity(movieIntent);
                    }

                });
                
                if (mStateHolder.theater.ticketing != null && mStateHolder.theater.ticketing.equalsIgnoreCase("Y") ) {
                	final Movie ticketMovie = movie;
                	// Six vertical offsets in sequence: 0→20, 20→0, 0→12, 12→0, 0→10 and 10→5,
                	// each bounce smaller than the one before. Each one is set up through
                	// ViewUtils.createInterpolator.
                	final TranslateAnimation mShareAnim1 = new TranslateAnimation(0,0,0,20); 
		            final TranslateAnimation mShareAnim2 = new TranslateAnimation(0,0,20,0);
		            final TranslateAnimation mShareAnim3 = new TranslateAnimation(0,0,0,12); 
		            final TranslateAnimation mShareAnim4 = new TranslateAnimation(0,0,12,0);
		            final TranslateAnimation mShareAnim5 = new TranslateAnimation(0,0,0,10); 
		            final TranslateAnimation mShareAnim6 = new TranslateAnimation(0,0,10,5);
		            
		            ViewUtils.createInterpolator(mShareAnim1);
		            ViewUtils.createInterpolator(mShareAnim2);
		            ViewUtils.createInterpolator(mShareAnim3);
		            ViewUtils.createInterpolator(mShareAnim4);
		            ViewUtils.createInterpolator(mShareAnim5);
		            ViewUtils.createInterpolator(mShareAnim6);
                	
                	ticketLayout.setVisibility(View.VISIBLE);
                	buyTixBtn.setVisibility(View.VISIBLE);
                	ticketTxt.setVisibility(View.VISIBLE);
                	ticketHighlight.setVisibility(View.INVISIBLE);
                	buyTixBtn.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
								
								ticketHighlight.setVisibility(View.VISIBLE);
								ticketTxt.setTextColor(0xffffc52b);
								
			    		        // The first animation is started directly, and the rest are passed
			    		        // pairwise to ViewUtils.setAnimation in order. The listener on the
			    		        // sixth does the follow-up work when it ends.
			    		        ticketTxt.startAnimation(mShareAnim1);
			    		        ViewUtils.setAnimation(mShareAnim1, mShareAnim2, ticketTxt);
			    		        ViewUtils.setAnimation(mShareAnim2, mShareAnim3, ticketTxt);
			    		        ViewUtils.setAnimation(mShareAnim3, mShareAnim4, ticketTxt);
			    		        ViewUtils.setAnimation(mShareAnim4, mShareAnim5, ticketTxt);
			    		        ViewUtils.setAnimation(mShareAnim5, mShareAnim6, ticketTxt);
								
			    		        mShareAnim6.setAnimationListener(new Animation.AnimationListener() {
			    		        	
			    		            @Override
			    		            public void onAnimationStart(Animation animation) {
			    		            	
			    		            }

									@Override
									public void onAnimationEnd(Animation animation) {
										
										// When the last bounce ends, the highlight and white text
										// color are restored before any page opens. Only the first
										// showtime URL is used, and with none the tap just resets
										// the look.
										ticketTxt.clearAnimation();
										
										ticketHighlight.setVisibility(View.INVISIBLE);
										ticketTxt.setTextColor(Color.WHITE);
										if(ticketMovie !=null && ticketMovie.showtimeTicketing != null && ticketMovie.showtimeTicketing.getShowtimesUrl() != null && ticketMovie.showtimeTicketing.getShowtimesUrl().size() > 0){
											Uri uri = Uri.parse(ticketMovie.showtimeTicketing.getShowtimesUrl().get(0).value);
	                   	                	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	                   	                	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                   	                	startActivity(intent);
										}
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
										
									}
			    		        });
								}
				               });
		            }
                
                
                if(!StringUtils.isEmpty(movie.title)) {
                	  movieTitle.setText(movie.title);
                }
              
                if(!StringUtils.isEmpty(movie.mpaa_rating)) {
                	 movieRating.setText("Rated " + movie.mpaa_rating);
                }
                else{
                	movieRating.setVisibility(View.GONE);
                }
                
                // movie.showtimes is overwritten with the formatted text, so the share message
                // later shows these 12-hour times too. The regex splits off whatever precedes the
                // first "h:mm" or "(h:mm" as the presentation style. For example, "Digital; 07:30
                // PM, 09:45 PM" gives style "Digital; " and times "07:30 PM, 09:45 PM". Text
                // without a ";" prefix has an empty first group, so the style line is hidden.
                if(!StringUtils.isEmpty(movie.showtimes)) {
                	movie.showtimes = getFormattedShowtimes(movie.showtimes);
                	Pattern p = Pattern.compile("(.*?)([(]?\\d{1,2}:\\d{1,2}.*)");
                    Matcher m = p.matcher(movie.showtimes);
                    
                    if(m.find()){
                    	if(!StringUtils.isEmpty(m.group(1))) {
	                		presentationStyle.setText(m.group(1));
	                		presentationStyle.setVisibility(View.VISIBLE);
	                	}
                	  else{
                		  presentationStyle.setVisibility(View.GONE);
                	  }
	                	if(!StringUtils.isEmpty(m.group(2))) {
	                		// Parentheses are removed from the times in both branches.
	                		movieShowtimes.setText(m.group(2).replaceAll("[)(]", ""));
	                		movieShowtimes.setVisibility(View.VISIBLE);
	                	}
	                	else{
	                		movieShowtimes.setVisibility(View.GONE);
	                	}
                    }
                    else{
                    	movieShowtimes.setText(movie.showtimes.replaceAll("[)(]", ""));
                    	movieShowtimes.setVisibility(View.VISIBLE);
                    }
                }

                detailPanel.addView(moviesNowPlaying);
            }
      }
    }

    /**
     * Loads the theater from the parcelable extra and starts URL shortening. If no theater is
     * present, it shows a toast and finishes. Otherwise it runs both searches. When a later intent
     * has no theater extra, the earlier theater stays and the searches run again for it.
     */
    @Override
    public void onNewIntent(Intent data) {
        if (data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("com.bradevik.android.activity.theater")) {
                mStateHolder.theater = (Theater) data.getParcelableExtra("com.bradevik.android.activity.theater");
                getShorterUrl();
            }
            
           
        }

        if (mStateHolder.theater == null) {
            Log.e(TAG, "Error reading intent data");
            NotificationsUtils.toastUnknownFailure(getBaseContext());
            finish();
        }
        else {
            executeSearchTask();
            executeFoursquareVenueSearchTask();
        }
    }
    
    /**
     * Starts shortening the theater's page URL and returns whatever shortUrl the holder holds at
     * that moment. The listener stores the result later, so on a fresh holder this is normally
     * null. The share and SMS builders include the link only once it has arrived.
     */
    public String getShorterUrl() {
		if (mStateHolder.theater != null && !TextUtils.isEmpty(mStateHolder.theater.id)) {
	        mUrlShorterTask = new UrlShorterTask();
	        mUrlShorterTask.execute("https://m.listings.example/theater/id/" + mStateHolder.theater.id);
	        mUrlShorterTask.setUrlShortnerListener(new UrlShorterTask.UrlShortnerListener() {
	            @Override
	            public void onTaskComplete(String result) {
	            	Log.d(TAG, "short url:" + result);
	            	mStateHolder.shortUrl = result;
	            }
	        });
		}
		
		return mStateHolder.shortUrl;
    }

    /**
     * Builds the share subject, social title and description, and body. The body has the name,
     * then the address line, then the formatted phone, then the short URL under "Detail:" only
     * when both id and shortUrl are set, then each movie's title and showtimes, then a footer.
     * Showtimes come from a HashMap, so their order is not kept.
     */
    public ViewUtils.ShareResult createShareMailMsg() {
    	ViewUtils.ShareResult shareResult = new ViewUtils.ShareResult();
    	shareResult.subject = "Check out " + mStateHolder.theater.name;

		StringBuilder builder = new StringBuilder(mStateHolder.theater.name);
    	shareResult.fbDesc = "Check out " + mStateHolder.theater.name + " on m.listings.example";
		shareResult.fbTitle = mStateHolder.theater.name + (mStateHolder.theater.address != null ? " at " + mStateHolder.theater.address.toStringwozip() : "");
        builder.append("\n");

        if (mStateHolder.theater.address != null) {
            builder.append(mStateHolder.theater.address.toString());
            builder.append("\n");
        }
        if (mStateHolder.theater.contact != null && !TextUtils.isEmpty(mStateHolder.theater.contact.phone)) {
            builder.append("Phone: " +StringUtils.formatPhone(mStateHolder.theater.contact.phone));
            builder.append("\n\n");
        }
        if (!TextUtils.isEmpty(mStateHolder.theater.id) && !TextUtils.isEmpty(mStateHolder.shortUrl)) {
        	builder.append("Detail: \n");
            builder.append(mStateHolder.shortUrl);
            builder.append("\n\n");
        }
        
        if (mStateHolder.getShowTimes() != null) {
        	builder.append("Showtimes: \n");
        	for(Map.Entry<String, String> entry: mStateHolder.getShowTimes().entrySet()) {
        		builder.append(entry.getKey() + "\n");
        		builder.append(entry.getValue() + "\n\n");
        	}
        }
        
        builder.append("Brought to you by: "+"listings.example");
        shareResult.body = builder.toString();
        return shareResult;
    }
    

    /**
     * Contact card with the theater name. Address and phone are set only when present, and are
     * otherwise left at the ContactInfo defaults.
     */
    public AddressBookUtils5.ContactInfo createContact() {
        AddressBookUtils5.ContactInfo contact = new AddressBookUtils5.ContactInfo();
        contact.name = mStateHolder.theater.name;
        if (mStateHolder.theater.address != null) {
            contact.address = mStateHolder.theater.address.toString();
        }
        if (mStateHolder.theater.contact != null && !TextUtils.isEmpty(mStateHolder.theater.contact.phone)) {
            contact.phone = mStateHolder.theater.contact.phone;
        }
        
        return contact;
    }

    /**
     * Short text such as "Name Springfield, IL\n" followed by the short link. Only null city or
     * state are skipped, so an empty string still adds its ", " or newline.
     */
    public String createSMSMsg() {
        StringBuilder builder = new StringBuilder();
        builder.append(mStateHolder.theater.name + " ");
        if (mStateHolder.theater.address != null) {
            if (mStateHolder.theater.address.city != null) {
                builder.append(mStateHolder.theater.address.city + ", ");
            }
            if (mStateHolder.theater.address.state != null) {
                builder.append(mStateHolder.theater.address.state + "\n");
            }
        }
        if (!TextUtils.isEmpty(mStateHolder.shortUrl)) {
            builder.append(mStateHolder.shortUrl);
        }

        return builder.toString();
    }

    /**
     * Uses CURRENT_LOCATION as the origin when set, otherwise REAL_LOCATION. With neither set,
     * nothing opens. The theater address must be non-null.
     */
    public void displayExternalMap() {
        if (BradevikPreferences.CURRENT_LOCATION != null) {
        	showDirection(getApplicationContext(), BradevikPreferences.CURRENT_LOCATION.toString(), mStateHolder.theater.address.toString());
        }
        else {
            if (BradevikPreferences.REAL_LOCATION != null)
                showDirection(getApplicationContext(), BradevikPreferences.REAL_LOCATION.toString(), mStateHolder.theater.address.toString());
        }
    }
    /**
     * Lists the activities that can view the directions URL and picks the first one whose package
     * name contains "maps". If there is none, the component stays null and the system resolves the
     * intent as usual. FLAG_ACTIVITY_NEW_TASK is required because the caller passes an application
     * context, which cannot start an activity without it.
     */
    public static void showDirection(Context context, String origin, String location) {
		Uri uri = Uri.parse(MAPS_DIRECTION_URL + Uri.encode(origin) +MAPS_DIRECTION_PARAM + Uri.encode(location));

		Intent mapintent = new Intent(Intent.ACTION_VIEW);
		mapintent.setData(uri);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> nfo = pm.queryIntentActivities(mapintent,
				PackageManager.MATCH_DEFAULT_ONLY);

		ComponentName cn = null;

		// Prefer a maps application to handle the directions
		if (nfo.size() > 0) {
			for (ResolveInfo resolveInfo : nfo) {
				if (resolveInfo.activityInfo.packageName.contains(APP_COMPONENT)) {
					cn = new ComponentName(	resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
					break;
				}
			}
		}

		mapintent.setComponent(cn);
		mapintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mapintent);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, sets the nav adapter highlight to index 1 and calls closeMenu.
        mNavBaradapter.setHighlight(1);
        closeMenu();
    }

    /**
     * Copies id, name and address into FuelMapData. Null street, city, state and zip become "",
     * while latitude and longitude are copied unchanged. With no address, only id and name are
     * set.
     */
    public void addFuelMapData() {
        mapData = new FuelMapData();
        mapData.lid = mStateHolder.theater.id;
        mapData.name = mStateHolder.theater.name;
        if (mStateHolder.theater.address != null) {
            mapData.address.street = mStateHolder.theater.address.street != null ? mStateHolder.theater.address.street : "";
            mapData.address.city = mStateHolder.theater.address.city != null ? mStateHolder.theater.address.city : "";
            mapData.address.state = mStateHolder.theater.address.state != null ? mStateHolder.theater.address.state : "";
            mapData.address.zip = mStateHolder.theater.address.zip != null ? mStateHolder.theater.address.zip : "";
            mapData.address.latitude = mStateHolder.theater.address.latitude;
            mapData.address.longitude = mStateHolder.theater.address.longitude;
        }
    }
    
    /**
     * Holds the data that outlives a configuration change through the retained instance: the
     * theater, the search command, the short URL, the movies and the tips.
     */
    private static class StateHolder {
        Theater theater;
        boolean hasCompleteDetail = false;
        MovieCommand command;
        String shortUrl;
        /**
         * Starts empty and is replaced by the search result's movie list.
         */
        ArrayList<Movie> movies = new ArrayList<Movie>();
        CompleteTip[] foursquareTips;
        
        /**
         * Maps each non-null movie's title to its showtimes. A repeated title keeps the last
         * entry. Returns null only when movies is null, and an empty map when the list is empty.
         */
        Map<String, String> getShowTimes() {
        	Map<String, String> showTimes = null;
        	if(movies != null) {
        		showTimes = new HashMap<String, String>();
        		for(Movie m: movies) {
        			if(m!=null)
        				showTimes.put(m.title, m.showtimes);
        		}
        	}
        	return showTimes;
        }
    }

    /**
     * Zoom level passed to MapBuilder in bindMapView. Because it is protected, a subclass can
     * override it.
     */
    protected int getZoom() {
        return DEFAULT_ZOOM;
    }

    @Override
    protected void onLocationChanged() {
    }
    
    /**
     * In landscape, with an address and MAP_AVAILABLE, it closes an open slide menu, makes the map
     * full screen and hides the header, name block and action bar. Otherwise it forces portrait.
     * In portrait, with an address, it restores the stacked layout. It dereferences
     * mStateHolder.theater, so a theater must be loaded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		
    		if((mStateHolder.theater.address != null) && BradevikApplication.MAP_AVAILABLE){
	            if(menuOut)
					startAnimationHelper();
				setMapFullScreen();
				mNavHeader.setVisibility(View.GONE);
				findViewById(R.id.theater_name_layout).setVisibility(View.GONE);
				mTheaterActionBar.setVisibility(View.GONE);
	    		         
	         }else{
	        	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	         }
	           
    	}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    		if(mStateHolder.theater.address != null){
    		setViewPagerParams();
    		mNavHeader.setVisibility(View.VISIBLE);
        	findViewById(R.id.theater_name_layout).setVisibility(View.VISIBLE);
        	mTheaterActionBar.setVisibility(View.VISIBLE);
    		}
    	}
    }

	@Override
	public void panelOpen(String name) {
		// Holds the screen in portrait while a panel is expanded, so rotating cannot switch to the
		// full-screen map in the middle of the view.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setPanelOpen(true);
		expand(name);
	}

	@Override
	public void panelClose(String name) {
		// Frees rotation again and clears the open flag before the slide-down starts.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		setPanelOpen(false);
		collapse(name);
	}
	
    /**
     * Blocks every registered panel whose tag differs from name, compared case-insensitively, so
     * only the panel being animated responds to taps.
     */
    public void lockPanels(String name){
    	for (int i = 0; i < elementList.length; i++) {
    		if (elementList[i] != null) {
    			if(!elementList[i].getTag().equalsIgnoreCase(name)) {
    				elementList[i].setBlockFlag(true);
    			}
    		}
		}
    }
    
    
    /**
     * Clears the block flag on every registered panel, whatever name is passed.
     */
    public void resetPanels(String name){
    	for (int i = 0; i < elementList.length; i++) {
    		if (elementList[i] != null) {
    			elementList[i].setBlockFlag(false);;
    		}
		}
    }
    
    /**
     * Slides the panel up by dispHeight − 2·height. For example, a 1920 px display and a 200 px
     * panel give a 1520 px rise. The detail area gets a minimum height of dispHeight minus the
     * header height minus 150. scrollY is the screen height minus the panel top, for example 1920
     * − 1400 = 520. When the slide ends, the panel is pinned to the top, everything else is hidden
     * and the detail area is shown.
     */
    private void slideUp(final View view, final String currentPanel){
	    final int height = view.getHeight();
	    final int dispHeight = (int)getScreenHeight();
	    final LinearLayout mDetailPanel = (LinearLayout)view.findViewById(R.id.detail_panel);
	    final RelativeLayout mPanel = (RelativeLayout)view.findViewById(R.id.panel_layout);
	    final ImageView arrowBtn = (ImageView)view.findViewById(R.id.arrow_btn);
	    final View divider = view.findViewById(R.id.divider);
	    mDetailPanel.setMinimumHeight(dispHeight-mPanel.getHeight()-150);
	    scrollY = dispHeight-view.getTop();
    	Animation slide = new TranslateAnimation(0, 0, 0, (-1*(dispHeight-(2*height))));
    	slide.setInterpolator(new AccelerateInterpolator());
    	slide.setDuration(300);
    	
    	slide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// During the slide the panel is stretched to full screen height with the detail
				// background, and the other panels are locked against taps.
				view.setMinimumHeight(dispHeight);
				view.setBackgroundColor(Color.parseColor("#063c5c"));
				lockPanels(currentPanel);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
		    	view.setMinimumHeight(height);
		    	// A 1 ms animation with no movement replaces the finished slide on the view before
		    	// its layout params are changed.
		    	TranslateAnimation slide1 = new TranslateAnimation(0, 0, 0, 0);
		    	slide1.setDuration(1);
		    	view.startAnimation(slide1);
		    	// The panel's previous layout params are saved here for slideDown to put back.
		    	// slideDown therefore relies on a prior slideUp of the same view having filled
		    	// viewParams.
		    	viewParams = (android.widget.RelativeLayout.LayoutParams)view.getLayoutParams();
		    	RelativeLayout.LayoutParams relateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	relateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    	relateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		    	view.setLayoutParams(relateParams);
		    	removeOtherPanels(currentPanel);
		    	// The posted scroll runs after the current pass, once the hidden views and new
		    	// params have been applied. The direct call scrolls immediately.
		    	mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.smoothScrollTo(0, 0);
                    }
                });
		    	mScrollView.smoothScrollTo(0, 0);
		    	mDetailPanel.setVisibility(View.VISIBLE);
		    	arrowBtn.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.arrow_white_down));
		    	// The expanded panel unblocks itself after lockPanels, so its header can be tapped
		    	// to close it.
		    	divider.setVisibility(View.GONE);
		    	((PanelView)view).setBlockFlag(false);
		    	
			}
		});
    	view.startAnimation(slide);
	}
    
    private android.widget.RelativeLayout.LayoutParams viewParams = null;
    /**
     * Slides the panel back down. toY starts as dispHeight − 2·height, becomes dispHeight when the
     * panel is taller than the display, is made positive, and then loses scrollY. For example,
     * display 1920 and expanded height 1800 give −1680, then 1680, then 1160 after subtracting a
     * scrollY of 520. A height of 2000 gives 1920, then 1400.
     */
    private void slideDown(final View view, final String currentPanel){
	    final int height = view.getHeight();
	    final int dispHeight = (int)getScreenHeight();
    	float toY = dispHeight-(2*height);
    	if (height > dispHeight)
    		toY = dispHeight;
    	if (toY < 0)
    		toY = toY*(-1);
    	toY = scrollY > 0 ? toY-scrollY : toY;
		Animation slide = new TranslateAnimation(0, 0, 0, 1*toY);
		slide.setInterpolator(new AccelerateInterpolator());
		slide.setDuration(300);
		
		slide.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The other views are shown again at the start, so they appear while the panel
				// moves down instead of after it lands.
				restoreOtherPanels();
				view.setMinimumHeight(dispHeight);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LinearLayout mDetailPanel = (LinearLayout)view.findViewById(R.id.detail_panel);
				// The final minimum height excludes the detail area, which is hidden a few lines
				// below, so the panel shrinks back to its header size.
				view.setMinimumHeight(height-mDetailPanel.getHeight());
				ImageView arrowBtn = (ImageView)view.findViewById(R.id.arrow_btn);
				View divider = view.findViewById(R.id.divider);
				TranslateAnimation slide1 = new TranslateAnimation(0, 0, 0, 0);
				slide1.setDuration(1);
				view.startAnimation(slide1);
		    	// Puts back the layout params that slideUp saved, which restores the panel to its
		    	// place in the stack.
		    	view.setLayoutParams(viewParams);
		    	mDetailPanel.setVisibility(View.GONE);
		    	arrowBtn.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.arrow_white));
		    	divider.setVisibility(View.VISIBLE);
		    	// Every registered panel becomes tappable again once the collapse finishes.
		    	resetPanels(currentPanel);
			}
		});
		view.startAnimation(slide);
	}
    
	/**
	 * Converts 24-hour times to 12-hour times. When the text has exactly one ";", the part before
	 * it plus ";" is kept as a prefix and only the rest is converted. Otherwise the whole string
	 * is treated as times. For example, "Digital;19:30,21:45" becomes "Digital; 07:30 PM, 09:45
	 * PM" and "19:30,21:45" becomes "07:30 PM, 09:45 PM". The AM/PM text follows the default
	 * locale. Entries that fail to parse are logged and left out.
	 */
	private String getFormattedShowtimes(String shwTime){
    	StringBuilder tempStr = new StringBuilder("");
		String times = shwTime;
    	if(shwTime.contains(";")){
    		String arr[] = shwTime.split(";");
    		if(arr.length==2){
    			tempStr.append(arr[0]);
    			tempStr.append(";");
    			times = arr[1];
    		}
    	}
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
    	
    	String []movieStr = times.split(",");
    	String mStr = null;
    	for(int i=0; i<movieStr.length; i++){
    		try {
    			mStr = sdf2.format(sdf.parse(movieStr[i]));
    			
    			// With a ";" anywhere in the input, every time gets a leading space. Without one,
    			// every time except the first does, so the result never starts with a space.
    			if(shwTime.contains(";") || ((!shwTime.contains(";")) && (i!=0)))
    				tempStr.append(" ");
    			
    			tempStr.append(mStr);
    			if(i<movieStr.length-1)
    				tempStr.append(",");
			} catch (ParseException e)
			{
				Log.e("TheaterDetail", Log.getStackTraceString(e));
			}
    	}
    	
    	return tempStr.toString();
    	
    }
    
    
    
}
