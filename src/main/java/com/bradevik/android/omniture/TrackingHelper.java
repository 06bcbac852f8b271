/*
 * Reports app usage to an analytics server through the shared ADMS_Measurement instance, with one
 * static method per user action or screen. configureAppMeasurement picks the report suite through
 * setAccount and sets up the instance, and startActivity and stopActivity bracket each activity.
 * Most trackers then follow one order: clearVars, set the channel, app state and numbered eVar and
 * prop slots, call addCommonVariableValues, then send one or more hits with trackEvents,
 * trackAppState, trackLink or track. addCommonVariableValues stamps each hit with the stored
 * current location from BradevikPreferences and with time-of-day slots. The state shared across
 * calls is the singleton measurement instance and the static TRACKING_RSID.
 */
package com.bradevik.android.omniture;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

public class TrackingHelper {
	/**
	 * Event identifiers placed in the events list of a hit; where a hit carries two, they are
	 * joined with a comma, so event2 plus event34 is sent as event2,event34.
	 */
	private static final String Event1PageView = "event1";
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
	private static final String Event18 = "event18";
	private static final String Event19RefineCoupon = "event19";
	private static final String Event20GasListingClick = "event20";
	private static final String Event21RelatedSearch = "event21";
	private static final String Event22ScrollMoreResults = "event22";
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
	private static final String Event37SuperVision = "event37";
	private static final String Event37ImproveListing = "event37";
	private static final String Event38FooterBannerImpression = "event38";
	private static final String Event39SetLocation = "event39";
	private static final String Event40BPHorizontalScroll = "event40";
	private static final String Event41BPHorizontalMenu = "event41";
	private static final String Event42BPExpand = "event42";
	private static final String Event43BPCollapse = "event43";
	private static final String Event44Intelius = "event44";
	private static final String Event45EditListing = "event45";
	private static final String Event46SubmitFeedback = "event46";
	private static final String Event47GasFilterUpdate = "event47";
	private static final String Event48PeopleSearch = "event48";
	private static final String Event49CurrentLocationClick = "event49";
	private static final String Event50BusinessBack = "event50";
	private static final String Event51SearchNewLocation = "event51";
	private static final String Event52AddNewLocation = "event52";
	private static final String Event53StoredLocationClick = "event53";
	private static final String Event54BannerAdPhone = "event54";
	private static final String Event55BannerAdNonPhone = "event55";
	/**
	 * Log tag used by checkLoactionServiceEnabled when a location provider query throws.
	 */
	private static String TAG = "TrackingHelper";
	/**
	 * Report suite id read by configureMeasurement; setAccount replaces it just before
	 * configureAppMeasurement uses it.
	 */
	private static String TRACKING_RSID = "YOUR_REPORTSUITEID";
	/**
	 * Tracking server host handed to configureMeasurement together with TRACKING_RSID.
	 */
	private static String TRACKING_SERVER = "bradevik.122.2o7.net";
	/**
	 * Day names indexed by Calendar.DAY_OF_WEEK minus one: SUNDAY is 1 and maps to index 0,
	 * SATURDAY is 7 and maps to index 6, so the array must keep seven entries in this order.
	 */
	private static String[] strDays = { "Sunday","Monday","Tuesday",
			"Wednesday","Thusday","Friday","Saturday"};
	
	private static String[] navSelection = {"Search", "Gas Prices","Find People", "Offers", "Settings","Tips","Privacy","Feedback" };
	
	/**
	 * Chooses the report suite from BradevikApplication.DEBUG. It only changes the static field,
	 * so it has no effect on an instance that was already configured unless configureMeasurement
	 * is called again.
	 */
	public static void setAccount(){
		if(BradevikApplication.DEBUG){
			TRACKING_RSID = "superpagesandriod-app-dev";
		}else{
			TRACKING_RSID = "superpagesandroid-app-prod";
		}
	}

	/**
	 * Sets up the singleton that the no-argument sharedInstance calls in the trackers return, so
	 * it belongs before the first tracker call.
	 */
	public static void configureAppMeasurement(Activity parentContext) {
		ADMS_Measurement adms = ADMS_Measurement
				.sharedInstance(parentContext);

		// setAccount has to run before configureMeasurement because it fills TRACKING_RSID, which
		// that call reads.
		setAccount();
		adms.setDebugLogging(true);
		adms.setOfflineTrackingEnabled(false);
		adms.setSSL(true);
		
		// Suite and server are fixed at this point; the currency code is set on the same instance
		// right after.
		adms.configureMeasurement(TRACKING_RSID, TRACKING_SERVER);
		adms.setCurrencyCode("USD");
	}

	/**
	 * Writes one value into the eVar and the prop of the same number, so setParams(3, state, adms)
	 * fills eVar3 and prop3; trackers that call setEvar alone fill only the eVar.
	 */
	public static void setParams(int tag, String value, ADMS_Measurement adms) {
		adms.setEvar(tag, value);
		adms.setProp(tag, value);
	}

	// The common variable logic is broken out in to this method so that
	// it can be called on startActivity() and in the track hit events
	private static void addCommonVariableValues(ADMS_Measurement adms) {
		// Current Location
		if (BradevikPreferences.CURRENT_LOCATION != null) {
			// The shared static location is read on every call, so a location change in
			// BradevikPreferences shows up on the next hit. Each of slots 3, 4 and 5 is filled
			// only when its field is non-empty, so an empty zip leaves slot 5 unset rather than
			// sending an empty string.
			Address currentLoc = BradevikPreferences.CURRENT_LOCATION;
			if (!TextUtils.isEmpty(currentLoc.state)) {
				setParams(3, currentLoc.state,adms);
			}
			if (!TextUtils.isEmpty(currentLoc.city)) {
				setParams(4, currentLoc.city,adms);
			}
			if (!TextUtils.isEmpty(currentLoc.zip)) {
				setParams(5, currentLoc.zip,adms);
			}
		}
		// Tracking timeparting to omniture. The following fields are set.
		// 16: hours of the day.
		// 17: day of week
		// 28: current date and time.
		// 18:day of week type (weekday or weekend)
		Calendar cal = Calendar.getInstance();
		// Kept for the weekend test below; DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// Hour in the device's default time zone, 0 to 23, sent as text such as 21.
		setParams(16,String.valueOf( cal.get(Calendar.HOUR_OF_DAY)),adms);
		// Subtracting one turns the 1-based DAY_OF_WEEK into an index into strDays, for example
		// FRIDAY 6 gives index 5 and the text Friday.
		setParams(17,strDays[cal.get(Calendar.DAY_OF_WEEK)-1],adms);

		// Slot 28 is formatted in GMT while slots 16 and 17 use the device zone, so they can
		// disagree: at 21:30 local time in a zone five hours behind GMT, slot 16 is 21 but slot 28
		// reads 02:30:00 on the following day.
		SimpleDateFormat formatter =new SimpleDateFormat( "MM-dd-yyyy HH:mm:ss" );
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		setParams(28,formatter.format(cal.getTime()),adms);

		// Saturday and Sunday give Weekend; the other five days give Weekday.
		if(day==Calendar.SATURDAY || day == Calendar.SUNDAY){
			setParams(18,"Weekend",adms);
		}else{
			setParams(18,"Weekday",adms);
		}
	}

