/*
 * Builds the query or form parameters of each backend call and sends them one of three ways:
 * search() GETs mApiBase plus a path and parses JSON with SPJSONParser; springSearch() GETs an XML
 * path through SpringRestUtils; the account and update calls POST to a URL the caller supplies and
 * parse with SPResponseParser. sInstance is shared by both getInstance methods, and
 * mBusinessSortBar and mSearchRadius live on that instance and are read only by yellowSearch, so
 * setBusinessSortBar and setSearchRadius must be called after the last getInstance(host) and
 * before the search. Each parser's result is cast to the type the method returns.
 */
package com.bradevik.android;

import com.bradevik.android.command.GeoLocationCommand;
import com.bradevik.android.command.GrayhawkSearchCommand;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.command.LotteryCommand;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.command.MySPCommand;
import com.bradevik.android.command.PeopleSearchCommand;
import com.bradevik.android.command.SubCategorySearchCommand;
import com.bradevik.android.command.SuggestionCommand;
import com.bradevik.android.command.WeatherCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.error.BradevikException;
import com.bradevik.android.http.HttpApiWithoutAuth;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.Bitly;
import com.bradevik.android.model.BusinessOperationHours;
import com.bradevik.android.model.DayOperationHours;
import com.bradevik.android.model.FeedbackObject;
import com.bradevik.android.model.Navigation;
import com.bradevik.android.model.SPFindPark;
import com.bradevik.android.model.SPResponse;
import com.bradevik.android.model.SearchSuggestion;
import com.bradevik.android.parsers.BitlyParser;
import com.bradevik.android.parsers.SPFindParkParser;
import com.bradevik.android.parsers.SPJSONParser;
import com.bradevik.android.parsers.SPResponseParser;
import com.bradevik.android.parsers.SearchSuggestionParser;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.util.SpringRestUtils;
import com.bradevik.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * The app's backend API, one instance per host: builds the URL and parameters of each call and
 * runs it through HttpApiWithoutAuth (JSON and XML parsers) or, for the XML-only replies,
 * SpringRestUtils. The paths and parameters are listed in the project's api notes.
 */
public class BradevikHttpApi {

	/**
	 * Paths are relative to mApiBase. Most .xml paths go through springSearch; SHORTEN also ends
	 * in .xml but goes through mHttpApi with BitlyParser. SUBCATEGORIES serves two methods.
	 */
	private static final String BUSINESS_SEARCH = "search/business.json";
	private static final String OFFER_SEARCH = "search/offers.json";
	private static final String AD_SEARCH = "search/ads.json";
	private static final String PEOPLE_SEARCH = "search/people.json";
	private static final String REVERSE_PHONE_SEARCH = "search/people/phone.json";
	private static final String MOVIE_SEARCH = "search/movies.json";
	private static final String THEATER_SEARCH = "search/theaters.json";
	private static final String GENRE_SEARCH = "search/genre.json";
	private static final String BUSINESS_PHOTOS = "business/photos.json";
	private static final String BUSINESS_DETAIL = "business/detail.json";
	private static final String LOTTERY = "lottery.json";
	private static final String SUBCATEGORIES = "subcategories.xml";
	private static final String WEATHER = "weather.xml";
	private static final String LOCATION = "location.json";
	private static final String SUGGESTIONS = "suggestions.json";
	private static final String CATEGORY_SUGGESTIONS = "suggestions/categories.xml";
	private static final String SHORTEN = "shorten.xml";

	/**
	 * Read and written only inside the two synchronized getInstance methods, which lock on the
	 * class; callers that kept an earlier instance keep using it after a replacement.
	 */
	private static BradevikHttpApi sInstance;

	/** "https://host/1/api/", the base of every path above. */
	private final String mApiBase;

	/**
	 * Every request of this instance, GET or POST, goes through this one object.
	 */
	private final HttpApiWithoutAuth mHttpApi = new HttpApiWithoutAuth();

	/** Business sort: 1 best match, 2 distance, 3 rating (0 before the first choice). */
	private int mBusinessSortBar;

	/** Radius in miles, sent with the rating sort. */
	private int mSearchRadius;

	private BradevikHttpApi(String host) {
		mApiBase = "https://" + host + "/1/api/";
	}

