package com.bradevik.android.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.model.Address;
import com.bradevik.android.model.Movie;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.model.Theater;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.MovieDetail;
import com.bradevik.android.ui.activities.MovieSearch;
import com.bradevik.android.ui.activities.TheaterDetail;
import com.bradevik.android.ui.widgets.PanelView;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start: the home wheel's Movies item opens MovieSearch (tabs in theaters, new
 * releases, theaters with distance and map), and from there MovieDetail and TheaterDetail, against
 * the replacement backend. The user is in Cambridge, MA, where Fenway Stadium 13 (2.0 mi) is
 * nearer than Boston Common Cinemas (2.8 mi).
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesJobsTest {

	private static final double LAT = 42.3736;
	private static final double LON = -71.1097;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(LAT, LON);
		BradevikPreferences.setOnBoardFlag(true);
	}

	/** MovieSearch: each tab shows its listings; theaters come nearest first, with the map. */
	@Test
	public void movieSearchTabsListMoviesNewReleasesAndTheaters() throws Exception {
		MovieSearch search = openMovieSearch("Cambridge", "02139", LAT, LON);
		ListView list = search.getListView();
		assertEquals(Arrays.asList("Whispers in the Pines", "Second Helpings", "Midnight Freight",
				"Rocket Raccoons", "The Last Lighthouse", "Orbit of Echoes"), rowTexts(list, R.id.name));

		tapTab(search, 2);
		assertEquals(Arrays.asList("Whispers in the Pines", "Second Helpings"), rowTexts(list, R.id.name));
		assertEquals(Arrays.asList("1 h 38 min ", "1 h 42 min "), rowTexts(list, R.id.runtime));

		tapTab(search, 3);
		assertEquals(Arrays.asList("Fenway Stadium 13", "Boston Common Cinemas"), rowTexts(list, R.id.name));
		assertEquals(Arrays.asList("2.0 mi", "2.8 mi"), rowTexts(list, R.id.distance));
		String map = URLDecoder.decode(shadowOf((WebView) search.findViewById(R.id.mapView)).getLastLoadedUrl(), "UTF-8");
		assertTrue(map, map.contains("\"lid\":\"t502\"") && map.contains("\"lid\":\"t501\""));

		Intent theater = tapRow(list, 0);
		assertEquals(TheaterDetail.class.getName(), theater.getComponent().getClassName());
		assertEquals("t502", ((Theater) theater.getParcelableExtra("com.bradevik.android.activity.theater")).id);
	}

	/** A place with no theater near shows the no-results text instead of listings. */
	@Test
	public void movieSearchWithNoTheaterNearShowsNoResults() throws Exception {
		MovieSearch search = openMovieSearch("Springfield", "01103", 42.1015, -72.5898);
		assertEquals(0, rowTexts(search.getListView(), R.id.name).size());
		assertTrue(AppDriver.visibleTexts(search).contains(search.getString(R.string.no_search_results)));
	}

	/**
	 * MovieDetail reached from MovieSearch (its intent through a Parcel): header, cast, synopsis,
	 * the theaters nearest first with their showtimes, tickets, website, share, and a theater.
	 */
	@Test
	public void movieDetailShowsTheMovieAndItsTheaters() throws Exception {
		MovieSearch search = openMovieSearch("Cambridge", "02139", LAT, LON);
		Intent open = tapRow(search.getListView(), 1);
		assertEquals(MovieDetail.class.getName(), open.getComponent().getClassName());
		final MovieDetail detail = AppDriver.launch(AppDriver.viaParcel(open));
		final LinearLayout theaters = ((PanelView) detail.findViewById(R.id.theater_panel)).getDetailPanel();
		assertTrue(AppDriver.waitUntil(() -> theaters.getChildCount() > 2, 10000));

		List<String> texts = AppDriver.visibleTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Second Helpings", "Comedy",
				"PG-13  for suggestive content", "1 h 42 min", "Cast & Credits", "Synopsis", "Theaters-Now Playing")));
		assertEquals("Paula Greene, Marcus Bell", text(panel(detail, R.id.cast_panel).getChildAt(0), R.id.detail));
		assertEquals("A celebrity chef loses everything and reopens her grandmother's diner in a small Ohio town.",
				text(panel(detail, R.id.synopsis_panel).getChildAt(0), R.id.movie_sysnopsis).trim());
		assertEquals("Fenway Stadium 13", text(theaters.getChildAt(1), R.id.theater_name));
		assertEquals("01:00 PM, 04:00 PM, 07:10 PM", text(theaters.getChildAt(1), R.id.showtimes));
		assertEquals("Boston Common Cinemas", text(theaters.getChildAt(2), R.id.theater_name));
		assertEquals("11:00 AM, 02:00 PM, 05:00 PM, 08:00 PM", text(theaters.getChildAt(2), R.id.showtimes));

		theaters.getChildAt(1).findViewById(R.id.ticketing_btn).performClick();
		advance(1000);
		Intent tickets = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, tickets.getAction());
		assertTrue(tickets.getDataString(), tickets.getDataString().endsWith("/tickets/theater/t502/movie/m1004?time=13:00"));

		action(detail, "Website");
		assertTrue(AppDriver.nextStarted().getDataString().endsWith("/movie/id/m1004"));

		String mail = shareByMail(detail);
		assertTrue(mail, mail.startsWith("Second Helpings(PG-13)\n1 h 42 min"));
		assertTrue(mail, mail.contains("Fenway Stadium 13\n01:00 PM, 04:00 PM, 07:10 PM\n"));

		theaters.getChildAt(2).performClick();
		Intent theater = AppDriver.nextStarted();
		assertEquals(TheaterDetail.class.getName(), theater.getComponent().getClassName());
		assertEquals("t501", ((Theater) theater.getParcelableExtra("com.bradevik.android.activity.theater")).id);
	}

	/**
	 * TheaterDetail reached from the theaters tab: info, the movies with their showtimes (with
	 * and without a presentation style), Foursquare tips, tickets, call, share, and a movie.
	 */
	@Test
	public void theaterDetailShowsTheTheaterAndItsMovies() throws Exception {
		MovieSearch search = openMovieSearch("Cambridge", "02139", LAT, LON);
		tapTab(search, 3);
		final TheaterDetail detail = AppDriver.launch(AppDriver.viaParcel(tapRow(search.getListView(), 1)));
		final PanelView moviesPanel = (PanelView) detail.findViewById(R.id.movie_panel);
		final PanelView tipsPanel = (PanelView) detail.findViewById(R.id.foursquare_panel);
		assertTrue(AppDriver.waitUntil(() -> moviesPanel.getDetailPanel().getChildCount() > 1
				&& tipsPanel.getVisibility() == View.VISIBLE, 10000));

		List<String> texts = AppDriver.visibleTexts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Boston Common Cinemas",
				"175 Tremont St\nBoston, MA 02111", "2.8 mi", "Theater Info", "Movie Showtimes", "Foursquare-Powered Tips")));
		List<String> info = allTexts(panel(detail, R.id.theater_info));
		assertTrue(info.toString(), info.containsAll(Arrays.asList("$13.50", "$10.50", "$11.00", "19")));
		View lighthouse = moviesPanel.getDetailPanel().getChildAt(1);
		assertEquals("The Last Lighthouse", text(lighthouse, R.id.movie_name));
		assertEquals(View.GONE, lighthouse.findViewById(R.id.presentation_style).getVisibility());
		assertEquals("12:30 PM, 03:45 PM, 07:00 PM, 10:10 PM", text(lighthouse, R.id.showtimes));
		View orbit = moviesPanel.getDetailPanel().getChildAt(4);
		assertEquals("Orbit of Echoes", text(orbit, R.id.movie_name));
		assertEquals("IMAX; ", text(orbit, R.id.presentation_style));
		assertEquals("12:00 PM, 03:30 PM, 07:00 PM, 10:30 PM", text(orbit, R.id.showtimes));
		assertTrue(allTexts(tipsPanel).contains("Book the IMAX seats in the middle rows a day ahead."));

		String mail = shareByMail(detail);
		assertTrue(mail, mail.startsWith("Boston Common Cinemas\n175 Tremont St, Boston, MA 02111\nPhone: (617) 555-0501"));
		assertTrue(mail, mail.contains("Orbit of Echoes\nIMAX; 12:00 PM, 03:30 PM, 07:00 PM, 10:30 PM\n"));

		orbit.findViewById(R.id.ticketing_btn).performClick();
		advance(1000);
		Intent tickets = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_VIEW, tickets.getAction());
		assertTrue(tickets.getDataString(), tickets.getDataString().endsWith("/tickets/theater/t501/movie/m1006?time=12:00"));

		orbit.performClick();
		Intent movie = AppDriver.nextStarted();
		assertEquals(MovieDetail.class.getName(), movie.getComponent().getClassName());
		assertEquals("m1006", ((Movie) movie.getParcelableExtra("com.bradevik.android.activity.movie")).id);

		action(detail, "Call");
		assertTrue(AppDriver.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
		Intent call = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(617) 555-0501", call.getDataString());

		action(detail, "Tickets");
		assertEquals(View.VISIBLE, moviesPanel.getDetailPanel().getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.theater_info).getVisibility());
	}

	/**
	 * From the app's start with the user's typed location stored: home, the wheel turned to
	 * Movies, its "Movies in Theaters" item tapped; returns MovieSearch once its first answer shows.
	 */
	private static MovieSearch openMovieSearch(String city, String zip, double lat, double lon) {
		Address typed = new Address();
		typed.city = city;
		typed.state = "MA";
		typed.zip = zip;
		typed.latitude = String.valueOf(lat);
		typed.longitude = String.valueOf(lon);
		BradevikPreferences.updateCurrentAddresses(typed, true);
		AppDriver.launch(AppStartActivity.class);
		AppDriver.simulateLocation(LAT, LON);
		Activity home = AppDriver.launch(AppDriver.awaitStarted(20000));

		String[] wheel = home.getResources().getStringArray(R.array.spinner_categories);
		int slot = 0;
		while (!wheel[slot].startsWith("Movies::")) {
			slot++;
		}
		final ListView items = (ListView) home.findViewById(R.id.sub_category_list);
		// the wheel is turned once home shows the first category's sub-categories
		assertTrue(AppDriver.waitUntil(() -> items.getAdapter().getCount() > 1
				&& items.getAdapter().getItem(1) instanceof SPSubCategory, 10000));
		dragWheel(home.findViewById(R.id.spinner), slot);
		final int[] at = { -1 };
		assertTrue(AppDriver.waitUntil(() -> (at[0] = positionOf(items, "Movies in Theaters")) >= 0, 10000));
		items.performItemClick(items.getAdapter().getView(at[0], null, items), at[0], at[0]);
		Intent intent = AppDriver.awaitStarted(3000);
		assertEquals(MovieSearch.class.getName(), intent.getComponent().getClassName());

		final MovieSearch search = AppDriver.launch(AppDriver.viaParcel(intent));
		assertTrue(AppDriver.waitUntil(() -> search.getListView().getAdapter().getCount()
				> search.getListView().getHeaderViewsCount() + 1
				|| AppDriver.visibleTexts(search).contains(search.getString(R.string.no_search_results)), 10000));
		return search;
	}

	/** A slow drag on the wheel by the given number of slots (no fling, so it stops on the slot). */
	private static void dragWheel(View wheel, int slots) {
		float[] from = onWheel(wheel, 90.5 + 24 * slots);
		float[] to = onWheel(wheel, 90.5);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, to[0], to[1], 0));
	}

	/** The point at the given angle on the wheel's ring (0 degrees points down, 90 right). */
	private static float[] onWheel(View wheel, double degrees) {
		double a = Math.toRadians(degrees);
		return new float[] { (float) (0.3 * Math.sin(a) * 2 * wheel.getWidth()),
				(float) ((0.5 + 0.3 * Math.cos(a)) * wheel.getHeight()) };
	}

	private static int positionOf(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof SPSubCategory && label.equals(((SPSubCategory) item).label)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps a tab (1 in theaters, 2 new releases, 3 theaters) and waits for its answer. */
	private static void tapTab(MovieSearch search, int tab) {
		ViewGroup buttons = (ViewGroup) ((ViewGroup) search.findViewById(R.id.action_sortbar)).getChildAt(0);
		final Object before = search.getListView().getAdapter().getItem(search.getListView().getHeaderViewsCount());
		buttons.getChildAt(tab - 1).performClick();
		assertTrue(AppDriver.waitUntil(() -> {
			ListView list = search.getListView();
			Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
			return first != null && first != before;
		}, 10000));
	}

	/** The text of the given view in each listing row of the list, as the adapter draws it. */
	private static List<String> rowTexts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				texts.add(text(list.getAdapter().getView(i, null, list), id));
			}
		}
		return texts;
	}

	/** Taps the listing row (0 = first below the headers); returns the intent the app sent. */
	private static Intent tapRow(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return AppDriver.nextStarted();
	}

	/** Taps the action bar item and lets its bounce run to the action. */
	private static void action(Activity activity, String name) {
		activity.getWindow().getDecorView().findViewWithTag(name).performClick();
		advance(1500);
	}

	/** Share, then Mail in the share dialog; returns the body of the mail the app hands on. */
	private static String shareByMail(Activity activity) {
		action(activity, "Share");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.mail_layout).performClick();
		advance(1500);
		Intent chooser = AppDriver.nextStarted();
		assertNotNull(chooser);
		dialog.dismiss();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The detail part of a screen's panel. */
	private static LinearLayout panel(Activity activity, int id) {
		return ((PanelView) activity.findViewById(id)).getDetailPanel();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Every non-empty text under the view, shown or not (a closed panel's content). */
	private static List<String> allTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Moves the main looper's clock on, so view animations run to their end. */
	private static void advance(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
