/*
 * Before each test, starts the app at AppStartActivity against Backend, waits for SpinnerHome and
 * keeps it. Each test then taps views and takes the intent the app started from AppDriver. It
 * launches that intent, usually after a Parcel round trip, and hands a finished screen's result
 * back with answer. Assertions check the shown rows and the requests that SearchRequests recorded,
 * usually by path and query fragments. Static location and history fields in BradevikPreferences
 * are cleared first so that no earlier test's places reach this one. The helpers at the end build
 * intents, read adapters and drive the lists.
 */
package com.bradevik.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.Context;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.Person;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.AddMySpData;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.BusinessSearch;
import com.bradevik.android.ui.activities.MovieSearch;
import com.bradevik.android.ui.activities.Offers;
import com.bradevik.android.ui.activities.PeopleSearch;
import com.bradevik.android.ui.activities.PeopleSearchHome;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.activities.SuggestionAddress;
import com.bradevik.android.ui.activities.SuggestionSearch;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The search jobs, each from the app's start against the replacement backend: keyword
 * search with suggestions, voice search, the search location, the results list, calling a
 * listing, people search, offers and "nearby".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/** Downtown Boston, where the device is. */
	private static final double LAT = 42.3601;
	/**
	 * Together with LAT, this position is given to the device before launch and again once the
	 * start screen runs; the first keyword test expects latitude=42.36 in the business query.
	 */
	private static final double LON = -71.0589;

	/**
	 * Results from the search and location screens must be handed back to this activity, because
	 * it is the one that started them.
	 */
	private SpinnerHome mHome;

	@Before
	public void startApp() throws Exception {
		// The backend is started before anything launches, so the start screen's first requests
		// are answered.
		Backend.start();
		// These statics outlive a test, so the current, real, recent and history places are
		// emptied before each start.
		BradevikPreferences.CURRENT_LOCATION = null;
		BradevikPreferences.REAL_LOCATION = null;
		BradevikPreferences.mRecentAddresses.clear();
		BradevikPreferences.addressHistory.clear();
		// The device gets its position before launch, so the start screen can find one.
		AppDriver.prepareDevice(LAT, LON);
		// Set before launch; the assertion below expects the start screen to lead straight to
		// SpinnerHome.
		BradevikPreferences.setOnBoardFlag(true);
		AppDriver.launch(AppStartActivity.class);
		// A second position after launch reaches a location listener that the start screen
		// registers only once it is running.
		AppDriver.simulateLocation(LAT, LON);
		// Startup waits for location and backend answers, so it gets the longest wait of any step.
		Intent home = AppDriver.awaitStarted(20000);
		assertEquals(SpinnerHome.class.getName(), home.getComponent().getClassName());
		// Launched from a parcelled copy, so the home screen sees its extras as they arrive after
		// parcelling.
		mHome = AppDriver.launch(AppDriver.viaParcel(home));
		// Lets the home's first loads finish before a test starts tapping.
		AppDriver.settle(500);
		// Marks the requests of startup, and tests mark again before steps whose requests they
		// must tell apart.
		SearchRequests.mark();
	}

	@Test
	public void keywordSearchShowsSuggestionsAndOpensResults() {
		// The search box is a separate SuggestionSearch activity, launched here without a Parcel
		// round trip.
		Intent request = tap(mHome, R.id.search);
		assertEquals(SuggestionSearch.class.getName(), request.getComponent().getClassName());
		ListActivity box = AppDriver.launch(request);
		((EditText) box.findViewById(R.id.search_input)).setText("piz");
		// After three letters the suggestion list must offer the full word, and items compares
		// each adapter item's string form.
		assertTrue(AppDriver.waitUntil(() -> items(box.getListView()).contains("Pizza"), 5000));
		// The index comes from items, which covers every adapter position, so it fits
		// performItemClick.
		shadowOf(box.getListView()).performItemClick(items(box.getListView()).indexOf("Pizza"));
		// Picking a suggestion finishes the box, and its result reaches the home, which then
		// starts the results screen.
		answer(mHome, request, box);

		Intent results = AppDriver.awaitStarted(3000);
		assertEquals(BusinessSearch.class.getName(), results.getComponent().getClassName());
		List<BusinessListing> rows = listings(AppDriver.launch(AppDriver.viaParcel(results)), 2);
		assertEquals(Arrays.asList("Hanover Street Brick Oven", "Back Bay Slice"), names(rows));
		// The distance is worked out from the device position, so a listing away from downtown
		// shows more than 0.
		assertTrue(rows.get(1).distance > 0);
		// The query carries the picked word and the device latitude, since no place was typed.
		assertTrue(SearchRequests.any("/1/api/search/business.json", "query=Pizza", "latitude=42.36"));
	}

	/** Typed text goes to theaters, movies or businesses by the keyword arrays; "term, place" geocodes the place first. */
	@Test
	public void typedTextIsRoutedByKeyword() {
		// "Movie Times" matches the movie keywords and opens MovieSearch on sort bar 1, the
		// in-theaters tab; "cinema" opens it on 3, the theaters tab.
		Intent movies = submit(mHome, "Movie Times");
		assertEquals(MovieSearch.class.getName(), movies.getComponent().getClassName());
		assertEquals(1, ((MovieCommand) movies.getParcelableExtra("com.bradevik.android.activites.movieCommand")).getSortbar());
		Intent theaters = submit(mHome, "cinema");
		assertEquals(MovieSearch.class.getName(), theaters.getComponent().getClassName());
		assertEquals(3, ((MovieCommand) theaters.getParcelableExtra("com.bradevik.android.activites.movieCommand")).getSortbar());
		// A keyword followed by another word is not routed to movies; the text goes to business
		// search.
		Intent cinemaPizza = submit(mHome, "cinema pizza");
		assertEquals(BusinessSearch.class.getName(), cinemaPizza.getComponent().getClassName());

		// The comma splits term and place: the part after it goes to location.json, its answer
		// becomes the current location, and the whole text stays the query.
		Intent results = submit(mHome, "pizza, Cambridge MA");
		assertTrue(SearchRequests.any("/1/api/location.json", "query=Cambridge MA"));
		assertEquals("Cambridge", BradevikPreferences.CURRENT_LOCATION.city);
		assertEquals("pizza, Cambridge MA", results.getStringExtra("query"));
		assertEquals(2, listings(AppDriver.launch(AppDriver.viaParcel(results)), 2).size());
		assertTrue(SearchRequests.any("/1/api/search/business.json", "query=pizza, Cambridge MA", "city=Cambridge"));
	}

	@Test
	public void voiceSearchRoutesTheRecognizedPhrase() {
		// A handler for the speech intent is installed first, and the static flag is recomputed
		// after it because the app read it at startup.
		installHandler(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
		BradevikApplication.HAS_SPEECH_RECOGNIZER = ViewUtils.checkVoiceActivity();

		Intent request = tap(mHome, R.id.voice);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		// The recognizer's result list holds two phrases, and the assertion below shows the first
		// is the one searched.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("plumber", "plumbers")));
		// The result is delivered straight to the home, as if the recognizer had returned.
		shadowOf(mHome).receiveResult(request, Activity.RESULT_OK, heard);
		Intent results = AppDriver.awaitStarted(3000);
		assertEquals("plumber", results.getStringExtra("query"));
		assertEquals(Arrays.asList("Charles River Plumbing"), names(listings(AppDriver.launch(AppDriver.viaParcel(results)), 1)));
	}

	@Test
	public void typedPlacesAreGeocodedKeptAndUsedByTheNextSearch() {
		// the start of a name offers the places the app's provider knows
		Intent request = tap(mHome.findViewById(R.id.location_box_view), R.id.location_txt);
		ListActivity box = AppDriver.launch(request);
		((EditText) box.findViewById(R.id.search_input)).setText("Seat");
		assertTrue(AppDriver.waitUntil(() -> items(box.getListView()).contains("Seattle, WA 98101"), 5000));
		shadowOf(box.getListView()).performItemClick(items(box.getListView()).indexOf("Seattle, WA 98101"));
		answer(mHome, request, box);
		// Picking the suggestion sets the current location at once, with no geocoding step.
		assertEquals("Seattle", BradevikPreferences.CURRENT_LOCATION.city);

		// one answer sets the place at once
		setLocationTyped("Cambridge");
		// A single geocode answer is taken without a picker, and the box shows it as "city, ST
		// zip".
		assertEquals("Cambridge", BradevikPreferences.CURRENT_LOCATION.city);
		assertEquals("Cambridge, MA 02139", locationText(mHome));

		// several answers: the picker, the chosen one is set
		setLocationTyped("Springfield");
		// Springfield has two answers here, so the picker lists both.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, picker.getListView().getCount());
		// The second item is the Illinois answer, and its state and zip then show in the box.
		shadowOf(picker).clickOnItem(1);
		assertEquals("IL", BradevikPreferences.CURRENT_LOCATION.state);
		assertEquals("Springfield, IL 62701", locationText(mHome));

		// the chosen places are offered next time; picking one sets it
		Intent again = tap(mHome.findViewById(R.id.location_box_view), R.id.location_txt);
		// The places set earlier are stored, so the next location screen lists them before
		// anything is typed.
		ListActivity recentBox = AppDriver.launch(again);
		List<String> recent = items(recentBox.getListView());
		assertTrue(recent.toString(), recent.contains("Cambridge, MA 02139") && recent.contains("Springfield, IL 62701"));
		shadowOf(recentBox.getListView()).performItemClick(recent.indexOf("Cambridge, MA 02139"));
		answer(mHome, again, recentBox);
		assertEquals("Cambridge", BradevikPreferences.CURRENT_LOCATION.city);

		// The next search sends city=Cambridge, which shows that the place picked from the recent
		// list is the one used.
		Intent results = submit(mHome, "plumber");
		assertEquals(Arrays.asList("Charles River Plumbing"), names(listings(AppDriver.launch(AppDriver.viaParcel(results)), 1)));
		assertTrue(SearchRequests.any("/1/api/search/business.json", "query=plumber", "city=Cambridge"));
	}

	@Test
	public void gpsButtonLooksUpTheDeviceLocationForTheCurrentLocationRow() {
		// A typed place first, so that the current location and the device position differ.
		setLocationTyped("Cambridge");
		SearchRequests.mark();
		// The new device position is in Back Bay, away from the typed place.
		AppDriver.simulateLocation(42.3505, -71.0810);
		Intent request = tap(mHome.findViewById(R.id.location_box_view), R.id.gps_icon);
		// The coordinates go out in millionths of a degree: 42.3505 × 1,000,000 = 42350500 and
		// −71.0810 × 1,000,000 = −71081000.
		assertTrue(SearchRequests.any("/1/api/location.json", "latitude=42350500", "longitude=-71081000"));
		assertEquals("Back Bay", BradevikPreferences.REAL_LOCATION.neighborhood);
		assertEquals(SuggestionAddress.class.getName(), request.getComponent().getClassName());
		ListActivity box = AppDriver.launch(request);
		ListView list = box.getListView();
		// Row 0 of the address list is the current-device-location row, and clicking it finishes
		// the screen with that place.
		list.getAdapter().getView(0, null, list).performClick();
		answer(mHome, request, box);
		// Choosing that row makes the current location the very object that was looked up for the
		// device.
		assertEquals(BradevikPreferences.REAL_LOCATION, BradevikPreferences.CURRENT_LOCATION);
		// The box shows city, state and zip, not the neighbourhood that the lookup also returned.
		assertEquals("Boston, MA 02116", locationText(mHome));
	}

	@Test
	public void resultsLoadTheNextPageOnScrollWithListAdsUntilTheTotal() {
		// Here "boston" is a keyword search whose first page fills 10 rows, ads included.
		BusinessSearch search = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "boston")));
		List<BusinessListing> rows = listings(search, 10);
		assertEquals(10, rows.size());
		// rows keeps every BusinessListing, so the list ad counts as a row; here it sits at index
		// 5.
		assertEquals("spAd", rows.get(5).isListAd);
		assertTrue(SearchRequests.any("/1/api/search/ads.json", "keyword=boston"));

		// Scrolling until the footer shows asks for page 2, which adds 3 rows, one of them an ad
		// at index 11.
		scrollToEnd(search);
		rows = listings(search, 13);
		assertEquals(13, rows.size());
		assertEquals("spAd", rows.get(11).isListAd);
		// Exactly one page-2 request, so repeated scroll events near the end do not load the same
		// page twice.
		assertEquals(1, SearchRequests.with("/1/api/search/business.json", "page=2").size());
		// Once the backend's total is shown, scrolling to the end again asks for no page 3 and
		// adds no rows.
		scrollToEnd(search);
		AppDriver.settle(1000);
		assertTrue(SearchRequests.with("/1/api/search/business.json", "page=3").isEmpty());
		assertEquals(13, rows(search.getListView()).size());
	}

	@Test
	public void aNewLocationOnTheResultsScreenRunsTheSearchThere() {
		BusinessSearch search = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "pizza")));
		listings(search, 2);
		// Marked after the first results, so the Chicago request below is told apart from the
		// earlier Boston one.
		SearchRequests.mark();
		// Header 1 of the results list holds its own location box, which opens the same
		// SuggestionAddress screen as the home's box.
		Intent request = tap(header(search, 1).findViewById(R.id.location_box_view), R.id.location_txt);
		assertEquals(SuggestionAddress.class.getName(), request.getComponent().getClassName());
		ListActivity box = AppDriver.launch(request);
		EditText input = (EditText) box.findViewById(R.id.search_input);
		input.setText("Chicago");
		// Enter submits the typed place without picking a suggestion.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The result goes to the results screen, which reruns the same keyword in Chicago and
		// replaces its rows.
		answer(search, request, box);
		assertTrue(AppDriver.waitUntil(() -> names(rows(search.getListView())).equals(Arrays.asList("Wicker Park Deep Dish")), 8000));
		assertTrue(SearchRequests.any("/1/api/search/business.json", "query=pizza", "city=Chicago"));
	}

	@Test
	public void sortByDistanceAndByRatingWithinTheChosenRadius() {
		BusinessSearch search = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "pizza")));
		listings(search, 2);
		// The distance sort button sends sort=2, and the order below is the nearest first.
		header(search, 2).findViewById(R.id.distance_ivw).performClick();
		// The wait's result is not asserted here; the list assertions after it show whether the
		// new answer arrived.
		AppDriver.waitUntil(() -> SearchRequests.any("/1/api/search/business.json", "sort=2"), 5000);
		assertEquals(Arrays.asList("Hanover Street Brick Oven", "Back Bay Slice"), names(listings(search, 2)));

		// The rating sort sends sort=3 with the default radius of 20.
		header(search, 2).findViewById(R.id.rating_ivw).performClick();
		AppDriver.waitUntil(() -> SearchRequests.any("/1/api/search/business.json", "sort=3", "radius=20"), 5000);
		assertEquals(2, listings(search, 2).size());
		// rating_distance opens the radius choices, and mile1 picks one mile.
		header(search, 2).findViewById(R.id.rating_distance).performClick();
		header(search, 2).findViewById(R.id.mile1_ivw).performClick();
		// The "&" after radius=1 keeps a larger radius starting with 1, such as 10, from matching.
		AppDriver.waitUntil(() -> SearchRequests.any("/1/api/search/business.json", "sort=3", "radius=1&"), 5000);
		AppDriver.settle(1000);
		// Within one mile of downtown, only one of the two pizza places is left.
		assertEquals(Arrays.asList("Hanover Street Brick Oven"), names(rows(search.getListView())));
	}

	@Test
	public void resultsShowTheBannerTheHeaderImageAndTheNoResultsText() {
		BusinessSearch search = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "pizza")));
		listings(search, 2);
		// The banner ad is part of header 2 and shows the featured listing's type and name.
		View banner = header(search, 2).findViewById(R.id.banner_ad_layout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Featured", text(banner, R.id.ad_type));
		assertEquals("Hanover Street Brick Oven", text(banner, R.id.ad_name));
		// The header image loads from the backend, and the request below shows it was fetched by
		// the keyword's image path.
		ImageView eyeCandy = (ImageView) header(search, 1).findViewById(R.id.business_eye_candy);
		assertTrue(AppDriver.waitUntil(() -> eyeCandy.getDrawable() != null, 5000));
		assertTrue(SearchRequests.any("/images/eyecandy/pizza_720x240.png"));

		// A keyword the backend knows nothing about returns no rows.
		BusinessSearch none = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "xyzzy")));
		AppDriver.waitUntil(() -> footerText(none).length() > 0, 8000);
		// The empty text names the keyword and the current place; that place comes from the device
		// position, since nothing was typed.
		assertEquals("No listings found for\nxyzzy near Boston, MA 02108", footerText(none));
		assertTrue(rows(none.getListView()).isEmpty());
	}

	@Test
	public void callButtonDialsReportsTheClickAndSendsTheWrongNumberCorrection() {
		// A dial handler, the recomputed calling flag and the phone-check setting are all set
		// before the results screen opens, so its rows enable the phone button.
		installHandler(new Intent(Intent.ACTION_DIAL));
		BradevikApplication.CALLING_AVAILABLE = ViewUtils.isCallingAvailable();
		BradevikPreferences.setPhoneOKTurnON(true);
		BusinessSearch search = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "pizza")));
		BusinessListing second = listings(search, 2).get(1);
		ListView list = search.getListView();
		// The second listing's row is built fresh from the adapter, counting past the header
		// views.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertTrue(row.findViewById(R.id.btnPhone).isEnabled());
		row.findViewById(R.id.btnPhone).performClick();

		Intent dial = AppDriver.awaitStarted(3000);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the listing's own contact phone.
		assertEquals("tel:" + second.contact.phone, dial.getDataString());
		// Besides dialling, the app reports the click as a phone click for that listing's lid.
		assertTrue(AppDriver.waitUntil(() -> SearchRequests.any("/1/api/click.json", "type=phone", "lid=" + second.lid), 5000));

		// the call goes off hook, the user comes back: "is this number right?" - no
		TelephonyManager phone = (TelephonyManager) search.getSystemService(Context.TELEPHONY_SERVICE);
		// Off hook then idle is how the app tells that a call was made and has ended.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The number check appears only when the results screen resumes after the call, so pause
		// and resume are driven by hand.
		new Instrumentation().callActivityOnPause(search);
		new Instrumentation().callActivityOnResume(search);
		Dialog check = ShadowDialog.getLatestDialog();
		assertTrue(check.isShowing());
		// Answering "no" sends the wrong-number update for that listing's lid.
		check.findViewById(R.id.phoneok_no).performClick();
		assertTrue(AppDriver.waitUntil(() -> SearchRequests.any("/1/api/update/lid/" + second.lid + ".json"), 5000));
		AppDriver.settle(500);
		// Sending the update shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void peopleByNameAndPlaceThenCallMapContactAndSaveNeedsSignIn() {
		installHandler(new Intent(Intent.ACTION_DIAL));
		Intent form = fromDrawer(mHome, "Find People");
		assertEquals(PeopleSearchHome.class.getName(), form.getComponent().getClassName());
		PeopleSearchHome home = AppDriver.launch(AppDriver.viaParcel(form));
		// The people form starts with the current place's city and state, taken from the device
		// position.
		assertEquals("Boston, MA", text(home.getWindow().getDecorView(), R.id.people_location));
		((EditText) home.findViewById(R.id.people_name)).setText("Smith");
		((EditText) home.findViewById(R.id.people_location)).setText("New York, NY");
		Intent request = tap(home, R.id.find_people);
		// The typed place is geocoded before PeopleSearch starts, and the people query below uses
		// its city.
		assertTrue(SearchRequests.any("/1/api/location.json", "query=New York, NY"));
		assertEquals(PeopleSearch.class.getName(), request.getComponent().getClassName());
		PeopleSearch people = AppDriver.launch(AppDriver.viaParcel(request));
		ListView list = people.getListView();
		assertTrue(AppDriver.waitUntil(() -> persons(list).size() > 0, 8000));
		assertEquals(Arrays.asList("Michael Smith"), persons(list));
		assertTrue(SearchRequests.any("/1/api/search/people.json", "name=Smith", "city=New York"));

		// the phone button dials
		rowView(list, 0).findViewById(R.id.phone_btn).performClick();
		Intent dial = AppDriver.awaitStarted(3000);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The character class keeps only "t", "e", "l", ":" and digits, so the number's formatting
		// is stripped before the comparison.
		assertEquals("tel:2125551207", dial.getDataString().replaceAll("[^tel:0-9]", ""));

		// a tap opens the person's actions: map, add contact, save (sign-in first)
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		// A tap on the row opens its action bar, which needs frames to lay out before its actions
		// can be found.
		AppDriver.runFrames(300);
		action(list, 0, "Map");
		Intent map = AppDriver.awaitStarted(3000);
		assertEquals(DefaultMapViewActivity.class.getName(), map.getComponent().getClassName());
		// The map is given the person's full name with the middle initial, while the list shows
		// only the first and last names.
		assertEquals("Michael J. Smith", map.getStringExtra("com.bradevik.android.activity.name"));

		action(list, 0, "Add Contact");
		List<ContentProviderOperation> ops = shadowOf(people.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		// Adding a contact applies one batch of four operations to the contacts provider: op 1
		// carries the name and op 2 the phone.
		assertEquals(4, ops.size());
		assertTrue(ops.get(1).toString(), ops.get(1).toString().contains("Michael J. Smith"));
		assertTrue(ops.get(2).toString(), ops.get(2).toString().replaceAll("[^0-9]", "").contains("2125551207"));

		action(list, 0, "Save");
		// No user is signed in, so Save asks to sign in first, and its positive button opens
		// AddMySpData.
		AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sign in or register to access this feature", shadowOf(signIn).getMessage().toString());
		signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent save = AppDriver.awaitStarted(3000);
		assertEquals(AddMySpData.class.getName(), save.getComponent().getClassName());
	}

	@Test
	public void peopleByPhoneNumber() {
		PeopleSearchHome home = AppDriver.launch(AppDriver.viaParcel(fromDrawer(mHome, "Find People")));
		home.findViewById(R.id.reverse_lookup_ivw).performClick();
		((EditText) home.findViewById(R.id.phone_number)).setText("61755512034");
		assertEquals("6175551203", text(home.getWindow().getDecorView(), R.id.phone_number));
		Intent request = tap(home, R.id.find_people);
		PeopleSearch people = AppDriver.launch(AppDriver.viaParcel(request));
		assertTrue(AppDriver.waitUntil(() -> persons(people.getListView()).size() == 1, 8000));
		assertEquals(Arrays.asList("Robert Johnson"), persons(people.getListView()));
		// The reverse lookup sends only the ten digits the field kept.
		assertTrue(SearchRequests.any("/1/api/search/people/phone.json", "phone=6175551203"));
	}

	@Test
	public void offersListTheDealsOfEachTabNearTheLocationAndOpenTheBusiness() {
		Intent request = fromDrawer(mHome, "Offers");
		assertEquals(Offers.class.getName(), request.getComponent().getClassName());
		Offers offers = AppDriver.launch(AppDriver.viaParcel(request));
		// Offers start on the first tab near the current city, and every listing carries at least
		// one deal.
		List<BusinessListing> all = listings(offers, 6);
		assertEquals(6, all.size());
		for (BusinessListing b : all) {
			assertTrue(b.name, b.deals.size() > 0);
		}
		assertTrue(SearchRequests.any("/1/api/search/offers.json", "page=1", "city=Boston"));

		// The tab buttons in header 2 are found by Integer tags; tag 3 sends the keyword "auto
		// repair", URL-encoded as auto+repair.
		header(offers, 2).findViewWithTag(Integer.valueOf(3)).performClick();
		assertTrue(AppDriver.waitUntil(() -> names(rows(offers.getListView())).equals(Arrays.asList("Fenway Auto Care")), 8000));
		assertTrue(SearchRequests.any("/1/api/search/offers.json", "keyword=auto+repair"));

		ListView list = offers.getListView();
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent detail = AppDriver.awaitStarted(3000);
		assertEquals(BusinessDetailHome.class.getName(), detail.getComponent().getClassName());
		// The business travels as a Parcelable extra, so it is read from a parcelled copy.
		BusinessListing shown = (BusinessListing) AppDriver.viaParcel(detail).getParcelableExtra("com.bradevik.android.activity.business");
		// The detail page gets the tapped row's listing, as shown by the matching lid.
		assertEquals(rows(list).get(0).lid, shown.lid);
	}

	@Test
	public void nearbyOnTheDetailPageMakesTheListingsAddressTheSearchLocation() {
		BusinessSearch search = AppDriver.launch(AppDriver.viaParcel(submit(mHome, "plumber")));
		listings(search, 1);
		shadowOf(search.getListView()).performItemClick(search.getListView().getHeaderViewsCount());
		Intent request = AppDriver.awaitStarted(3000);
		assertEquals(BusinessDetailHome.class.getName(), request.getComponent().getClassName());
		BusinessDetailHome detail = AppDriver.launch(AppDriver.viaParcel(request));
		View bar = detail.findViewById(R.id.business_action_bar);
		// The detail page's action bar fills in after its load, so the Nearby tag is waited for.
		assertTrue(AppDriver.waitUntil(() -> bar.findViewWithTag("Nearby") != null, 8000));
		bar.findViewWithTag("Nearby").performClick();
		AppDriver.runFrames(1000);
		AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Change Location", shadowOf(change).getTitle().toString());
		// On the Change Location dialog, the negative button is the one that moves the search
		// place to the listing and returns home.
		change.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		Intent home = AppDriver.awaitStarted(3000);
		assertEquals(SpinnerHome.class.getName(), home.getComponent().getClassName());
		// The new place is the listing's street address, as its toString gives it.
		assertEquals("620 Massachusetts Ave, Cambridge, MA 02139", BradevikPreferences.CURRENT_LOCATION.toString());
		AppDriver.launch(AppDriver.viaParcel(home));
		SearchRequests.mark();
		// The next search on the kept home sends the listing's latitude and city.
		listings(AppDriver.launch(AppDriver.viaParcel(submit(mHome, "pizza"))), 2);
		assertTrue(SearchRequests.any("/1/api/search/business.json", "query=pizza", "latitude=42.3651", "city=Cambridge"));
	}

	/** The people form refuses a short name or an empty number; a search without matches says so. */
	@Test
	public void peopleFormChecksItsInputAndAnEmptyAnswerIsShown() {
		// A one-letter name is refused with a dialog, and nothing starts.
		PeopleSearchHome home = AppDriver.launch(AppDriver.viaParcel(fromDrawer(mHome, "Find People")));
		((EditText) home.findViewById(R.id.people_name)).setText("S");
		home.findViewById(R.id.find_people).performClick();
		assertEquals("Missing or Invalid Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Reverse lookup with an empty number gets its own dialog title.
		home.findViewById(R.id.reverse_lookup_ivw).performClick();
		home.findViewById(R.id.find_people).performClick();
		assertEquals("Missing or Invalid Phone Number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(null, AppDriver.nextStarted());

		// Back to name search; a name with no match opens PeopleSearch, which shows the no-results
		// text in its footer.
		home.findViewById(R.id.name_search_ivw).performClick();
		((EditText) home.findViewById(R.id.people_name)).setText("Zebulon");
		PeopleSearch people = AppDriver.launch(AppDriver.viaParcel(tap(home, R.id.find_people)));
		assertTrue(AppDriver.waitUntil(() -> footerText(people).length() > 0, 8000));
		assertEquals(people.getString(R.string.no_search_results), footerText(people));
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the drawer of a home-style screen and picks the row with the label; returns what it starts. */
	static Intent fromDrawer(SpinnerHome screen, String label) {
		screen.findViewById(R.id.nav_btn).performClick();
		AppDriver.runFrames(500);
		ListView menu = screen.menuList;
		// First tries each item's string form; if no item's string is the label, the loop below
		// renders each row and reads its category name.
		int position = items(menu).indexOf(label);
		for (int i = 0; position < 0 && i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (label.equals(text(row, R.id.category_name))) {
				position = i;
			}
		}
		assertTrue(label, position >= 0);
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition.
		menu.performItemClick(menu.getChildAt(position - menu.getFirstVisiblePosition()), position, position);
		// Frames run so the drawer can close and the row's action can start its screen before the
		// wait.
		AppDriver.runFrames(2000);
		Intent sent = AppDriver.awaitStarted(3000);
		assertNotNull("nothing started for " + label, sent);
		return sent;
	}

	/** The shown row of the list for the data item at the index (headers not counted). */
	static View rowView(ListView list, int index) {
		// Settling lets the list lay out its children first; the child index is the header count
		// plus index, less the first visible position.
		AppDriver.settle(100);
		return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
	}

	/** Taps the named action in the open action bar of the row and lets its bounce run. */
	static void action(ListView list, int index, String name) {
		// Fails at once with the action's name if the open bar has no view with that tag.
		View item = rowView(list, index).findViewById(R.id.business_action_bar).findViewWithTag(name);
		assertNotNull(name, item);
		item.performClick();
		AppDriver.runFrames(1000);
	}

	/** The names of the persons a people list shows. */
	static List<String> persons(ListView list) {
		// Only Person items count, so header and footer positions are skipped.
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Person) {
				Person p = (Person) a.getItem(i);
				out.add(p.name.firstName + " " + p.name.lastName);
			}
		}
		return out;
	}

	/** Opens the location screen from the home's location box, types the place and submits it. */
	private void setLocationTyped(String place) {
		Intent request = tap(mHome.findViewById(R.id.location_box_view), R.id.location_txt);
		assertEquals(SuggestionAddress.class.getName(), request.getComponent().getClassName());
		ListActivity box = AppDriver.launch(request);
		EditText input = (EditText) box.findViewById(R.id.search_input);
		input.setText(place);
		// Waits for the suggestions so that Enter acts on a loaded list.
		AppDriver.waitUntil(() -> box.getListView().getAdapter().getCount() > 0, 5000);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The latest dialog is kept so that a newly shown picker can be told from an older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		answer(mHome, request, box);
		// Two outcomes end the wait: a new picker when several places match, or the city set when
		// one does. Nothing is asserted here, so callers check the result.
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				|| (BradevikPreferences.CURRENT_LOCATION != null
						&& place.equals(BradevikPreferences.CURRENT_LOCATION.city)), 5000);
	}

	private static String locationText(Activity screen) {
		return text(screen.findViewById(R.id.location_box_view), R.id.location_txt);
	}

	/** Clicks the view and returns the intent the app sent for it. */
	static Intent tap(View parent, int id) {
		// Waits up to 5 s and fails if the click started nothing.
		parent.findViewById(id).performClick();
		Intent sent = AppDriver.awaitStarted(5000);
		assertNotNull("nothing started", sent);
		return sent;
	}

	static Intent tap(Activity activity, int id) {
		return tap(activity.getWindow().getDecorView(), id);
	}

	/** Hands the finished screen's result back to the one that asked for it. */
	static void answer(Activity caller, Intent request, Activity callee) {
		// The callee must already be finishing, so the tap or Enter that should end it is checked
		// before its result is handed on.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** Types the text into the search box opened from the screen, submits it, and returns what the app starts. */
	static Intent submit(Activity screen, String text) {
		// Enter on the input submits the text, which finishes the box; the intent the caller then
		// starts is returned.
		Intent request = tap(screen, R.id.search);
		ListActivity box = AppDriver.launch(request);
		EditText input = (EditText) box.findViewById(R.id.search_input);
		input.setText(text);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		answer(screen, request, box);
		Intent next = AppDriver.awaitStarted(5000);
		assertNotNull("no search started for " + text, next);
		return next;
	}

	/** The items of a list as texts. */
	static List<String> items(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// String.valueOf turns a null item into "null" rather than throwing.
			out.add(String.valueOf(a.getItem(i)));
		}
		return out;
	}

	/** Waits until the results screen lists at least the given number of rows, then returns them all. */
	static List<BusinessListing> listings(Activity screen, int atLeast) {
		ListView list = ((ListActivity) screen).getListView();
		// The wait's result is not asserted, so this returns fewer rows on a timeout and callers
		// check the count.
		AppDriver.waitUntil(() -> rows(list).size() >= atLeast, 8000);
		AppDriver.settle(300);
		return rows(list);
	}

	static List<BusinessListing> rows(ListView list) {
		List<BusinessListing> out = new ArrayList<BusinessListing>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// List ads are BusinessListing items too, so they are counted; headers and the footer
			// are not.
			if (a.getItem(i) instanceof BusinessListing) {
				out.add((BusinessListing) a.getItem(i));
			}
		}
		return out;
	}

	static List<String> names(List<BusinessListing> rows) {
		List<String> out = new ArrayList<String>();
		for (BusinessListing b : rows) {
			out.add(b.name);
		}
		return out;
	}

	/** Drags the list up, slowly and in steps, until its last row shows, as a user's finger would. */
	static void scrollToEnd(ListActivity screen) {
		ListView list = screen.getListView();
		// Stops after 40 drags or once the last adapter position, the footer, is visible.
		for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
			float x = list.getWidth() / 2f;
			// Each drag moves the finger from 80% to 20% of the list's height, 60% of it.
			float from = list.getHeight() * 0.8f;
			float to = list.getHeight() * 0.2f;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, to, 0));
			// The second move repeats the same point after another 500 ms, so at the up event the
			// finger is still and the list does not fling.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
			AppDriver.settle(50);
		}
	}

	/** The list header view at the index (0 the nav bar). */
	static View header(ListActivity screen, int index) {
		ListView list = screen.getListView();
		// getView with no convertView builds a new header view from the adapter, not the one on
		// screen.
		return list.getAdapter().getView(index, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The footer's progress/empty text of a results screen. */
	static String footerText(ListActivity screen) {
		ListView list = screen.getListView();
		// The footer is the adapter's last position, and its second child holds the text.
		LinearLayout footer = (LinearLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((TextView) footer.getChildAt(1)).getText().toString().trim();
	}

	/** Gives the device an app that answers the intent. */
	static void installHandler(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		// Marked as default so that resolving the intent picks this one handler without a chooser.
		info.isDefault = true;
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.handler";
		info.activityInfo.name = "Handler";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}
}