	/** The instance for the host of the current environment, created on first use. */
	public static synchronized BradevikHttpApi getInstance() {
		// The host is taken from Constants.getinstance(), which reads the AppConfig flags at this
		// moment; flags changed later do not move this instance until getInstance(host) is called.
		if (sInstance == null) {
			sInstance = new BradevikHttpApi(Constants.getinstance());
		}
		return sInstance;
	}

	/** Re-creates the instance for the given host (after an environment switch). */
	public static synchronized BradevikHttpApi getInstance(String host) {
		// Always a new instance, even for the same host, so the sort and radius set before fall
		// back to 0.
		sInstance = new BradevikHttpApi(host);
		return sInstance;
	}

	/**
	 * No range check: the value is sent as "sort" unchanged, and only the value 3 adds "radius".
	 */
	public void setBusinessSortBar(int sortBar) {
		mBusinessSortBar = sortBar;
	}

	public void setSearchRadius(int radius) {
		mSearchRadius = radius;
	}

	// ---------------------------------------------------------------- searches (GET, JSON)

	public SPResponse yellowSearch(YellowSearchCommand command) throws BradevikException, IOException {
		// Parameters are sent in this order; a null command field still gets an entry here, and
		// what happens to it is up to the HTTP layer.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", command.query));
		params.add(new BasicNameValuePair("keyword", command.keyword));
		params.add(new BasicNameValuePair("categoryId", command.categoryId));
		params.add(new BasicNameValuePair("location", command.location));
		// The boolean goes out as "true" or "false".
		params.add(new BasicNameValuePair("relevancy", String.valueOf(command.isRelevancy)));
		params.add(new BasicNameValuePair("sort", String.valueOf(mBusinessSortBar)));
		// Example: sort 3 with radius 10 sends "sort=3" and "radius=10"; sort 2 sends "sort=2" and
		// no radius at all, whatever mSearchRadius holds.
		if (mBusinessSortBar == 3) {
			params.add(new BasicNameValuePair("radius", String.valueOf(mSearchRadius)));
		}
		// addNavigation dereferences command.navigation, so it must not be null here; the address
		// may be null.
		addNavigation(params, command.navigation);
		addAddress(params, command.address);
		return search(BUSINESS_SEARCH, params);
	}

