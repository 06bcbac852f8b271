/*
 * Holds the shared constants through which screens pass data: String keys for intent extras and
 * saved list state, int codes for activity requests and results, highlight numbers and tip names.
 * It has no methods, and callers read the fields directly. Every field is a compile-time constant,
 * so Java copies its value into each class that uses it, and a changed value takes effect only
 * after those classes are rebuilt. Extras match on the string value, not the field name, so two
 * fields holding the same string address one extra.
 */
package com.bradevik.android.ui;

/**
 * <p>Static class that holds arguments intended to be part of intents. Use "com.bradevik.android.activity.<key>" for
 * all intents coming from a request method. Use "com.bradevik.android.list.<key>" for all keys coming from a list
 * "saved instance state" bundle method.</p>
 * 
 */
public abstract class IntentReference {

	/**
	 * Has neither the activity nor the list segment; its string sits directly under the package
	 * prefix.
	 */
	public static final String NOMENU = "com.bradevik.android.nomenu";

	/**
	 * A sender and a receiver match only when they use the identical string, so a value must not
	 * change while any saved state or other screen still uses the old one.
	 */
	public static final String EXTRA_ADDRESS = "com.bradevik.android.activity.address";

	public static final String EXTRA_COMPANYID = "com.bradevik.android.activity.companyid";                                                     
	public static final String EXTRA_URL = "com.bradevik.android.activity.url";
	public static final String EXTRA_CATEGORY_DATA = "com.bradevik.android.activity.categoryData";
	public static final String EXTRA_STATUS_RECEIVER = "com.bradevik.android.statusReveiver";
	
	
	public static final String CSG_PARCEL = "com.bradevik.android.activity.csg";

	/**
	 * These command keys use the segment "activites" as written, not "activity", so they form a
	 * namespace separate from the data keys.
	 */
	public static final String YELLOW_COMMAND = "com.bradevik.android.activites.yellowCommand";
	public static final String PEOPLE_COMMAND = "com.bradevik.android.activites.peopleCommand";
	public static final String PEOPLE_COMMAND_REVERSE = "com.bradevik.android.activites.peopleCommandreverse";

	public static final String WHITEPAGES_COMMAND_PARCEL = 
	        "com.bradevik.android.activites.whitepagesCommand";

	public static final String WHITEPAGES_PARCEL = "com.bradevik.android.activity.whitepages";

	/**
	 * Bare "movieCommand" is a different extra from the full key of MOVIE_COMMAND_PARCEL, so the
	 * two never overwrite each other.
	 */
	public static final String MOVIE_COMMAND = "movieCommand";
	public static final String MOVIE_COMMAND_PARCEL = 
	        "com.bradevik.android.activites.movieCommand";
	public static final String MOVIE_PARCEL = "com.bradevik.android.activity.movie";
	
	
	public static final String WEBSITE_LIST = "com.bradevik.android.WEBSITE_LIST";   
	public static final String HIGHLIGHT = "com.bradevik.android.highlight";
	public static final String EYECANDY_RECEIVED = "com.bradevik.android.eyecandyReceived"; 
	public static final String LOCATION_DATA = "com.bradevik.android.locationData";
	public static final String IS_DISPLAY_XAD = "com.bradevik.android.isDisplayXad";
	public static final String IS_TEXT_XAD = "com.bradevik.android.isTextXad";
	public static final String TIP_NAME = "com.bradevik.android.tipName";

	public static final String URGENT_CATEGORY_DATA = 
	        "com.bradevik.android.urgentData";
	public static final String URGENT_CATEGORY_DATA_UPDATED=
	        "com.bradevik.android.urgentCategoryDataUpdated";
	public static final String URGENT_CATEGORY_SELECTED_POSITION = 
	        "com.bradevik.android.urgentCategorySelectedPosition";

	public static final String WEATHER_DATA = 
	        "com.bradevik.android.weatherData";
	/**
	 * Holds the same string as URGENT_CATEGORY_DATA_UPDATED, so in one Bundle writing either
	 * replaces the other, and reading either returns the last value put.
	 */
	public static final String WEATHER_DATA_UPDATED =
	        "com.bradevik.android.urgentCategoryDataUpdated";

