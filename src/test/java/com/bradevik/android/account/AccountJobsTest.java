package com.bradevik.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.R;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.parsers.SPPeople;
import com.bradevik.android.parsers.SPReview;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.BusinessDetailHome;
import com.bradevik.android.ui.activities.MySpEditProfile;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.MySpHub;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.location.DefaultMapViewActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The account screen (sign in, register), the favourites hub and the profile editor,
 * reached from the app's start against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	static final double LAT = 42.3601;
	static final double LON = -71.0589;
	private static int sUnique;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(LAT, LON);
		BradevikPreferences.user = null;
		BradevikPreferences.fbUser = null;
	}

	/** Register from the drawer's header; the user is stored and the hub opens. */
	@Test
	public void registerFromTheDrawerStoresTheUserAndOpensTheHub() throws Exception {
		MySpHome account = (MySpHome) tapProfileHeader(startHome());
		String email = uniqueEmail();

		// The Facebook stand-in answers "cancelled": nothing is stored and the screen stays.
		account.findViewById(R.id.fbLoginButton).performClick();
		AppDriver.runFrames(200);
		assertNull(AppDriver.nextStarted());
		assertNull(BradevikPreferences.getConsumerId());

		account.findViewById(R.id.sp_home_sort_bar).findViewWithTag(2).performClick();
		type(account, R.id.login_email, email);
		type(account, R.id.login_password, "pw-123");
		type(account, R.id.nickname_text, "Newcomer");
		type(account, R.id.zipcode_text, "02139");
		account.findViewById(R.id.signin_btn).performClick();

		// The Smart Lock stand-in can't save the credential; the hub opens all the same.
		Intent hub = AppDriver.awaitStarted(10000);
		assertEquals(MySpHub.class.getName(), hub.getComponent().getClassName());
		assertEquals("Newcomer", hub.getStringExtra("nickname"));
		assertTrue(account.isFinishing());
		// The stored user id is the backend's new account.
		JSONObject stored = post("/msp/user/profile/all.json", "userId=" + BradevikPreferences.getConsumerId());
		assertEquals(email, stored.getJSONObject("spUserProfile").getString("email"));
	}

	/** Onboarding's "sign in" asks for sign-in only; the caller gets RESULT_OK, then home. */
	@Test
	public void signInOnlyFromOnboardingReturnsOkToTheCaller() {
		AppDriver.launch(AppStartActivity.class);
		Activity pages = AppDriver.launch(AppDriver.awaitStarted(5000));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppDriver.settle(200);
		AppDriver.findShown(pages.getWindow().getDecorView(), R.id.second_btn).performClick();
		Intent asked = AppDriver.awaitStarted(5000);
		assertEquals(MySpHome.class.getName(), asked.getComponent().getClassName());

		Activity account = AppDriver.launch(asked);
		signIn(account, "demo@listings.example", "demo1234");

		assertTrue(AppDriver.waitUntil(account::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
		assertEquals("u1001", BradevikPreferences.getConsumerId());
		assertNull(AppDriver.nextStarted());
		shadowOf(pages).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals(SpinnerHome.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/** The hub's tabs list the saved businesses, people and reviews; delete, call, map, detail. */
	@Test
	public void hubListsTheSavedItemsAndActsOnThem() throws Exception {
		String email = uniqueEmail();
		String userId = register(email, "pw-1", "Saver");
		post("/1/api/mydirectory/business/add/100101.json", "userId=" + userId);
		post("/1/api/mydirectory/business/add/100104.json", "userId=" + userId);
		post("/1/api/mydirectory/people/add/6175551202.json", "userId=" + userId);
		post("/1/api/reviews/lid/100102.json", "userId=" + userId + "&rating=4&caption=Crisp&review=Good+slice");

		Activity hub = signInToHub(email, "pw-1");
		ListView list = ((ListActivity) hub).getListView();
		assertEquals("Hanover Street Brick Oven", ((SPBusiness) item(list, 0)).name);
		assertEquals("Harborview Sushi", ((SPBusiness) item(list, 1)).name);

		row(list, 1).findViewById(R.id.phone_btn).performClick();
		assertEquals("tel:6175550104", AppDriver.nextStarted().getDataString());

		tapRow(list, 0);
		Intent detail = action(list, 0, "Info");
		assertEquals(BusinessDetailHome.class.getName(), detail.getComponent().getClassName());
		assertEquals("100101", ((BusinessListing) detail.getParcelableExtra("com.bradevik.android.activity.business")).lid);
		Intent map = action(list, 0, "Map");
		assertEquals(DefaultMapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Hanover Street Brick Oven", map.getStringExtra("com.bradevik.android.activity.name"));

		row(list, 0).findViewWithTag("Delete").performClick();
		AppDriver.runFrames(1000);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(AppDriver.waitUntil(() -> item(list, 0) instanceof SPBusiness
				&& "Harborview Sushi".equals(((SPBusiness) item(list, 0)).name), 10000));
		assertEquals(1, post("/1/api/mydirectory/business/all.json", "userId=" + userId)
				.getJSONObject("response").getJSONObject("myBradevikResponse").getJSONObject("businesses")
				.getJSONArray("business").length());

		hub.findViewById(R.id.saved_people_ivw).performClick();
		assertTrue(AppDriver.waitUntil(() -> item(list, 0) instanceof SPPeople, 10000));
		assertEquals("Mary", ((SPPeople) item(list, 0)).name.firstName);

		hub.findViewById(R.id.saved_reviews_ivw).performClick();
		assertTrue(AppDriver.waitUntil(() -> item(list, 0) instanceof SPReview, 10000));
		assertEquals("Back Bay Slice", ((SPReview) item(list, 0)).getBusinessName());
	}

	/** A new nickname and zip are sent, and the hub shows the nickname on return. */
	@Test
	public void editProfileSendsTheChangesAndTheHubShowsThem() throws Exception {
		String email = uniqueEmail();
		String userId = register(email, "pw-2", "Before");
		Activity hub = signInToHub(email, "pw-2");

		hub.findViewById(R.id.mysp_nickname).performClick();
		Intent edit = AppDriver.nextStarted();
		assertEquals(MySpEditProfile.class.getName(), edit.getComponent().getClassName());
		Activity editor = AppDriver.launch(edit);
		assertEquals("Before", text(editor, R.id.nickname_text));
		assertEquals("02108", text(editor, R.id.zipcode_text));
		type(editor, R.id.nickname_text, "After");
		type(editor, R.id.zipcode_text, "02139");
		type(editor, R.id.password_text, "pw-2");
		editor.findViewById(R.id.save_changes_btn).performClick();

		assertTrue(AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null
				&& ShadowAlertDialog.getLatestDialog().isShowing(), 10000));
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Your Profile update is successful", shadowOf(done).getTitle().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(100);
		assertTrue(editor.isFinishing());
		JSONObject saved = post("/msp/user/profile/all.json", "userId=" + userId).getJSONObject("spUserProfile");
		assertEquals("After", saved.getString("nickname"));
		assertEquals("02139", saved.getJSONObject("address").getString("zip"));

		// Back on the hub, as Android resumes it when the editor finishes.
		ShadowInstrumentation.getInstrumentation().runOnMainSync(() -> {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(hub);
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(hub);
		});
		assertEquals("After", text(hub, R.id.mysp_nickname).trim());
	}

	// ---- the steps a user takes, shared with AccountRulesTest

	/** Starts the onboarded app and returns the home wheel it opens. */
	static Activity startHome() {
		BradevikPreferences.setOnBoardFlag(true);
		AppDriver.launch(AppStartActivity.class);
		AppDriver.simulateLocation(LAT, LON);
		Intent next = AppDriver.awaitStarted(20000);
		assertEquals(SpinnerHome.class.getName(), next.getComponent().getClassName());
		Activity home = AppDriver.launch(next);
		AppDriver.settle(500);
		// the home's notice, closed with "NOT NOW" as a user would
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppDriver.settle(50);
		assertTrue(!notice.isShowing());
		while (AppDriver.nextStarted() != null) {
			// pop-up tips and the like, not followed here
		}
		return home;
	}

	/** Opens the screen's drawer, taps its profile header and returns the screen that opens. */
	static Activity tapProfileHeader(Activity screen) {
		View root = screen.getWindow().getDecorView();
		AppDriver.findShown(root, R.id.nav_btn).performClick();
		AppDriver.runFrames(500);
		View header = AppDriver.findShown(root, R.id.profile_name);
		(header != null ? header : AppDriver.findShown(root, R.id.profile_nickname)).performClick();
		Activity next = AppDriver.launch(AppDriver.nextStarted());
		AppDriver.settle(300);
		return next;
	}

	/** From the start, signs in through the drawer's header and returns the hub that opens. */
	static Activity signInToHub(String email, String password) {
		Activity account = tapProfileHeader(startHome());
		signIn(account, email, password);
		Intent hub = AppDriver.awaitStarted(10000);
		assertEquals(MySpHub.class.getName(), hub.getComponent().getClassName());
		Activity screen = AppDriver.launch(hub);
		ListView list = ((ListActivity) screen).getListView();
		AppDriver.waitUntil(() -> item(list, 0) != null, 10000);
		return screen;
	}

	static void signIn(Activity account, String email, String password) {
		type(account, R.id.login_email, email);
		type(account, R.id.login_password, password);
		account.findViewById(R.id.signin_btn).performClick();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String uniqueEmail() {
		return "account" + (++sUnique) + "-" + System.nanoTime() + "@example.org";
	}

	/** Creates an account on the backend, as another device would; returns its user id. */
	static String register(String email, String password, String nickname) throws Exception {
		return post("/1/api/mydirectory/user/register.json", "email=" + URLEncoder.encode(email, "UTF-8")
				+ "&password=" + password + "&nickname=" + nickname + "&zipcode=02108")
				.getJSONObject("response").getJSONObject("userProfile").getString("userId");
	}

	/** POSTs a form to the replacement backend and returns its JSON answer. */
	static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** The n-th saved item the hub's list shows, after its headers, or null. */
	static Object item(ListView list, int n) {
		int p = list.getHeaderViewsCount() + n;
		return p < list.getAdapter().getCount() ? list.getAdapter().getItem(p) : null;
	}

	static View row(ListView list, int n) {
		return list.getChildAt(list.getHeaderViewsCount() + n - list.getFirstVisiblePosition());
	}

	/** Taps the n-th saved item, which opens its action bar. */
	static void tapRow(ListView list, int n) {
		int p = list.getHeaderViewsCount() + n;
		list.performItemClick(row(list, n), p, list.getItemIdAtPosition(p));
		AppDriver.settle(200);
	}

	/** Taps an action of the row's open action bar and returns the screen it starts. */
	private static Intent action(ListView list, int n, String name) {
		row(list, n).findViewWithTag(name).performClick();
		AppDriver.runFrames(1000);
		return AppDriver.nextStarted();
	}
}
