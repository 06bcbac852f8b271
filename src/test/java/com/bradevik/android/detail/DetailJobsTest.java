/*
 * Robolectric tests that drive the app from its start screen to a listing's detail page and then
 * through each screen the page opens. Each test calls openDetail, which signs in when given a user
 * id, places the device, runs the launch, search and results screens, and returns the loaded
 * detail page. The tests then tap views, catch each activity intent the app sends and launch it by
 * hand. They also hand results back with returnResult, because the runner does not start child
 * activities or deliver their results. The preference fields reset in setUp are static and shared
 * by the app and the tests.
 */
package com.bradevik.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bradevik.android.AppConfig;
import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.command.ImplCommand;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.search.SearchRequests;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.WebViewActivity;
import com.bradevik.android.ui.activities.AddMySpData;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.BusinessReviewAdd;
import com.bradevik.android.ui.activities.DisplayIndivImageActivity;
import com.bradevik.android.ui.activities.FlagPhotoActivity;
import com.bradevik.android.ui.activities.FoursquareMenuActivity;
import com.bradevik.android.ui.activities.GridViewImageActivity;
import com.bradevik.android.ui.activities.ImproveListingHome;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.ParkDetailAct;
import com.bradevik.android.ui.activities.ShareThroughFb;
import com.bradevik.android.ui.activities.SuperVideoPlayAct;
import com.bradevik.android.ui.activities.VideoPlayAct;
import com.bradevik.android.ui.activities.YextBiosActivity;
import com.bradevik.android.ui.activities.YextEventActivity;
import com.bradevik.android.ui.activities.YextMenuActivity;
import com.bradevik.android.ui.activities.YextProductActivity;
import com.bradevik.android.ui.activities.YextProductDetailActivity;
import com.bradevik.android.ui.activities.YextProductItemListAtivity;
import com.bradevik.android.ui.location.DefaultMapViewActivity;
import com.bradevik.android.ui.twitter.TwitterDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The business detail page and the screens it opens, each reached from the app's start:
 * AppStartActivity, home's search box, the results, then a tap on a listing.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

	/**
	 * Two fixed points used as device and search location. Each test picks one, and the listings
	 * it names are looked up from results near that point.
	 */
	private static final double BOSTON_LAT = 42.3601;
	private static final double BOSTON_LON = -71.0589;
	private static final double NEW_YORK_LAT = 40.7128;
	private static final double NEW_YORK_LON = -74.0060;
	/** The account of the backend's data (stubs/backend/data.json). */
	private static final String DEMO_USER_ID = "u1001";

	/**
	 * Clears the signed-in user and both stored locations before each test, so every test starts
	 * signed out with no location. openDetail then sets only what that test asks for.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
		BradevikPreferences.user = null;
		BradevikPreferences.CURRENT_LOCATION = null;
		BradevikPreferences.REAL_LOCATION = null;
	}

	/** Name, category, address, hours with today marked, reviews, photos, similar places. */
	@Test
	public void detailPageShowsTheListing() {
		// Passing null as user id leaves the page signed out, which is why the star below shows
		// its unsaved drawable.
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Back Bay Slice", null);
		View listing = detail.findViewById(R.id.business_wrapper_layout);
		assertEquals("Back Bay Slice", text(listing, R.id.name));
		assertEquals("Pizza, Delivery", text(listing, R.id.category));
		assertTrue(text(listing, R.id.address).startsWith("301 Newbury St, Boston, MA"));
		// Only the leading count and its space are checked, so the wording after the number can
		// change without breaking this.
		assertTrue(text(listing, R.id.review_count).startsWith("2 "));
		assertEquals(7, hourRows(detail).getChildCount());
		// The row for today's weekday is found with the listing's own time zone, not the
		// machine's, so the bold check holds whatever zone the tests run in.
		TextView today = todayRow(detail, "America/New_York");
		// getTypeface can return null, so the null test comes first. Bold is a bit in the style
		// mask: style 1 (BOLD) or 3 (BOLD_ITALIC) passes, while 0 or 2 fails.
		assertTrue(today.getTypeface() != null && (today.getTypeface().getStyle() & Typeface.BOLD) != 0);
		assertEquals(2, reviewRows(detail).getChildCount());
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
		ImageView star = (ImageView) detail.findViewById(R.id.business_detail_favorite_button);
		assertEquals(R.drawable.business_detail_favorite_bookmark_unsave, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(listOf("Map", "Share", "Website", "Rate"), actions(detail));
		// The Website action starts an intent whose data string is the listing's web address,
		// which nextStarted returns.
		tapAction(detail, "Website");
		assertEquals("http://www.backbayslice.example", AppDriver.nextStarted().getDataString());

		View people = detail.findViewById(R.id.peoplelike_panel);
		assertEquals(View.VISIBLE, people.getVisibility());
		assertTrue(texts(people).contains("People Also Like these Pizza around Boston"));
		ViewGroup similar = (ViewGroup) people.findViewById(R.id.detail_panel);
		assertTrue(texts(similar.getChildAt(0)).contains("Hanover Street Brick Oven"));
		// Tapping a similar place reloads the same detail activity with the other listing. That is
		// why the listing view found earlier is polled for the new name instead of a new activity
		// being launched.
		similar.getChildAt(0).performClick();
		AppDriver.waitUntil(() -> "Hanover Street Brick Oven".equals(text(listing, R.id.name)), 5000);
		// Waits past the name change so hours and reviews, which may fill in after the name, are
		// in place before they are counted.
		AppDriver.settle(500);
		assertEquals("Hanover Street Brick Oven", text(listing, R.id.name));
		assertEquals(7, hourRows(detail).getChildCount());
		assertEquals(3, reviewRows(detail).getChildCount());
	}

	/** More reviews than the first page load with "all reviews"; tips show without Yext. */
	@Test
	public void allReviewsAndTipsShow() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "coffee", "Beacon Hill Roasters", null);
		View tips = detail.findViewById(R.id.foursquare_panel);
		// The tips panel fills from a background request. The wait needs both the panel shown and
		// the tip text present, since either can come first.
		AppDriver.waitUntil(() -> tips.isShown() && texts(tips).contains("Window seats fill up by 9am."), 10000);
		assertEquals(View.VISIBLE, tips.getVisibility());
		assertTrue(texts(tips).contains("Window seats fill up by 9am."));

		View panel = detail.findViewById(R.id.review_panel);
		// The first tap on the collapsed review panel expands it to the first page of 20 rows. The
		// show-all button then loads the rest, 24 in all.
		AppDriver.findShown(panel, R.id.review_panel_layout).performClick();
		AppDriver.runFrames(1000);
		assertEquals(20, reviewRows(detail).getChildCount());
		View all = panel.findViewById(R.id.business_review_show_all_reviews_btn);
		assertTrue(all.isShown());
		all.performClick();
		AppDriver.waitUntil(() -> reviewRows(detail).getChildCount() == 24, 5000);
		assertEquals(24, reviewRows(detail).getChildCount());
	}

	/** Mail, message, add contact, and the Facebook and Twitter stand-ins, from Share. */
	@Test
	public void shareSendsTheListing() throws Exception {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Back Bay Slice", null);
		tapAction(detail, "Share");
		// Share opens a dialog rather than an activity. Each share choice below is a view inside
		// that latest dialog.
		Dialog share = ShadowDialog.getLatestDialog();

		share.findViewById(R.id.mail_layout).performClick();
		AppDriver.runFrames(1000);
		// The mail choice starts a chooser. The ACTION_SEND intent that carries subject and body
		// is wrapped in the chooser's EXTRA_INTENT.
		Intent mail = (Intent) AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Check out Back Bay Slice", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Takes the line after the "Website: " label. For a body "...Website: \nURL\n..." the
		// first split leaves "URL\n...", and the second split keeps "URL".
		String shortUrl = body.split("Website: \n")[1].split("\n")[0];
		assertTrue(body.startsWith("Back Bay Slice\n301 Newbury St, Boston, MA 02115\nPhone: (617) 555-0102"));
		// Resolves the short link against the backend without following it, to prove it points at
		// the listing's page.
		assertEquals("https://m.listings.example/bp/boston-ma/back-bay-slice-L100102.htm", redirectOf(shortUrl));

		share.findViewById(R.id.message_layout).performClick();
		AppDriver.runFrames(1000);
		Intent sms = AppDriver.nextStarted();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The message reuses the same short URL found in the mail body, so both shares link to one
		// address.
		assertEquals("Check out Back Bay Slice  Boston, MA\n" + shortUrl, sms.getStringExtra("sms_body"));

		share.findViewById(R.id.savecontact_layout).performClick();
		AppDriver.runFrames(1000);
		// The shadow content resolver records contact inserts instead of writing them. Its list is
		// turned into one string and searched for each data1 value.
		String contact = String.valueOf(shadowOf(detail.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY));
		assertTrue(contact.contains("data1=Back Bay Slice"));
		assertTrue(contact.contains("data1=(617) 555-0102"));
		assertTrue(contact.contains("data1=301 Newbury St, Boston, MA 02115"));

		share.findViewById(R.id.facebook_layout).performClick();
		AppDriver.runFrames(1000);
		Intent fb = AppDriver.nextStarted();
		assertEquals(ShareThroughFb.class.getName(), fb.getComponent().getClassName());
		assertEquals(shortUrl, fb.getStringExtra("profileUrl"));
		// The share screen is launched with the intent the app built, and the test checks it stays
		// open instead of finishing at once.
		Activity facebook = AppDriver.launch(fb);
		assertFalse(facebook.isFinishing());

		share.findViewById(R.id.twitter_layout).performClick();
		AppDriver.runFrames(1000);
		// The Twitter choice shows a failure toast, and its dialog exists but is not showing; both
		// are asserted here.
		assertEquals("Bradevik Operation failed", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() instanceof TwitterDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Map draws the listing on the map page; Directions asks for the route to it. */
	@Test
	public void mapShowsTheListingAndDirections() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Back Bay Slice", null);
		tapAction(detail, "Map");
		Activity map = AppDriver.launch(AppDriver.viaParcel(startedOf(DefaultMapViewActivity.class)));
		// The map page loads a local asset whose query carries the listing. The URL is decoded so
		// the coordinates and the JSON name can be matched as plain text.
		String page = Uri.decode(shadowOf((WebView) map.findViewById(R.id.mapView)).getLastLoadedUrl());
		assertTrue(page, page.startsWith("file:///android_asset/www/googleMapApiForNativeForAndroid.html?"));
		assertTrue(page, page.contains("lat=42.3489&lng=-71.0862"));
		// After decoding, spaces in the name still appear as "+", so the expected name is written
		// with plus signs.
		assertTrue(page, page.contains("\"name\":\"Back+Bay+Slice\""));

		map.findViewById(R.id.direction).performClick();
		// Directions sends a maps URL whose daddr parameter is the listing's street address.
		Uri route = AppDriver.nextStarted().getData();
		assertEquals("maps.google.com", route.getHost());
		assertEquals("301 Newbury St, Boston, MA 02115", route.getQueryParameter("daddr"));
	}

	/** Reserve, offered for a reservation link, opens it in the in-app browser. */
	@Test
	public void reserveOpensTheInAppBrowser() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "sushi", "Harborview Sushi", null);
		// This listing offers Reserve in place of Rate, so the order of the four actions shows
		// which is present.
		assertEquals(listOf("Map", "Share", "Website", "Reserve"), actions(detail));
		tapAction(detail, "Reserve");
		// Reserve opens the in-app browser activity; its web view's last loaded URL is the
		// reservation link.
		Activity web = AppDriver.launch(startedOf(WebViewActivity.class));
		assertEquals("http://www.opentable.example/harborview-sushi",
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	/** The Yext menu panel opens the listing's menu. */
	@Test
	public void yextMenuShowsTheMenu() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "sushi", "Harborview Sushi", null);
		// The panel is tapped with a real touch at its centre rather than performClick, so the
		// touch goes through the page's normal dispatch.
		tap(AppDriver.findShown(detail.findViewById(R.id.menu_panel), R.id.panel_layout));
		Activity menu = AppDriver.launch(AppDriver.viaParcel(startedOf(YextMenuActivity.class)));
		awaitShown(menu, "Nigiri", "Salmon", "Atlantic salmon");
	}

	/** Products open as a list, then a product's items, then an item's detail. */
	@Test
	public void yextProductsOpenItemDetail() {
		// This test searches near the second point, since the hardware listing is looked up from
		// results near it.
		BusinessDetailHome detail = openDetail(NEW_YORK_LAT, NEW_YORK_LON, "hardware", "Village Hardware & Supply", null);
		tap(AppDriver.findShown(detail.findViewById(R.id.products_panel), R.id.panel_layout));
		Activity products = AppDriver.launch(AppDriver.viaParcel(startedOf(YextProductActivity.class)));
		awaitShown(products, "Featured Products (3)");
		// Row 0 is the first product group. Its items screen, and then item 0's detail, are each
		// launched from the intent the previous screen sent.
		clickRow((ListView) products.findViewById(R.id.single_menu_layout), 0);
		Activity items = AppDriver.launch(AppDriver.viaParcel(startedOf(YextProductItemListAtivity.class)));
		awaitShown(items, "Cordless Drill Kit", "$89.99", "Key Copy");
		clickRow((ListView) items.findViewById(R.id.single_menu_layout), 0);
		Activity item = AppDriver.launch(AppDriver.viaParcel(startedOf(YextProductDetailActivity.class)));
		awaitShown(item, "18V drill with two batteries and charger.");
	}

	/** The bios panel opens the listing's bios. */
	@Test
	public void yextBiosShow() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "dentist", "South End Family Dental", null);
		tap(AppDriver.findShown(detail.findViewById(R.id.bios_panel), R.id.panel_layout));
		Activity bios = AppDriver.launch(AppDriver.viaParcel(startedOf(YextBiosActivity.class)));
		// The bios screen fills from a request. The wait is on the specialty text, and then both
		// texts are asserted with the shown list as the failure message.
		AppDriver.waitUntil(() -> AppDriver.visibleTexts(bios).toString().contains("General and Family Dentistry"), 10000);
		List<String> shown = AppDriver.visibleTexts(bios);
		assertTrue(shown.toString(), shown.toString().contains("Dr. Elena Alvarez"));
		assertTrue(shown.toString(), shown.toString().contains("General and Family Dentistry"));
	}

	/** The events panel opens the listing's events, and an event its detail. */
	@Test
	public void yextEventsShow() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "hotel", "Commonwealth Harbor Hotel", null);
		tap(AppDriver.findShown(detail.findViewById(R.id.events_panel), R.id.panel_layout));
		Activity events = AppDriver.launch(AppDriver.viaParcel(startedOf(YextEventActivity.class)));
		awaitShown(events, "Rooftop Jazz Night", "Harbor Brunch");
		clickRow((ListView) events.findViewById(R.id.single_menu_layout), 0);
		// An event row opens the same detail activity used for product items, so
		// YextProductDetailActivity is the expected screen here too.
		Activity event = AppDriver.launch(AppDriver.viaParcel(startedOf(YextProductDetailActivity.class)));
		awaitShown(event, "Rooftop Jazz Night");
	}

	/** The Menu panel of a listing without Yext opens the Foursquare venue's menu. */
	@Test
	public void foursquareMenuShowsSectionsAndPrices() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Hanover Street Brick Oven", null);
		View panel = detail.findViewById(R.id.menu_panel);
		// The menu panel appears only once the venue data arrives, so the test waits for it before
		// tapping.
		assertTrue(AppDriver.waitUntil(() -> AppDriver.findShown(panel, R.id.panel_layout) != null, 10000));
		tap(AppDriver.findShown(panel, R.id.panel_layout));
		Intent intent = startedOf(FoursquareMenuActivity.class);
		// The venue id passed to the menu screen is checked before launch, since the menu request
		// depends on it.
		assertEquals("4f0a00000000000100101", intent.getStringExtra("VENUE_ID"));
		Activity menu = AppDriver.launch(AppDriver.viaParcel(intent));
		awaitShown(menu, "Pizzas", "Margherita", "$14.00", "Salads");
	}

	/** A photo behind the ad video opens the full-screen pager on that photo. */
	@Test
	public void photoOpensFullScreen() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Hanover Street Brick Oven", null);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
		// Four pages in all; the checks below show the page-one photo is the second of them.
		assertEquals(4, pager.getAdapter().getCount());
		// Page index 1 is the second page. The full-screen counter is one-based, hence "2 / 4".
		pager.setCurrentItem(1, false);
		AppDriver.settle(300);
		tap(pager);
		Intent intent = startedOf(DisplayIndivImageActivity.class);
		assertEquals("https://m.listings.example/images/photos/100101/501_640x480.png", intent.getStringExtra("photoUrl"));
		Activity photo = AppDriver.launch(AppDriver.viaParcel(intent));
		assertTrue(AppDriver.visibleTexts(photo).contains("2 / 4"));
	}

	/** With eight photos the pager opens the grid, whose tiles open the two video players. */
	@Test
	public void galleryOpensGridAndVideos() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "hotel", "Commonwealth Harbor Hotel", null);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
		// On this listing, tapping page index 2 opens the grid of all media instead of a single
		// photo.
		pager.setCurrentItem(2, false);
		AppDriver.settle(300);
		tap(pager);
		Activity grid = AppDriver.launch(AppDriver.viaParcel(startedOf(GridViewImageActivity.class)));
		AppDriver.settle(300);
		assertTrue(AppDriver.visibleTexts(grid).contains("10 Photos"));
		GridView tiles = (GridView) grid.findViewById(R.id.gridView);
		// In the grid, tile 0 opens the YouTube-link player and tile 1 the clip player. Each
		// player is launched and must not finish at once.
		tiles.getChildAt(0).performClick();
		Intent youtube = startedOf(VideoPlayAct.class);
		assertEquals("https://youtu.be/hArBoRtOuR1", youtube.getStringExtra("videoAdUrl"));
		assertFalse(AppDriver.launch(youtube).isFinishing());
		tiles.getChildAt(1).performClick();
		Intent clip = startedOf(SuperVideoPlayAct.class);
		assertEquals("https://m.listings.example/videos/100110_tour.mp4", clip.getStringExtra("videoUrl"));
		assertFalse(AppDriver.launch(clip).isFinishing());
		// Tile 3 is clicked through performItemClick with its position, giving the item-click path
		// the photo tiles use. It opens the single photo at that tile.
		tiles.performItemClick(tiles.getChildAt(3), 3, 0);
		Intent photo = startedOf(DisplayIndivImageActivity.class);
		assertEquals("https://m.listings.example/images/photos/100110/512_640x480.png", photo.getStringExtra("photoUrl"));
	}

	/** Signed out, the star asks for sign-in, then saves; tapped again it removes the listing. */
	@Test
	public void favouriteSavesAfterSignInAndUnsaves() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Back Bay Slice", null);
		ImageView star = (ImageView) detail.findViewById(R.id.business_detail_favorite_button);
		// Signed out, the star shows an alert. Its positive button starts the sign-in screen
		// instead of saving.
		star.performClick();
		assertEquals("Need to sign in to save favorite", alertMessage());
		clickAlertButton();
		Intent signInIntent = startedOf(MySpHome.class);
		Activity signIn = AppDriver.launch(signInIntent);
		((EditText) signIn.findViewById(R.id.login_email)).setText("demo@listings.example");
		((EditText) signIn.findViewById(R.id.login_password)).setText("demo1234");
		signIn.findViewById(R.id.signin_btn).performClick();
		assertTrue(AppDriver.waitUntil(signIn::isFinishing, 5000));
		// Handing the sign-in result back makes the detail page continue the save it began.
		returnResult(detail, signInIntent, signIn);

		// Saving runs through AddMySpData, which finishes by itself. Its result turns the star to
		// the saved drawable.
		runChild(detail, startedOf(AddMySpData.class));
		assertEquals(R.drawable.business_detail_favorite_bookmark_saved, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals("Saved to your My Bradevik businesses.", alertMessage());
		// The saved list is read from the backend, not the screen, so the save is proven to have
		// reached the server.
		assertTrue(savedLids().contains("100102"));

		// A second tap removes the listing through the same AddMySpData round trip, and the
		// backend list no longer holds the lid.
		star.performClick();
		runChild(detail, startedOf(AddMySpData.class));
		assertEquals(R.drawable.business_detail_favorite_bookmark_unsave, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertFalse(savedLids().contains("100102"));
	}

	/** The screen refuses a review without text or stars; a full one shows on the listing. */
	@Test
	public void reviewIsSentAndShown() {
		// Signed in from the start, so submitting goes through to the backend instead of asking
		// for sign-in.
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "hair", "Copley Hair Studio", DEMO_USER_ID);
		tapAction(detail, "Rate");
		Intent intent = startedOf(BusinessReviewAdd.class);
		Activity review = AppDriver.launch(AppDriver.viaParcel(intent));
		// The first submit has neither text nor stars and is refused for missing text. With text
		// added, the second is refused for missing stars.
		review.findViewById(R.id.review_submit_btn).performClick();
		assertEquals("Please enter a review for this business", alertMessage());
		((EditText) review.findViewById(R.id.review_title_text)).setText("Great fade");
		((EditText) review.findViewById(R.id.review_body_text)).setText("Quick, friendly and exactly the cut I asked for.");
		review.findViewById(R.id.review_submit_btn).performClick();
		assertEquals("Please rate this business", alertMessage());
		((ViewGroup) review.findViewById(R.id.business_rate_layout)).getChildAt(3).performClick();
		review.findViewById(R.id.review_submit_btn).performClick();
		AppDriver.waitUntil(() -> "Your Review was successfully received".equals(alertMessage()), 5000);
		clickAlertButton();
		returnResult(detail, intent, review);

		// The listing had 2 reviews, so 3 rows show the new one was added. The hours check shows
		// the reload kept the rest of the page.
		AppDriver.waitUntil(() -> reviewRows(detail).getChildCount() == 3, 5000);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.review_panel).getVisibility());
		assertEquals(3, reviewRows(detail).getChildCount());
		assertTrue(texts(reviewRows(detail)).containsAll(listOf("Great fade", "-DemoUser")));
		assertEquals(7, hourRows(detail).getChildCount());
	}

	/** Signed out, submitting a review asks for sign-in first. */
	@Test
	public void reviewAsksSignedOutUserToSignIn() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "hair", "Copley Hair Studio", null);
		tapAction(detail, "Rate");
		Activity review = AppDriver.launch(AppDriver.viaParcel(startedOf(BusinessReviewAdd.class)));
		((EditText) review.findViewById(R.id.review_body_text)).setText("Nice place.");
		review.findViewById(R.id.review_submit_btn).performClick();
		// Signed out, the text passes validation but the submit asks for sign-in. The sign-in
		// screen is then started with the sign-in-only flag set.
		assertEquals("Please log into My Bradevik to add a review", alertMessage());
		clickAlertButton();
		assertTrue(startedOf(MySpHome.class).getBooleanExtra("com.bradevik.android.signInOnly", false));
	}

	/**
	 * Improve this listing sends flagged data, hours, out of business, a review and a photo; a
	 * photo turned by its EXIF data is sent upright each time, and a new screen has no photo.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void improveListingSendsCorrections() throws Exception {
		// NATIVE graphics mode makes Bitmap, JPEG encoding and decoding real, which the
		// orientation check on uploaded photos needs.
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "florist", "Petals on Charles", DEMO_USER_ID);
		tap(AppDriver.findShown(detail.findViewById(R.id.improve_listing), R.id.panel_layout));
		Intent improve = AppDriver.viaParcel(startedOf(ImproveListingHome.class));
		Activity impl = AppDriver.launch(improve);

		// Submitting with nothing flagged is refused. Rows 2 (Phone) and 4 (Photos) of the flag
		// list are then tapped and checked by label first.
		impl.findViewById(R.id.submit_btn).performClick();
		assertEquals("At least one item needs to be flagged", alertMessage());
		ViewGroup flags = (ViewGroup) impl.findViewById(R.id.flag_data_list);
		assertEquals("Phone", texts(flags.getChildAt(2)).get(0));
		flags.getChildAt(2).performClick();
		assertEquals("Photos", texts(flags.getChildAt(4)).get(0));
		flags.getChildAt(4).performClick();
		// The flags are read from the activity's private implCommand field to prove the taps set
		// exactly the phone and photo flags.
		ImplCommand flagged = ReflectionHelpers.getField(impl, "implCommand");
		assertTrue(flagged.wrongPhone && flagged.wrongPhoto && !flagged.wrongEmail);
		submitAndExpect(impl, "Your flagged data selection\nhas been successfully received");

		// Each mode button switches the same screen to another form. The one submit button sends
		// whichever form is current, and each reply is a different alert.
		mode(impl, R.id.biz_hours);
		impl.findViewById(R.id.open_24_7).performClick();
		submitAndExpect(impl, "Your Hours of Operation\nhas been successfully received");

		mode(impl, R.id.out_of_biz);
		submitAndExpect(impl, "Your Out of Business submission \nhas been successfully received");

		mode(impl, R.id.add_review);
		((EditText) impl.findViewById(R.id.review_body_text)).setText("Lovely bouquets, fairly priced.");
		((ViewGroup) impl.findViewById(R.id.business_rate_layout)).getChildAt(4).performClick();
		submitAndExpect(impl, "Your Review was successfully received");

		mode(impl, R.id.add_photos);
		impl.findViewById(R.id.choose_photo).performClick();
		AppDriver.runFrames(1500);
		// EXIF rotate-90 on a 64x48 landscape image means the app must turn it to 48x64 before
		// sending.
		pickPhoto(impl, ExifInterface.ORIENTATION_ROTATE_90);
		submitAndExpect(impl, "Your photo has been successfully received");
		// Submits the same photo a second time without picking again, so two uploads should be
		// listed.
		impl.findViewById(R.id.submit_btn).performClick();
		AppDriver.waitUntil(() -> uploadedPhotos(detail.getLid()).size() == 2, 5000);
		for (Bitmap sent : uploadedPhotos(detail.getLid())) {
			// Each sent photo must be taller than wide. 48x64 passes, while an unturned 64x48
			// would fail.
			assertTrue(sent.getWidth() < sent.getHeight());
		}

		// A fresh screen from the same intent has no picked photo, so submitting in photo mode is
		// refused.
		Activity again = AppDriver.launch(improve);
		mode(again, R.id.add_photos);
		again.findViewById(R.id.submit_btn).performClick();
		assertEquals("Please select a photo", alertMessage());
	}

	/**
	 * A photo from the gallery, with its caption, is stored and the listing shows it. In
	 * native graphics, as the start command runs, the picked file is really decoded.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void addPhotoUploadsToTheListing() throws Exception {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "coffee", "Beacon Hill Roasters", DEMO_USER_ID);
		View listing = detail.findViewById(R.id.business_wrapper_layout);
		// The photo counter reads 2 before the upload and 3 after, matching the pager's page
		// count.
		assertEquals("2", text(listing, R.id.photo_index));
		detail.findViewById(R.id.photo_add_shortcut_wrapper).performClick();
		// The shortcut's intent is read with nextStarted rather than startedOf, so its screen
		// class is not checked.
		Intent intent = AppDriver.viaParcel(AppDriver.nextStarted());
		Activity add = AppDriver.launch(intent);
		// The add-photo screen shows a hashtag built from the listing name.
		assertTrue(AppDriver.visibleTexts(add).contains("#beaconhillroasters"));
		add.findViewById(R.id.choose_photo).performClick();
		AppDriver.runFrames(1500);
		pickPhoto(add, ExifInterface.ORIENTATION_NORMAL);
		add.findViewById(R.id.photo_share_submit).performClick();
		AppDriver.waitUntil(() -> alertMessage() != null && alertMessage().startsWith("Thank You!"), 5000);
		assertEquals("Thank You!\nYour photo was received\nWhat a masterpiece!", alertMessage());
		clickAlertButton();
		// The add screen's result goes back to the detail page, which then reloads and shows the
		// new photo.
		returnResult(detail, intent, add);

		AppDriver.waitUntil(() -> "3".equals(text(listing, R.id.photo_index)), 5000);
		assertEquals("3", text(listing, R.id.photo_index));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
	}

	/**
	 * Reporting a photo needs a signed-in user and a reason; with both the report is received
	 * with the user's id.
	 */
	@Test
	public void photoIsReportedWithAReason() {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "sushi", "Harborview Sushi", null);
		// Tapping the pager opens the photo currently showing.
		tap(detail.findViewById(R.id.view_pager));
		Activity photo = AppDriver.launch(AppDriver.viaParcel(startedOf(DisplayIndivImageActivity.class)));
		photo.findViewById(R.id.flag_photo).performClick();
		Intent intent = startedOf(FlagPhotoActivity.class);
		// The flag screen gets the id of the photo showing. After the pager moves to index 1 it
		// gets the next photo's id, proving the id follows the current page.
		assertEquals(507, intent.getIntExtra("photoId", 0));
		((ViewPager) photo.findViewById(R.id.view_pager)).setCurrentItem(1, false);
		photo.findViewById(R.id.flag_photo).performClick();
		assertEquals(508, startedOf(FlagPhotoActivity.class).getIntExtra("photoId", 0));
		// The first flag intent, for the first photo, is the one launched.
		Activity flag = AppDriver.launch(AppDriver.viaParcel(intent));
		flag.findViewById(R.id.report_photo).performClick();
		assertEquals("Please log into My Bradevik to flag a photo", alertMessage());
		clickAlertButton();
		Intent signIn = startedOf(MySpHome.class);
		// Sign-in is done by setting the preference user directly. The result is then delivered by
		// hand so the flag screen sees a signed-in user.
		CSGListing user = new CSGListing();
		user.setUserId(DEMO_USER_ID);
		BradevikPreferences.loginUser(user);
		shadowOf(flag).receiveResult(signIn, Activity.RESULT_OK, null);
		flag.findViewById(R.id.report_photo).performClick();
		assertEquals("Please choose a reason for photo flagging", alertMessage());
		((RadioButton) flag.findViewById(R.id.reason3_spam)).setChecked(true);
		SearchRequests.mark();
		flag.findViewById(R.id.report_photo).performClick();
		AppDriver.waitUntil(() -> "Thank you for reporting this photo".equals(alertMessage()), 5000);
		assertEquals("Thank you for reporting this photo", alertMessage());
		// The report request must carry the signed-in user's id as a parameter.
		assertTrue(SearchRequests.any("/1/api/photos/", "userId=" + DEMO_USER_ID));
	}

	/** Find parking lists lots near the listing for the chosen times; a lot opens its detail. */
	@Test
	public void findParkingListsLotsAndOpensOne() throws Exception {
		BusinessDetailHome detail = openDetail(BOSTON_LAT, BOSTON_LON, "pizza", "Back Bay Slice", null);
		tap(detail.findViewById(R.id.find_parking));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button arriving = (Button) dialog.findViewById(R.id.arriving_time);
		arriving.performClick();
		PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView timeList = (ListView) times.getContentView().findViewById(R.id.list);
		clickRow(timeList, 0);
		// Row 0 of the time list sets arriving to "00:00 AM". The test computes the expected stay
		// from that time.
		assertEquals("00:00 AM", arriving.getText().toString());
		SimpleDateFormat when = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
		// The arriving time is fixed at 00:00 to match the row picked above.
		long from = when.parse(buttonText(dialog, R.id.arriving_date) + " 00:00").getTime();
		// Keeps the first five characters, the hour and minutes, of a label such as "05:30 PM", so
		// it fits the "HH:mm" pattern.
		long to = when.parse(buttonText(dialog, R.id.leaving_date) + " " + buttonText(dialog, R.id.leaving_time).substring(0, 5)).getTime();
		// Rounds the stay up to whole hours. For example, 90 minutes is 5,400,000 ms, and
		// (5,400,000 + 3,599,999) / 3,600,000 = 2. An exact 7,200,000 ms also gives 2.
		long hours = (to - from + 3599999) / 3600000;

		dialog.findViewById(R.id.btn_find_parking).performClick();
		ListView lots = (ListView) dialog.findViewById(R.id.lvParking);
		// The adapter also counts header and footer rows. It must exceed them, meaning at least
		// one lot has loaded.
		AppDriver.waitUntil(() -> lots.getAdapter().getCount() > lots.getHeaderViewsCount() + lots.getFooterViewsCount(), 5000);
		List<String> shown = texts(lots);
		assertEquals("100 Clarendon St", shown.get(0));
		// Third text of the list is the price line, which ends with the hours computed above.
		assertTrue(shown.toString(), shown.get(2).endsWith("(" + hours + " hrs)"));
		// Header rows come first, so position getHeaderViewsCount() is the first lot.
		clickRow(lots, lots.getHeaderViewsCount());
		Activity lot = AppDriver.launch(startedOf(ParkDetailAct.class));
		assertTrue(AppDriver.visibleTexts(lot).containsAll(listOf("100 Clarendon St", "Open 24 Hours", "Covered parking", "EV charging")));
	}

	// ------------------------------------------------------------------ driving the app

	/**
	 * Starts the app onboarded at the given point (signed in as userId when not null), searches the
	 * keyword from home's search box, taps the named listing in the results and opens the detail
	 * page with the intent the results screen sent; returns it once the listing has loaded.
	 */
	private static BusinessDetailHome openDetail(double lat, double lon, String keyword, String name, String userId) {
		// Signing in happens before launch so every screen on the way sees the user.
		if (userId != null) {
			CSGListing user = new CSGListing();
			user.setUserId(userId);
			BradevikPreferences.loginUser(user);
		}
		AppDriver.prepareDevice(lat, lon);
		// Marks onboarding done so the start screen goes on to home without its onboarding pages.
		BradevikPreferences.setOnBoardFlag(true);
		AppDriver.launch(AppStartActivity.class);
		AppDriver.simulateLocation(lat, lon);
		// The start screen's own startup can take long, so its home intent gets the longest wait.
		Activity home = AppDriver.launch(AppDriver.awaitStarted(20000));
		home.findViewById(R.id.search).performClick();
		Intent suggestIntent = AppDriver.awaitStarted(3000);
		Activity suggest = AppDriver.launch(suggestIntent);
		EditText input = (EditText) suggest.findViewById(R.id.search_input);
		input.setText(keyword);
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The search screen returns the keyword as its result. Home only starts the results screen
		// once that result is handed back.
		returnResult(home, suggestIntent, suggest);
		Activity results = AppDriver.launch(AppDriver.awaitStarted(5000));
		final ListView rows = (ListView) results.findViewById(android.R.id.list);
		// An array holds the found row because a lambda can't assign a local. Each poll stores the
		// latest index, and the loop stops when it is 0 or more.
		final int[] row = { -1 };
		assertTrue("no row " + name, AppDriver.waitUntil(() -> (row[0] = rowOf(rows, name)) >= 0, 10000));
		// The item click is made with a null view, which is enough for the results screen to start
		// the detail page.
		rows.performItemClick(null, row[0], 0);
		final BusinessDetailHome detail = AppDriver.launch(AppDriver.viaParcel(AppDriver.awaitStarted(3000)));
		// The Share action is added once the listing has loaded. Its tag is the sign that the page
		// is ready.
		assertTrue(AppDriver.waitUntil(() -> detail.findViewById(R.id.business_action_bar)
				.findViewWithTag("Share") != null, 10000));
		AppDriver.settle(1500);
		return detail;
	}

	/**
	 * Returns the adapter position of the first listing whose name equals the given one exactly,
	 * or -1 when none does. Items that aren't listings are skipped.
	 */
	private static int rowOf(ListView rows, String name) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof BusinessListing && name.equals(((BusinessListing) item).name)) {
				return i;
			}
		}
		return -1;
	}

	/** Hands the finished child's result back to the activity that started it. */
	private static void returnResult(Activity parent, Intent started, Activity child) {
		// Robolectric does not deliver results between activities by itself. This calls the
		// parent's onActivityResult with the request matched to the started intent and the child's
		// own result code and data.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.settle(200);
	}

	/** Runs a child that finishes by itself, then returns its result to the parent. */
	private static void runChild(Activity parent, Intent started) {
		Activity child = AppDriver.launch(AppDriver.viaParcel(started));
		// The child must finish within five seconds; its result is only read after it has.
		assertTrue(AppDriver.waitUntil(child::isFinishing, 5000));
		returnResult(parent, started, child);
	}

	/** The next activity intent the app sent, which must be for the given screen. */
	private static Intent startedOf(Class<? extends Activity> screen) {
		// Takes the next intent the app started, so the tests must read intents in the order the
		// app sends them.
		Intent next = AppDriver.awaitStarted(3000);
		assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Taps an action of the detail page's action bar and lets its bounce run to the action. */
	private static void tapAction(Activity detail, String action) {
		View item = detail.findViewById(R.id.business_action_bar).findViewWithTag(action);
		assertNotNull("no action " + action, item);
		item.performClick();
		// Without running frames, the bounce animation would not reach the point that fires the
		// action.
		AppDriver.runFrames(1000);
	}

	/** The action bar's actions, in order. */
	private static List<String> actions(Activity detail) {
		// The actions sit two layouts deep in the action bar, and each action view's tag is its
		// name.
		ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.business_action_bar)).getChildAt(0)).getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.add((String) bar.getChildAt(i).getTag());
		}
		return names;
	}

	/** Taps the view as a finger would: scrolls it into the window, then touches its centre. */
	private static void tap(View view) {
		// Scrolls the view into the window first, so the touch coordinates land on it and not on
		// whatever covers that spot.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		AppDriver.settle(100);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View root = view.getRootView();
		// Down and up go to the root view, so they pass through every parent's touch handling.
		// They are only 50 ms apart, well short of a long press.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.runFrames(1000);
	}

	private static void clickRow(ListView list, int position) {
		// Converts the adapter position to the visible child index. For example, position 5 with
		// the first visible at 3 is child 2. A row off screen gives a null view, but the click
		// still reaches the listener with its position and id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		AppDriver.settle(100);
	}

	/** Picks an ImproveListingHome mode and lets its highlight animation end. */
	private static void mode(Activity impl, int id) {
		// Waits out the highlight animation so the form for the new mode is in place before fields
		// are set.
		impl.findViewById(id).performClick();
		AppDriver.runFrames(1000);
	}

	private static void submitAndExpect(Activity impl, String message) {
		impl.findViewById(R.id.submit_btn).performClick();
		// The reply comes from a background request. The wait ignores its result, and the assert
		// then reports the alert actually shown.
		AppDriver.waitUntil(() -> message.equals(alertMessage()), 5000);
		assertEquals(message, alertMessage());
		clickAlertButton();
	}

	/**
	 * Answers the gallery intent the screen sent with a landscape JPEG file with the given EXIF
	 * orientation, as a gallery app would.
	 */
	private static void pickPhoto(Activity screen, int orientation) throws IOException {
		Intent pick = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The file is written to the screen's cache directory and handed back as a file URI, the
		// way a gallery's pick result is.
		File file = new File(screen.getCacheDir(), "counter.jpg");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// Fills the bitmap with one colour so the JPEG has real pixels to encode.
		bitmap.eraseColor(0xFF8855AA);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// The orientation tag is written after compress, because the JPEG encoder writes no EXIF
		// orientation.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppDriver.settle(500);
	}

	/** Waits until the screen shows each of the texts (a background request fills it), then asserts it. */
	private static void awaitShown(Activity screen, String... texts) {
		// The wait ignores its result; the assert that follows gives the shown texts as the
		// failure message.
		AppDriver.waitUntil(() -> AppDriver.visibleTexts(screen).containsAll(listOf(texts)), 10000);
		List<String> shown = AppDriver.visibleTexts(screen);
		assertTrue(shown.toString(), shown.containsAll(listOf(texts)));
	}

	private static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert has been shown yet, which the waits rely on while a request
		// is still running.
		return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	private static void clickAlertButton() {
		// Presses the positive button of the latest alert, so the latest alert must be the one the
		// test expects.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(200);
	}

	/** Where the backend sends the short URL's visitor. */
	private static String redirectOf(String shortUrl) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.toServer(shortUrl)).openConnection();
		// Redirects are not followed, so the 301 response itself is read and its Location header
		// is returned.
		c.setInstanceFollowRedirects(false);
		assertEquals(301, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	/** The photos users have uploaded to the listing, as the app's photo search lists them. */
	private static List<Bitmap> uploadedPhotos(String lid) {
		com.bradevik.android.command.YellowSearchCommand cmd = new com.bradevik.android.command.YellowSearchCommand();
		cmd.lid = lid;
		List<Bitmap> out = new ArrayList<Bitmap>();
		try {
			// Asks the app's own photo search for the listing. Only URLs containing "_upload" are
			// fetched and decoded, so photos the listing already had are left out.
			BusinessListing listing = com.bradevik.android.BradevikHttpApi.getInstance().photoSearch(cmd).businesses.businessListing.get(0);
			for (String url : listing.getPhotoUrls()) {
				if (url.contains("_upload")) {
					try (InputStream photo = new URL(AppConfig.toServer(url)).openStream()) {
						out.add(BitmapFactory.decodeStream(photo));
					}
				}
			}
		} catch (Exception e) {
			// Any failure is rethrown as an AssertionError so the calling test fails with its
			// cause.
			throw new AssertionError(e);
		}
		return out;
	}

	/** The lids the demo account has saved, as the backend lists them. */
	private static List<String> savedLids() {
		com.bradevik.android.command.MySPCommand cmd = new com.bradevik.android.command.MySPCommand();
		cmd.userId = DEMO_USER_ID;
		// The operation code and URL select the list of saved businesses for the demo account;
		// lids are collected in the order returned.
		cmd.operation = 4;
		List<String> lids = new ArrayList<String>();
		try {
			com.bradevik.android.model.SPResponse r = com.bradevik.android.BradevikHttpApi.getInstance()
					.myBradevikOperation(cmd, "https://m.listings.example/1/api/mylistings/business/all.json");
			for (com.bradevik.android.parsers.SPBusiness b : r.mySpListing.businesses) {
				lids.add(b.lid);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return lids;
	}

	private static ViewGroup hourRows(Activity detail) {
		return (ViewGroup) detail.findViewById(R.id.hour_details);
	}

	private static ViewGroup reviewRows(Activity detail) {
		return (ViewGroup) detail.findViewById(R.id.review_panel).findViewById(R.id.business_reviews_parent_layout);
	}

	/** The day label of today's row of the hours, today as in the given time zone. */
	private static TextView todayRow(Activity detail, String zone) {
		// The short US weekday name, such as "Mon", is compared with each row's day label. The
		// loop fails the test when no row matches.
		String day = ZonedDateTime.now(ZoneId.of(zone)).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
		ViewGroup rows = hourRows(detail);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.hour_day);
			if (label != null && day.equals(label.getText().toString())) {
				return label;
			}
		}
		throw new AssertionError("no row for " + day);
	}

	private static String buttonText(Dialog dialog, int id) {
		return ((Button) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of all text views under the view, shown or not, in layout order. */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	private static List<String> listOf(String... items) {
		// Arrays.asList returns a fixed-size list backed by the arguments, used here only for
		// equality and containsAll checks.
		return java.util.Arrays.asList(items);
	}
}
