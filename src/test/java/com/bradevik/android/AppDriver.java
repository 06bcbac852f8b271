package com.bradevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric as a device would: grants its permissions, gives the device a
 * location, starts screens from the intents the app sends, and lets the main looper and the
 * background tasks run until a condition holds.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Grants what the app asks for at run time and places the device at the given point. */
	public static void prepareDevice(double latitude, double longitude) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.CALL_PHONE,
				android.Manifest.permission.CAMERA,
				android.Manifest.permission.WRITE_CONTACTS,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, location(provider, latitude, longitude));
		}
	}

	/** Delivers a fix to every location listener, as the device's providers would. */
	public static void simulateLocation(double latitude, double longitude) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location(LocationManager.GPS_PROVIDER, latitude, longitude));
		shadowOf(lm).simulateLocation(location(LocationManager.NETWORK_PROVIDER, latitude, longitude));
	}

	private static Location location(String provider, double latitude, double longitude) {
		Location l = new Location(provider);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	/**
	 * Starts the activity for the intent and takes it through to resumed and visible, unless it
	 * finishes in onCreate, where Android stops too.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		Class<T> cls;
		try {
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(intent.toString(), e);
		}
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		return controller.get();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/**
	 * The link as a browser hands it on, aimed at the activity that Android opens for it, or null
	 * when no activity, or more than one at the top priority, matches it (Android would then ask).
	 */
	public static Intent resolveLink(String url) {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
		if (found.isEmpty()) {
			return null;
		}
		ResolveInfo target = Collections.max(found, Comparator.comparingInt((ResolveInfo r) -> r.priority));
		for (ResolveInfo other : found) {
			if (other != target && other.priority == target.priority) {
				return null;
			}
		}
		return link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
	}

	/** The next activity intent the app has sent, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits, running the main looper, until the app sends an activity intent; returns it. */
	public static Intent awaitStarted(long timeoutMillis) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null, timeoutMillis);
		return next[0];
	}

	/** Runs the main looper and lets background threads work until the condition holds. */
	public static boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Runs the main looper for the given time, letting background work finish. */
	public static void settle(long millis) {
		waitUntil(() -> false, millis);
	}

	/** The texts of the shown text views of the activity, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				texts.add(t.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Writes what the activity's window shows to a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1);
		int h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The shown view with the id under root, or null (ids repeat in pager pages and rows). */
	public static View findShown(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findShown(g.getChildAt(i), id);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * The intent as the started activity receives it on a device: written to a Parcel and read
	 * back, so its extras hold only what their Parcelables write.
	 */
	public static Intent viaParcel(Intent intent) {
		android.os.Parcel p = android.os.Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			p.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(p);
			copy.setExtrasClassLoader(AppDriver.class.getClassLoader());
			return copy;
		} finally {
			p.recycle();
		}
	}

	/**
	 * Runs the main looper as a display would, moving its clock on 16 ms per frame, for the given
	 * time: view animations and runnables that post themselves again (the wheel's fling, which
	 * idle() would run forever at one instant) run to their end.
	 */
	public static void runFrames(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		while (SystemClock.uptimeMillis() < end) {
			org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
			for (int n = 0; n < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}
}