	/**
	 * Location and time slots are set before the lifecycle call so that they go out with it; the
	 * Activity serves both to obtain the instance and as the argument to adms.startActivity.
	 */
	public static void startActivity(Activity activity) {
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance(activity);
		addCommonVariableValues(adms);
		adms.startActivity(activity);
	}

	/**
	 * Pairs with startActivity but takes the context-free sharedInstance, so the singleton must
	 * already exist from configureAppMeasurement or startActivity.
	 */
	public static void stopActivity() {
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();;
		addCommonVariableValues(adms);

		adms.stopActivity();
	}
	
	/**
	 * Launch page view with event1. clearVars first drops what the previous hit left on the shared
	 * instance, so only the Intro values, channel App Open and the common slots are set. Two hits
	 * are issued: track with the events map, then trackEvents with the same event.
	 */
	public static void trackAppStartup(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setAppState("Intro");

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("events", Event1PageView);
		// Slot 7 receives Intro in both its eVar and its prop.
		setParams(7, "Intro",adms);
		adms.setChannel("App Open");
		adms.setAppState("Intro");
		adms.track(params);
		adms.trackEvents(Event1PageView);
	}
	/**
	 * The page name Wheel is passed in the params map of this trackEvents call rather than through
	 * setAppState; event15 marks a location chosen by hand.
	 */
	public static void trackManualLocChange(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Wheel");
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		addCommonVariableValues(adms);
		adms.trackEvents(Event15ChangeLocation, params);
	}
	
	/**
	 * Sent as a custom link, since linkType o marks an other link, named Wheel; event32 records a
	 * location update from GPS.
	 */
	public static void trackAutoLocChange(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Wheel");			
		params.put("linkType","o");	
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		addCommonVariableValues(adms);
		adms.trackEvents(Event32GPSUpdate, params);
	}
	

	// Search event.
	public static void trackTextSearch(String searchTerm, String locationMatchType, boolean isWheelSearch) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();

		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();

		// isWheelSearch picks the state name, Wheel or Search Results. The state is tracked before
		// the channel and eVars are set, so the search term and the Business type go out with the
		// trackEvents hit at the end.
		if(isWheelSearch){
			adms.trackAppState("Wheel");
		}else{
			adms.trackAppState("Search Results");
		}
		
		
		adms.setChannel("Search");

		adms.setEvar(9, searchTerm);
		//Search Type is always Business.
		adms.setEvar(10, "Business");

		addCommonVariableValues(adms);
	