	public static final String KEY_VALUE_LIST = "com.bradevik.android.keyValueList";
	
	
	public static final String COUPON_COMMAND = "com.bradevik.android.activites.couponCommand";
	public static final String CSG_COMMAND_PARCEL = "com.bradevik.android.activites.csgCommand";
	public static final String MY_SP_COMMAND = "com.bradevik.android.activites.myspCommand";

	public static final String MYSP_DATA = "com.bradevik.android.activity.mysp";
	/**
	 * BUSINESS_DETAIL_LAND below holds this same string, so both names read and write one extra.
	 */
	public static final String BUSINESS_DATA = "com.bradevik.android.activity.business";
	public static final String BUSINESS_DATA_LID = "com.bradevik.android.activity.business.lid";
	public static final String FUEL_DATA = "com.bradevik.android.activity.fuel";

	public static final String THEATER_PARCEL = "com.bradevik.android.activity.theater";
	public static final String THEATER_SCREEN = "com.bradevik.android.THEATER_SCREEN";

	public static final String EXTRA_NAME = "com.bradevik.android.activity.name";
	public static final String BUSINESS_DETAIL_LAND = "com.bradevik.android.activity.business";

	public static final String PEOPLE_DATA = "com.bradevik.android.activity.people";
	public static final String PEOPLE_FILTER_MODE="com.bradevik.android.peopleSearchType";
	public static final String JOIN_ONLY="com.bradevik.android.joinOnly";
	public static final String SIGNIN_ONLY="com.bradevik.android.signInOnly";
	/**
	 * Bare key without the package prefix.
	 */
	public static final String RETUEN_TO_BP="returntobp";

	/**
	 * Request and result codes start here; the values in use are 1 to 16, 18, 20 to 22, 24, 25,
	 * 28, 40 to 42, 44 to 46, 48 and 50 to 52, so a new code is free only outside that set, for
	 * example 17 or 30.
	 */
	public static final int SEARCH_VOICE_REQUEST_CODE = 1;
	public static final int SEARCH_EDIT_REQUEST_CODE = 2;

	public static final int LOCATION_EDIT_REQUEST_CODE = 3;
	public static final int LOCATION_GEO_REQUEST_CODE = 4;
	public static final int CATEGORY_EDIT_REQUEST_CODE = 5;

	public static final int CREATE_ACCOUNT_REQUEST_CODE = 6;
	/**
	 * A plain package-name string placed among the int codes; it is not a request code.
	 */
	public static final String PACKAGE_NAME = "com.bradevik.android";

	public static final int CREATE_ACCOUNT_REQUEST_CODE_FINISH = 7;
	
	public static final int ADD_SP_DATA_REQUEST_CODE_FINISH = 8;
	
	public static final int FACEBOOK_AUTHENTICATE_REQUEST_CODE = 9;
	public static final int FUEL_FILTER_REQUEST_CODE = 10;
	
	public static final int CHANGE_ORIENTATION = 11;
	public static final int SEARCH_NAME_REQUEST_CODE = 12;
	public static final int ADD_SP_BUSINESS_REQUEST_CODE_FINISH = 13;
	public static final int FOURSQUARE_MENU = 14;
	public static final int ADD_SP_PEOPLE_REQUEST_CODE_FINISH = 15;
	public static final int IMPROVE_LISTING_FINISH = 16;
	public static final int MAP_FINISH=18;

		public static final int SMS_FINISH = 20;
	public static final int SEARCH_PHONE_REQUEST_CODE = 21;
	public static final int CALL_FINISH = 22;
	/**
	 * Has the value 28, the same as MYSP_FACEBOOK, so code comparing a returned request code
	 * cannot tell the two apart.
	 */
	public static final int MAIL_FINISH = 28;

    public static final int LOCATION_SETTINGS_ENABLED = 25;
	public static final int Flag_PHOTO_FROM_GALLERY = 45;
	public static final int FLAG_PHOTO_FROM_PROFILE = 46;
	/**
	 * Has the value 52, the same as REMOVE_SP_PEOPLE_REQUEST_CODE_FINISH.
	 */
	public static final int REQUEST_EXIT = 52;
	public static final int ADD_PHOTO_FROM_GALLERY = 44;
	public static final int ADD_PHOTO_SIGNIN_REQUEST = 40;
	public static final int SHARE_PHOTO_THROUGH_NW = 41;
	public static final int OPEN_SOCIAL_NWLINK = 42;
	public static final int YEXT_MENU = 48;
	public static final int MYSP_FACEBOOK = 28;
	
