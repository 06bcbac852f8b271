/*
 * Turns user actions across the app into analytics calls on the TealiumMeasurement object returned
 * by getInstance. The screens covered include startup, search, deals, people, business details,
 * reviews, sharing, gas, movies, location and settings. Nearly every track method follows the same
 * sequence: fetch that object, call clearVars, set a channel and often an app state, fill numbered
 * eVar and prop slots, merge in location and time values from addCommonVariableValues, then send
 * once or twice through trackEvents, trackAppState, trackLink or track. Location values come from
 * the static BradevikPreferences.CURRENT_LOCATION, with REAL_LOCATION as a fallback in one method.
 * BradevikApplication.DEBUG selects test or production settings in initialize and setAccount.
 */
package com.bradevik.android.omniture;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BannerAd;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.util.StringUtils;
import com.tealium.library.Tealium;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TealiumHelper {

	/**
	 * Tag for the debug log lines written when a location provider cannot be queried in
	 * checkLoactionServiceEnabled.
	 */
	private static String TAG = TealiumHelper.class.getSimpleName();

	private static String TRACKING_SERVER = "metrics.example";
	private static String TRACKING_RSID = "YOUR_REPORTSUITEID";
	
	/**
	 * Public and final, so code outside this class can use the same instance name that initialize
	 * passes to Tealium.createInstance.
	 */
	public static final String TEALIUM_MAIN = "main";

	/**
	 * Picks the report suite id from BradevikApplication.DEBUG. Until this runs, TRACKING_RSID
	 * keeps its initial value.
	 */
	public static void setAccount() {
		if ( BradevikApplication.DEBUG ){
			TRACKING_RSID = "YOUR_DEV_REPORTSUITEID";
		}else{
			TRACKING_RSID = "YOUR_PROD_REPORTSUITEID";
		}
	}

    /**
     * Suppresses lint's NewApi check for this method only; it has no effect at run time.
     */
    @SuppressLint("NewApi")
    public static void initialize(final Application context) {
        // The account and profile strings are fixed. Only the environment varies: "qa" when
        // BradevikApplication.DEBUG is true, "prod" otherwise, read at the moment initialize runs.
        final Tealium.Config config = Tealium.Config.create(context, "YOUR_TEALIUM_ACCOUNT", "YOUR_TEALIUM_PROFILE",
                BradevikApplication.DEBUG ?  "qa" : "prod");

        // Registers the configured instance under TEALIUM_MAIN. The Application is used only to
        // build the Config.
        Tealium.createInstance(TEALIUM_MAIN, config);
    }

    /**
     * Writes one value into both the eVar and the prop with slot number index. For example,
     * setParams(52, "BP:Distance:1.5", s) fills eVar slot 52 and prop slot 52. Methods that want
     * only one kind of slot, or different values in each, call setEvar or setProp directly
     * instead.
     */
    public static void setParams(int index, String value, TealiumMeasurement s){
		s.setEvar( index , value );
		s.setProp(index, value);
	}

	// Event Types
	private static final String Event1PageView = "event1";
	/**
	 * Event identifiers, passed by name to trackEvents or placed under the "events" key of a
	 * context map. Each value is "event" followed by the constant's number; for example,
	 * Event13InternalSearches is "event13".
	 */
	private static final String Event2Phone = "event2";
	private static final String Event3Listing = "event3";
	private static final String Event4BPWebsite = "event4";
	private static final String Event5BPSave = "event5";
	private static final String Event6BPAddReview = "event6";
	private static final String Event7BPReadReview = "event7";
	private static final String Event8BPEmail = "event8";
	private static final String Event9BPShare = "event9";
	private static final String Event10DealDetails = "event10";
	private static final String Event11SpinTheWheel = "event11";
	private static final String Event12SuperGuranteeIt = "event12";
	private static final String Event13InternalSearches = "event13";
	private static final String Event14SGBadge = "event14";
	private static final String Event15ChangeLocation = "event15";
	private static final String Event16Category = "event16";
	private static final String Event17TabBar = "event17";
	private static final String Event18TabChangeClick = "event18";
	private static final String Event19RefineCoupon = "event19";
	private static final String Event20GasListingClick = "event20";
	private static final String Event21RelatedSearch = "event21";
	private static final String Event22ScrollMoreResults = "event22";
	private static final String Event23BusinessDetailsClick = "event23";
	private static final String Event24SGAccountCreated = "event24";
	private static final String Event25SPAccountCreated = "event25";
	private static final String Event26SPSignIn = "event26";
	private static final String Event27SGSignIn = "event27";
	private static final String Event28ForgotPassword = "event28";
	private static final String Event29FooterBanner = "event29";
	private static final String Event30MovieDetails = "event30";
	private static final String Event31NullSearches = "event31";
	private static final String Event32GPSUpdate = "event32";
	private static final String Event33UserLocation = "event33";
	private static final String Event34AdCall = "event34";
	private static final String Event35Microphone = "event35";
	private static final String Event36VoiceSearch = "event36";
	private static final String Event37SuccessfulSubmit = "event37";
	private static final String Event38FooterBannerImpression = "event38";
	private static final String Event39SetLocation = "event39";
	private static final String Event40BPHorizontalScroll = "event40";
	private static final String Event41BPHorizontalMenu = "event41";
	private static final String Event42BPExpand = "event42";
	private static final String Event43BPCollapse = "event43";
	private static final String Event44Intelius = "event44";
	private static final String Event45EditListing = "event45";
	private static final String Event46SubmitImproveListing = "event46";
	private static final String Event47ClicktoCoupon = "event47";
	private static final String Event48PeopleSearch = "event48";
	private static final String Event50BusinessBack = "event50";
	private static final String Event51SearchNewLocation = "event51";
	private static final String Event52AddNewLocation = "event52";
	private static final String Event53StoredLocationClick= "event53";
	private static final String Event54SearchButtonClick = "event54";
	private static final String Event55CurrentLocationClick = "event55";

	// Prop variables
	private static final int Prop14ListingDetails = 14;
	/**
	 * Prop slot numbers. They share numbering with the eVar constants below. Several methods pass
	 * an Evar constant to setProp, or a bare number such as 9, 39 or 48, instead of one of these.
	 */
	private static final int Prop25MobileType = 25;
	private static final int Prop26ListingId = 26;
	private static final int Prop32ListingRank = 32;
	private static final int Prop33DetailLocationState = 33;
	private static final int Prop34DetailLocationCity = 34;
	private static final int Prop35DetailLocationZip = 35;
	private static final int Prop36AdvertiserClick = 36;
	private static final int Prop38BPCompanyName = 38;

	// Evar variables
	private static final int Evar1NavSelection = 1;      //Navigation selection
	/**
	 * eVar slot numbers. They are passed to setEvar, or to setProp and setParams when the same
	 * number is used for both kinds of slot.
	 */
	private static final int Evar2AdClick = 2;
	/**
	 * Slots 3 to 5 are filled only by addCommonVariableValues, from the current location's state,
	 * city and zip.
	 */
	private static final int Evar3AppLoadState = 3;
	private static final int Evar4AppLoadCity = 4;
	private static final int Evar5AppLoadZip = 5;
	private static final int Evar6AdPlacementEvars = 6;
	private static final int Evar7PageName = 7;          // Page name
	private static final int Evar9InternalSearchKeyword = 9;
	private static final int Evar10InternalSearchType = 10;
	private static final int Evar12ReviewStarClick = 12;
	private static final int Evar14ListingDetails = 14;
	private static final int Evar15MovieListings = 15;
	/**
	 * Slots 16 and 17 take the local hour and weekday name, both from the single Calendar read in
	 * addCommonVariableValues.
	 */
	private static final int Evar16AppLoadTime = 16;
	private static final int Evar17AppLoadDay = 17;
	private static final int Evar18WeekPart = 18;          // Weekday or Weekend
	private static final int Evar25AppVersion = 25;
	private static final int Evar26ListingId = 26;
	private static final int Evar27Deals = 27;
	/**
	 * The formatter for this slot has its zone set to GMT. So this timestamp differs from the
	 * local-time values in slots 16 and 17 by the device's offset, though all three describe one
	 * instant.
	 */
	private static final int Evar28TimeGMT = 28;
	/**
	 * In several methods, slots 30 and 31 carry the user's current location or a given address,
	 * while slots 33 to 35 carry the listing's own address. The Evar30 and Evar31 constants are
	 * also passed to setProp, so props 30 and 31 mirror them.
	 */
	private static final int Evar30DetailLocationState = 30;
	private static final int Evar31DetailLocationCity = 31;
	private static final int Evar32ListingRank = 32;
	private static final int Evar33DetailLocationState = 33;
	private static final int Evar34DetailLocationCity = 34;
	private static final int Evar35DetailLocationZip = 35;
	/**
	 * Slot 36 holds the full "type:id:location" string in trackBusinessListingAdClick. Slot 44
	 * repeats such strings only when the ad type equals "xAd" ignoring case, both there and in
	 * trackBPAdClick.
	 */
	private static final int Evar36AdvertiserClick = 36;
	private static final int Evar38BPCompanyName = 38;
	/**
	 * Slot 39 records a special action string such as "Search:Back" or "Voice:Cancel". Many
	 * methods also set prop 39 with a bare 39 alongside it.
	 */
	private static final int Evar39SpecialSearchType = 39;
	/**
	 * Slot 40 records horizontal-swipe tab choices as section, "HS", then tab, joined by colons,
	 * for example "Deals:HS:" followed by the tab name.
	 */
	private static final int Evar40BPTabSelected = 40;
	private static final int Evar41AccountCreated = 41;
	private static final int Evar43ShareDetail = 43;
	private static final int Evar44AdvertiserClick = 44;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one. Calendar numbers Sunday 1 through Saturday 7, so
	 * the array must stay in Sunday-first order with exactly seven entries.
	 */
	private static String[] strDays = new String[] {
		"Sunday", "Monday", "Tuesday", "Wednesday", "Thusday", "Friday", "Saturday"
    };

	private static String[] navSelection = new String[] {
		"Search", "Find People", "Offers", "Settings", "Tips", "Privacy", "Feedback"
    };

	// Add common variable values
	private static void addCommonVariableValues(TealiumMeasurement s) {
		// location details
		if(BradevikPreferences.CURRENT_LOCATION != null){
			// Each location slot is written only when TextUtils.isEmpty rejects the field as
			// neither null nor zero-length. A blank zip therefore skips slot 5 while state and
			// city are still written. With no current location, all three are skipped.
			Address address = BradevikPreferences.CURRENT_LOCATION;
			if(!TextUtils.isEmpty(address.state)){
				setParams( Evar3AppLoadState , address.state, s);
			}
			if(!TextUtils.isEmpty(address.city)){
				setParams( Evar4AppLoadCity , address.city, s);
			}
			if(!TextUtils.isEmpty(address.zip)){
				setParams( Evar5AppLoadZip , address.zip, s);
			}
		}

		// time details
		java.util.Calendar cal = java.util.Calendar.getInstance();
		// The Calendar is read once, so the weekday, hour, GMT stamp and weekend flag below all
		// describe the same instant, even if the call runs across midnight.
		int intDate = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index from
		// 0 to 6. A Wednesday gives 4, which selects strDays[3].
		String strDate = strDays[ cal.get(Calendar.DAY_OF_WEEK) - 1 ];

		// HOUR_OF_DAY is 0 to 23 in the device's zone and is sent without padding. For example, 9
		// a.m. becomes "9" and 9 p.m. becomes "21".
		setParams( Evar16AppLoadTime , String.valueOf(cal.get( Calendar.HOUR_OF_DAY )), s);
		setParams( Evar17AppLoadDay ,  strDate, s);
		// A new SimpleDateFormat is built on each call. The pattern gives month-day-year, then
		// 24-hour time. Setting its zone to GMT changes how the instant is rendered, not the
		// instant itself.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");  
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));  
		setParams( Evar28TimeGMT , formatter.format(cal.getTime()), s);


		// SATURDAY is 7 and SUNDAY is 1, so only those two day numbers give "Weekend"; days 2 to 6
		// give "Weekday".
		if (intDate == Calendar.SATURDAY || intDate == Calendar.SUNDAY) {
			setParams( Evar18WeekPart , "Weekend", s);
		}
		else {
			setParams( Evar18WeekPart , "Weekday", s);
		}

	}

	/**
	 * Call this during application startup.
	 */
	public static void trackAppStartup() { 
		// Startup sets channel "App Open", page-name slot 7 to "Intro", the app version into slot
		// 25 and the device type into prop 25, each read from BradevikPreferences at call time.
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		// In every method that uses it, clearVars comes before any setter. Moving it later would
		// run it on the values just set for this send.
		lTealiumMeasure.clearVars();
		//common variable values
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.setAppState("Intro");

		Map<String, String> lContext = new HashMap<String, String>();
		// The "events" entry goes with the plain track call; trackEvents then sends event1 by name
		// as a second call on the same variables.
		lContext.put("events", Event1PageView);
		
		lTealiumMeasure.setEvar( Evar7PageName, "Intro");
		lTealiumMeasure.setEvar( Evar25AppVersion, BradevikPreferences.versionName);
		lTealiumMeasure.setProp( Prop25MobileType, BradevikPreferences.devicetype);
		lTealiumMeasure.setChannel("App Open");
		lTealiumMeasure.setAppState("Intro");
		
		lTealiumMeasure.track(lContext);
		lTealiumMeasure.trackEvents(Event1PageView);
	}

	/**
	 * Sends event15 on channel "Search" with page name "Wheel" in the context. The common values
	 * carry the new location only if CURRENT_LOCATION was already updated before this call.
	 */
	public static void trackManualLocChange() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Wheel");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event15ChangeLocation, lContext);
	}

	/**
	 * Differs from trackManualLocChange by sending event32 with a link-style context (linkName
	 * "Wheel" plus linkType "o") instead of a pageName.
	 */
	public static void trackAutoLocChange() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Wheel");
		lContext.put("linkType", "o");

		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event32GPSUpdate, lContext);
	}

	/**
	 * called after search navigation
	 */
	public static void trackTextSearch(String keywords, String section, boolean fromWheel) {
		
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		if(fromWheel) {
			// The app state depends on where the search started: "Wheel" from the wheel, otherwise
			// "Search Results". Event13 is then sent with an empty context.
			lTealiumMeasure.trackAppState("Wheel");
		} else {
			lTealiumMeasure.trackAppState("Search Results");
		}
		lTealiumMeasure.setChannel("Search");
		
		// Here the keywords go only to the eVar in slot 9, and slot 10 is fixed to "Business".
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword, keywords);
		lTealiumMeasure.setEvar( Evar10InternalSearchType, "Business");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event13InternalSearches, lContext);
	}

	/**
	 * called after user tries to search using voice
	 */
	public static void trackVoiceSearch(String keywords) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.trackAppState("Wheel");
		lTealiumMeasure.setChannel("Search");
		
		// Unlike the text search, the keywords also go to prop 9. The event is event36, sent
		// without a context map, and the tracked state is always "Wheel".
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword, keywords);
		lTealiumMeasure.setProp( 9, keywords);
		lTealiumMeasure.setEvar( Evar10InternalSearchType, "Business");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event36VoiceSearch);
	}

	public static void trackTabSelection(String tabSelected) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		// Prop 41 gets the tab prefixed with "Panel:", so "Offers" becomes "Panel:Offers". The tab
		// name itself then becomes the tracked state, sent with event17 in the context.
		lTealiumMeasure.setProp( 41, "Panel:"+tabSelected);
		lTealiumMeasure.setAppState("Wheel");
		addCommonVariableValues(lTealiumMeasure);
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("events", Event17TabBar);

		lTealiumMeasure.setChannel("Wheel");
		lTealiumMeasure.trackAppState(tabSelected, lContext);
	}

    public static void trackCategorySearch(String WHEEL, String categoryName) {
        TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
        lTealiumMeasure.clearVars();
        lTealiumMeasure.setChannel("Search");
        // Both slot-1 values fall back to "Wheel:" alone when categoryName is null or empty. The
        // tracked state below concatenates categoryName directly, so a null category appears there
        // as the text "null". WHEEL supplies the state's prefix: WHEEL "Wheel" and category "Food"
        // give "Wheel:Food".
        lTealiumMeasure.setEvar(Evar1NavSelection, "Wheel:" + (TextUtils.isEmpty(categoryName) ? "" : categoryName));
        lTealiumMeasure.setProp(Evar1NavSelection, "Wheel:" + (TextUtils.isEmpty(categoryName) ? "" : categoryName));

        Map<String, String> lContext = new HashMap<String, String>();
        lContext.put("events", Event16Category);
        addCommonVariableValues(lTealiumMeasure);
        lTealiumMeasure.trackAppState(WHEEL + ":" + categoryName, lContext);
    }

	public static void trackWheelSpin(String spinResult) {
		Map<String, String> lContext = new HashMap<String, String>();
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setAppState("Wheel");
		lTealiumMeasure.setChannel("Search");
		// Only the eVar in slot 1 is set here, not prop 1 as in trackCategorySearch. An empty or
		// null spinResult gives "Wheel:".
		lTealiumMeasure.setEvar(Evar1NavSelection, "Wheel:" + (TextUtils.isEmpty(spinResult) ? "" : spinResult));
		addCommonVariableValues(lTealiumMeasure);
		// Two sends happen in a row: event11 with the current variables, then a link-style state
		// send of "Wheel" named "spin the wheel". No clearVars call sits between them.
		lTealiumMeasure.trackEvents(Event11SpinTheWheel);

		lContext.put("linkName", "spin the wheel");
		lContext.put("linkType", "o");
		lTealiumMeasure.trackAppState("Wheel", lContext);
	}

	public static void trackVoiceSpeakAgainSearch() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Voice Capture");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		// The speak-again and cancel voice methods differ only in the slot 39 value, and in the
		// cancel variant also setting app state "Voice Capture". Both send event36 with a "Voice
		// Capture" link context.
		lTealiumMeasure.setEvar( Evar39SpecialSearchType, "Voice:Speak_Again");
		lTealiumMeasure.setProp( 39, "Voice:Speak_Again");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event36VoiceSearch, lContext);	
	}
	
	public static void trackVoiceCancelSearch() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Voice Capture");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setAppState("Voice Capture");
		lTealiumMeasure.setChannel("Search");
		lTealiumMeasure.setEvar( Evar39SpecialSearchType, "Voice:Cancel");
		lTealiumMeasure.setProp( 39, "Voice:Cancel");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event36VoiceSearch, lContext);	
	}
	
	/**********************************************************************************
	 * @HS is the designator for tabs that are using Horizontal Swipes
	 ***********************************************************************************/
	public static void trackScrollHorizontalMenuDeals(String tabselected) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		lTealiumMeasure.setEvar( Evar40BPTabSelected, "Deals:HS:" + tabselected);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setAppState("Deal Results");
		// Two events go out back to back, event18 then event19, on the same variables, including
		// the Deals:HS tab in eVar slot 40.
		lTealiumMeasure.trackEvents(Event18TabChangeClick);
		lTealiumMeasure.trackEvents(Event19RefineCoupon);
	}
	
	/**
	 * called when a featured deal is selected
	 */
	public static void trackFeatureDealClick() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Deal Results");
		lContext.put("linkType", "o");

		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		// Same variables as trackViewDealDetails, but sent with a link-style context naming "Deal
		// Results".
		lTealiumMeasure.setEvar( Evar27Deals, "Deals");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event10DealDetails, lContext);
	}

	public static void trackDealsSearchPhoneClick(boolean isAdvertiser, String id, int rank, Address address) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Deal Results");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		
		lTealiumMeasure.setEvar( Evar26ListingId , id);
		lTealiumMeasure.setProp( Prop26ListingId , id);
		
		// The address is optional. When it is null, or its state or city is empty, that slot pair
		// is skipped rather than written blank.
		if(address != null){
			if(!TextUtils.isEmpty(address.state)){
				lTealiumMeasure.setEvar( Evar30DetailLocationState, address.state);
				lTealiumMeasure.setProp( Evar30DetailLocationState, address.state);
			}
			if(!TextUtils.isEmpty(address.city)){
				lTealiumMeasure.setEvar( Evar31DetailLocationCity, address.city);
				lTealiumMeasure.setProp( Evar31DetailLocationCity, address.city);
			}
		}
		
		lTealiumMeasure.setEvar( Evar32ListingRank , String.valueOf(rank));
		lTealiumMeasure.setProp( Prop32ListingRank, String.valueOf(rank));
		
		// A rank of zero or more is labelled LR and a negative rank BP. For example, rank 3 for an
		// advertiser gives "LR:Advertiser", and rank -1 for a non-advertiser gives "BP:NonAd". The
		// same rank is also sent as text in slot 32.
		if(rank >= 0){
			lTealiumMeasure.setProp( 48, isAdvertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			lTealiumMeasure.setProp( 48, isAdvertiser?"BP:Advertiser":"BP:NonAd");
		}
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event2Phone, lContext);
		
		// Advertisers get a second send, event34, after event2, reusing the same context and
		// variables.
		if ( isAdvertiser ){
			lTealiumMeasure.trackEvents( Event34AdCall, lContext);
		}
	}

	public static void trackListingClickDealsForBusiness(BusinessListing bl, int position) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		// The position is recorded twice: as the eVar in slot 14, and again below as the rank in
		// slot 32.
		lTealiumMeasure.setEvar( Evar14ListingDetails , String.valueOf(position));
		
		Address lAddress = BradevikPreferences.CURRENT_LOCATION;
		// Unlike addCommonVariableValues, this writes the current location's state and city even
		// when null or empty. Slots 30 and 31 describe where the user is; slots 33 to 35 below
		// describe where the listing is.
		if ( lAddress != null ){
			lTealiumMeasure.setEvar( Evar30DetailLocationState, lAddress.state);
			lTealiumMeasure.setProp( Evar30DetailLocationState, lAddress.state);
			
			lTealiumMeasure.setEvar( Evar31DetailLocationCity, lAddress.city);
			lTealiumMeasure.setProp( Evar31DetailLocationCity, lAddress.city);
		}
		
		// bl and bl.address must be non-null, because their fields are read directly; a null
		// address throws NullPointerException here.
		lTealiumMeasure.setEvar( Evar26ListingId , bl.lid);
		lTealiumMeasure.setEvar( Evar32ListingRank , String.valueOf(position));
		lTealiumMeasure.setEvar( Evar33DetailLocationState, bl.address.state);
		lTealiumMeasure.setEvar( Evar34DetailLocationCity, bl.address.city);
		lTealiumMeasure.setEvar( Evar35DetailLocationZip, bl.address.zip);
		
		lTealiumMeasure.setProp( Prop26ListingId , bl.lid);
		lTealiumMeasure.setProp( Prop32ListingRank , String.valueOf(position));
		lTealiumMeasure.setProp( Prop33DetailLocationState, bl.address.state);
		lTealiumMeasure.setProp( Prop34DetailLocationCity, bl.address.city);
		lTealiumMeasure.setProp( Prop35DetailLocationZip, bl.address.zip);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event3Listing );
	}

	public static void trackTopDealClickDealsForBusiness(BusinessListing bl, int position) {

		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		lTealiumMeasure.setEvar( Evar27Deals, "Deals:Clickthru");
		Address lAddress = BradevikPreferences.CURRENT_LOCATION;
		if ( lAddress != null ){
			lTealiumMeasure.setEvar( Evar30DetailLocationState, lAddress.state);
			lTealiumMeasure.setProp( Evar30DetailLocationState, lAddress.state);
				
			lTealiumMeasure.setEvar( Evar31DetailLocationCity, lAddress.city);
			lTealiumMeasure.setProp( Evar31DetailLocationCity, lAddress.city);
		}
			
		lTealiumMeasure.setEvar( Evar26ListingId , bl.lid);
		lTealiumMeasure.setEvar( Evar32ListingRank , String.valueOf(position));
		lTealiumMeasure.setEvar( Evar33DetailLocationState, bl.address.state);
		lTealiumMeasure.setEvar( Evar34DetailLocationCity, bl.address.city);
		lTealiumMeasure.setEvar( Evar35DetailLocationZip, bl.address.zip);
			
		lTealiumMeasure.setProp( Prop26ListingId , bl.lid);
		lTealiumMeasure.setProp( Prop32ListingRank , String.valueOf(position));
		lTealiumMeasure.setProp( Prop33DetailLocationState, bl.address.state);
		lTealiumMeasure.setProp( Prop34DetailLocationCity, bl.address.city);
		lTealiumMeasure.setProp( Prop35DetailLocationZip, bl.address.zip);
		
		// The sign of position and bl.advertiser pick the prop 48 label, as in
		// trackDealsSearchPhoneClick. For example, position 0 for a non-advertiser gives
		// "LR:NonAd".
		if(position >= 0){
			lTealiumMeasure.setProp( 48, bl.advertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			lTealiumMeasure.setProp( 48, bl.advertiser?"BP:Advertiser":"BP:NonAd");
		}
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Deals");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event3Listing, lContext);
	}

	public static void trackTopDealCallDealsForBusiness(BusinessListing bl, int position) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Deal");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
				
		lTealiumMeasure.setEvar( Evar26ListingId , bl.lid);
		lTealiumMeasure.setProp( Prop26ListingId , bl.lid);
		lTealiumMeasure.setEvar( Evar27Deals, "Deals:Call");
				
		// Only the eVars in slots 30 and 31 get the state and city here, taken from bl.address
		// rather than from the current location.
		lTealiumMeasure.setEvar( Evar30DetailLocationState, bl.address.state);
		lTealiumMeasure.setEvar( Evar31DetailLocationCity, bl.address.city);

		lTealiumMeasure.setEvar( Evar32ListingRank , String.valueOf(position));
		lTealiumMeasure.setProp( Prop32ListingRank , String.valueOf(position));

		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event2Phone , lContext);
		
		if ( bl.advertiser ){
			lTealiumMeasure.trackEvents( Event34AdCall, lContext);
		}
	}

	public static void trackDealsMappAll() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		
		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "Deals:Map");
		lTealiumMeasure.setProp( 39 , "Deals:Map");
		lTealiumMeasure.setAppState("Deals");
		
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		addCommonVariableValues(lTealiumMeasure);
		// An empty context is passed, so event1 goes out with only the variables set above.
		lTealiumMeasure.trackEvents( Event1PageView, lContext);
	}

	public static void trackAdBannerClickPeople(boolean isSearchResult) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");
		
		HashMap<String, String> lContext = new HashMap<String, String>();
		// The flag chooses the app state, "Search Results" or "No Results Found". The same empty
		// context goes with both event29 and event38.
		if ( isSearchResult ){
			lTealiumMeasure.setAppState("Search Results");
		}else{
			lTealiumMeasure.setAppState("No Results Found");
		}
		
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event29FooterBanner, lContext);
		lTealiumMeasure.trackEvents( Event38FooterBannerImpression, lContext);
	}

	public static void trackPeopleNoResult(String keywords) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");
		
		// Keyword and type go to both the eVar and the prop in slots 9 and 10, with the type fixed
		// to "People", and event31 is sent with no context.
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword , keywords);
		lTealiumMeasure.setProp( 9 , keywords);
		lTealiumMeasure.setEvar( Evar10InternalSearchType , "People");
		lTealiumMeasure.setProp( 10 , "People");
		lTealiumMeasure.setAppState("No Results Found");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event31NullSearches );
	}

	public static void trackDealsRefinementSearch() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		lTealiumMeasure.setAppState("Search Results");
		// Slot 27 gets "Search:Deals Refinement", and event19 is sent with no context map.
		lTealiumMeasure.setEvar( Evar27Deals, "Search:Deals Refinement");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event19RefineCoupon );
	}

	public static void trackSetGeoClickSearch() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		// Only the channel, the state "Set Geo" and the common values accompany event39.
		lTealiumMeasure.setAppState("Set Geo");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event39SetLocation );
	}
	
	public static void trackSearchListingClick(BusinessListing bl) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Search Results");
		lContext.put("linkType", "o");
		
		// position is 0 when bl.lid is null and -1 otherwise. A listing with an id is therefore
		// reported with rank -1 and takes the BP branch of prop 48 below; one without an id gets
		// rank 0 and the LR branch.
		int position = 0;
		if(bl.lid!=null){
			position = -1;
		}
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		// The current location's state and city are written unchecked into slots 30 and 31, even
		// when null or empty.
		Address lAddress = BradevikPreferences.CURRENT_LOCATION; 
		if ( lAddress != null ){
			lTealiumMeasure.setEvar( Evar30DetailLocationState, lAddress.state);
			lTealiumMeasure.setProp( Evar30DetailLocationState, lAddress.state);
			
			lTealiumMeasure.setEvar( Evar31DetailLocationCity, lAddress.city);
			lTealiumMeasure.setProp( Evar31DetailLocationCity, lAddress.city);
		}
		 
		
		lTealiumMeasure.setEvar( Evar26ListingId , bl.lid);
		lTealiumMeasure.setEvar( Evar32ListingRank , String.valueOf(position));
		lTealiumMeasure.setEvar( Evar33DetailLocationState, bl.address.state);
		lTealiumMeasure.setEvar( Evar34DetailLocationCity, bl.address.city);
		lTealiumMeasure.setEvar( Evar35DetailLocationZip, bl.address.zip);
		// The company name fills slot 38 as both eVar and prop, passed as is.
		lTealiumMeasure.setEvar( Evar38BPCompanyName, bl.name);
		lTealiumMeasure.setProp( Prop26ListingId , bl.lid);
		lTealiumMeasure.setProp( Prop32ListingRank , String.valueOf(position));
		lTealiumMeasure.setProp( Prop33DetailLocationState, bl.address.state);
		lTealiumMeasure.setProp( Prop34DetailLocationCity, bl.address.city);
		lTealiumMeasure.setProp( Prop35DetailLocationZip, bl.address.zip);
		lTealiumMeasure.setProp( Prop38BPCompanyName, bl.name);
		// The distance is appended through Java string conversion, so a value of 1.5 gives
		// "BP:Distance:1.5" in both eVar and prop 52.
		setParams( 52, "BP:Distance:"+bl.distance, lTealiumMeasure);
		
		if(position >= 0){
			lTealiumMeasure.setProp( 48, bl.advertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			lTealiumMeasure.setProp( 48, bl.advertiser?"BP:Advertiser":"BP:NonAd");
		}
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event3Listing , lContext);
	}
	
	public static void trackSearchPhoneClick(BusinessListing bl) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Search Results");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		lTealiumMeasure.setEvar( Evar26ListingId , bl.lid);
		lTealiumMeasure.setProp( Prop26ListingId , bl.lid);
		
		// The listing's own state and city fill slots 30 and 31 here, not the current location as
		// in trackSearchListingClick.
		lTealiumMeasure.setEvar( Evar30DetailLocationState, bl.address.state);
		lTealiumMeasure.setProp( Evar30DetailLocationState, bl.address.state);
		
		lTealiumMeasure.setEvar( Evar31DetailLocationCity, bl.address.city);
		lTealiumMeasure.setProp( Evar31DetailLocationCity, bl.address.city);
		
		// Same id-based rank as trackSearchListingClick: 0 without an id, -1 with one, which then
		// drives the prop 48 label.
		int position = 0;
		if(bl.lid!=null){
			position = -1;
		}
		
		lTealiumMeasure.setEvar( Evar32ListingRank , String.valueOf(position));
		lTealiumMeasure.setProp( Prop32ListingRank , String.valueOf(position));
		
		if(position >= 0){
			lTealiumMeasure.setProp( 48, bl.advertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			lTealiumMeasure.setProp( 48, bl.advertiser?"BP:Advertiser":"BP:NonAd");
		}
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event2Phone , lContext);
		
		if ( bl.advertiser ){
			lTealiumMeasure.trackEvents( Event34AdCall, lContext);
		}		
	}
	
	public static void trackSearchMapAll() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "Search:Map");
		lTealiumMeasure.setProp( 39 , "Search:Map");
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Search Results");
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event1PageView, lContext);		
	}
	
	public static void trackBackSearch() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");

		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "Search:Back");
		lTealiumMeasure.setProp( 39 , "Search:Back");
		
		addCommonVariableValues(lTealiumMeasure);
		
		// The back action is recorded as a state send of "Search Results", with slot 39 carrying
		// "Search:Back".
		lTealiumMeasure.trackAppState("Search Results");
	}
	
	public static void trackAdBannerClickSearch(boolean isSearchResult) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		Map<String, String> lContext = new HashMap<String, String>();
		// Here the flag picks a pageName in the context, whereas trackAdBannerClickPeople sets an
		// app state instead.
		if ( isSearchResult ){
			lContext.put("pageName", "Search Results");
		}else{
			lContext.put("pageName", "No Results Found");
		}
		
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event29FooterBanner, lContext);
		lTealiumMeasure.trackEvents( Event38FooterBannerImpression, lContext);
	}
	
	
	/**
	 * called when a business search returns no results
	 * @param keywords
	 */
	public static void trackSearchNoResult(String keywords) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword , keywords);
		lTealiumMeasure.setProp(9,keywords);
		lTealiumMeasure.setEvar( Evar10InternalSearchType , "Business");
		lTealiumMeasure.setAppState("No Results Found");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event31NullSearches );
	}

	
	/**
	 * called when a deals search returns no results
	 * @param keywords
	 */
	public static void trackDealsNoResult(String keywords) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword , keywords);
		lTealiumMeasure.setProp(9,keywords);
		lTealiumMeasure.setEvar( Evar10InternalSearchType , "Deals");
		lTealiumMeasure.setAppState("No Results Found");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event31NullSearches );
	}
	
	public static void trackDealsSearchDeals(String keywords) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword , keywords);
		lTealiumMeasure.setProp(9,keywords);
		lTealiumMeasure.setEvar( Evar10InternalSearchType , "Deals");
		lTealiumMeasure.setAppState("Deals Results");
		addCommonVariableValues(lTealiumMeasure);
		
		// Uses event13 like the business searches. It is told apart by channel "Deals" and by
		// "Deals" in slot 10.
		lTealiumMeasure.trackEvents( Event13InternalSearches );
	}
	

	public static void trackMySPCreateAccount(String state, String zip) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("My Bradevik");
		// Slot 41 gets the "MySP Retrieve:" prefix followed by the state, or the bare prefix when
		// state is null or empty.
		lTealiumMeasure.setEvar( Evar41AccountCreated , "MySP Retrieve:"+(TextUtils.isEmpty(state)?"":state));
		lTealiumMeasure.setAppState("Create Account");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event25SPAccountCreated );
	}

	
	public static void trackSGSigninAction() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("SuperGuarantee");
		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "SG:Sign In");
		lTealiumMeasure.setProp( 39, "SG:Sign In");
		lTealiumMeasure.setAppState("SG Sign Up");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event27SGSignIn );
	}

	public static void trackMySPSignIn(String state) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("My Bradevik");
		lTealiumMeasure.setAppState("My SP Sign In");
		// For example, state "TX" gives "MySP:TX", while an empty or null state gives "MySP:".
		lTealiumMeasure.setEvar( Evar41AccountCreated , "MySP:"+(TextUtils.isEmpty(state)?"":state));
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event26SPSignIn );
	}
	
	
	public static void trackMySPForgetPwdClick() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("My Bradevik");
		lTealiumMeasure.setAppState("My SP Sign In");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event28ForgotPassword );
	}
	
	
	public static void trackMySPForgetPwdSubmit(String state) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("My Bradevik");
		lTealiumMeasure.setAppState("My SP Password Retrieval");
		lTealiumMeasure.setEvar( Evar41AccountCreated , "MySP Retrieve:"+(TextUtils.isEmpty(state)?"":state));
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event28ForgotPassword );
	}
	
	public static void trackBackForgotPasswordMyBradevik() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("My Bradevik");

		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "MySP:Back");
		lTealiumMeasure.setProp( 39 , "MySP:Back");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackAppState("My SP Password Retrieval");
	}
	
	public static void trackCancelSuperGuaranteeSignIn() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("SuperGuarantee");
		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "SG:Cancel");
		lTealiumMeasure.setProp( 39 , "SG:Cancel");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackAppState("SG Sign In");
	}
	
	
	public static void trackCreateAccountSuperGuaranteeSignIn() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("SuperGuarantee");
		// The three SuperGuarantee sign-in actions share the channel and the state "SG Sign In",
		// and differ only in the event: event24 for account creation, event28 for forgot password,
		// event27 for sign in.
		lTealiumMeasure.setAppState("SG Sign In");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event24SGAccountCreated );
	}
	
	
	public static void trackForgotPasswordSuperGuaranteeSignIn() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("SuperGuarantee");
		lTealiumMeasure.setAppState("SG Sign In");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event28ForgotPassword );
	}
	
	
	public static void trackSignInSuperGuaranteeSignIn() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("SuperGuarantee");
		lTealiumMeasure.setAppState("SG Sign In");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event27SGSignIn );
	}
	
	
	public static void trackCancelSubmitReview() {
		final HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Review");
		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "Review:Cancel");
		lTealiumMeasure.setProp( 39 , "Review:Cancel");
		addCommonVariableValues(lTealiumMeasure);
		
		// trackLink gets null as its first and last arguments, link type "o", the link name
		// "Review Form" and an empty context map.
		lTealiumMeasure.trackLink(null, "o", "Review Form", lContext, null);
	}

	public static void trackReviewCameraBtnClick() {
		final HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Review");
		lTealiumMeasure.setEvar( Evar39SpecialSearchType , "Review:Camera");
		lTealiumMeasure.setProp( 39 , "Review:Camera");
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackLink(null, "o", "Review Form", lContext, null);
	}
	
	/**
	 * @param stars number of stars selected
	 */
	public static void trackReviewStarBtnClick(int stars) {
		final HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Review");
		// Stars are appended as an int, so 4 gives "Review:4" in eVar and prop 12. No range check
		// is done; 0 or negative values pass through unchanged.
		lTealiumMeasure.setEvar( Evar12ReviewStarClick , "Review:"+stars);
		lTealiumMeasure.setProp( 12 , "Review:"+stars);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Review Form", lContext, null);
	}
	
	
	public static void trackReviewSubmit() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Review Form");
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Review");
		addCommonVariableValues(lTealiumMeasure);
		// setParams runs after addCommonVariableValues here. The order makes no difference,
		// because the common values never write slot 39.
		setParams( Evar39SpecialSearchType , "Review:Submit", lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event6BPAddReview , lContext);
	}


	public static void trackBackBusinessDetails() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event50BusinessBack );
	}
	
	public static void trackBusinessPanelAction(boolean isOpen, String panelName) {
		// isOpen picks both the event (event42 or event43) and the word in slot 55. Opening a
		// panel named "Hours" gives "BP:(Open):Hours".
		String event = isOpen ? Event42BPExpand : Event43BPCollapse;
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Business Details");
		lContext.put("linkType", "o");
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		lTealiumMeasure.setEvar( 55 , "BP:("+(isOpen?"Open":"Close")+"):"+ panelName);
		lTealiumMeasure.setProp( 55 , "BP:("+(isOpen?"Open":"Close")+"):"+ panelName);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( event , lContext);
	}

	/**
	 * @param dist distance to the business
	 */
	public static void trackBusinessInfo(BusinessListing bl, double dist) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		// bl.userReviews and its inner userReviews list must be non-null. The text is the rating's
		// string form, then " , ", then "BP:ReviewCount:" with the list size, such as 12. It goes
		// only to eVar 51.
		lTealiumMeasure.setEvar( 51 , "BP:Stars:"+bl.userRating + " , " + "BP:ReviewCount:"+bl.userReviews.userReviews.size());
		setParams( 52, "BP:Distance:"+dist, lTealiumMeasure);
		// An empty or null category gives "BP:Category:". Slot 57 is "Ad" or "Non Ad" from
		// bl.advertiser.
		setParams( 11, "BP:Category:"+(TextUtils.isEmpty(bl.category)?"":bl.category), lTealiumMeasure);
		setParams( 57, bl.advertiser?"Ad":"Non Ad", lTealiumMeasure);
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("events", Event1PageView);
		
		
		addCommonVariableValues(lTealiumMeasure);
		// event1 travels in the context of a "Business Details" state send rather than through
		// trackEvents.
		lTealiumMeasure.trackAppState("Business Details", lContext);
	}
	
	public static void trackBusinessSwipeActionClick(String businessPanel) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Business Details");
		lContext.put("linkType", "o");
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		// Only the eVar in slot 40 gets "BP:HS:" plus the panel name, sent with event41 and a
		// link-style context.
		lTealiumMeasure.setEvar( Evar40BPTabSelected , "BP:HS:"+businessPanel);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event41BPHorizontalMenu , lContext);
	}
	
	
	public static void trackPeopleSearch(String fullName, String location) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");

		// Name and location are both prefixed "People:", into slots 9 and 42 respectively. A null
		// name becomes "People:null" through string concatenation.
		setParams( Evar9InternalSearchKeyword , "People:"+fullName, lTealiumMeasure);
		setParams( 42, "People:"+location, lTealiumMeasure);
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Search");
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event13InternalSearches, lContext );
	}
	
	
	public static void trackInteliusClickPeople() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Search Results");
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event44Intelius, lContext );
	}
	
	public static void trackPeopleVoiceSearch(String speechString) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");

		// The speech text and the type "People" go to both slot kinds 9 and 10 via setParams.
		// trackInternalSearchPeople below is the same, except that it sends event13 instead of
		// event36.
		setParams( Evar9InternalSearchKeyword , speechString, lTealiumMeasure);
		setParams( Evar10InternalSearchType , "People", lTealiumMeasure);
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Search Results");
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event36VoiceSearch, lContext );
	}

	public static void trackInternalSearchPeople( String internalSearchString) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");

		setParams( Evar9InternalSearchKeyword , internalSearchString, lTealiumMeasure);
		setParams( Evar10InternalSearchType , "People", lTealiumMeasure);
		
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("pageName", "Search Results");
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event13InternalSearches, lContext );
	}
	
	/**********************************************************************************
	 * @HS is the designator for tabs that are using Horizontal Swipes
	 ***********************************************************************************/
	public static void trackScrollHorizontalMenuPeople(String tabName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");

		// Because setParams is used, prop 40 receives the People:HS tab string as well. The deals
		// and business swipe methods set only the eVar.
		setParams( Evar40BPTabSelected , "People:HS:" + tabName, lTealiumMeasure);
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackAppState("Search Results");
	}

	/**
	 * @param  shareType  the kind of share that was cancelled
	 */
	public static void trackCancelShare(String shareType) {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Share");
		setParams( Evar39SpecialSearchType , "Share:Cancel", lTealiumMeasure);
		
		addCommonVariableValues(lTealiumMeasure);
		// The link name is built from shareType: "Email" gives "Email Share".
		lTealiumMeasure.trackLink(null, "o", shareType + " Share", lContext, null);
	}
	
	public static void trackSubmitShare(String shareType, String shareDetail) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", shareType + " Share");
		lContext.put("linkType", "o");
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		// Slot 43 combines both arguments, for example "Share:Email:Listing". The channel is
		// "Search" here but "Business Details" in trackShare.
		lTealiumMeasure.setEvar( Evar43ShareDetail , "Share:" + shareType + ":" +shareDetail);
		addCommonVariableValues(lTealiumMeasure);
		
		lTealiumMeasure.trackEvents( Event9BPShare , lContext);
	}
	
	//Improve Listing
	public static void trackImproveListingClick(String buttonName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		// The clicked button becomes the app section rather than an app state; "Hours" gives
		// "Improve:Hours".
		lTealiumMeasure.setAppSection("Improve:"+buttonName);
		lTealiumMeasure.setChannel("Improve Listing");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event45EditListing);
	}
	
	//Panel buttons in Gas Config
	public static void trackPanelButtonsGasConfig(String buttonName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		// Slot 46 holds the button name in both eVar and prop, followed by a state send of "Gas
		// Configure".
		setParams( 46, buttonName, lTealiumMeasure);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackAppState("Gas Configure");
	}
	
	public static void trackConfigChoicesGasConfig(String configChoice) {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		// The chosen option goes to slot 46 like the panel buttons, but it is sent as a link named
		// "Gas Configure" rather than as a state.
		setParams( 46, configChoice, lTealiumMeasure);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Gas Configure", lContext, null);
	}
	
	public static void trackCancelGasConfig() {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		setParams( Evar39SpecialSearchType , "Gas:Cancel", lTealiumMeasure);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Gas Configure", lContext, null);
	}
	
	public static void trackBackMovies() {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Movies");
		setParams( Evar39SpecialSearchType , "Movies:Back", lTealiumMeasure);
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Movie Detail", lContext, null);
	}
	
	
	public static void trackScrollHorizontalMenuMovies(String whichTab) {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Movies");
		// Literal 40 is the same slot as Evar40BPTabSelected, filled here for both eVar and prop.
		setParams( 40, "Movies:HS:"+ whichTab, lTealiumMeasure);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Movie Detail", lContext, null);
	}
	
	public static void trackMovieGenreSearch(String genre) {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Movies");
		// For example, genre "Comedy" gives "Movies:Genre:Comedy" in slot 15.
		setParams( Evar15MovieListings , "Movies:Genre:" + genre, lTealiumMeasure);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Movies Genres", lContext, null);
	}
	
	public static void trackMovieListingClick(String whichMovie) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Movies");
		// The movie name leads, as in "Title:Movie Detail", and the state sent is "Movie
		// Listings".
		setParams( Evar15MovieListings , whichMovie+":Movie Detail" , lTealiumMeasure);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackAppState("Movie Listings");
	}
	
	public static void trackCloseMapGas() {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		// Only the eVar in slot 39 is set; the two gas map methods differ just in its value.
		lTealiumMeasure.setEvar(Evar39SpecialSearchType, "Gas Map:Close");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Gas Map", lContext, null);
	}
	
	public static void trackGetDirectionsMapGas() {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		lTealiumMeasure.setEvar(Evar39SpecialSearchType, "Gas Map:Get Directions");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "Gas Map", lContext, null);
	}

	public static void trackCancelSuperVision() {
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("SuperVision");
		lTealiumMeasure.setEvar(Evar39SpecialSearchType, "SV:Cancel");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackLink(null, "o", "SuperVision", lContext, null);
	}

	/**
	 * called this only once when app terminates
	 */
	public static void trackAppShutdown(){
		HashMap<String, String> lContext = new HashMap<String, String>();
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("App Close");
		addCommonVariableValues(lTealiumMeasure);
		// Sent as a link named "App Exit" under channel "App Close", with the common values as of
		// shutdown.
		lTealiumMeasure.trackLink(null, "o", "App Exit", lContext, null);
	}

	/**
	 * The four scroll-more-results methods are identical apart from the channel: Search, Deals,
	 * People or Gas. Each sends event22 with the same link context.
	 */
	public static void trackScrollMoreResultsSearch() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Scroll More Results");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event22ScrollMoreResults, lContext);
	}

	public static void trackScrollMoreResultsDeals() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Scroll More Results");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event22ScrollMoreResults, lContext);
	}

	public static void trackScrollMoreResultsPeople() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Scroll More Results");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event22ScrollMoreResults, lContext);
	}

	public static void trackScrollMoreResultsGas() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Scroll More Results");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event22ScrollMoreResults, lContext);
	}

	public static void trackPageViewPage(String pageName, String channelName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel(channelName);
		lTealiumMeasure.setAppState(pageName);
		// The page name goes to the app state and eVar 37 without any check. trackPageView further
		// down skips blank names and uses slot 7 instead.
		lTealiumMeasure.setEvar( 37, pageName);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event1PageView);
	}

	public static void trackScrollBusinessDetails() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Business Details");
		lContext.put("linkType", "o");
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents( Event40BPHorizontalScroll, lContext);
	}

	public static void trackShare(String shareType, String shareDetail) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		// Common values are added before the channel here. The order is harmless, because they
		// never write the channel or slots 40 and 49.
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Business Details");
		// Prop 40 gets the detail, while slot 49 gets the type as both eVar and prop, for example
		// "Share:Email".
		lTealiumMeasure.setProp( 40, "Share:" + shareDetail);
		lTealiumMeasure.setEvar( 49, "Share:" + shareType);
		lTealiumMeasure.setProp( 49, "Share:" + shareType);
		lTealiumMeasure.setAppState("Share");
		lTealiumMeasure.trackEvents(Event9BPShare);
	}

	public static void improveReview() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Improve Listing");
		lTealiumMeasure.setAppState("Improve:Review");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event6BPAddReview);
	}

	public static void improveListingSubmit(String section) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Improve Listing");
		// section is appended to "Improve:" to form the app state, so "Photos" gives
		// "Improve:Photos".
		lTealiumMeasure.setAppState("Improve:" + section);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event46SubmitImproveListing);
	}

	public static void improveHour() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Improve Listing");
		lTealiumMeasure.setAppState("Improve:Hours");
		addCommonVariableValues(lTealiumMeasure);
		// improveHour, flagData, improveOutOfBiz, improveAddPhoto and trackSubmitFeedback all send
		// event37, told apart by channel, state and slot values.
		lTealiumMeasure.trackEvents(Event37SuccessfulSubmit);
	}

	public static void flagData(ImplCommand cmd, String type) {
		StringBuilder s = new StringBuilder();
		// Each set flag adds its label and a "|" in a fixed order. With wrongName and wrongPhone
		// set, the builder holds "Business Name|Phone|" before trimming.
		if(cmd.wrongAddress){  s.append("Address"); s.append("|"); }
		if(cmd.wrongName){ s.append("Business Name"); s.append("|"); }
		if(cmd.wrongPhone){ s.append("Phone"); s.append("|"); }
		if(cmd.wrongWebsite){ s.append("Website"); s.append("|"); }
		if(cmd.wrongEmail){ s.append("Email"); s.append("|"); }
		if(cmd.wrongCategory){ s.append("Category"); s.append("|"); }
		if(cmd.wrongPhoto){ s.append("Photos"); s.append("|"); }
		if(cmd.wrongHours){ s.append("Hours of Operation"); s.append("|"); }
		if(cmd.wrongPaymentOptions){ s.append("Payment Options"); s.append("|"); }

		// drop the trailing separator
		if(s.length()>0){
			// The length check keeps deleteCharAt from running on an empty builder, where index -1
			// would throw. With no flags set, slot 55 gets an empty string.
			s.deleteCharAt(s.length()-1);
		}
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Improve Listing");
		lTealiumMeasure.setAppState("Improve:Flag");
		addCommonVariableValues(lTealiumMeasure);
		// type goes into slot 51 prefixed "Flag Data:", and the joined list into slot 55, each as
		// both eVar and prop.
		lTealiumMeasure.setEvar( 51 , "Flag Data:"+type);
		lTealiumMeasure.setProp( 51 , "Flag Data:"+type);
		lTealiumMeasure.setEvar( 55, s.toString());
		lTealiumMeasure.setProp( 55, s.toString());
		lTealiumMeasure.trackEvents( Event37SuccessfulSubmit);
	}
	
	public static void improveOutOfBiz(String text){
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Improve Listing");
		lTealiumMeasure.setAppState("Improve:OutOfBiz");
		addCommonVariableValues(lTealiumMeasure);
		// The free text goes to slot 51 as both eVar and prop, with no prefix.
		lTealiumMeasure.setEvar( 51 , text);
		lTealiumMeasure.setProp( 51 , text);
		lTealiumMeasure.trackEvents( Event37SuccessfulSubmit);
	}

	public static void trackBusinessActionBarClick(boolean isAdvertiser, String actionName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Business Details");
		// When StringUtils.isEmpty reports the action name empty, slot 47 is left unset. Otherwise
		// "Call" gives "BD:Button:Call". The state names an advertiser or non-advertiser details
		// page.
		if(!StringUtils.isEmpty(actionName)){
			lTealiumMeasure.setProp( 47, "BD:Button:"+actionName);
			lTealiumMeasure.setEvar( 47, "BD:Button:"+actionName);
		}
		lTealiumMeasure.setAppState(isAdvertiser?"Advertiser BD":"Non Advertiser BD");
		lTealiumMeasure.trackEvents(Event41BPHorizontalMenu);
	}
	
	public static void trackBusinessPanelClick(boolean isAdvertiser, String actionName, boolean isOpen) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Business Details");
		if(!StringUtils.isEmpty(actionName)){
			// No colon follows "BD:Button" in slot 45, so an action "Hours" gives
			// "BD:ButtonHours".
			lTealiumMeasure.setProp( 45, "BD:Button"+ actionName);
			lTealiumMeasure.setEvar( 45, "BD:Button"+ actionName);
		}
		lTealiumMeasure.setAppState(isAdvertiser?"Advertiser BD":"Non Advertiser BD");
		if(isOpen){
			lTealiumMeasure.trackEvents(Event42BPExpand);
		}else{
			lTealiumMeasure.trackEvents(Event43BPCollapse);
		}
	}
	
	public static void trackBPAdClick(boolean isAdvertiser, String bpAdId, String xAdid) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Business Details");
		// With an empty ad id, slot 46 and slot 44 are both skipped, and only the state and common
		// values are sent.
		if(!StringUtils.isEmpty(bpAdId)){
			lTealiumMeasure.setProp( 46, xAdid + ":" +bpAdId);
			lTealiumMeasure.setEvar( 46, xAdid + ":" +bpAdId);
			
			// xAdid must be non-null once bpAdId is non-empty, since equalsIgnoreCase is called on
			// it. "xAd" in any letter case also copies the "source:id" text, such as "xAd:123",
			// into eVar 44.
			if(xAdid.equalsIgnoreCase("xAd")){
				lTealiumMeasure.setEvar( Evar44AdvertiserClick, xAdid + ":" +bpAdId);
			}
		}
		lTealiumMeasure.setAppState(isAdvertiser?"Advertiser BD":"Non Advertiser BD");
		// track is called with no arguments, so no event name or context accompanies these
		// variables.
		lTealiumMeasure.track();
	}
	
	public static void trackVoiceSearch() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Search");
		setParams( Evar2AdClick, "Microphone click", lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event35Microphone);
	}
	
	public static void trackTextSearch(){
		final TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Search");
		// This no-argument overload sends event55 with only channel "Search" and the common
		// values.
		lTealiumMeasure.trackEvents(Event55CurrentLocationClick);
	}
	
	public static void trackSettingsClick(String actionName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Settings");
		// Prop 27 gets "Settings:" plus the action. actionName must be non-null, because
		// equalsIgnoreCase is called on it. Only "privacy click", in any letter case, adds the
		// state "Privacy".
		lTealiumMeasure.setProp( 27, "Settings:"+actionName);
		lTealiumMeasure.setAppSection("Settings");
		if(actionName.equalsIgnoreCase("privacy click")){
			lTealiumMeasure.setAppState("Privacy");
		}
		lTealiumMeasure.track();
	}
	
	public static void trackPrivacyPolicyTabClick(String actionName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Privacy and Terms");
		// The tab click uses prop 42 only, while the section click below fills both the eVar and
		// the prop in slot 50.
		lTealiumMeasure.setProp( 42, actionName);
		lTealiumMeasure.track();
	}

    public static void trackPrivacyPolicySectionClick(String actionName) {
        TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
        lTealiumMeasure.clearVars();
        addCommonVariableValues(lTealiumMeasure);
        lTealiumMeasure.setChannel("Privacy and Terms");
        lTealiumMeasure.setEvar( 50, actionName);
        lTealiumMeasure.setProp( 50, actionName);
        lTealiumMeasure.track();
    }

	public static void trackSubmitFeedback() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Feedback");
		lTealiumMeasure.setAppState("Feedback");
		lTealiumMeasure.trackEvents(Event37SuccessfulSubmit);
	}
	
	/**
	 * tracks a tab change as "Tab:City, ST"
	 * @param tabName
	 * @param homePageName
	 */
	public static void trackBusinessTabChangeClick(String tabName, String homePageName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Search");
		// homePageName forms the state: "Search:" followed by the name.
		lTealiumMeasure.setAppState("Search:" + homePageName);

	    StringBuilder sb = new StringBuilder(tabName);
	    sb.append(":");

	    // CURRENT_LOCATION wins when set; REAL_LOCATION is used only when CURRENT_LOCATION is
	    // null.
	    Address address = null;
	    if(BradevikPreferences.CURRENT_LOCATION != null){
	        address = BradevikPreferences.CURRENT_LOCATION;
	    }else if(BradevikPreferences.REAL_LOCATION != null){
	        address = BradevikPreferences.REAL_LOCATION;
	    }
	    
	    // City and state must both be non-null to be appended. Otherwise prop 41 is just the tab
	    // and a colon, such as "Deals:" instead of "Deals:Austin, TX".
	    if(address != null && address.city!=null && address.state!=null){
	        sb.append(address.city + ", " + address.state);
	    }
	    
	    
	     lTealiumMeasure.setProp( 41, sb.toString());
		lTealiumMeasure.trackEvents(Event18TabChangeClick);
	}
	
	/**
	 * @param adId
	 * @param adType
	 * @param addresss
	 */
	public static void trackBusinessListingAdClick( String adId, String adType, Address addresss ) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Search");
		lTealiumMeasure.setAppState("Search");

		// Slot 6 is written with adId even when it is empty or null, before the emptiness check
		// below.
		lTealiumMeasure.setEvar( Evar6AdPlacementEvars, adId);
		lTealiumMeasure.setProp( Evar6AdPlacementEvars, adId);
		
		StringBuilder lLocation = new StringBuilder();
		// The location text is "City,ST" with no space. It stays empty unless the address and both
		// of those fields are present.
		if ( addresss != null && !StringUtils.isEmpty(addresss.city) && !StringUtils.isEmpty(addresss.state) ){
			lLocation.append(addresss.city);
			lLocation.append(",");
			lLocation.append(addresss.state);
		}
		
		if ( !StringUtils.isEmpty(adId) ){
			// For example, adType "banner" and adId "42", with city "Austin" and state "TX", give
			// "banner:42:Austin,TX". Without a location the text ends "banner:42:".
			lTealiumMeasure.setEvar( Evar36AdvertiserClick, adType + ":" +adId+":"+lLocation.toString());
			lTealiumMeasure.setProp( Prop36AdvertiserClick, adType + ":" +adId+":"+lLocation.toString());
			
			// adType must be non-null here, since equalsIgnoreCase is called on it. "xAd" in any
			// letter case also copies the string to eVar 44.
			if(adType.equalsIgnoreCase("xAd")){
				lTealiumMeasure.setEvar( Evar44AdvertiserClick, adType + ":" +adId+":"+lLocation.toString());
			}
		}				
		lTealiumMeasure.track();
	}
	
	public static void trackLocationEnabled(Context context) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Location");
		lTealiumMeasure.setAppState("Location Choose");
		// eVar 48 holds "true" or "false" as text from checkLoactionServiceEnabled, so the Context
		// must be able to supply the location service.
		lTealiumMeasure.setEvar( 48, String.valueOf(checkLoactionServiceEnabled(context)));
		lTealiumMeasure.track();
	}
	
	
	public static void trackLocationClick(boolean isCurrent, Address addresss) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Location");
		lTealiumMeasure.setAppState("Location Choose");
		
		if(isCurrent){
			lTealiumMeasure.trackEvents(Event55CurrentLocationClick);
		}else{
			lTealiumMeasure.trackEvents(Event53StoredLocationClick);
		}
	}
	
	public static void trackNewLocationAdd(Address addresss) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Location");
		lTealiumMeasure.setAppState("Location Choose");
		lTealiumMeasure.trackEvents(Event52AddNewLocation);
	}
	
	public static void trackNewLocationSearch() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Location");
		lTealiumMeasure.setAppState("Location Choose");
		lTealiumMeasure.trackEvents(Event51SearchNewLocation);
	}
	
	public static void trackGasListingTabChange(String tabName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		lTealiumMeasure.setAppState("Gas Listings");
		// Prop 41 gets "Gas:" plus the tab. This method sends event18 without calling
		// addCommonVariableValues.
		lTealiumMeasure.setProp( 41, "Gas:"+tabName);
		lTealiumMeasure.trackEvents(Event18TabChangeClick);
	}
	
	public static void trackGasListingClick() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.setChannel("Gas");
		lTealiumMeasure.setAppState("Gas Listings");
		lTealiumMeasure.trackEvents(Event20GasListingClick);
	}
	
	public static void trackGasActionBarClick(String actionName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		lTealiumMeasure.setAppState("Gas Details");
		addCommonVariableValues(lTealiumMeasure);
		if(!StringUtils.isEmpty(actionName)){
			// No colon follows "Gas:Button", so "Call" gives "Gas:ButtonCall", and only the prop
			// in slot 47 is set.
			lTealiumMeasure.setProp( 47, "Gas:Button"+ actionName);
		}
		lTealiumMeasure.trackEvents(Event41BPHorizontalMenu);
	}
	
	public static void trackGasPanelClick(String actionName, boolean isOpen) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Gas");
		lTealiumMeasure.setAppState("Gas Details");
		addCommonVariableValues(lTealiumMeasure);
		if(!StringUtils.isEmpty(actionName)){
			lTealiumMeasure.setProp( 45, "Gas:Button"+ actionName);
		}
		if(isOpen){
			lTealiumMeasure.trackEvents(Event42BPExpand);
		}else{
			lTealiumMeasure.trackEvents(Event43BPCollapse);
		}
	}

	public static void trackPeopleTabChange(int tabIndex) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");
		lTealiumMeasure.setAppState("Peopel:Search");
		addCommonVariableValues(lTealiumMeasure);
		// Only tabIndex 1 counts as "Name Search"; 0, 2 or any other value is reported as "Reverse
		// Lookup".
		lTealiumMeasure.setProp( 42, tabIndex==1?"Name Search":"Reverse Lookup");
		lTealiumMeasure.trackEvents(Event18TabChangeClick);
	}
	
	public static void trackPeopleSearch() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("People");
		lTealiumMeasure.setAppState("Peopel:Search");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event48PeopleSearch);
	}
	
	/**
	 * called when the wheel menu is expanded or collapsed
	 */
	public static void trackNavMenuExpandCollapse(boolean isExpand) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Wheel");
		lTealiumMeasure.setAppState("Wheel");
		// No common values are added here. Only the channel and the state "Wheel" go with event42
		// or event43.
		if(isExpand){
			lTealiumMeasure.trackEvents(Event42BPExpand);
		}else{
			lTealiumMeasure.trackEvents(Event43BPCollapse);
		}
	}

	public static void trackAddReviewClick() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		lTealiumMeasure.setAppState("BD:Review");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event6BPAddReview);
	}

	public static void improveAddPhoto(String photoSource, String text) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Improve Listing");
		lTealiumMeasure.setAppState("Improve:Photos");
		addCommonVariableValues(lTealiumMeasure);
		// photoSource is prefixed "Add Photo:" in slot 54, and the text goes unprefixed to slot
		// 51, each as both prop and eVar.
		lTealiumMeasure.setProp( 54, "Add Photo:" + photoSource);
		lTealiumMeasure.setEvar( 54, "Add Photo:" + photoSource);
		lTealiumMeasure.setProp( 51, text);
		lTealiumMeasure.setEvar( 51, text);
		lTealiumMeasure.trackEvents( Event37SuccessfulSubmit);
	}

	/**
	 * @return true if either the GPS or the network location provider is enabled
	 */
	public static boolean checkLoactionServiceEnabled(Context context) {
		// If getSystemService returns null, each isProviderEnabled call below throws
		// NullPointerException, and the catches turn that into false.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled;
		// Each provider is queried in its own try block, so a failure reading GPS still lets the
		// network provider decide the result.
		try {
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			Log.d(TAG, "Can not determine gps provider");
			gpsEnabled = false;
		}
		boolean networkEnabled;
		try {
			networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			Log.d(TAG, "Can not determine network provider");
			networkEnabled = false;
		}
		// True when at least one provider is enabled. Both off, or both failing, gives false.
		return gpsEnabled || networkEnabled;
	}

	public static void trackCustomEvents(String eventName) {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("contextKey", "value");
		// The caller supplies the raw event name. No clearVars or common values are applied before
		// sending, and the context holds one fixed entry.
		TealiumMeasurement.getInstance().trackEvents(eventName, lContext);
	}

	public static void trackFooterClick(String footerName) {
		new HashMap<String, String>().put("pageName", "Wheel");
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Wheel");
		// footerName goes only to eVar slot 2, and no common values are added before event29.
		lTealiumMeasure.setEvar( Evar2AdClick, footerName);
		lTealiumMeasure.trackEvents(Event29FooterBanner);
	}

	public static void trackOffers() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		// Clears the variables and then makes only a state send of "Deal Results", with no channel
		// or common values.
		lTealiumMeasure.trackAppState("Deal Results");
	}

	public static void trackSpinnerHome() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setAppState("Wheel");
		lTealiumMeasure.trackEvents(Event1PageView);
	}

	public static void trackBusinessListingAdPhoneClick(BannerAd ad) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		// ad and ad.address must be non-null. event2 and event34 are always both sent, unlike the
		// listing methods that check bl.advertiser first.
		lTealiumMeasure.setEvar( Evar30DetailLocationState, ad.address.state);
		lTealiumMeasure.setProp( Evar30DetailLocationState, ad.address.state);
		lTealiumMeasure.setEvar( Evar31DetailLocationCity, ad.address.city);
		lTealiumMeasure.setProp( Evar31DetailLocationCity, ad.address.city);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event2Phone);
		lTealiumMeasure.trackEvents(Event34AdCall);
	}

	public static void trackBusinessListingXAdPhoneClick(Address address) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		lTealiumMeasure.setEvar( Evar30DetailLocationState, address.state);
		lTealiumMeasure.setProp( Evar30DetailLocationState, address.state);
		lTealiumMeasure.setEvar( Evar31DetailLocationCity, address.city);
		lTealiumMeasure.setProp( Evar31DetailLocationCity, address.city);
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event2Phone);
		lTealiumMeasure.trackEvents(Event34AdCall);
	}

	public static void trackReadReviewClick() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		lTealiumMeasure.setAppState("BD:Review");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event7BPReadReview);
	}

	public static void trackEmail() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		lTealiumMeasure.setAppState("BD:Email");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event8BPEmail);
	}
	
	/**
	 * called when the SuperGuarantee offer of a business is selected
	 */
	public static void trackSuperGuaranteeIt(BusinessListing bl, double distance) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		
		lTealiumMeasure.setEvar( 51 , "BP:Stars:"+bl.userRating + " , " + "BP:ReviewCount:"+bl.userReviews.userReviews.size());
		setParams( 52, "BP:Distance:"+distance, lTealiumMeasure);
		setParams( 11, "BP:Category:"+(TextUtils.isEmpty(bl.category)?"":bl.category), lTealiumMeasure);
		setParams( 57, bl.advertiser?"Ad":"Non Ad", lTealiumMeasure);
		
		Map<String, String> lContext = new HashMap<String, String>();
		// Same variables as trackBusinessInfo; only the event in the context differs, event12
		// instead of event1.
		lContext.put("events", Event12SuperGuranteeIt);
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackAppState("Business Details", lContext);
	}
	
	/**
	 * called when an element of the movie details is selected
	 * @param element
	 */
	public static void trackMovieDetailsClick(String element) {
		Map<String, String> lContext = new HashMap<String, String>();
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Movies");
		setParams( 15, "Element:"+element, lTealiumMeasure);
		
		addCommonVariableValues(lTealiumMeasure);
		// The link entries are added after the setters but before trackEvents, the only call that
		// reads the map.
		lContext.put("linkName", "Movies Detail");
		lContext.put("linkType", "o");
		lTealiumMeasure.trackEvents(Event30MovieDetails	, lContext);
	}
	
	/**
	 * location detected via GPS but set by the user
	 */
	public static void trackLocationSetByUser() {
		Map<String, String> lContext = new HashMap<String, String>();
		lContext.put("linkName", "Wheel");
		lContext.put("linkType", "o");
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		lTealiumMeasure.setAppState("Location Suggestion");
		
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event33UserLocation	, lContext);
	}
	
	/**
	 * Magnifying glass click
	 */
	public static void trackMagnifyingGlassClick() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		// No channel is set here. Slot 2, as both eVar and prop, records the click text.
		setParams( Evar2AdClick, "Magnifying Glass click", lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event54SearchButtonClick);
	}
	
	/**
	 * called when an element of the business details is selected
	 * @param element
	 */
	public static void trackBusinessDetailsClick(String element) {
		Map<String, String> lContext = new HashMap<String, String>();
		
		
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		// Literal 14 is the same slot as Evar14ListingDetails and Prop14ListingDetails, here
		// holding "Element:" plus the element.
		setParams( 14, "Element:"+element, lTealiumMeasure);
		
		addCommonVariableValues(lTealiumMeasure);
		lContext.put("linkName", "Business Details");
		lContext.put("linkType", "o");
		lTealiumMeasure.trackEvents(Event23BusinessDetailsClick	, lContext);
	}

    /**
	 * Click to Coupon (Check out this offer)
	 */
	public static void trackClicktoCoupon() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Business Details");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event47ClicktoCoupon	);
	}
	
    /**
	 * Internal business searches
	 * @param searchString
	 */
	public static void trackInternalSearches(String searchString) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Search");
		lTealiumMeasure.setEvar( Evar9InternalSearchKeyword, searchString);
		lTealiumMeasure.setProp( 9, searchString);
		lTealiumMeasure.setEvar( Evar10InternalSearchType, "Business");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event13InternalSearches	);
	}
	
	public static void trackPageView(String channelName, String pageName) {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		addCommonVariableValues(lTealiumMeasure);
		
		// A null, empty or all-space channel leaves the channel unset rather than sending blank
		// text.
		if ( channelName != null && channelName.trim().length() > 0 ) {
			lTealiumMeasure.setChannel(channelName);
		}
		
		// A blank page name likewise leaves both the state and eVar slot 7 unset, yet event1 is
		// still sent.
		if ( pageName != null && pageName.trim().length() > 0 ) {
			lTealiumMeasure.setAppState(pageName);
			lTealiumMeasure.setEvar( Evar7PageName, pageName);
		}
		lTealiumMeasure.trackEvents(Event1PageView);
	}

	public static void trackViewDealDetails() {
		TealiumMeasurement lTealiumMeasure = TealiumMeasurement.getInstance();
		lTealiumMeasure.clearVars();
		lTealiumMeasure.setChannel("Deals");
		// Same variables as trackFeatureDealClick, sent with event10 and no context map.
		lTealiumMeasure.setEvar( Evar27Deals, "Deals");
		addCommonVariableValues(lTealiumMeasure);
		lTealiumMeasure.trackEvents(Event10DealDetails);
	}
}