		adms.trackEvents(Event13InternalSearches,params);
	}
	
	/**
	 * The tab name is prefixed with Panel:, so Offers gives prop41 Panel:Offers. The page hit
	 * itself is named after the tab, and event17 rides on it through the events key.
	 */
	public static void trackTabSelection(String tabName){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		
		adms.setProp(41, "Panel:"+tabName);
		adms.setAppState("Wheel");
		
		addCommonVariableValues(adms);
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("events", Event17TabBar);
		adms.setChannel("Wheel");
		adms.trackAppState(tabName,params);
	}
	
	/**
	 * Same slots as a typed search, but it fills prop9 as well as eVar9 and sends event36; eVar10
	 * is always Business.
	 */
	public static void trackVoiceSearch(String searchTerm){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.trackAppState("Wheel");
		adms.setChannel("Search");
		adms.setEvar(9, searchTerm);//Search String
		adms.setProp(9, searchTerm);//Search String
		
		adms.setEvar(10, "Business");//Search Type
		addCommonVariableValues(adms);
		
		adms.trackEvents(Event36VoiceSearch);
	}
	
	/**
	 * A null or empty subcategory still yields Wheel: in slot 1 because the ternary swaps it for
	 * an empty string. The page hit is named category:subcategory, so Food and Pizza give
	 * Food:Pizza, and it carries event16.
	 */
	public static void trackCategorySearch(String categoryName,String subCategoryName){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		adms.setEvar(1, "Wheel:"+(TextUtils.isEmpty(subCategoryName)?"":subCategoryName));
		adms.setProp(1, "Wheel:"+(TextUtils.isEmpty(subCategoryName)?"":subCategoryName));
		
		Hashtable<String, Object> params= new Hashtable<String, Object>();
		params.put("events", Event16Category);
		addCommonVariableValues(adms);
		
		adms.trackAppState(categoryName+":"+subCategoryName,params);
	}


	//Track event when user spins the wheel.
	public static void trackWheelSpin(String categoryName){
		// Sends two hits in order: event11 through trackEvents, then a Wheel state hit with link
		// params named spin the wheel. eVar1 is set before the first call; a null or empty
		// category leaves it as Wheel:.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setAppState("Wheel");
		adms.setChannel("Search");	
		adms.setEvar(1, "Wheel:"+(TextUtils.isEmpty(categoryName)?"":categoryName));
		addCommonVariableValues(adms);
		adms.trackEvents(Event11SpinTheWheel);
		params.put("linkName", "spin the wheel");			
		params.put("linkType","o");	
		adms.trackAppState("Wheel",params);
	}
	
	//Voice Capture: Speak again button
	public static void trackVoiceSpeakAgainSearch(){
		// Custom link named Voice Capture with event36; slot 39 marks the speak-again button in
		// both eVar and prop.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Voice Capture");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		adms.setEvar(39, "Voice:Speak_Again");
		adms.setProp(39, "Voice:Speak_Again");
		addCommonVariableValues(adms);
		adms.trackEvents(Event36VoiceSearch, params);
	}
	
	//Voice Capture: Cancel button
	public static void trackVoiceCancelSearch(){
		// Same link and event as the speak-again tracker, but with slot 39 Voice:Cancel and the
		// app state Voice Capture.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Voice Capture");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setAppState("Voice Capture");
		adms.setChannel("Search");
		adms.setEvar(39, "Voice:Cancel");
		adms.setProp(39, "Voice:Cancel");
		addCommonVariableValues(adms);
		adms.trackEvents(Event36VoiceSearch, params);
	}
	
	//Deals Page: Swipe-able Button Menu
	public static void trackScrollHorizontalMenuDeals(String hsString){
		// No event is sent; the hit is a Deal Results state view carrying slot 40, so hsString
		// Nearby gives Deals:HS:Nearby.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		adms.setEvar(40, "Deals:HS:"+hsString);
		adms.setProp(40, "Deals:HS:"+hsString);
		addCommonVariableValues(adms);
		adms.trackAppState("Deal Results");
	}
	
	//Deals Page: Featured deal click
	public static void trackFeatureDealClick(){
		// Custom link named Deal Results with event10 and only the common slots.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Deal Results");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		addCommonVariableValues(adms);
		adms.trackEvents(Event10DealDetails, params);
	}
	
	//Deals Page: SuperVision
	public static void trackSuperVisionDeals(){
		// event37 with pageName Deal Results passed in the params.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Deal Results");

		addCommonVariableValues(adms);
		adms.trackEvents(Event37SuperVision, params);
	}
	
	//Deals:Search
	//Track event when user clicks on call button for deal.
	public static void trackDealsSearchPhoneClick(boolean isSponsored, String lid,int index,Address add){
		// The events list is built first: a sponsored call adds event34 to event2, giving
		// event2,event34.
		String events = Event2Phone;
		if(isSponsored){
			events+=","+Event34AdCall;
		}
		Hashtable<String, Object> params = new Hashtable<String, Object>();

		params.put("linkName", "Deal Results");			
		params.put("linkType","o");	
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		//Record listing id
		adms.setEvar(26,lid);
		adms.setProp(26,lid);
		//Add pertinent details 
		if(add!=null){
			if(!TextUtils.isEmpty(add.state)){
				adms.setEvar(30, add.state);
				adms.setProp(30, add.state);
			}
			if(!TextUtils.isEmpty(add.city)){
				adms.setEvar(31, add.city);
				adms.setProp(31, add.city);
			}
		}

		// Slot 32 carries the raw index as text, negative values included.
		adms.setEvar(32, String.valueOf(index));
		adms.setProp(32, String.valueOf(index));
		// A non-negative index gets the LR prefix and a negative one gets BP, so index 3 with
		// isSponsored true sets prop48 to LR:Advertiser and index -1 with false sets BP:NonAd.
		if(index>=0){		adms.setProp(48, isSponsored?"LR:Advertiser":"LR:NonAd");
		}else{
			adms.setProp(48, isSponsored?"BP:Advertiser":"BP:NonAd");
		}
		
		addCommonVariableValues(adms);
		
		adms.trackEvents(events,params);
	}
	
	
	// Deals page. User clicks on the listing.
	//Track listing click. Add variables for state, city, and list position.  
	public static void trackListingClickDealsForBusiness(BusinessListing bl,int index) {
		// bl and bl.address are dereferenced without checks, so both must be non-null. Only eVars
		// are set here, and event3 is sent without params.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		//Record listing id
		adms.setEvar(26,bl.lid);
		//Add pertinent details 
		adms.setEvar(30, bl.address.state);
		adms.setEvar(31, bl.address.city);
		adms.setEvar(32, String.valueOf(index));
		addCommonVariableValues(adms);
		adms.trackEvents(Event3Listing);
	}
	
	/**
	 * Like the deal listing click, but it adds eVar27 Deals:Clickthru and prop48, whose prefix
	 * follows the sign of index as in trackDealsSearchPhoneClick; the hit is named Deals through
	 * pageName. bl and bl.address must be non-null.
	 */
	public static void trackTopDealClickDealsForBusiness(BusinessListing bl,int index) {
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		//Record listing id
		adms.setEvar(26,bl.lid);
		//Add button type 
		adms.setEvar(27, "Deals:Clickthru");
		//Add pertinent details 
		adms.setEvar(30, bl.address.state);
		adms.setEvar(31, bl.address.city);
		adms.setEvar(32, String.valueOf(index));
		
		if(index>=0){		
			adms.setProp(48, bl.advertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			adms.setProp(48, bl.advertiser?"BP:Advertiser":"BP:NonAd");
		}
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Deals");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event3Listing,params);
	}

	
	/**
	 * Call on a top deal: event2, plus event34 when bl.advertiser is true, sent as a custom link
	 * named Deal. eVar27 Deals:Call marks the button; bl and bl.address must be non-null.
	 */
	public static void trackTopDealCallDealsForBusiness(BusinessListing bl,int index) {
	
		String events= Event2Phone;
		if(bl.advertiser){
			events+=","+Event34AdCall;
		}
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Deal");			
		params.put("linkType","o");	
		
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		//Record listing id
		adms.setEvar(26,bl.lid);
		//Add button type 
		adms.setEvar(27, "Deals:Call");
		//Add pertinent details 
		adms.setEvar(30, bl.address.state);
		adms.setEvar(31, bl.address.city);
		adms.setEvar(32, String.valueOf(index));
		
		addCommonVariableValues(adms);
		
		adms.trackEvents(events,params);
	}
	
	//User clicks on deals map all 
	public static void trackDealsMappAll(){
		// Page view event1 on the Deals state with slot 39 Deals:Map; the params map is sent
		// empty.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		adms.setEvar(39, "Deals:Map");
		adms.setProp(39, "Deals:Map");
		adms.setAppState("Deals");
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();

		addCommonVariableValues(adms);
		adms.trackEvents(Event1PageView,params);
	}
	
	/**
	 * hasResults picks the app state, Search Results or No Results Found; event29 and event38 go
	 * together as event29,event38.
	 */
	public static void trackAdBannerClickPeople(boolean hasResults) {
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		if(hasResults){
			adms.setAppState("Search Results");	
		} else{
			adms.setAppState("No Results Found");
		}

		addCommonVariableValues(adms);
		adms.trackEvents(Event29FooterBanner + "," + Event38FooterBannerImpression, params);
	}
	
	//People No Results Found View 
	public static void trackPeopleNoResult(String strSearchTerm){
		// Null search for people: the term fills slot 9, the type People fills slot 10, both in
		// eVar and prop, and event31 is sent on the No Results Found state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		
		adms.setEvar(9, strSearchTerm);
		adms.setProp(9, strSearchTerm);
		adms.setEvar(10, "People");
		adms.setProp(10, "People");
		
		
		adms.setAppState("No Results Found");

		addCommonVariableValues(adms);
		adms.trackEvents(Event31NullSearches);
	}
	
	//Search Page: SuperVision 
	public static void trackSupervisionClick(){
		// event37 with pageName Search Results passed in the params.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search Results");

		addCommonVariableValues(adms);
		adms.trackEvents(Event37SuperVision, params);
	}
	
	//Search Page: Deals Refinement 
	public static void trackDealsRefinementSearch(){
		// Slot 27 Search:Deals Refinement in both forms, with event19 on the Search Results state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		adms.setAppState("Search Results");
		adms.setEvar(27, "Search:Deals Refinement");
		adms.setProp(27, "Search:Deals Refinement");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event19RefineCoupon);
	}
	
	//Search Page: Location Icon 
	public static void trackSetGeoClickSearch(){
		// event39 on the Search Results state, with no slots beyond the common ones.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		adms.setAppState("Search Results");
		addCommonVariableValues(adms);
		adms.trackEvents(Event39SetLocation);
	}
	
	//Search Page: Listing Click 
	public static void trackSearchListingClick(BusinessListing bl) {
		// bl and bl.address must be non-null. The listing id goes to eVar26 only, and the hit is a
		// custom link named Search Results with event3.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Search Results");			
		params.put("linkType","o");	
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");

		//Add  Details. 
		adms.setEvar(26, bl.lid);
		
		adms.setEvar(30, bl.address.state);
		adms.setProp(30, bl.address.state);
		
		adms.setEvar(31, bl.address.city);
		adms.setProp(31, bl.address.city);
		// A listing with an id is reported with index -1, otherwise 0.
		int index;
		if(bl.lid != null){
			index = -1;
		}else{
			index = 0;
		}
		adms.setEvar(32,  String.valueOf(index));
		adms.setProp(32,  String.valueOf(index));
		
		
		// Because index is only -1 or 0 here, a listing with an id always gets the BP prefix and
		// one without gets LR, so an advertiser with an id yields BP:Advertiser.
		if(index>=0){
			adms.setProp(48, bl.advertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			adms.setProp(48, bl.advertiser?"BP:Advertiser":"BP:NonAd");
		}
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event3Listing,params);
	}
	
	
	/**
	 * Same slot layout as trackSearchListingClick, but the id also goes to prop26 and the events
	 * list is event2, or event2,event34 for an advertiser; bl and bl.address must be non-null.
	 */
	public static void trackSearchPhoneClick(BusinessListing bl){
		//1. Track event when user clicks on call button.
		String events = Event2Phone;
		if(bl.advertiser){
			events+=","+Event34AdCall;
		}
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Search Results");			
		params.put("linkType","o");	
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");

		//Add  Details. 
		adms.setEvar(26, bl.lid);
		adms.setProp(26, bl.lid);
		
		adms.setEvar(30, bl.address.state);
		adms.setProp(30, bl.address.state);
		
		adms.setEvar(31, bl.address.city);
		adms.setProp(31, bl.address.city);
		
		// A listing with an id is reported with index -1, otherwise 0.
		int index;
		if(bl.lid != null){
			index = -1;
		}else{
			index = 0;
		}
		adms.setEvar(32,  String.valueOf(index));
		adms.setProp(32,  String.valueOf(index));
		
		if(index>=0){
			adms.setProp(48, bl.advertiser?"LR:Advertiser":"LR:NonAd");
		}else{
			adms.setProp(48, bl.advertiser?"BP:Advertiser":"BP:NonAd");
		}
		
		addCommonVariableValues(adms);
		adms.trackEvents(events,params);
	}
	
	//Search Page: Map All 
	public static void trackSearchMapAll() {
		// Page view event1 with slot 39 Search:Map and pageName Search Results.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		adms.setEvar(39, "Search:Map");
		adms.setProp(39, "Search:Map");
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search Results");

		addCommonVariableValues(adms);

		adms.trackEvents(Event1PageView,params);
	}
	
	public static void trackBackSearch() {
		// No event; slot 39 Search:Back rides on a Search Results state hit.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		adms.setEvar(39, "Search:Back");
		adms.setProp(39, "Search:Back");

		addCommonVariableValues(adms);

		adms.trackAppState("Search Results");
	}
	
	//Search Page: Ad Banner 
	public static void trackAdBannerClickSearch(boolean hasResults) {
		// Here the result flag picks the pageName in the params, not the app state as in the
		// people version; the events are again event29,event38.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		if(hasResults){
			params.put("pageName", "Search Results");
		} else{
			params.put("pageName", "No Results Found");
		}

		addCommonVariableValues(adms);
		adms.trackEvents(Event29FooterBanner + "," + Event38FooterBannerImpression, params);
	}
	
	public static void trackSearchNoResult(String strSearchTerm){
		// Slot 9 takes the term in both eVar and prop while eVar10 alone takes Business; event31
		// is sent on the No Results Found state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		adms.setEvar(9, strSearchTerm);
		adms.setProp(9, strSearchTerm);
		adms.setEvar(10, "Business");
		
		adms.setAppState("No Results Found");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event31NullSearches);
	}
	
	
	public static void trackDealsNoResult(String strSearchTerm){
		// Deals counterpart of the null search: eVar10 is Deals and the channel is Deals, with
		// event31 on No Results Found.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		adms.setEvar(9, strSearchTerm);
		adms.setProp(9, strSearchTerm);
		adms.setEvar(10, "Deals");
		
		adms.setAppState("No Results Found");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event31NullSearches);
	}
	
	//Deals Page: Search 
	public static void trackDealsSearchDeals(String strSearchTerm){
		// Internal search within deals, event13 on the Deals Results state with the term in slot
		// 9.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		adms.setEvar(9, strSearchTerm);
		adms.setProp(9, strSearchTerm);
		adms.setEvar(10, "Deals");
		
		adms.setAppState("Deals Results");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event13InternalSearches);
	}
	//Settings: Bradevik: View: Create Account button 
	public static void trackMySPCreateAccount(String username, String password){
		// Slot 54 takes the username in both eVar and prop; event25 is sent on the Create Account
		// state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("My Bradevik");
		
		adms.setEvar(54, username);
		adms.setProp(54, username);
		
		adms.setAppState("Create Account");
		addCommonVariableValues(adms);
		adms.trackEvents(Event25SPAccountCreated);
	}
	
	//Settings: Superguarantee: View: Sign In button 
	public static void trackSGSigninAction(){
		// event27 on the SG Sign Up state, with slot 39 SG:Sign In in both forms.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("SuperGuarantee");
		adms.setEvar(39, "SG:Sign In");
		adms.setProp(39, "SG:Sign In");
		
		adms.setAppState("SG Sign Up");
		addCommonVariableValues(adms);
		adms.trackEvents(Event27SGSignIn);
	}
	
	
	
	//MyBradevik: View: My Bradevik* Sign In 
	public static void trackMySPSignIn(String action){
		// A null or empty action yields MySP: in slot 41; event26 is sent on the My SP Sign In
		// state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("My Bradevik");
		adms.setEvar(41, "MySP:"+(TextUtils.isEmpty(action)?"":action));
		adms.setProp(41,"MySP:"+(TextUtils.isEmpty(action)?"":action));
		
		
		adms.setAppState("My SP Sign In");
		addCommonVariableValues(adms);
		adms.trackEvents(Event26SPSignIn);
	}
	
	//MyBradevik: View: Forget password button 
	public static void trackMySPForgetPwdClick(){
		// event28 on the My SP Sign In state, with no extra slots.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("My Bradevik");
		
		adms.setAppState("My SP Sign In");
		addCommonVariableValues(adms);
		adms.trackEvents(Event28ForgotPassword);
	}
	
	//MyBradevik: Password Retrieval: Submit 
	public static void trackMySPForgetPwdSubmit(String action){
		// Also sends event28, adding slot 41 MySP Retrieve:action, where an empty action gives
		// MySP Retrieve:.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("My Bradevik");
		adms.setEvar(41, "MySP Retrieve:"+(TextUtils.isEmpty(action)?"":action));
		adms.setProp(41, "MySP Retrieve:"+(TextUtils.isEmpty(action)?"":action));
		
		adms.setAppState("My SP Password Retrieval");
		addCommonVariableValues(adms);
		adms.trackEvents(Event28ForgotPassword);
	}

	//MyBradevik: Password Retrieval: Back button 
	public static void trackBackForgotPasswordMyBradevik(){
		// No event; slot 39 MySP:Back rides on a My SP Password Retrieval state hit.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("My Bradevik");
		adms.setEvar(39, "MySP:Back");
		adms.setProp(39, "MySP:Back");
		
		addCommonVariableValues(adms);
		adms.trackAppState("My SP Password Retrieval");
	}

	//Super Guarantee View: Cancel button 
	public static void trackCancelSuperGuaranteeSignIn(){
		// No event; slot 39 SG:Cancel rides on an SG Sign In state hit.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("SuperGuarantee");
		adms.setEvar(39, "SG:Cancel");
		adms.setProp(39, "SG:Cancel");
		
		
		addCommonVariableValues(adms);
		adms.trackAppState("SG Sign In");
	}


	//Super Guarantee View: Create Account button 
	public static void trackCreateAccountSuperGuaranteeSignIn(){
		// This and the next two trackers share the SG Sign In state and differ only in the event:
		// event24 here, event28 for forgot password, event27 for sign in.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("SuperGuarantee");

		adms.setAppState("SG Sign In");
		addCommonVariableValues(adms);
		adms.trackEvents(Event24SGAccountCreated);
	}

	//SuperGuarantee: View: Forget password button 
	public static void trackForgotPasswordSuperGuaranteeSignIn(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("SuperGuarantee");

		adms.setAppState("SG Sign In");
		addCommonVariableValues(adms);
		adms.trackEvents(Event28ForgotPassword);
	}
	
	//SuperGuarantee: View: Sign In button 
	public static void trackSignInSuperGuaranteeSignIn(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("SuperGuarantee");

		adms.setAppState("SG Sign In");
		addCommonVariableValues(adms);
		adms.trackEvents(Event27SGSignIn);
	}
	
	//Business Details: Review listing view: Cancel button  
	public static void trackCancelSubmitReview(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Review");
		
		adms.setEvar(39, "Review:Cancel");
		adms.setProp(39, "Review:Cancel");
		
		addCommonVariableValues(adms);
		// trackLink with a null URL and type o sends a custom link named Review Form; the params
		// map is empty.
		adms.trackLink(null,"o","Review Form",params,null);
	}
	
	//Business Details: Review listing view: Camera button
	public static void trackReviewCameraBtnClick(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Review");
		
		adms.setEvar(39, "Review:Camera");
		adms.setProp(39, "Review:Camera");
		
		addCommonVariableValues(adms);
		// Same Review Form link as the cancel button, with slot 39 Review:Camera.
		adms.trackLink(null,"o","Review Form",params,null);
	}
	
	//Business Details: Review listing view: Star button 
	public static void trackReviewStarBtnClick(int index){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Review");
		
		// The index is appended as text, so 4 gives Review:4 in slot 12.
		adms.setEvar(12, "Review:"+index);
		adms.setProp(12, "Review:"+index);
		
		addCommonVariableValues(adms);
		adms.trackLink(null,"o","Review Form",params,null);
	}
	
	//Business Details: Review listing view: submit button 
	public static void trackReviewSubmit(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// event6 with pageName Review Form in the params.
		params.put("pageName", "Review Form");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Review");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event6BPAddReview, params);
	}
	//Business Details: Back Search Result 
	public static void trackBackBusinessDetails(){
		// event50 on the Business Details channel with only the common slots.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Business Details");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event50BusinessBack);
	}
	
	//Business Details: Horizontal Button expand and Collapse
	public static void trackBusinessPanelAction(boolean isExpanded,String hsString){
		String actionString;
		String event;
		
		// isExpanded picks both the text and the event: true gives Open and event42, false gives
		// Close and event43, so hsString Hours yields BP:(Open):Hours in slot 55.
		if(isExpanded){
			actionString = "Open";
			event=Event42BPExpand;
		}else{
			actionString = "Close";
			event=Event43BPCollapse;
		}
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Business Details");			
		params.put("linkType","o");	
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Business Details");
		
		adms.setEvar(55, "BP:("+actionString+"):"+hsString);
		adms.setProp(55, "BP:("+actionString+"):"+hsString);
		addCommonVariableValues(adms);
		
		adms.trackEvents(event,params);
	}

	public static void trackBusinessInfo(BusinessListing listing, double distance){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		// The review count is the size of the nested userReviews list; if either level is null,
		// slot 50 gets BP:ReviewCount:0. Three reviews give BP:ReviewCount:3.
		int review = 0;
		if(listing.userReviews != null && listing.userReviews.userReviews!=null){
			review = listing.userReviews.userReviews.size();
			setParams(50, "BP:ReviewCount:"+review,adms);
		}else{
			setParams(50, "BP:ReviewCount:0",adms);
		}
		
		setParams(51, "BP:Stars:"+listing.userRating,adms);
		// distance is a double, so 1.5 is sent as BP:Distance:1.5 and a whole 2 as
		// BP:Distance:2.0.
		setParams(52, "BP:Distance:"+distance,adms);
		// A null or empty category yields BP:Category: with nothing after it.
		setParams(11, "BP:Category:"+(TextUtils.isEmpty(listing.category)?"":listing.category),adms);
		setParams(57, listing.advertiser?"Ad":"Non Ad",adms);
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		// event1 rides on the Business Details state hit through the events key, so this counts as
		// a page view.
		params.put("events", Event1PageView);
		addCommonVariableValues(adms);
		
		adms.trackAppState("Business Details",params);
	}
	
	public static void trackBusinessSwipeActionClick(String action){
		// Custom link named Business Details with event41; slot 40 carries BP:HS:action in both
		// forms.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Business Details");			
		params.put("linkType","o");	
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		adms.setEvar(40, "BP:HS:"+action);
		adms.setProp(40, "BP:HS:"+action);
		addCommonVariableValues(adms);
		adms.trackEvents(Event41BPHorizontalMenu,params);
	}
	
	
	//People Page: Search 
	public static void trackPeopleSearch(String findPeople, String nearPeople){
		// Both inputs are prefixed with People:, landing in slots 9 and 42, and event13 is sent
		// with pageName Search.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		setParams(9, "People:"+findPeople,adms);
		setParams(42, "People:"+nearPeople, adms);

		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search");

		addCommonVariableValues(adms);
		adms.trackEvents(Event13InternalSearches, params);
	}
	
	//People Page: SuperVision 
	public static void trackSuperVisionPeople(){
		// event37 with pageName Search Results on the People channel.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search Results");

		addCommonVariableValues(adms);
		adms.trackEvents(Event37SuperVision, params);
	}
	
	// People Page: intelius link clicked 
	public static void trackInteliusClickPeople(){
		// event44 with pageName Search Results on the People channel.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search Results");

		addCommonVariableValues(adms);
		adms.trackEvents(Event44Intelius, params);
	}

	
	
	//People Page: Voice Search 
	public static void trackPeopleVoiceSearch(String voiceString){
		// Unlike the typed people search with two fields, the voice string goes into slot 9
		// without a prefix; slot 10 is People and event36 is sent.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		setParams(9, voiceString,adms);
		setParams(10, "People",adms);
		
		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search Results");

		addCommonVariableValues(adms);
		adms.trackEvents(Event36VoiceSearch, params);
	}
	
	public static void trackInternalSearchPeople(String searchString){
		// Same slots as the voice variant but sends event13.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		
		setParams(9, searchString, adms);
		setParams(10, "People", adms);

		
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("pageName", "Search Results");

		addCommonVariableValues(adms);
		adms.trackEvents(Event13InternalSearches, params);
	}
	
	public static void trackScrollHorizontalMenuPeople(String hsString){
		// No event; slot 40 People:HS:hsString rides on a Search Results state hit.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		

		setParams(40, "People:HS:"+hsString, adms);
		
		addCommonVariableValues(adms);

		adms.trackAppState("Search Results");
	}
	
	
	//Cancel Share
	public static void trackCancelShare(String action){
		// The link name is built from action, so Email gives Email Share; slot 39 Share:Cancel
		// marks the cancel.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Share");
		setParams(39, "Share:Cancel", adms);
		
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", action + " Share", params, null);
	}
	
	//Submit Share
	public static void trackSubmitShare(String action, String factor){
		// action Email and factor Listing give slot 43 Share:Email:Listing and the link name Email
		// Share; event9 records the share.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", action + " Share");			
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		setParams(43, "Share:"+action+":"+factor, adms);
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event9BPShare, params);
	}

	
	public static void trackImproveListingClick(String action){
		// The action goes into the app section as Improve:action rather than into a numbered slot;
		// event45 is sent.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();

		adms.setAppSection("Improve:"+action);
		adms.setChannel("Improve Listing");
		

		addCommonVariableValues(adms);
		adms.trackEvents(Event45EditListing);
	}

	
	/**
	 * Only eVar39 is set, then a Gas Prices state hit is sent without events.
	 */
	public static void trackFuelMapAll(){
		@SuppressWarnings("unused")
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setEvar(39, "Gas:Map");
		addCommonVariableValues(adms);
		adms.trackAppState("Gas Prices");
	}
	
	
	public static void trackFuelFilterBtnClick(){		
		// Same shape as the gas map tracker, with eVar39 Gas:Filter_Sort.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setEvar(39, "Gas:Filter_Sort");
		addCommonVariableValues(adms);
		adms.trackAppState("Gas Prices");
	}

    //Gas:Configure: Upper Controls
	public static void trackPanelButtonsGasConfig(String action){		
		// setParams writes the raw action to eVar46 and prop46, and the Gas Configure state hit
		// carries it.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		setParams(46, action, adms);
		addCommonVariableValues(adms);
		adms.trackAppState("Gas Configure");
	}
	
    //Gas:Configure: Filter Configuration Screen
	public static void trackConfigChoicesGasConfig(String action){		
		// Same slot 46 as the panel buttons, but sent as a custom link named Gas Configure instead
		// of a state hit.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		setParams(46, action, adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Gas Configure", params, null);
	}
	
    //Gas:Configure: Submit Button
	public static void trackFuelFilterSubmitClick(){
		// event47 as a custom link named Gas Configure, with only the common slots.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("linkName", "Gas Configure");			
		params.put("linkType","o");	
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event47GasFilterUpdate, params);
	}
	
    //Gas:Configure: Cancel Button
	public static void trackCancelGasConfig(){
		// Slot 39 Gas:Cancel on a custom link named Gas Configure.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		setParams(39, "Gas:Cancel", adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Gas Configure", params, null);
	}
	
    //Movie:Detail: Back button 
	public static void trackBackMovies(){
		// Slot 39 Movies:Back on a custom link named Movie Detail.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Movies");
		setParams(39, "Movies:Back", adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Movie Detail", params, null);
	}
	
    //Movie:Detail: Swipe-able Button Menu
	public static void trackScrollHorizontalMenuMovies(String action){
		// Slot 40 Movies:HS:action on the same Movie Detail link.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Movies");
		setParams(40, "Movies:HS:"+action, adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Movie Detail", params, null);
	}
	
    //Movie:Detail: Synopsis button 
	public static void trackMovieSynopsisBtnClick(){
		// Slot 15 Element:Synopsis on a custom link named Movies Detail.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Movies");
		setParams(15, "Element:Synopsis", adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Movies Detail", params, null);
	}
	
    //Movie:Detail: Review button 
	public static void trackReviewMovies(){
		// Slot 15 Element:Review on the same Movies Detail link.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Movies");
		setParams(15, "Element:Review", adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Movies Detail", params, null);
	}
	
    //Movie:Showtimes: Genre Select 
	public static void trackMovieGenreSearch(String action){
		// Slot 15 Movies:Genre:action on a custom link named Movies Genres.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Movies");
		setParams(15, "Movies:Genre:"+action, adms);
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Movies Genres", params, null);
	}
	
	//Movie:Showtimes: Listing Click  
	public static void trackMovieListingClick(String action){		
		// The action comes first here, so Drama gives slot 15 Drama:Movie Detail, sent on a Movie
		// Listings state hit.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Movies");
		setParams(15, action+":Movie Detail", adms);
		addCommonVariableValues(adms);
		adms.trackAppState("Movie Listings");
	}
	
	//Gas:Map: Close
	public static void trackCloseMapGas(){
		// Only eVar39 is set, then a custom link named Gas Map is sent.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setEvar(39, "Gas Map:Close");
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Gas Map", params, null);
	}
	
    //Gas:Map: Get Directions 
	public static void trackGetDirectionsMapGas(){
		// Same Gas Map link, with eVar39 Gas Map:Get Directions.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setEvar(39, "Gas Map:Get Directions");
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "Gas Map", params, null);
	}
	
    //SuperVision:Detail: Cancel Button 
	public static void trackCancelSuperVision(){
		// eVar39 SV:Cancel on a custom link named SuperVision.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();		
		adms.setChannel("SuperVision");
		adms.setEvar(39, "SV:Cancel");
		
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "SuperVision", params, null);
	}
	
	//App Close
	public static void trackAppShutdown(){
		// Custom link named App Exit on the App Close channel, carrying the common slots.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		
		adms.setChannel("App Close");
		addCommonVariableValues(adms);
		adms.trackLink(null, "o", "App Exit", params, null);
	}

	//Scroll to get more results
	public static void trackScrollMoreResultsSearch(){
		// This and the next three trackers send event22 as a custom link named Scroll More Results
		// and differ only in the channel: Search here, then Deals, People and Gas.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("linkName","Scroll More Results");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event22ScrollMoreResults, params);
	}
	
	public static void trackScrollMoreResultsDeals(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("linkName","Scroll More Results");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Deals");
		
		addCommonVariableValues(adms);
		adms.trackEvents(Event22ScrollMoreResults, params);
	}
	
	public static void trackScrollMoreResultsPeople(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("linkName","Scroll More Results");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");

		addCommonVariableValues(adms);
		adms.trackEvents(Event22ScrollMoreResults, params);
	}
	
	public static void trackScrollMoreResultsGas(){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("linkName","Scroll More Results");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");

		addCommonVariableValues(adms);
		adms.trackEvents(Event22ScrollMoreResults, params);
	}
	
	/**
	 * Generic page view: the caller supplies the page name and channel, and event1 is sent with
	 * the common slots.
	 */
	public static void trackPageViewPage(String pageName, String channel){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		
		adms.setChannel(channel);
		adms.setAppState(pageName);
		addCommonVariableValues(adms);
		adms.trackEvents(Event1PageView);
	}
	
	public static void trackScrollBusinessDetails(){
		// event40 as a custom link named Business Details on the Search channel.
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("linkName","Business Details");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");

		addCommonVariableValues(adms);
		adms.trackEvents(Event40BPHorizontalScroll, params);
	}
	
	/**
	 * isCall picks the value and the event together: true gives Call and event54, false gives
	 * Non-Phone and event55. The value goes to eVar58 and prop25.
	 */
	public static void trackBannerAd(boolean isCall){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		
		params.put("linkName","Banner Ad");
		params.put("linkType","o");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Search");

		adms.setEvar(58, isCall?"Call":"Non-Phone");
		adms.setProp(25, isCall?"Call":"Non-Phone");
		
		addCommonVariableValues(adms);
		adms.trackEvents(isCall?Event54BannerAdPhone:Event55BannerAdNonPhone, params);
	}
	
	public static void trackShare(String lid, String location){
		// addCommonVariableValues runs right after clearVars, before the channel is set. Both
		// location and lid are prefixed with Share:, and event45 is sent on the Share state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Business Details");
		
		adms.setEvar(48,"Share:"+location);
		adms.setProp(40,"Share:"+location);
		adms.setEvar(49, "Share:"+lid);
		adms.setProp(49, "Share:"+lid);
		
		adms.setAppState("Share");
		
		adms.trackEvents(Event45EditListing);
	}
	
	public static void improveReview(){
		// event6 on the Improve:Review state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Improve Listing");
				
		adms.setAppState("Improve:Review");
		addCommonVariableValues(adms);
		adms.trackEvents(Event6BPAddReview);
	}
	
	public static void improveListingSubmit(String string){
		// string is appended to Improve:, so Hours gives Improve:Hours; event46 is sent.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Improve Listing");
				
		adms.setAppState("Improve:"+string);
		addCommonVariableValues(adms);
		adms.trackEvents(Event46SubmitFeedback);
	}
	
	public static void improveHour(){
		// event37 on the Improve:Hours state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Improve Listing");
		
		adms.setAppState("Improve:Hours");
		addCommonVariableValues(adms);
		adms.trackEvents(Event37ImproveListing);
	}
	
	public static void flagData(ImplCommand command,String vid){
		// Builds a list of flagged fields in fixed order, each one followed by a pipe.
		StringBuilder categories = new StringBuilder();
		if (command.wrongAddress) {
			categories.append("Address|");
		}
		if (command.wrongName) {
			categories.append("Business Name|");
		}
		if (command.wrongPhone) {
			categories.append("Phone|");
		}
		if (command.wrongWebsite) {
			categories.append("Website|");
		}
		if (command.wrongEmail) {
			categories.append("Email|");
		}
		if (command.wrongCategory) {
			categories.append("Category|");
		}
		if (command.wrongPhoto) {
			categories.append("Photos|");
		}
		if (command.wrongHours) {
			categories.append("Hours of Operation|");
		}
		if (command.wrongPaymentOptions) {
			categories.append("Payment Options|");
		}

		// Drops the trailing pipe: wrongPhone and wrongHours give Phone|Hours of Operation|,
		// trimmed to Phone|Hours of Operation. With no flags the builder is empty, the trim is
		// skipped and slot 55 gets an empty string.
		if (categories.length() > 0) {
			categories.deleteCharAt(categories.length() - 1);
		}
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Improve Listing");
		
		adms.setAppState("Improve:Flag");
		addCommonVariableValues(adms);
		
		// Slot 51 carries vid prefixed with Flag Data:, and slot 52 the fixed marker Flagged.
		adms.setEvar(51, "Flag Data:"+vid);
		adms.setProp(51, "Flag Data:"+vid);
		
		adms.setEvar(52, "Flagged");
		adms.setProp(52, "Flagged");
		
		adms.setEvar(55, categories.toString());
		adms.setProp(55, categories.toString());
		
		adms.trackEvents(Event37ImproveListing);
	}

	public static void improveOutOfBiz(String vid){
		// The raw vid goes into slot 51 without a prefix; event37 is sent on the Improve:OutOfBiz
		// state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Improve Listing");
		
		adms.setAppState("Improve:OutOfBiz");
		addCommonVariableValues(adms);
		
		adms.setEvar(51, vid);
		adms.setProp(51, vid);
		
		adms.trackEvents(Event37ImproveListing);
	}
	//From Business Listing Detail Page: Action Bar Button clicked 
	public static void trackBusinessActionBarClick(boolean isAdvertiser,String actionBtnName){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Business Details");

		// Slot 47 is set only for a non-empty name, so a blank name still sends event41 without a
		// button label; isAdvertiser picks the state name.
		if(!StringUtils.isEmpty(actionBtnName)){
			adms.setProp(47, "BD:Button:"+actionBtnName);
			adms.setEvar(47, "BD:Button:"+actionBtnName);
		}
		adms.setAppState(isAdvertiser?"Advertiser BD":"Non Advertiser BD");
		adms.trackEvents(Event41BPHorizontalMenu);
	}
	//From Business Listing Detail Page: Horizontal Button clicked 
	public static void trackBusinessPanelClick(boolean isAdvertiser,String panelName,boolean isExpand){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Business Details");

		// Slot 45 is set only for a non-empty panel name; isExpand picks event42 or event43.
		if(!StringUtils.isEmpty(panelName)){
			adms.setProp(45, "BD:Button"+panelName);
			adms.setEvar(45, "BD:Button"+panelName);
		}

		adms.setAppState(isAdvertiser?"Advertiser BD":"Non Advertiser BD");
		if(isExpand){
			adms.trackEvents(Event42BPExpand);
		}else{
			adms.trackEvents(Event43BPCollapse);
		}
	}
	//From Business Listing Detail Page: Ad Click 
	public static void trackBPAdClick(boolean isAdvertiser,String adPos,String adId){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Business Details");

		// Slot 46 is adId:adPos, set only when adPos is non-empty; track then sends a page view
		// with no event list.
		if(!StringUtils.isEmpty(adPos)){
			adms.setProp(46, adId+":"+adPos);
			adms.setEvar(46, adId+":"+adPos);
		}
		adms.setAppState(isAdvertiser?"Advertiser BD":"Non Advertiser BD");
		adms.track();
	}
	//From Search Page: Voice Search Clicked  
	public static void trackVoiceSearch( ){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Search");

		adms.trackEvents(Event35Microphone);
	}
	//From Search Page: Key entry Search  
	public static void trackTextSearch( ){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Search");

		adms.trackEvents(Event49CurrentLocationClick);
	}
	//From Settings page: Settings button clicked 
	public static void trackSettingsClick(String settingName){
		// settingName must be non-null because equalsIgnoreCase is called on it. A page view with
		// slot 27 Settings:name goes first; when the name equals privacy click, ignoring case, a
		// second Privacy state hit follows.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Settings");

		adms.setProp(27,"Settings:"+settingName);
		adms.setAppSection("Settings");
		adms.track();
		if(settingName.equalsIgnoreCase("privacy click")){
			adms.trackAppState("Privacy");
		}
	}
	//From Privacy and Terms: Section Header Clicked 
	public static void trackPrivacyPolicyTabClick(String headerName){
		// The header name goes to prop42 only, sent with a plain page view.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Privacy and Terms");

		adms.setProp(42,headerName);

		adms.track();
	}
	//From Privacy and Terms: Item Clicked 
	public static void trackPrivacyPolicySectionClick(String itemName){
		// The item name fills slot 45 in both forms, sent with a plain page view.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Privacy and Terms");

		adms.setEvar(45,itemName);
		adms.setProp(45,itemName);

		adms.track();
	}
	//From Feedback: Submit 
	public static void trackSubmitFeedback(){
		// event46 on the Feedback state.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Feedback");
		adms.setAppState("Feedback");

		adms.trackEvents(Event46SubmitFeedback);
	}
	public static void trackBusinessTabChangeClick(String tabName, String type){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Search");
		adms.setAppState("Search:"+type);
		StringBuilder loc = new StringBuilder(tabName);
		loc.append(":");
		// The stored current location wins; the real location is the fallback when it is null, and
		// with both null only the tab prefix is sent.
		Address address = null;
		if(BradevikPreferences.CURRENT_LOCATION != null){
			address = BradevikPreferences.CURRENT_LOCATION;
		}else if(BradevikPreferences.REAL_LOCATION != null){
			address = BradevikPreferences.REAL_LOCATION;
		}
		
		// city, state is appended only when both are non-null, so tabName Map with no usable
		// address gives Map: in prop41, and otherwise Map:city, state.
		if(address != null && address.city!= null && address.state != null){
			loc.append(address.city + ", "+ address.state);
		}

		adms.setProp(41, loc.toString());
		adms.trackEvents(Event18);
	}
	
	public static void trackBusinessListingAdClick(String adPos,String adId,Address address){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Search");
		adms.setAppState("Search");
		StringBuilder loc = new StringBuilder();
		// Here city and state join with a bare comma, and empty strings count as missing as well
		// as null.
		if(address !=null && !StringUtils.isEmpty(address.city) && !StringUtils.isEmpty(address.state)){
			loc.append(address.city);
			loc.append(",");
			loc.append(address.state);
		}
		// prop36 is adId:adPos:location, set only when adPos is non-empty; with no address it ends
		// in a colon, as in id:pos:.
		if(!StringUtils.isEmpty(adPos)){
		adms.setProp(36, adId+":"+adPos+":"+loc.toString());
		}
		adms.track();
	}
	
	public static void trackLocationEnabled(Context context){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Location");
		adms.setAppState("Location Choose");
		// eVar58 holds true or false as text, taken from checkLoactionServiceEnabled.
		adms.setEvar(58,String.valueOf(checkLoactionServiceEnabled(context)));

		adms.track();
	}
	public static void trackLocationClick(boolean isCurrent,Address address){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Location");
		adms.setAppState("Location Choose");

		// isCurrent picks event49 for the current location or event53 for a stored one.
		if(isCurrent){
			adms.trackEvents(Event49CurrentLocationClick);
		}else{
			adms.trackEvents(Event53StoredLocationClick);
		}
	}
	public static void trackNewLocationAdd(Address address){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Location");
		adms.setAppState("Location Choose");
		// event52 on the Location Choose state.
		adms.trackEvents(Event52AddNewLocation);
	}
	public static void trackNewLocationSearch(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Location");
		adms.setAppState("Location Choose");

		// event51 on the Location Choose state.
		adms.trackEvents(Event51SearchNewLocation);
	}
	
	
	/**
	 * Gas State is maintained as
	 * Channel:Gas AppState:Gas Listings 
	 * @param tabName
	 */
	public static void trackGasListingTabChange(String tabName){
		// addCommonVariableValues is not called here, so this hit carries no location or time
		// slots; prop41 gets Gas:tabName and event18 is sent.
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setAppState("Gas Listings");

		adms.setProp(41, "Gas:"+tabName);
		adms.trackEvents(Event18);
	}
	public static void trackGasListingClick(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		addCommonVariableValues(adms);
		adms.setChannel("Gas");
		adms.setAppState("Gas Listings");

		// event20 on the Gas Listings state.
		adms.trackEvents(Event20GasListingClick);
	}
	public static void trackGasActionBarClick(String actionBtnName){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setAppState("Gas Details");

		addCommonVariableValues(adms);
		// Slot 47 goes to the prop only, as Gas:Button followed by the name, and only when the
		// name is non-empty; event41 is sent.
		if(!StringUtils.isEmpty(actionBtnName)){
			adms.setProp(47, "Gas:Button"+actionBtnName);
		}
		adms.trackEvents(Event41BPHorizontalMenu);
	}
	public static void trackGasPanelClick(String panelName,boolean isExpand){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Gas");
		adms.setAppState("Gas Details");

		addCommonVariableValues(adms);
		// Slot 45 goes to the prop only for a non-empty panel name; isExpand picks event42 or
		// event43.
		if(!StringUtils.isEmpty(panelName)){
			adms.setProp(45, "Gas:Button"+panelName);
		}
		if(isExpand){
			adms.trackEvents(Event42BPExpand);
		}else{
			adms.trackEvents(Event43BPCollapse);
		}
	}
	
	
	public static void trackPeopleTabChange(int index){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		adms.setAppState("Peopel:Search");
		
		addCommonVariableValues(adms);
		// index 1 gives Name Search; every other value, 0 included, gives Reverse Lookup.
		adms.setProp(42, index==1?"Name Search":"Reverse Lookup");

		adms.trackEvents(Event18);
	}
	
	public static void trackPeopleSearch(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("People");
		adms.setAppState("Peopel:Search");
		
		addCommonVariableValues(adms);
		// event48 on the people search state with only the common slots.
		adms.trackEvents(Event48PeopleSearch);
	}
	
	public static void trackNavMenuExpandCollapse(boolean expand){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Wheel");
		adms.setAppState("Wheel");
		// Sends event42 or event43 on the Wheel state without the common slots.
		if(expand){
			adms.trackEvents(Event42BPExpand);
		}else{
			adms.trackEvents(Event43BPCollapse);
		}
	}
	public static void trackAddReviewClick(){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Business Details");
		adms.setAppState("BD:Review");
		addCommonVariableValues(adms);
		// event6 on the BD:Review state.
		adms.trackEvents(Event6BPAddReview);
	}
	public static void improveAddPhoto(String type, String vid){
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setChannel("Improve Listing");
				
		adms.setAppState("Improve:Photos");
		addCommonVariableValues(adms);
		// Slot 54 is Add Photo:type and slot 51 the raw vid, both in eVar and prop; event37 is
		// sent.
		adms.setProp(54, "Add Photo:"+type);
		adms.setEvar(54, "Add Photo:"+type);

		adms.setProp(51, vid);
		adms.setEvar(51, vid);
		adms.trackEvents(Event37ImproveListing);
	}
	
	public static boolean checkLoactionServiceEnabled(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Each provider is queried in its own try, so a throw on one, including the
		// NullPointerException from a null manager, leaves that flag false while the other is
		// still checked.
		boolean gpsEnabled = false;
		try {
			gpsEnabled = manager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			Log.d(TAG, "Can not determine gps provider");
		}
		boolean networkEnabled = false;
		try {
			networkEnabled = manager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			Log.d(TAG, "Can not determine network provider");
		}
		// True when GPS or network location is on; false only when both are off or could not be
		// read.
		return gpsEnabled || networkEnabled;
	}
	
	/**
	 * Sends the given events string, such as event2,event34, as it is; it neither clears nor sets
	 * variables before sending.
	 */
	public static void trackCustomEvents(String events){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("contextKey", "value");
		ADMS_Measurement.sharedInstance().trackEvents(events, params);
	}
	
	//Wheel: Footer click
	public static void trackFooterClick(String footerName){
		new Hashtable<String, Object>().put("pageName", "Wheel");
		
		ADMS_Measurement adms = ADMS_Measurement.sharedInstance();
		adms.clearVars();
		adms.setLinkTrackVars("");
		adms.setChannel("Wheel");
		// The footer name goes to eVar2 only; event29 is sent on the Wheel channel without the
		// common slots.
		adms.setEvar(2, footerName);
		adms.trackEvents(Event29FooterBanner);
	}
}
