/*
 * Drives the app under Robolectric from its start screen through the side menu into settings,
 * privacy and terms, feedback, the hidden server picker, and the screens with no entry point, with
 * a replacement backend started for each test. setUp starts the backend, fixes the device
 * location, marks the user onboarded and sets the request-log mark, so SearchRequests counts only
 * the requests this test causes. restoreProduction then resets the static environment flags that
 * the server picker changes. The static helpers assume an order: startHome comes first, fromMenu
 * needs a screen that has the nav button, and send and answer read the latest shadow alert dialog.
 */
package com.bradevik.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.bradevik.android.AppConfig;
import com.bradevik.android.AppDriver;
import com.bradevik.android.Backend;
import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.Constants;
import com.bradevik.android.R;
import com.bradevik.android.search.SearchRequests;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.DisplayLocationScreen;
import com.bradevik.android.ui.activities.FeedbackHome;
import com.bradevik.android.ui.activities.MapWebViewActivity;
import com.bradevik.android.ui.activities.MySpWithFacebook;
import com.bradevik.android.ui.activities.NavActivity;
import com.bradevik.android.ui.activities.PrivacyPolicyHome;
import com.bradevik.android.ui.activities.SendSMS;
import com.bradevik.android.ui.activities.SettingsHome;
import com.bradevik.android.ui.activities.ShowIndivImage;
import com.bradevik.android.ui.activities.SpinnerHome;
import com.bradevik.android.ui.activities.Tips;
import com.bradevik.android.ui.spinner.SpinnerModel;
import com.bradevik.android.ui.spinner.SpinnerView;
import com.bradevik.android.ui.widgets.NavFragment;
import com.common.ui.TestAct;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Settings, privacy and terms, feedback, the hidden server picker and the screens nothing
 * starts, each reached from the app's start through the side menu, against the replacement
 * backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The same coordinates prepare the device in setUp and are fed again as a location fix in
	 * startHome, so both places see one position.
	 */
	static final double LATITUDE = 42.3601;
	static final double LONGITUDE = -71.0589;

	/** Side-menu rows (MenuActivityHelper.startNewActivity). */
	static final int ROW_OFFERS = 3;
	/**
	 * Each row number is used by fromMenu both as a ListView child index and as an adapter
	 * position; these agree only while the menu's first row is on screen.
	 */
	static final int ROW_SETTINGS = 4;
	static final int ROW_PRIVACY = 5;
	static final int ROW_FEEDBACK = 6;

	/**
	 * The order here sets the order of toggleStates, so [true, true, true, false] reads as sound,
	 * light, phone-ok and tips.
	 */
	private static final int[] TOGGLES = { R.id.sound_toggle, R.id.lightdark_toggle, R.id.phoneok_toggle,
			R.id.tips_toggle };

	/**
	 * The mark is taken after the backend starts, so requests from earlier tests in the same log
	 * are skipped.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(LATITUDE, LONGITUDE);
		// With the onboard flag set, the start screen sends SpinnerHome, which startHome asserts.
		BradevikPreferences.setOnBoardFlag(true);
		SearchRequests.mark();
	}

	/**
	 * AppConfig, BradevikApplication.DEBUG and the HTTP API are static and outlive a test, so the
	 * environment chosen in the picker test would otherwise reach later tests.
	 */
	@After
	public void restoreProduction() {
		restoreProductionEnvironment();
	}

	/** Each toggle is stored, read back on the next start, and read where the app uses it. */
	@Test
	public void settingsTogglesAreStoredAndReadWhereTheAppUsesThem() throws Exception {
		SpinnerHome home = startHome();
		// The recorded plays are cleared first so that only the plays from the next drag count.
		ShadowSoundPool tic = shadowOf(ticSoundPool());
		tic.clearPlayed();
		dragWheelOneSlotAtATime(home);
		assertTrue(tic.wasResourcePlayed(R.raw.tic));
		Activity offers = AppDriver.launch(fromMenu(home, ROW_OFFERS));
		// With the default settings the offers list has a solid white background.
		assertEquals(0xFFFFFFFF, listBackground(offers));

		// The offers screen was launched on top of home; pausing and resuming home is how the user
		// returns to it.
		comeBackTo(home);
		SettingsHome settings = AppDriver.launch(fromMenu(home, ROW_SETTINGS));
		// Defaults: sound, light and phone-ok are on, tips are off.
		assertEquals(Arrays.asList(true, true, true, false), toggleStates(settings));
		for (int id : TOGGLES) {
			settings.findViewById(id).performClick();
		}
		// Turning sound off also writes 0 to the system sound-effects setting.
		assertEquals(0, Settings.System.getInt(settings.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED));

		// The next start of the app loads what was stored; the screen opened again shows it.
		BradevikPreferences.SOUND_PREFERENCE = true;
		BradevikPreferences.LIGHTER_SETTINGS = true;
		BradevikPreferences.TURNON_PHONEOK_FEATURE = true;
		RuntimeEnvironment.getApplication().onCreate();
		// The menu is opened from the settings screen itself, which has its own nav button.
		SettingsHome again = AppDriver.launch(fromMenu(settings, ROW_SETTINGS));
		assertEquals(Arrays.asList(false, false, false, true), toggleStates(again));

		comeBackTo(home);
		tic.clearPlayed();
		dragWheelOneSlotAtATime(home);
		assertFalse(tic.wasResourcePlayed(R.raw.tic));
		offers = AppDriver.launch(fromMenu(again, ROW_OFFERS));
		// listBackground returns 0 for a non-color background, so this check also holds when the
		// lighter setting is off and the list gets some other drawable.
		assertFalse(listBackground(offers) == 0xFFFFFFFF);

		again.findViewById(R.id.privacy_layout).performClick();
		assertEquals(PrivacyPolicyHome.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/** The privacy page shows the bundled privacy policy, its second tab the terms of use. */
	@Test
	public void privacyShowsThePrivacyAndTermsPagesFromTheAssets() throws Exception {
		PrivacyPolicyHome privacy = AppDriver.launch(fromMenu(startHome(), ROW_PRIVACY));
		WebView page = (WebView) privacy.findViewById(R.id.privacy_tou);
		// The shadow WebView records the URL but renders nothing, so the asset's content is
		// checked separately below.
		assertEquals("file:///android_asset/privacy/privacyPolicy.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(asset(privacy, "privacy/privacyPolicy.html").contains("<h1>Privacy Policy</h1>"));

		// The terms tab reloads the same WebView instead of opening a new screen.
		privacy.findViewById(R.id.termofuse_ivw).performClick();
		assertEquals("file:///android_asset/privacy/termsOfUse.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(asset(privacy, "privacy/termsOfUse.html").contains("<h1>Terms of Use</h1>"));
	}

	/** An empty story is refused; a story with email and phone is sent and thanked for. */
	@Test
	public void feedbackIsSentToTheBackendAndThanked() throws Exception {
		FeedbackHome feedback = AppDriver.launch(fromMenu(startHome(), ROW_FEEDBACK));
		feedback.findViewById(R.id.submit_btn).performClick();
		assertEquals("Please provide some feedback to help improve the app", answer(feedback));
		// The empty story was refused locally, so no feedback request has been logged since the
		// mark.
		assertFalse(SearchRequests.any("/1/api/feedback.json"));

		text(feedback, R.id.user_feedback_text).setText("The pizza place on Main St moved next door.");
		text(feedback, R.id.user_feedback_emailid).setText("reader@example.com");
		text(feedback, R.id.user_feedback_phoneno).setText("6175550123");
		// The field formats the digits as they are typed, yet the request carries the raw digits,
		// as checked below.
		assertEquals("617-555-0123", text(feedback, R.id.user_feedback_phoneno).getText().toString());
		send(feedback);

		assertEquals("Thank you!", answer(feedback));
		String sent = sentFields();
		assertTrue(sent, sent.contains("story=The pizza place on Main St moved next door."));
		assertTrue(sent, sent.contains("userEmail=reader@example.com"));
		assertTrue(sent, sent.contains("userPhone=6175550123"));
		// With no name entered, the request still carries a nickname of anonymous.
		assertTrue(sent, sent.contains("nickname=anonymous"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the thank-you dialog returns to the home screen; this waits up to 5000 ms for
		// that intent.
		assertEquals(SpinnerHome.class.getName(), AppDriver.awaitStarted(5000).getComponent().getClassName());
	}

	/** "*##*" opens the server picker; the next request goes to the chosen environment's host. */
	@Test
	public void serverPickerSendsTheNextRequestToTheChosenEnvironment() throws Exception {
		FeedbackHome feedback = AppDriver.launch(fromMenu(startHome(), ROW_FEEDBACK));
		EditText story = text(feedback, R.id.user_feedback_text);
		story.setText("*##*");
		// The code is entered through the keyboard's Done action, not submit, and this opens the
		// picker instead of sending.
		story.onEditorAction(EditorInfo.IME_ACTION_DONE);
		DisplayLocationScreen picker = AppDriver.launch(AppDriver.nextStarted());
		picker.findViewById(R.id.Button_QA2).performClick();
		assertTrue(picker.isFinishing());

		story.setText("Checking the ppt server.");
		send(feedback);
		assertEquals("Thank you!", answer(feedback));
		// Exactly one feedback request reached this backend's log after the environment switch.
		assertEquals(1, SearchRequests.with("/1/api/feedback.json").size());
		// Constants now reports the chosen environment's host; the @After method restores
		// production.
		assertEquals("m-ppt.listings.example", Constants.getinstance());
	}

	/** The screens nothing starts: each opens with its intent and shows its content. */
	@Test
	public void screensNothingStartsOpenWithTheirContent() throws Exception {
		Intent sms = new Intent(RuntimeEnvironment.getApplication(), SendSMS.class);
		sms.putExtra("SMSBody", "Joe's Pizza, 12 Main St, Boston, MA");
		SendSMS send = AppDriver.launch(sms);
		assertEquals("Joe's Pizza, 12 Main St, Boston, MA", text(send, R.id.editTextSMS).getText().toString());
		text(send, R.id.editTextPhoneNo).setText("6175550123");
		send.findViewById(R.id.buttonSend).performClick();
		// The shadow SMS manager records the last text sent, so the number and body can be read
		// back.
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("6175550123", sent.getDestinationAddress());
		assertEquals("Joe's Pizza, 12 Main St, Boston, MA", sent.getText());
		assertTrue(send.isFinishing());

		Tips tips = AppDriver.launch(Tips.class);
		ViewGroup sections = (ViewGroup) tips.findViewById(R.id.tips_layout);
		// The tips layout holds 17 section views; tapping the first one shows text starting with
		// the expected phrase.
		assertEquals(17, sections.getChildCount());
		sections.getChildAt(0).performClick();
		assertTrue(startsWithOne(AppDriver.visibleTexts(tips), "With a flick of your finger"));

		NavActivity nav = AppDriver.launch(NavActivity.class);
		assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.slideout_placeholder) instanceof NavFragment);

		ShowIndivImage image = AppDriver.launch(ShowIndivImage.class);
		assertTrue(image.findViewById(R.id.header_layout).isShown());
		assertNotNull(image.findViewById(R.id.photo_relative_index));

		MySpWithFacebook facebook = AppDriver.launch(MySpWithFacebook.class);
		WebView login = (WebView) facebook.findViewById(R.id.mysp_facebook);
		// Only the start of the login URL is checked, up to its query.
		assertTrue(shadowOf(login).getLastLoadedUrl().startsWith("https://m.facebook.com/login.php?"));

		MapWebViewActivity map = AppDriver.launch(MapWebViewActivity.class);
		WebView mapView = (WebView) map.findViewById(R.id.webView);
		assertEquals("file:///android_asset/www/googleMapApiForNativeForAndroid.html", shadowOf(mapView).getLastLoadedUrl());
		assertTrue(asset(map, "www/googleMapApiForNativeForAndroid.html").contains("loadMap"));

		TestAct test = AppDriver.launch(TestAct.class);
		assertTrue(AppDriver.visibleTexts(test).contains("Test screen"));
	}

	// ---------------------------------------------------------------- helpers shared with the rules test

	/** Starts the app as the launcher does (onboarded) and opens the home screen it sends. */
	static SpinnerHome startHome() {
		AppDriver.launch(AppStartActivity.class);
		AppDriver.simulateLocation(LATITUDE, LONGITUDE);
		// Waits up to 20000 ms for the intent that the start screen sends once it has a location.
		Intent home = AppDriver.awaitStarted(20000);
		assertEquals(SpinnerHome.class.getName(), home.getComponent().getClassName());
		return AppDriver.launch(home);
	}

	/** Opens the side menu with its button, taps the row and returns the intent the app sends. */
	static Intent fromMenu(Activity screen, int row) {
		AppDriver.findShown(screen.getWindow().getDecorView(), R.id.nav_btn).performClick();
		// Gives the menu time to open before its rows are read.
		AppDriver.runFrames(500);
		ListView menu = (ListView) screen.findViewById(R.id.nav_layout);
		// The row's child view, position and item id are passed as a real tap would pass them.
		menu.performItemClick(menu.getChildAt(row), row, menu.getItemIdAtPosition(row));
		AppDriver.runFrames(2500);
		Intent next = AppDriver.nextStarted();
		// A wrong row that starts nothing fails here instead of at a later cast.
		assertNotNull(next);
		return next;
	}

	static EditText text(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/** Taps submit, then Send in the confirmation, and waits for the screen's answer dialog. */
	static void send(FeedbackHome feedback) {
		feedback.findViewById(R.id.submit_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send this feedback?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Compares references: the wait ends only when a newer dialog, the answer, replaces the
		// confirmation, or after 10 s.
		assertTrue(AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 10000));
	}

	/** The message of the alert the screen shows last. */
	static String answer(Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that is no longer showing fails here, so an old answer is never read.
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	/** The form fields of the last POST the app built (its own log). */
	static String sentFields() {
		String fields = null;
		// Each later entry overwrites the earlier ones, so the result is the most recent POST's
		// fields; it is null if the app logged none.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AbstractHttpApi")) {
			if (item.msg.startsWith("name value pair:")) {
				fields = item.msg;
			}
		}
		return fields;
	}

	static void restoreProductionEnvironment() {
		AppConfig.setProduction(true);
		AppConfig.setIsCfit(false);
		AppConfig.setIsPpt(false);
		AppConfig.setIsPm(false);
		BradevikApplication.DEBUG = false;
		// Asks for the HTTP API instance for the host that Constants reports after the flags are
		// reset.
		BradevikHttpApi.getInstance(Constants.getinstance());
	}

	static String asset(Activity activity, String path) throws Exception {
		// try-with-resources closes the asset stream even if reading fails.
		try (InputStream in = activity.getAssets().open(path)) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	// ---------------------------------------------------------------- private helpers

	/** The user comes back to a screen left open under the others: it pauses and resumes. */
	private static void comeBackTo(Activity screen) {
		// Pausing and then resuming the same activity is the lifecycle a screen goes through when
		// the user comes back to it.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
	}

	private static List<Boolean> toggleStates(Activity settings) {
		List<Boolean> states = new ArrayList<Boolean>();
		for (int id : TOGGLES) {
			states.add(((ToggleButton) settings.findViewById(id)).isChecked());
		}
		return states;
	}

	private static int listBackground(Activity list) {
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// A background that is not a plain color returns 0, which can never equal opaque white.
		return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
	}

	private static SoundPool ticSoundPool() throws Exception {
		Field pool = SpinnerView.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		// The null target works because mSoundPool is a static field of SpinnerView.
		return (SoundPool) pool.get(null);
	}

	/**
	 * Drags the wheel by two slots, one at a time and slowly (no fling: a fling's scroller re-posts
	 * itself and never ends while Robolectric's clock stands still); the second slot ticks.
	 */
	private static void dragWheelOneSlotAtATime(Activity home) {
		View wheel = home.findViewById(R.id.spinner);
		// Angles go 162.5, then 162.5 minus one slot, then minus two slots, 250 ms apart.
		double start = 162.5;
		int slot = SpinnerModel.DEGREE_PER_SLOT;
		long down = SystemClock.uptimeMillis();
		touch(wheel, down, down, MotionEvent.ACTION_DOWN, start);
		touch(wheel, down, down + 250, MotionEvent.ACTION_MOVE, start - slot);
		touch(wheel, down, down + 500, MotionEvent.ACTION_MOVE, start - 2 * slot);
		// A last move at the same angle, 500 ms later, leaves no velocity at release, so lifting
		// the finger starts no fling.
		touch(wheel, down, down + 1000, MotionEvent.ACTION_MOVE, start - 2 * slot);
		touch(wheel, down, down + 1000, MotionEvent.ACTION_UP, start - 2 * slot);
	}

	/** A touch on the wheel's ring at the given angle (SpinnerView's own geometry). */
	private static void touch(View wheel, long down, long time, int action, double degrees) {
		double r = 0.3;
		// x = 0.6 × width × sin θ and y = height × (0.5 + 0.3 × cos θ); for example, at 162.5° on
		// a 1000 × 1000 view, x ≈ 180.4 and y ≈ 213.9.
		float x = (float) (2 * wheel.getWidth() * r * Math.sin(Math.toRadians(degrees)));
		float y = (float) (wheel.getHeight() * (0.5 + r * Math.cos(Math.toRadians(degrees))));
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		wheel.dispatchTouchEvent(event);
		// The event is recycled after dispatch, which returns it to MotionEvent's pool.
		event.recycle();
	}

	private static boolean startsWithOne(List<String> texts, String prefix) {
		// Returns true on the first text with the prefix; an empty list gives false.
		for (String t : texts) {
			if (t.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
