/*
 * Drives the app from its start activity in Robolectric against the replacement backend and checks
 * which screen each step starts and what the preferences hold afterwards. Each test launches
 * AppStartActivity, reads the next started screen's intent from AppDriver.awaitStarted, and
 * launches that intent itself only when it must act on the screen. The onboarding tests move the
 * pager to its last page before tapping a button there. The join test hands the account screen's
 * RESULT_OK back to onboarding by hand, and that is what lets onboarding open home.
 */
package com.bradevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bradevik.android.model.CSGListing;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.MySpHome;
import com.bradevik.android.ui.activities.PagerViewActivity;
import com.bradevik.android.ui.activities.SpinnerHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start, onboarding and the home wheel, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	private static final double BOSTON_LAT = 42.3601;
	private static final double BOSTON_LON = -71.0589;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(BOSTON_LAT, BOSTON_LON);
		// Both fields are static, so they are cleared here; the assertions on the loaded user and
		// location then see only what this test's start put there.
		BradevikPreferences.user = null;
		BradevikPreferences.REAL_LOCATION = null;
	}

	/** An onboarded start with a stored user loads the profile and the location, then home. */
	@Test
	public void onboardedStartLoadsProfileAndOpensHome() {
		// With the flag set, the start is expected to skip onboarding and open SpinnerHome
		// directly.
		BradevikPreferences.setOnBoardFlag(true);
		CSGListing stored = new CSGListing();
		stored.setUserId("u1001");
		BradevikPreferences.loginUser(stored);

		AppDriver.launch(AppStartActivity.class);
		// The position is reported after the start screen is up, and the long wait that follows
		// covers loading both the profile and the location before home opens.
		AppDriver.simulateLocation(BOSTON_LAT, BOSTON_LON);
		Intent next = AppDriver.awaitStarted(20000);

		assertEquals(SpinnerHome.class.getName(), next.getComponent().getClassName());
		// Only the id u1001 was stored, so seeing the backend's nickname DemoUser shows that the
		// profile was fetched.
		assertEquals("DemoUser", BradevikPreferences.user.getNickname());
		assertEquals("Boston", BradevikPreferences.REAL_LOCATION.city);
	}

	/** A first start shows onboarding; Skip on its last page opens home and sets the flag. */
	@Test
	public void firstStartShowsOnboardingAndSkipOpensHome() {
		// A fresh device must have the flag false, otherwise the start would not route to
		// onboarding.
		assertFalse(BradevikPreferences.getOnBoardFlag());
		AppDriver.launch(AppStartActivity.class);
		Intent onboarding = AppDriver.awaitStarted(5000);
		assertEquals(PagerViewActivity.class.getName(), onboarding.getComponent().getClassName());

		Activity pages = AppDriver.launch(onboarding);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		// Jumps to the last page without smooth scrolling; the Skip, sign-in and Join buttons are
		// tapped there.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppDriver.settle(200);
		clickShown(pages, R.id.first_btn);

		Intent home = AppDriver.awaitStarted(5000);
		assertEquals(SpinnerHome.class.getName(), home.getComponent().getClassName());
		assertTrue(BradevikPreferences.getOnBoardFlag());
	}

	/** Join on onboarding's last page opens the register tab; a registration goes home. */
	@Test
	public void onboardingJoinRegistersAndOpensHome() {
		assertFalse(BradevikPreferences.getOnBoardFlag());
		AppDriver.launch(AppStartActivity.class);
		// The started screen is not checked here; the test above already asserts that it is
		// PagerViewActivity.
		Activity pages = AppDriver.launch(AppDriver.awaitStarted(5000));
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppDriver.settle(200);
		clickShown(pages, R.id.third_btn);
		Intent asked = AppDriver.awaitStarted(5000);
		assertEquals(MySpHome.class.getName(), asked.getComponent().getClassName());

		Activity account = AppDriver.launch(asked);
		View register = account.findViewById(R.id.register_layout);
		// The register form becomes visible after the screen starts, so the test waits for it
		// before typing.
		assertTrue(AppDriver.waitUntil(() -> register.getVisibility() == View.VISIBLE, 5000));
		// nanoTime makes the address new on each run, so the backend does not refuse it as already
		// registered.
		type(account, R.id.login_email, "joiner-" + System.nanoTime() + "@example.org");
		type(account, R.id.login_password, "pw-join");
		type(account, R.id.nickname_text, "Joiner");
		type(account, R.id.zipcode_text, "02139");
		account.findViewById(R.id.signin_btn).performClick();

		assertTrue(AppDriver.waitUntil(account::isFinishing, 10000));
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
		assertEquals("Joiner", BradevikPreferences.user.getNickname());
		assertNull(AppDriver.nextStarted());
		// Robolectric does not pass a finished activity's result back to its caller, so RESULT_OK
		// is handed to onboarding here; only after this does home start.
		shadowOf(pages).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals(SpinnerHome.class.getName(), AppDriver.awaitStarted(5000).getComponent().getClassName());
		assertTrue(BradevikPreferences.getOnBoardFlag());
	}

	/** Home shows the backend's sub-categories of the category under the wheel's pointer. */
	@Test
	public void homeShowsTheBackendsSubCategories() {
		BradevikPreferences.setOnBoardFlag(true);
		AppDriver.launch(AppStartActivity.class);
		AppDriver.simulateLocation(BOSTON_LAT, BOSTON_LON);
		Activity home = AppDriver.launch(AppDriver.awaitStarted(20000));

		final ListView list = (ListView) home.findViewById(R.id.sub_category_list);
		// Position of the first real item after the list's header views; with one header, row is
		// 1.
		final int row = list.getHeaderViewsCount();
		// Both conditions are waited for, because the backend fills the list later and the cast
		// below needs an SPSubCategory at that position.
		assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getCount() > row
				&& list.getAdapter().getItem(row) instanceof SPSubCategory, 10000));
		SPSubCategory first = (SPSubCategory) list.getAdapter().getItem(row);
		// Pizza with id 1001 is the first sub-category that the backend's data gives for the
		// category under the pointer at start.
		assertEquals("Pizza", first.label);
		assertEquals("1001", first.categoryId);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void clickShown(Activity activity, int id) {
		android.view.View v = AppDriver.findShown(activity.getWindow().getDecorView(), id);
		// Fails plainly when the button isn't found, instead of failing later with a null click.
		assertTrue(v != null);
		v.performClick();
	}
}
