/*
 * Drives the app under Robolectric from its start activity against a local backend, then checks
 * the home wheel, its list, the drawer, the screens they open and the content provider. All tests
 * but the provider test begin with startHome. Helpers like spinTo, tapRow, longPress and rowTexts
 * then act on the live views as touches would and read their visible texts. Intents the app starts
 * are taken from AppDriver.nextStarted and launched only when a test needs the next screen. setUp
 * changes the process-wide default time zone and clears static preference fields before any app
 * code runs, and tearDown puts the zone back.
 */
package com.bradevik.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.command.MovieCommand;
import com.bradevik.android.command.YellowSearchCommand;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.BusinessSearch;
import com.bradevik.android.ui.activities.FeedbackHome;
import com.bradevik.android.ui.activities.HolidayCategory;
import com.bradevik.android.ui.activities.LotterySearch;
import com.bradevik.android.ui.activities.MovieSearch;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.MySpHub;
import com.bradevik.android.ui.activities.Offers;
import com.bradevik.android.ui.activities.PeopleSearchHome;
import com.bradevik.android.ui.activities.PopUpTips;
import com.bradevik.android.ui.activities.PrivacyPolicyHome;
import com.bradevik.android.ui.activities.SettingsHome;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.activities.SuggestionCategory;
import com.bradevik.android.ui.provider.LocationHelper;
import com.bradevik.android.ui.provider.SPDatabase.FavCategory;
import com.bradevik.android.ui.provider.SPDatabase.Locations;
import com.bradevik.android.ui.provider.SPDatabase.SearchHistory;
import com.bradevik.android.ui.provider.SearchHistoryHelper;
import com.bradevik.android.ui.spinner.SpinnerView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home wheel and what it opens, the drawer and the provider, from the
 * app's start against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Device latitude, given to prepareDevice and to every simulated fix in startHome and
	 * openHome, and copied as a string into the provider test's current address.
	 */
	private static final double LAT = 42.3601;
	private static final double LON = -71.0589;
	/**
	 * Wheel slot indices passed to spinTo; with FAVORITES they lie within the 15-slot ring that
	 * spinTo's modulo arithmetic assumes.
	 */
	private static final int LOTTERY = 1;
	private static final int ESSENTIAL = 2;
	private static final int MOVIES = 3;
	private static final int WEATHER = 4;
	/** The wheel's "Favorites" wedge. */
	private static final int FAVORITES = 14;

	/**
	 * The default zone found before setUp, restored by tearDown so the New York zone does not leak
	 * into other tests run in the same process.
	 */
	private TimeZone mZone;

	@Before
	public void setUp() throws Exception {
		// The device is in Boston, on the backend's local day.
		mZone = TimeZone.getDefault();
		// Set before Backend.start and before any app code runs, so date math in the tests
		// (LocalDate.now, ZoneId.systemDefault) and in the app uses the same zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		Backend.start();
		AppDriver.prepareDevice(LAT, LON);
		// These are static fields and survive from one test to the next; clearing them starts each
		// test signed out with no known location, so a test that wants a user must sign in
		// afterwards.
		BradevikPreferences.user = null;
		BradevikPreferences.CURRENT_LOCATION = null;
		BradevikPreferences.REAL_LOCATION = null;
	}

	@After
	public void tearDown() {
		// Restores the zone saved in setUp.
		TimeZone.setDefault(mZone);
	}

	/** A sub-category of the backend opens its business search; a movie item the movie search. */
	@Test
	public void subCategoryTapsOpenBusinessAndMovieSearch() {
		SpinnerHome home = startHome();
		tapRow(list(home), "Pizza");
		// nextStarted yields an intent the app asked to start without running its screen, so only
		// its target class and extras are checked here.
		Intent search = AppDriver.nextStarted();
		assertEquals(BusinessSearch.class.getName(), search.getComponent().getClassName());
		YellowSearchCommand command = search.getParcelableExtra("com.bradevik.android.activites.yellowCommand");
		assertEquals("1001", command.categoryId);
		assertEquals("Pizza", search.getStringExtra("subcategory"));

		// awaitSubCategory is used rather than awaitRow because built-in rows show before the
		// backend's items.
		spinTo(home, MOVIES);
		awaitSubCategory(home, "New Releases");
		tapRow(list(home), "New Releases");
		Intent movies = AppDriver.nextStarted();
		assertEquals(MovieSearch.class.getName(), movies.getComponent().getClassName());
		MovieCommand movieCommand = movies.getParcelableExtra("com.bradevik.android.activites.movieCommand");
		assertEquals(1, movieCommand.getSortbar());
	}

	/**
	 * Sub-categories are fetched once a day; the app opened again the same day shows the
	 * held ones, a day later it fetches them anew.
	 */
	@Test
	public void subCategoriesAreHeldForADay() {
		startHome();
		// The key is per category name; the 0 default stands for never fetched, so a positive
		// value proves the first start fetched.
		String key = BradevikPreferences.getCategoryLastSyncTime("Restaurants");
		long fetched = BradevikApplication.SHARED_PREFERENCE.getLong(key, 0);
		assertTrue(fetched > 0);

		// A second open on the same day must leave the stored time unchanged, showing that no
		// fetch happened.
		openHome();
		assertEquals(fetched, BradevikApplication.SHARED_PREFERENCE.getLong(key, 0));

		// a day later
		long dayAgo = fetched - 25 * 60 * 60 * 1000L;
		BradevikApplication.SHARED_PREFERENCE.edit().putLong(key, dayAgo).commit();
		openHome();
		// Compared with >= since a refetch stores the current time, which can equal the first
		// fetch time when the test clock has not moved; without a refetch the older dayAgo value
		// would remain and fail this.
		assertTrue(BradevikApplication.SHARED_PREFERENCE.getLong(key, 0) >= fetched);
	}

	/** The weather slot shows today's header and the following days for the location. */
	@Test
	public void weatherSlotShowsTodayAndTheNextDays() {
		SpinnerHome home = startHome();
		spinTo(home, WEATHER);
		// A count above 1 means at least one forecast row besides the list's header, the same
		// layout that firstItem relies on.
		assertTrue(AppDriver.waitUntil(() -> list(home).getAdapter().getCount() > 1, 10000));
		View header = home.findViewById(R.id.spinner_home_weather_head);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("Today", text(home, R.id.weather_day));
		assertTrue(text(home, R.id.today_weather_high_temp).endsWith("\u00B0"));
		List<String> texts = AppDriver.visibleTexts(home);
		// Uses the US locale so the day name compares against English labels; LocalDate.now here
		// runs in the New York zone set in setUp.
		String tomorrow = LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(
				java.time.format.TextStyle.FULL, java.util.Locale.US);
		assertTrue(texts.toString(), texts.contains(tomorrow));
		// "Today" may appear only once: the texts after it must not repeat it, so the header is
		// not duplicated as a row.
		assertFalse(texts.toString(), texts.subList(texts.indexOf("Today") + 1, texts.size()).contains("Today"));

		// Leaving the weather slot must hide the weather header again.
		spinTo(home, 0);
		assertEquals(View.GONE, header.getVisibility());
	}

	/** The forecast held from the last sync keeps today in the header after a resume. */
	@Test
	public void weatherAfterAResumeStillStartsWithToday() {
		SpinnerHome home = startHome();
		spinTo(home, WEATHER);
		assertTrue(AppDriver.waitUntil(() -> list(home).getAdapter().getCount() > 1, 10000));
		int days = list(home).getAdapter().getCount();
		String high = text(home, R.id.today_weather_high_temp);

		// The instrumentation is read from Activity's private mInstrumentation field so pause and
		// resume run the real lifecycle callbacks on this same instance.
		Instrumentation instrumentation = ReflectionHelpers.getField(home, "mInstrumentation");
		instrumentation.callActivityOnPause(home);
		instrumentation.callActivityOnResume(home);
		AppDriver.settle(2000);
		// Header temperature and row count must equal those read before the pause, so the held
		// forecast is reused with today still first.
		assertEquals(high, text(home, R.id.today_weather_high_temp));
		assertEquals(days, list(home).getAdapter().getCount());
	}

	/** The lottery slot lists the states, the current one first; a tap shows its games. */
	@Test
	public void lotterySlotOpensTheStatesGames() {
		SpinnerHome home = startHome();
		spinTo(home, LOTTERY);
		// Waiting for another state's row shows the whole state list has loaded before the first
		// row is checked to be the device's own state.
		awaitRow(home, "New York Lottery");
		assertEquals("Massachusetts Lottery", rowTexts(list(home)).get(0));
		tapRow(list(home), "Massachusetts Lottery");
		Intent intent = AppDriver.nextStarted();
		assertEquals(LotterySearch.class.getName(), intent.getComponent().getClassName());

		// Unlike nextStarted alone, launch runs the intent so the games screen's own loading is
		// exercised.
		Activity games = AppDriver.launch(intent);
		assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(games).contains("Powerball"), 10000));
		List<String> texts = AppDriver.visibleTexts(games);
		assertTrue(texts.contains("Massachusetts Lottery Results"));
		// The draw date and the numbers are the two texts right after the game name, in view
		// order.
		String date = texts.get(texts.indexOf("Powerball") + 1);
		String numbers = texts.get(texts.indexOf("Powerball") + 2);
		assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4}"));
		// Five two-digit numbers joined by hyphens, such as 01-02-03-04-05.
		assertTrue(numbers, numbers.matches("\\d\\d(-\\d\\d){4}"));
	}

	/** The Essential slot's event opens its countdown; an event sub-category searches businesses. */
	@Test
	public void holidayOpensCountdownAndSearchesItsSubCategories() {
		SpinnerHome home = startHome();
		spinTo(home, ESSENTIAL);
		awaitSubCategory(home, "Pharmacies");
		// The event is expected as the first row under the header once the backend's items have
		// shown.
		SPSubCategory event = (SPSubCategory) firstItem(home);
		assertNotNull(event.getEvent());
		tapRow(list(home), event.label);
		Intent intent = AppDriver.nextStarted();
		assertEquals(HolidayCategory.class.getName(), intent.getComponent().getClassName());

		HolidayCategory holiday = AppDriver.launch(intent);
		// The event time is turned into a calendar day in the default zone, so the count is whole
		// calendar days, not 24-hour spans.
		LocalDate day = event.getEvent().getEventDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		long days = ChronoUnit.DAYS.between(LocalDate.now(), day);
		assertEquals(event.label, text(holiday, R.id.holiday_name));
		// Zero days shows TODAY and no count is checked; otherwise the count is padded to two
		// digits, so 5 days is "05" while 123 stays "123".
		assertEquals(days == 0 ? "TODAY" : "DAYS", text(holiday, R.id.countdown_label));
		if (days > 0) {
			assertEquals(String.format("%02d", days), text(holiday, R.id.countdown));
		}
		// Taps the first of the event's own sub-categories, whose id must reach the business
		// search command.
		SPSubCategory first = event.getEvent().getSubCategories().get(0);
		tapRow((ListView) holiday.findViewById(R.id.sub_category_list), first.label);
		Intent search = AppDriver.nextStarted();
		assertEquals(BusinessSearch.class.getName(), search.getComponent().getClassName());
		YellowSearchCommand command = search.getParcelableExtra("com.bradevik.android.activites.yellowCommand");
		assertEquals(first.categoryId, command.categoryId);
	}

	/**
	 * "+" adds a category suggested by the backend to the favourites, whose tap searches it; a
	 * long press deletes it.
	 */
	@Test
	public void favouriteCategoryIsAddedAndDeleted() {
		SpinnerHome home = startHome();
		spinTo(home, FAVORITES);
		View add = home.findViewById(R.id.add_cat);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Intent addIntent = AppDriver.nextStarted();
		assertEquals(SuggestionCategory.class.getName(), addIntent.getComponent().getClassName());

		SuggestionCategory suggest = AppDriver.launch(addIntent);
		((EditText) suggest.findViewById(R.id.search_input)).setText("piz");
		ListView suggestions = suggest.getListView();
		assertTrue(AppDriver.waitUntil(() -> rowTexts(suggestions).contains("Pizza"), 10000));
		tapRow(suggestions, "Pizza");
		// Choosing a suggestion finishes the suggestion screen with a result.
		assertTrue(AppDriver.waitUntil(suggest::isFinishing, 5000));
		// The two screens were launched separately, so the suggestion screen's result code and
		// intent are passed to home by hand as the answer to addIntent.
		shadowOf(home).receiveResult(addIntent, shadowOf(suggest).getResultCode(), shadowOf(suggest).getResultIntent());
		assertTrue(AppDriver.waitUntil(() -> rowTexts(list(home)).contains("Pizza"), 5000));
		// With no projection or selection every favourite is returned; the first row must carry
		// the category id the backend gives Pizza.
		try (Cursor saved = home.getContentResolver().query(FavCategory.CONTENT_URI, null, null, null, null)) {
			saved.moveToFirst();
			assertEquals("1001", saved.getString(saved.getColumnIndexOrThrow(FavCategory.CAT_ID)));
		}
		tapRow(list(home), "Pizza");
		Intent search = AppDriver.nextStarted();
		assertEquals(BusinessSearch.class.getName(), search.getComponent().getClassName());
		assertEquals("1001", ((YellowSearchCommand) search.getParcelableExtra("com.bradevik.android.activites.yellowCommand")).categoryId);

		// The row is looked up again after the search tap, and the long press must reveal its
		// delete control.
		View row = rowShowing(list(home), "Pizza");
		longPress(row);
		View delete = row.findViewById(R.id.delete_cat);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// An empty rowTexts means no favourite rows remain, header rows being left out.
		assertTrue(AppDriver.waitUntil(() -> rowTexts(list(home)).isEmpty(), 5000));
	}

	/** The drawer's gas-prices row shows its dialog, whose button opens the other app's page. */
	@Test
	public void gasPricesRowShowsItsDialog() {
		SpinnerHome home = startHome();
		openDrawer(home);
		tapRow(menu(home), "Gas Prices");
		// Runs frames so the drawer's click handling finishes and the dialog shows before the
		// latest dialog is read.
		AppDriver.runFrames(3000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("gas prices"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.runFrames(500);
		Intent view = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Only the open query parameter of the view intent's URI is checked.
		assertEquals("gas", view.getData().getQueryParameter("open"));
	}

	/** With tips on in Settings, the favourites tip shows once and clears its flag. */
	@Test
	public void favouritesTipShowsOnce() {
		SpinnerHome home = startHome();
		openDrawer(home);
		tapRow(menu(home), "Settings");
		AppDriver.runFrames(3000);
		Activity settings = AppDriver.launch(AppDriver.nextStarted());
		// The toggle switches tips on; the settings screen is then finished and home is used
		// again.
		settings.findViewById(R.id.tips_toggle).performClick();
		settings.finish();

		spinTo(home, FAVORITES);
		// The first visit to Favorites with tips on must start the tip screen.
		Intent tip = AppDriver.nextStarted();
		assertEquals(PopUpTips.class.getName(), tip.getComponent().getClassName());
		Activity shown = AppDriver.launch(tip);
		assertTrue(text(shown, R.id.tips_message).startsWith("Favorite Searches."));
		// Showing the tip has cleared the stored flag.
		assertFalse(BradevikPreferences.getFavPopUpTipsPreference());

		// Leaving and coming back must start nothing, so nextStarted gives null.
		spinTo(home, 0);
		spinTo(home, FAVORITES);
		assertNull(AppDriver.nextStarted());
	}

	/**
	 * The drawer opens each row's screen, on the home and on a list screen; signed out, its
	 * header opens sign-in.
	 */
	@Test
	public void drawerRowsOpenTheirScreens() {
		SpinnerHome home = startHome();
		// Each pair is a drawer label and the screen it must start; "Search" leads back to
		// SpinnerHome itself.
		Object[][] rows = {
				{ "Find People", PeopleSearchHome.class }, { "Offers", Offers.class },
				{ "Settings", SettingsHome.class }, { "Privacy", PrivacyPolicyHome.class },
				{ "Feedback", FeedbackHome.class }, { "Search", SpinnerHome.class } };
		for (Object[] row : rows) {
			openDrawer(home);
			tapRow(menu(home), (String) row[0]);
			AppDriver.runFrames(3000);
			Intent next = AppDriver.nextStarted();
			// The label is the assertion message, naming the failing row.
			assertEquals((String) row[0], ((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			// nav_btn toggles the drawer, so it is closed here for the next openDrawer to open it
			// again.
			closeDrawer(home);
		}
		openDrawer(home);
		// Signed out, since setUp cleared the user, the profile name starts the sign-in screen.
		home.findViewById(R.id.profile_name).performClick();
		assertEquals(MySpHome.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

		spinTo(home, LOTTERY);
		awaitRow(home, "Massachusetts Lottery");
		tapRow(list(home), "Massachusetts Lottery");
		LotterySearch lottery = AppDriver.launch(AppDriver.nextStarted());
		// A list screen has its own nav_btn and drawer list under the same ids, so menu works on
		// it too.
		lottery.findViewById(R.id.nav_btn).performClick();
		AppDriver.runFrames(1000);
		tapRow(menu(lottery), "Offers");
		AppDriver.runFrames(3000);
		assertEquals(Offers.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/** Signed in, the drawer's profile header shows the nickname and opens the favourites hub. */
	@Test
	public void signedInProfileHeaderOpensTheHub() {
		CSGListing stored = new CSGListing();
		stored.setUserId("u1001");
		// Only the user id is stored; the nickname asserted below is not set on this listing.
		BradevikPreferences.loginUser(stored);
		SpinnerHome home = startHome();
		// Trimmed because only the visible name is compared.
		assertEquals("DemoUser", text(home, R.id.profile_nickname).trim());
		openDrawer(home);
		home.findViewById(R.id.profile_nickname).performClick();
		Intent hub = AppDriver.nextStarted();
		assertEquals(MySpHub.class.getName(), hub.getComponent().getClassName());
		assertEquals("DemoUser", hub.getStringExtra("nickname"));
	}

	/** The provider keeps search history, location suggestions and favourites for the helpers. */
	@Test
	public void providerServesTheHelpers() {
		// No screen is launched here; the helpers and resolver work on the application context.
		Context context = RuntimeEnvironment.getApplication();
		ContentResolver resolver = context.getContentResolver();
		Address boston = new Address();
		boston.city = "Boston";
		boston.state = "MA";
		boston.latitude = String.valueOf(LAT);
		boston.longitude = String.valueOf(LON);
		// The helpers below run with this address as the current location.
		BradevikPreferences.CURRENT_LOCATION = boston;

		SearchHistoryHelper history = new SearchHistoryHelper(context);
		history.insertSearchHistory(SearchHistory.SEARCH_TYPE_YELLOW, "pizza", null, "1001", null, null);
		// The same search is inserted twice, yet only one record for today is expected, so a
		// repeat of the same type, term and category does not add a row.
		history.insertSearchHistory(SearchHistory.SEARCH_TYPE_YELLOW, "pizza", null, "1001", null, null);
		try (Cursor today = history.getRecordsForDate(new Date())) {
			assertEquals(1, today.getCount());
			today.moveToFirst();
			assertEquals("1001", today.getString(today.getColumnIndexOrThrow(SearchHistory.SEARCH_CATEGORYID)));
		}
		history.deleteAllRecords();
		// After deleteAllRecords no dates remain.
		assertTrue(history.getDates().isEmpty());

		LocationHelper locations = new LocationHelper(context);
		// Polled because suggestions may not be ready at once; the call is repeated until one
		// appears.
		assertTrue(AppDriver.waitUntil(() -> !locations.getSuggestions("Bos").isEmpty(), 5000));
		assertEquals("Boston", locations.getSuggestions("Bos").get(0).city);
		ContentValues place = new ContentValues();
		place.put(Locations.NAME, "Cambridge, MA");
		place.put(Locations.LATITUDE, "42.3736");
		place.put(Locations.LONGITUDE, "-71.1097");
		place.put(Locations.CITY, "Cambridge");
		resolver.insert(Locations.CONTENT_URI, place);
		// A row inserted through the resolver becomes a suggestion for its name's prefix.
		assertEquals("Cambridge", locations.getSuggestions("Camb").get(0).city);
		// The same values are reused with only the name changed; the update matches by city and
		// must change exactly one row.
		place.put(Locations.NAME, "Kendall Square, MA");
		assertEquals(1, resolver.update(Locations.CONTENT_URI, place, Locations.CITY + " = ?", new String[] { "Cambridge" }));
		// The suggestion is now found by the new name's prefix and still reports the city
		// Cambridge.
		assertEquals("Cambridge", locations.getSuggestions("Kendall").get(0).city);
		assertEquals(1, resolver.delete(Locations.CONTENT_URI, Locations.CITY + " = ?", new String[] { "Cambridge" }));
		// After the delete by city, the new name gives no suggestion.
		assertTrue(locations.getSuggestions("Kendall").isEmpty());

		ContentValues favourite = new ContentValues();
		favourite.put(FavCategory.CAT_ID, "1001");
		favourite.put(FavCategory.NAME, "Pizza");
		favourite.put(FavCategory.DATE_ADDED, 1L);
		resolver.insert(FavCategory.CONTENT_URI, favourite);
		favourite.put(FavCategory.DATE_ADDED, 2L);
		// The second insert repeats catId 1001 with DATE_ADDED 2, and the third adds 1002 with
		// DATE_ADDED 3.
		resolver.insert(FavCategory.CONTENT_URI, favourite);
		favourite.put(FavCategory.CAT_ID, "1002");
		favourite.put(FavCategory.NAME, "Chinese");
		favourite.put(FavCategory.DATE_ADDED, 3L);
		resolver.insert(FavCategory.CONTENT_URI, favourite);
		try (Cursor saved = resolver.query(FavCategory.CONTENT_URI, null, null, null, null)) {
			// Two rows, not three, so the repeated catId did not add a row; "Chinese", added last
			// with DATE_ADDED 3, comes first.
			assertEquals(2, saved.getCount());
			saved.moveToFirst();
			assertEquals("Chinese", saved.getString(saved.getColumnIndexOrThrow(FavCategory.NAME)));
		}
		ContentValues renamed = new ContentValues();
		renamed.put(FavCategory.NAME, "Pizzerias");
		// Matches on the raw catId column; renaming 1001 must change exactly one row.
		assertEquals(1, resolver.update(FavCategory.CONTENT_URI, renamed, "catId = ? ", new String[] { "1001" }));
		assertEquals(1, resolver.delete(FavCategory.CONTENT_URI, "catId = ? ", new String[] { "1002" }));
		try (Cursor saved = resolver.query(FavCategory.CONTENT_URI, null, null, null, null)) {
			saved.moveToFirst();
			// With 1002 deleted only the renamed Pizza row is left.
			assertEquals(1, saved.getCount());
			assertEquals("Pizzerias", saved.getString(saved.getColumnIndexOrThrow(FavCategory.NAME)));
		}
	}

	// ----------------------------------------------------------------------------------- helpers

	/**
	 * Starts the onboarded app twice, as a device used before: the first start stores the device's
	 * location, the second loads it as the current one. Returns the home it opens, once the
	 * backend's sub-categories show.
	 */
	private static SpinnerHome startHome() {
		// The onboarding flag is set so the start activity does not begin with onboarding.
		BradevikPreferences.setOnBoardFlag(true);
		AppDriver.launch(AppStartActivity.class);
		// A fix is supplied after launch; awaitStarted then waits up to 20 s for the next screen
		// to be started, which here is not launched.
		AppDriver.simulateLocation(LAT, LON);
		AppDriver.awaitStarted(20000);
		return openHome();
	}

	/** Starts the app and returns the home it opens, once the backend's sub-categories show. */
	private static SpinnerHome openHome() {
		AppDriver.launch(AppStartActivity.class);
		AppDriver.simulateLocation(LAT, LON);
		// The awaited intent is launched and taken as the home screen; any other target class
		// would fail this cast.
		SpinnerHome home = AppDriver.launch(AppDriver.awaitStarted(20000));
		// Waits for the first row to be a backend sub-category, since built-in rows show before
		// them.
		assertTrue(AppDriver.waitUntil(() -> firstItem(home) instanceof SPSubCategory, 10000));
		return home;
	}

	private static ListView menu(Activity screen) {
		// The drawer list has the nav_layout id on each screen that has a drawer.
		return (ListView) screen.findViewById(R.id.nav_layout);
	}

	private static ListView list(Activity home) {
		return (ListView) home.findViewById(R.id.sub_category_list);
	}

	/** The first row under the list's header. */
	private static Object firstItem(Activity home) {
		ListView list = list(home);
		// Position 0 is the header; with no other row this gives null, so callers polling on
		// instanceof keep waiting.
		return list.getAdapter().getCount() > 1 ? list.getAdapter().getItem(1) : null;
	}

	private static Object awaitRow(Activity home, String text) {
		// Returns the first row under the header, not the row that matched.
		assertTrue(text, AppDriver.waitUntil(() -> rowTexts(list(home)).contains(text), 10000));
		return firstItem(home);
	}

	/** Waits until the list shows the row among the backend's sub-categories (the built-in rows show first). */
	private static void awaitSubCategory(Activity home, String text) {
		assertTrue(text, AppDriver.waitUntil(() -> firstItem(home) instanceof SPSubCategory
				&& rowTexts(list(home)).contains(text), 10000));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Turns the wheel to the slot by tapping the wedges that lie up to three slots away. */
	private static void spinTo(SpinnerHome home, int slot) {
		SpinnerView wheel = (SpinnerView) home.findViewById(R.id.spinner);
		int diff;
		// diff is the shortest signed distance on a 15-slot ring, from -7 to 7: from slot 0 to
		// FAVORITES it is floorMod(21, 15) - 7 = -1, one slot back, while from 0 to 3 it is 3.
		while ((diff = Math.floorMod(slot - wheel.getSpinnerModel().getCurrentSlot() + 7, 15) - 7) != 0) {
			// One tap moves at most three slots; a larger distance such as -7 takes taps of -3 and
			// the loop recomputes after each.
			int step = Math.max(-3, Math.min(3, diff));
			// Each slot is 24 degrees apart, counted from 90; a step of 3 gives 162 degrees.
			double angle = Math.toRadians(90 + 24 * step);
			// For step 0 the tap lands at 0.7 of the width and half the height; for step 3 at
			// about 0.22 of the width and 0.17 of the height.
			float x = (float) (0.35 * Math.sin(angle) * wheel.getWidth() * 2);
			float y = (float) ((0.5 + 0.35 * Math.cos(angle)) * wheel.getHeight());
			long t = SystemClock.uptimeMillis();
			// Down and up at the same point 50 ms apart make a tap rather than a drag.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			// Runs the turn's frames so the slot read at the top of the loop is the one reached,
			// not a stale one that would cause extra taps.
			AppDriver.runFrames(800);
		}
		// Lets the new slot's content start loading before the caller reads the list.
		AppDriver.settle(300);
	}

	private static void openDrawer(Activity screen) {
		// The same nav_btn click as closeDrawer; frames are run so the drawer has moved before its
		// rows are used.
		screen.findViewById(R.id.nav_btn).performClick();
		AppDriver.runFrames(1000);
	}

	private static void closeDrawer(Activity screen) {
		screen.findViewById(R.id.nav_btn).performClick();
		AppDriver.runFrames(1000);
	}

	/** The texts of the list's shown rows, header rows left out. */
	private static List<String> rowTexts(ListView list) {
		List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i is adapter position firstVisible + i; positions below the header count are
			// header rows and are skipped, and rows not laid out are never seen.
			int position = list.getFirstVisiblePosition() + i;
			if (position < list.getHeaderViewsCount()) {
				continue;
			}
			List<String> row = new java.util.ArrayList<String>();
			collect(list.getChildAt(i), row);
			// A row's first visible non-empty text is taken as its label; rows with no text are
			// skipped.
			if (!row.isEmpty()) {
				texts.add(row.get(0));
			}
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped with all its children, so hidden labels never match.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Texts are trimmed, so comparisons by rowTexts, rowShowing and tapRow use trimmed
			// text.
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View rowShowing(ListView list, String text) {
		// Unlike rowTexts this also looks at header rows and matches any text in the row; it gives
		// null when no shown row contains the text.
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> row = new java.util.ArrayList<String>();
			collect(list.getChildAt(i), row);
			if (row.contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row showing the text, as a finger would. */
	private static void tapRow(ListView list, String text) {
		View row = rowShowing(list, text);
		// On failure the message lists the rows that were shown.
		assertNotNull(text + " in " + rowTexts(list), row);
		// The position comes from the view itself, so header rows are counted in, and the
		// adapter's item id is passed as a click listener would receive it.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** Holds a finger on the view past the long-press time. */
	private static void longPress(View row) {
		// The row's parent is taken as the list; the touch point is the row's centre in the list's
		// coordinates.
		ListView list = (ListView) row.getParent();
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger stays down for 1.5 s of frames, well past the platform's long-press timeout,
		// before it is lifted at the current uptime.
		AppDriver.runFrames(1500);
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.runFrames(200);
	}
}