	public static final int REMOVE_SP_BUSINESS_REQUEST_CODE_FINISH = 51;
	public static final int REMOVE_SP_PEOPLE_REQUEST_CODE_FINISH = 52;
	public static final int DISP_INDIV_PHOTO = 50;
	/**
	 * These four keys use the list segment meant for saved-state bundles, unlike the activity keys
	 * around them.
	 */
	public static final String LIST_SELECTED_INDEX = "com.bradevik.android.list.selectedIndex";
	public static final String BUNDLE_KEY_IS_HASMORE = "com.bradevik.android.list.isHasMore";
	public static final String BUNDLE_KEY_IS_MAP_VIEW = "com.bradevik.android.list.isMapView";
	public static final String BUNDLE_KEY_IS_LOADING = "com.bradevik.android.list.isLoading";

	/**
	 * Of the fuel keys, only FUEL_DATA and FUEL_LIST_DATA carry the activity segment; this one and
	 * the others sit directly under the package.
	 */
	public static final String FUEL_SERVICE_LIST = "com.bradevik.android.fuelServiceList";
	public static final String FUEL_BRAND_LIST = "com.bradevik.android.fuelBrandList";
	public static final String FUEL_PRICE_LOWEST = "com.bradevik.android.fuelPriceLowest";
	public static final String FUEL_PRICE_HIGHEST = "com.bradevik.android.fuelPriceHighest";
	
	
	public static final String FUEL_DISTANCE = "com.bradevik.android.fueldistance";
	public static final String FAQNUM = "com.bradevik.android.faqnum";
	public static final String CSG_TERMS_ID = "com.bradevik.android.activites.csgTermsId";
	public static final String CSG_TERMS_DATA = "com.bradevik.android.activites.csgTermsData";
	public static final String CSG_SERVICE_REQUEST = "com.bradevik.android.activites.csgServiceRequest";
	public static final String EVENT_COMMAND = "com.bradevik.android.eventCommand";
	public static final String EVENT_DATA = "com.bradevik.android.eventData";
	public static final String TWITTER_MSG = "com.bradevik.android.twitterMsg";
	public static final String TWITTER_FULL_URL = "com.bradevik.android.twitterFullUrl";
	

	public static final String TWITTER_STATUS_BUNDLE = "com.bradevik.android.twitterStatusBundle";

	/**
	 * The list data keys and the two position keys below use the activity segment, not the list
	 * segment used for saved state.
	 */
	public static final String RESTURANT_LIST_DATA = "com.bradevik.android.activity.resturantListData";
	public static final String THEATER_LIST_DATA = "com.bradevik.android.activity.theaterListData";
	public static final String FUEL_LIST_DATA = "com.bradevik.android.activity.fuelListData";
	public static final String DEAL_LIST_DATA = "com.bradevik.android.activity.dealListData";
	public static final String BUSINESS_LIST_DATA = "com.bradevik.android.activity.businessListData";
	public static final String DEAL_LIST_POSITION = "com.bradevik.android.activity.dealPosition";
	public static final String REVIEW_LIST_POSITION = "com.bradevik.android.activity.reviewPosition";

	public static final String CATEGORY_UPDATED = "com.bradevik.android.categoryUpdated";
	public static final String LOCATION_UPDATED = "com.bradevik.android.locationUpdated";
	
	/**
	 * A separate series from 1 to 7; the numbers overlap request codes such as
	 * SEARCH_VOICE_REQUEST_CODE, so they are told apart only by where they are used.
	 */
	public static final int SEARCH_HOME_HIGHLIGHT = 1;
	public static final int SEARCH_GAS_HIGHLIGHT = 2;
	
