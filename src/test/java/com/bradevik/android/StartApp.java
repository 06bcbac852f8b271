package com.bradevik.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.ui.AppStartActivity;
import com.bradevik.android.ui.BradevikPreferences;
import com.bradevik.android.ui.activities.PagerViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the replacement backend and launches the app from its
 * launcher activity in Robolectric, follows the screens it opens, and for each prints the activity
 * and its visible texts and writes a PNG screenshot to target/screens. First a first run
 * (onboarding, then Skip), then a start of an onboarded device with a stored user, then a link to
 * a business page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final double LATITUDE = 42.3601;
	private static final double LONGITUDE = -71.0589;
	/** An account of the backend's data (stubs/backend/data.json). */
	private static final String DEMO_USER_ID = "u1001";

	private final File mOut = new File(System.getProperty("screens.dir", "target/screens"));
	private int mShot;

	@Test
	public void run() throws Exception {
		Backend.start();
		AppDriver.prepareDevice(LATITUDE, LONGITUDE);

		System.out.println("== First start");
		Activity screen = launcher();
		Intent next = AppDriver.awaitStarted(5000);
		while (next != null) {
			screen = AppDriver.launch(next);
			// The device reports its position, as its location providers would.
			AppDriver.simulateLocation(LATITUDE, LONGITUDE);
			AppDriver.settle(1500);
			show(screen);
			if (screen instanceof PagerViewActivity) {
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
				while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
					pager.setCurrentItem(pager.getCurrentItem() + 1, false);
					AppDriver.settle(300);
					show(screen);
				}
				View skip = AppDriver.findShown(screen.getWindow().getDecorView(), R.id.first_btn);
				System.out.println("   tap Skip");
				skip.performClick();
			}
			next = AppDriver.awaitStarted(5000);
		}

		System.out.println("== Second start, onboarded, with a stored user and location");
		CSGListing user = new CSGListing();
		user.setUserId(DEMO_USER_ID);
		BradevikPreferences.loginUser(user);
		// A location the user chose before, kept as the app keeps it.
		Address boston = new Address();
		boston.city = "Boston";
		boston.state = "MA";
		boston.zip = "02108";
		boston.latitude = String.valueOf(LATITUDE);
		boston.longitude = String.valueOf(LONGITUDE);
		BradevikPreferences.updateRecentAddresses(boston, true);
		screen = launcher();
		AppDriver.simulateLocation(LATITUDE, LONGITUDE);
		next = AppDriver.awaitStarted(20000);
		while (next != null) {
			screen = AppDriver.launch(next);
			AppDriver.settle(3000);
			show(screen);
			next = AppDriver.awaitStarted(3000);
		}

		System.out.println("== A link to a business page, opened as a browser hands it on");
		screen = AppDriver.launch(AppDriver.resolveLink("https://m.listings.example/bp/los-angeles-ca/plumbers-L100306.htm"));
		AppDriver.settle(3000);
		show(screen);
	}

	private Activity launcher() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(RuntimeEnvironment.getApplication(), AppStartActivity.class);
		Activity a = AppDriver.launch(intent);
		AppDriver.settle(1000);
		show(a);
		return a;
	}

	private void show(Activity a) throws Exception {
		String name = a.getClass().getSimpleName();
		File png = new File(mOut, String.format("%02d-%s.png", ++mShot, name));
		AppDriver.screenshot(a, png);
		System.out.println("-- " + name + "  (" + png + ")");
		for (String t : AppDriver.visibleTexts(a)) {
			System.out.println("   " + t.replace('\n', ' '));
		}
	}
}