	/**
	 * Same command type as yellowSearch but without the sort, radius and relevancy entries.
	 */
	public SPResponse offerSearch(YellowSearchCommand command) throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", command.keyword));
		params.add(new BasicNameValuePair("query", command.query));
		params.add(new BasicNameValuePair("categoryId", command.categoryId));
		params.add(new BasicNameValuePair("location", command.location));
		addNavigation(params, command.navigation);
		addAddress(params, command.address);
		return search(OFFER_SEARCH, params);
	}

	/** Photos of the listing command.lid. */
	public SPResponse photoSearch(YellowSearchCommand command) throws BradevikException, IOException {
		// No navigation is read, so command.navigation may be null for this call.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lid", command.lid));
		addAddress(params, command.address);
		return search(BUSINESS_PHOTOS, params);
	}

	/** Ads and similar businesses around a place. */
	public SPResponse grayHawkSearch(GrayhawkSearchCommand command) throws BradevikException, IOException {
		// No address or navigation is added; the place is given only by the city, state and point
		// fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", command.keyword));
		params.add(new BasicNameValuePair("city", command.city));
		params.add(new BasicNameValuePair("state", command.state));
		params.add(new BasicNameValuePair("latitude", command.latitude));
		params.add(new BasicNameValuePair("longitude", command.longitude));
		return search(AD_SEARCH, params);
	}

	/** Lottery games of one state, or the list of state lotteries when no state is given. */
	public SPResponse grayLotterySearch(LotteryCommand command) throws BradevikException, IOException {
		// includeStateInfo is passed as the String the command holds, not converted from a
		// boolean.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("state", command.getShortstate()));
		params.add(new BasicNameValuePair("includeStateInfo", command.getIncludeStateInfo()));
		return search(LOTTERY, params);
	}

	public SPResponse movieSearch(MovieCommand command) throws BradevikException, IOException {
		// The three movie calls send the same parameters from movieParams and differ only in path.
		return search(MOVIE_SEARCH, movieParams(command));
	}

	public SPResponse theaterSearch(MovieCommand command) throws BradevikException, IOException {
		return search(THEATER_SEARCH, movieParams(command));
	}

	public SPResponse genreSearch(MovieCommand command) throws BradevikException, IOException {
		return search(GENRE_SEARCH, movieParams(command));
	}

	/** People by name near a place, or by phone number when isReverse. */
	public SPResponse whitepagesSearch(PeopleSearchCommand command, boolean isReverse)
			throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// isReverse chooses both the parameters and the path: phone with REVERSE_PHONE_SEARCH, or
		// name and location with PEOPLE_SEARCH; navigation is required either way.
		if (isReverse) {
			params.add(new BasicNameValuePair("phone", command.phone));
		} else {
			params.add(new BasicNameValuePair("name", command.keyword));
			params.add(new BasicNameValuePair("location", command.location));
		}
		addNavigation(params, command.navigation);
		addAddress(params, command.address);
		return search(isReverse ? REVERSE_PHONE_SEARCH : PEOPLE_SEARCH, params);
	}

	/**
	 * Geocodes the command's query, or reverse geocodes its address when there is no query.
	 * whichResult 0 asks for the single best match, 1 for every candidate.
	 */
	public SPResponse getLocation(GeoLocationCommand command, int whichResult) throws BradevikException, IOException {
		// query is added even when null, ahead of the address, and whichResult comes last.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", command.getQuery()));
		addAddress(params, command.address);
		params.add(new BasicNameValuePair("whichResult", String.valueOf(whichResult)));
		return search(LOCATION, params);
	}

	public SPResponse lidSearch(String lid, String campaignId, String bidId, boolean includeYext,
			String pageSizeOfReviews) throws BradevikException, IOException {
		// pageSizeOfReviews is a String sent as given; includeYext becomes "true" or "false".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lid", lid));
		params.add(new BasicNameValuePair("campaignId", campaignId));
		params.add(new BasicNameValuePair("bidId", bidId));
		params.add(new BasicNameValuePair("includeYext", String.valueOf(includeYext)));
		params.add(new BasicNameValuePair("reviewPageSize", pageSizeOfReviews));
		return search(BUSINESS_DETAIL, params);
	}

	/** The listing's detail with its Yext content (menus, bios, products, events). */
	public SPResponse getYextInfoInBusiness(String lid) throws BradevikException, IOException {
		// Same path as lidSearch with only lid and includeYext, so no campaignId, bidId or
		// reviewPageSize go out.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lid", lid));
		params.add(new BasicNameValuePair("includeYext", "true"));
		return search(BUSINESS_DETAIL, params);
	}

	/** Autocomplete of the search box. */
	public SearchSuggestion getSuggestions(SuggestionCommand command) throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", command.query));
		params.add(new BasicNameValuePair("location", command.location));
		// Uses SearchSuggestionParser rather than SPJSONParser, hence the cast to SearchSuggestion
		// instead of SPResponse.
		return (SearchSuggestion) mHttpApi.doHttpRequest(mHttpApi.createHttpGet(mApiBase + SUGGESTIONS, params),
				SearchSuggestionParser.getInstance());
	}

	/** Returns the short form of longUrl. */
	public String getShortenUrl(String longUrl) throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("longUrl", longUrl));
		Bitly bitly = (Bitly) mHttpApi.doHttpRequest(mHttpApi.createHttpGet(mApiBase + SHORTEN, params),
				BitlyParser.getInstance());
		// Each link of results.nodeKeyVal must be non-null in the parsed reply, or this line
		// throws NullPointerException.
		return bitly.results.nodeKeyVal.shortUrl;
	}

	// ---------------------------------------------------------------- searches (GET, XML via Spring)

	public SPResponse subCategorySearchSpring(SubCategorySearchCommand command) throws BradevikException {
		// Declares no IOException: springSearch turns every failure into a BradevikException.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("category", command.getCategory()));
		params.add(new BasicNameValuePair("scale", command.getScale()));
		addAddress(params, command.address);
		return springSearch(SUBCATEGORIES, params);
	}

	/** The key-to-image list of the given category ("eyecandy"). */
	public SPResponse eyeCandySearchSpring(String category) throws BradevikException {
		// Same path as subCategorySearchSpring, with only the category and no scale or address.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("category", category));
		return springSearch(SUBCATEGORIES, params);
	}

	public SPResponse weatherSearchSpring(WeatherCommand command) throws BradevikException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		addAddress(params, command.address);
		return springSearch(WEATHER, params);
	}

	/** Categories matching the typed text (answered in XML only). */
	public SPResponse suggestionCategorySearch(SuggestionCommand command) throws BradevikException {
		// Same parameters as getSuggestions but a different path and the XML route.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("query", command.query));
		params.add(new BasicNameValuePair("location", command.location));
		return springSearch(CATEGORY_SUGGESTIONS, params);
	}

	// ---------------------------------------------------------------- account and updates (URL from the caller)

	/** Profile of the user in params (userId). */
	public SPResponse getMySPPofileData(String url, List<NameValuePair> params) throws BradevikException, IOException {
		// Both url and params come from the caller; nothing is added here.
		return (SPResponse) mHttpApi.doHttpRequest(mHttpApi.createHttpGet(url, params),
				SPResponseParser.getInstance());
	}

	/**
	 * POSTs params as a form to url; with null params the common values go in the URL's query,
	 * which must already be there.
	 */
	public SPResponse executeHttpPostSearch(String url, List<NameValuePair> params) throws BradevikException, IOException {
		// Null params pick the one-argument createHttpPost overload; any other list, even empty,
		// goes to the two-argument one.
		HttpPost post = params == null ? mHttpApi.createHttpPost(url) : mHttpApi.createHttpPost(url, params);
		return (SPResponse) mHttpApi.doHttpRequest(post, SPResponseParser.getInstance());
	}

	/** Parking lots search; url carries the query (see executeHttpPostSearch for null params). */
	public SPFindPark executeHttpPostFindPark(String url, List<NameValuePair> params) throws BradevikException, IOException {
		// Same choice as executeHttpPostSearch, but parsed by SPFindParkParser into an SPFindPark.
		HttpPost post = params == null ? mHttpApi.createHttpPost(url) : mHttpApi.createHttpPost(url, params);
		return (SPFindPark) mHttpApi.doHttpRequest(post, SPFindParkParser.getInstance());
	}

	/** Lists, adds or deletes saved businesses, people and reviews (command.operation). */
	public SPResponse myBradevikOperation(MySPCommand command, String url) throws BradevikException, IOException {
		// Every field is sent for every operation; operation goes out as its int in text.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", command.userId));
		params.add(new BasicNameValuePair("operation", String.valueOf(command.operation)));
		params.add(new BasicNameValuePair("lid", command.lid));
		params.add(new BasicNameValuePair("phone", command.phone));
		params.add(new BasicNameValuePair("firstName", command.firstName));
		params.add(new BasicNameValuePair("lastName", command.lastName));
		params.add(new BasicNameValuePair("street", command.street));
		params.add(new BasicNameValuePair("city", command.city));
		params.add(new BasicNameValuePair("state", command.state));
		params.add(new BasicNameValuePair("zipCode", command.zipCode));
		params.add(new BasicNameValuePair("latitude", command.latitude));
		params.add(new BasicNameValuePair("longitude", command.longitude));
		return (SPResponse) mHttpApi.doHttpRequest(mHttpApi.createHttpPost(url, params),
				SPResponseParser.getInstance());
	}

	/** Posts a review by the signed-in user; the reply's status is the review id ("-1" = rejected). */
	public SPResponse addReview(String caption, String review, int rating, String url) throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("caption", caption));
		params.add(new BasicNameValuePair("review", review));
		params.add(new BasicNameValuePair("rating", String.valueOf(rating)));
		// The user id comes from BradevikPreferences, not from the caller.
		params.add(new BasicNameValuePair("userId", BradevikPreferences.getConsumerId()));
		return (SPResponse) mHttpApi.doHttpRequest(mHttpApi.createHttpPost(url, params),
				SPResponseParser.getInstance());
	}

	/** Sends a listing correction: new hours, wrong data flags, or out of business. */
	public SPResponse improveListing(ImplCommand command, String url) throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lid", command.lid));
		params.add(new BasicNameValuePair("operation", String.valueOf(command.operation)));
		params.add(new BasicNameValuePair("action", command.action));
		params.add(new BasicNameValuePair("inBusiness", String.valueOf(command.inBusiness)));
		params.add(new BasicNameValuePair("wrongName", String.valueOf(command.wrongName)));
		params.add(new BasicNameValuePair("wrongAddress", String.valueOf(command.wrongAddress)));
		params.add(new BasicNameValuePair("wrongPhone", String.valueOf(command.wrongPhone)));
		params.add(new BasicNameValuePair("wrongWebsite", String.valueOf(command.wrongWebsite)));
		params.add(new BasicNameValuePair("wrongEmail", String.valueOf(command.wrongEmail)));
		params.add(new BasicNameValuePair("wrongCategory", String.valueOf(command.wrongCategory)));
		params.add(new BasicNameValuePair("wrongPhoto", String.valueOf(command.wrongPhoto)));
		params.add(new BasicNameValuePair("wrongHours", String.valueOf(command.wrongHours)));
		params.add(new BasicNameValuePair("wrongPaymentOptions", String.valueOf(command.wrongPaymentOptions)));
		params.add(new BasicNameValuePair("userId", BradevikPreferences.getConsumerId()));
		// Hours go out only for ACTION_BIZ_HOURS. bizOpHours starts non-null in ImplCommand, but
		// each day it holds must be non-null too, since dayHours reads its fields.
		if (command.operation == ImplCommand.ACTION_BIZ_HOURS) {
			BusinessOperationHours hours = command.bizOpHours;
			params.add(dayHours("monday", hours.monday));
			params.add(dayHours("tuesday", hours.tuesday));
			// The field name wedensday is the one BusinessOperationHours declares; the parameter
			// sent is "wednesday".
			params.add(dayHours("wednesday", hours.wedensday));
			params.add(dayHours("thursday", hours.thursday));
			params.add(dayHours("friday", hours.friday));
			params.add(dayHours("saturday", hours.saturday));
			params.add(dayHours("sunday", hours.sunday));
		}
		return (SPResponse) mHttpApi.doHttpRequest(mHttpApi.createHttpPost(url, params),
				SPResponseParser.getInstance());
	}

	/**
	 * Uploads the photo file command.filePath as a multipart "photo" part; lid, caption and user go
	 * in the query.
	 */
	public SPResponse callUploadPicture(ImplCommand command, String url) throws BradevikException, IOException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lid", command.lid));
		params.add(new BasicNameValuePair("operation", String.valueOf(command.operation)));
		params.add(new BasicNameValuePair("caption", command.caption));
		params.add(new BasicNameValuePair("userId", BradevikPreferences.getConsumerId()));
		// The parameters go in the query string, encoded in UTF-8 from the list
		// StringUtils.stripEmptyNulls returns, because the body is taken by the multipart photo;
		// url must not already have a query, since "?" is appended.
		HttpPost post = mHttpApi.createHttpPost(url + "?"
				+ URLEncodedUtils.format(StringUtils.stripEmptyNulls(params), "UTF-8"));
		MultipartEntity photo = new MultipartEntity();
		// The part is labeled image/jpeg whatever the file holds; filePath must name a local file.
		photo.addPart("photo", new FileBody(new File(command.filePath), "image/jpeg"));
		// The body holds only the "photo" part; lid, operation, caption and userId reach the
		// server only through the query built above.
		post.setEntity(photo);
		return (SPResponse) mHttpApi.doHttpRequest(post, SPResponseParser.getInstance());
	}

	/** Posts the feedback form; success comes back as an error entry keyed "feedback.ok". */
	public SPResponse sendFeedback(FeedbackObject feedback, String url) throws BradevikException, IOException {
		// Unlike addReview and improveListing, userId comes from the feedback object, not from
		// BradevikPreferences.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("story", feedback.story));
		params.add(new BasicNameValuePair("userEmail", feedback.userEmail));
		params.add(new BasicNameValuePair("userPhone", feedback.userPhone));
		params.add(new BasicNameValuePair("toEmail", feedback.toEmail));
		params.add(new BasicNameValuePair("userId", feedback.userId));
		params.add(new BasicNameValuePair("subject", feedback.subject));
		params.add(new BasicNameValuePair("nickname", feedback.nickname));
		params.add(new BasicNameValuePair("clientAppName", feedback.clientAppName));
		params.add(new BasicNameValuePair("clientCarrier", feedback.clientCarrier));
		return (SPResponse) mHttpApi.doHttpRequest(mHttpApi.createHttpPost(url, params),
				SPResponseParser.getInstance());
	}

	// ---------------------------------------------------------------- helpers

	private SPResponse search(String path, List<NameValuePair> params) throws BradevikException, IOException {
		// The shared GET route of the JSON searches; the cast holds as long as SPJSONParser yields
		// SPResponse.
		return (SPResponse) mHttpApi.doHttpRequest(mHttpApi.createHttpGet(mApiBase + path, params),
				SPJSONParser.getInstance());
	}

	/**
	 * GETs path with the params as URI variables (Spring encodes them) and reads the XML reply into
	 * an SPResponse. SpringRestUtils answers null on any failure, which is thrown here.
	 */
	private SPResponse springSearch(String path, List<NameValuePair> params) throws BradevikException {
		// Only the entries that StringUtils.stripEmptyNulls returns become template variables, so
		// the names and values below stay aligned by index.
		List<NameValuePair> sent = StringUtils.stripEmptyNulls(params);
		StringBuilder url = new StringBuilder(mApiBase).append(path);
		Object[] values = new Object[sent.size()];
		for (int i = 0; i < sent.size(); i++) {
			String name = sent.get(i).getName();
			// Example: sent [category=food, scale=2] gives
			// "…subcategories.xml?category={category}&scale={scale}" with values {"food", "2"}; an
			// empty list leaves the bare path with no query.
			url.append(i == 0 ? '?' : '&').append(name).append("={").append(name).append('}');
			values[i] = sent.get(i).getValue();
		}
		// The true argument and the varargs values go to SpringRestUtils as given; the values fill
		// the placeholders in the order they were appended.
		SPResponse response = SpringRestUtils.responseXMLGet(url.toString(), SPResponse.class, true, values);
		// A null reply carries no cause, so every failure of the Spring call surfaces with this
		// same message.
		if (response == null) {
			throw new BradevikException("Error connecting to Bradevik. Try again later.");
		}
		return response;
	}

	/**
	 * The int fields are always sent, so an unset radius goes out as "radius=0" and an unset sort
	 * as "sortBar=0".
	 */
	private List<NameValuePair> movieParams(MovieCommand command) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("searchType", command.getSearchType()));
		params.add(new BasicNameValuePair("sortBar", String.valueOf(command.getSortbar())));
		params.add(new BasicNameValuePair("searchFor", String.valueOf(command.getSearchFor())));
		params.add(new BasicNameValuePair("genre", command.genre));
		params.add(new BasicNameValuePair("movieId", command.getMovieId()));
		params.add(new BasicNameValuePair("theaterIds", command.getTheaterIds()));
		params.add(new BasicNameValuePair("filter", command.getFilter()));
		params.add(new BasicNameValuePair("radius", String.valueOf(command.getSearchRadius())));
		addAddress(params, command.address);
		return params;
	}

	/**
	 * Sends page and listingsPerPage under the names "page" and "pageSize"; a null navigation
	 * throws NullPointerException here.
	 */
	private static void addNavigation(List<NameValuePair> params, Navigation navigation) {
		params.add(new BasicNameValuePair("page", String.valueOf(navigation.page)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(navigation.listingsPerPage)));
	}

	/** Adds the address's point and postal parts; nothing when there is no address. */
	private static void addAddress(List<NameValuePair> params, Address address) {
		// When present, all six fields are added, null values included; only a null address adds
		// nothing.
		if (address != null) {
			params.add(new BasicNameValuePair("latitude", address.latitude));
			params.add(new BasicNameValuePair("longitude", address.longitude));
			params.add(new BasicNameValuePair("street", address.street));
			params.add(new BasicNameValuePair("city", address.city));
			params.add(new BasicNameValuePair("state", address.state));
			params.add(new BasicNameValuePair("zip", address.zip));
		}
	}

	/** "closed", "open24" or the day's "from-to" time. */
	private static NameValuePair dayHours(String name, DayOperationHours day) {
		// closed is tested first, so a day marked both closed and open24Hours sends "closed"; a
		// day with neither sends its time as stored.
		String value = day.closed ? "closed" : (day.open24Hours ? "open24" : day.time);
		return new BasicNameValuePair(name, value);
	}
}