	public static final int SEARCH_PEOPLE_HIGHLIGHT = 3;
	public static final int SEARCH_DEALS_HIGHLIGHT = 4;
	public static final int SEARCH_SETTINGS_HIGHLIGHT = 5;
	public static final int SEARCH_TIPS_HIGHLIGHT = 6;
	public static final int SEARCH_PRIVACY_HIGHLIGHT = 7;
	/**
	 * The web keys mix segments: COMPLETE_URL uses activites, and the others sit directly under
	 * the package.
	 */
	public static final String WEB_TITLE="com.bradevik.android.webTitle";
	public static final String COMPLETE_URL="com.bradevik.android.activites.completeUrl";
	public static final String WEB_HIDE_NAVBAR="com.bradevik.android.webHideNavBar";
	public static final String WEB_HIDE_TITLEBAR="com.bradevik.android.webHideTitleBar";
    public static final String WEB_IS_IMPROVE_LISTING_REQUEST="com.bradevik.android.isImproveListingRequest";
    public static final String WEB_IS_SG_REQUEST="com.bradevik.android.isSGRequest";
	public static final String INTENT_LOCATION_UPDATE = "com.bradevik.android.intent.locationUpdate";
	public static final String RELOAD_DATA = "com.bradevik.android.reloadData";
	public static final String IMPL_FLAG="com.bradevik.android.implFlag";
	/**
	 * Bare "mode", unlike the prefixed keys around it.
	 */
	public static final String IMPL_MODE="mode";
	/**
	 * Same string as IMPL_FLAG, so the two names address one extra.
	 */
	public static final String IMPL_MODE_ID="com.bradevik.android.implFlag"; 
	public static final String SEARCH_TYPE_THEATER="com.bradevik.android.searchTypeTheater";	
	/**
	 * This key and the MAP_ keys below use the activity segment.
	 */
	public static final String EXTRA_LID = "com.bradevik.android.activity.lid";
	public static final String MAP_TITLE="com.bradevik.android.activity.spMapTitle";
	public static final String MAP_RATING="com.bradevik.android.activity.spMapRating";
	public static final String MAP_DISTANCE="com.bradevik.android.activity.spMapDistance";
	public static final String MAP_SHOW_DIRECTIONS="com.bradevik.android.activity.showDirections";
	
	
	public static final String FORCE_POTRAIT_MODE = "com.bradevik.android.potrait";
	
	/**
	 * Tip names are bare words without the package prefix, and each value differs from the others.
	 */
	public static final String POPUP_TIPSBP1 = "TipSaveIt";
	public static final String POPUP_TIPSBP2 = "TipMyBradevik";
	public static final String POPUP_TIPSBP3 = "TipSpinnerShortcut";
	public static final String POPUP_TIPSHome = "TipFavoriteSearch";
	public static final String POPUP_TIPSLR = "TipRightRotationLR";
	public static final String POPUP_TIPSFUEL = "TipRightRotationFuel";
	
	public static final String VIDEO_URL = "com.bradevik.android.activity.videoUrl";
	
	/**
	 * Another int code among the string keys; no other code here uses 24.
	 */
	public static final int POP_UP_TIP_FINISH = 24;
	
	/**
	 * BaseSuggestionActivity.onNewIntent reads this as a boolean that defaults to false; when
	 * true, the suggestion input skips its character check.
	 */
	public static final String IS_FAV="favslot";
	
	public static final String BUSINESS_DETAIL_URL="com.bradevik.android.activity.businessDetailUrl";
	public static final String BUSINESS_NAME="com.bradevik.android.activity.businessName";
	
	public static final String IS_GRUBHUB_CUISINEURL="com.bradevik.android.isGrubHubCuisineUrl";
	public static final String IS_GRUBHUB_RESTURANTURL="com.bradevik.android.isGrubHubResturantUrl";
	
	/**
	 * BaseSuggestionActivity.performSearch returns the trimmed search text under this key with
	 * RESULT_OK.
	 */
	public static final String SEARCH_DATA="com.bradevik.android.searchData";

	public static final String PANEL_TO_OPEN = "com.bradevik.android.panelToOpen";
	public static final String MY_SP_USERID = "com.bradevik.android.userId";
	/**
	 * The value 4 also belongs to LOCATION_GEO_REQUEST_CODE and SEARCH_DEALS_HIGHLIGHT.
	 */
	public static final int SEARCH_RESTURANT_GRUBHUB=4;
	
	/**
	 * These and the three share keys below are bare names without the package prefix.
	 */
	public static final String SHARE_BUSINESS_NAME="businessName";
	public static final String SHARE_BUSINESS_MSG="businessMsg";
	
	public static final String SHARE_PHOTO="sharePhoto";
	public static final String SHARE_PHOTO_BYTE_ARRAY="sharePhotoByte";
	public static final String SHARE_PROFILE_URL="profileUrl";

}
