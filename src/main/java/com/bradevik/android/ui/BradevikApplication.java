package com.bradevik.android.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bradevik.android.AppConfig;
import com.bradevik.android.http.AbstractHttpApi;
import com.bradevik.android.omniture.TealiumHelper;
import com.bradevik.android.ui.util.Installation;
import com.bradevik.android.ui.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: holds the app-wide state the screens read (context, preferences, device
 * capabilities, the server switch) and does the one-time set-up at start.
 */
public class BradevikApplication extends Application {

	private static final String TAG = "BradevikApplication";

	private static final String PRIVATE_PREFERENCE_NAME = "bradevik_private";

	public static Context APPLICATION_CONTEXT;

	/** The app's default preferences: settings, locations, tips, sync times. */
	public static SharedPreferences SHARED_PREFERENCE;

	/** Private preferences of the signed-in user (consumer id, password, Twitter tokens). */
	public static SharedPreferences PRIVATE_PREFERENCE;

	/** Selects the test servers and the test report suites; switched by the hidden inputs. */
	public static boolean DEBUG = false;

	/** True when the device can dial a number. */
	public static boolean CALLING_AVAILABLE;

	/** True when maps can be shown (they are drawn by the JS map page in a WebView). */
	public static boolean MAP_AVAILABLE;

	/** True when a speech recognizer is installed (voice search). */
	public static boolean HAS_SPEECH_RECOGNIZER;

	/** True for the build sold in the Amazon store, which has no market links. */
	public static final boolean AMAZON_BUILD = false;

	/** Name of the server picked with the hidden inputs. */
	public static String instanceName;

	/** The last text searched for. */
	public static String searchText;

	@Override
	public void onCreate() {
		super.onCreate();

		APPLICATION_CONTEXT = getApplicationContext();
		SHARED_PREFERENCE = PreferenceManager.getDefaultSharedPreferences(this);
		PRIVATE_PREFERENCE = getSharedPreferences(PRIVATE_PREFERENCE_NAME, Context.MODE_PRIVATE);

		// the client values every request carries
		BradevikPreferences.deviceId = Installation.id(this);
		BradevikPreferences.devicetype = Build.MODEL;
		BradevikPreferences.manuFacturer = Build.MANUFACTURER;
		BradevikPreferences.versionName = getVersionName();
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		BradevikPreferences.carrierid = telephony != null ? telephony.getNetworkOperatorName() : null;
		AbstractHttpApi.createCommonAPIValues(this);

		BradevikPreferences.loadSoundPreference();
		BradevikPreferences.loadSettingsPreference();
		BradevikPreferences.loadPhoneOKTurnOn();
		BradevikPreferences.loadPopUpTipsOn();

		CALLING_AVAILABLE = ViewUtils.isCallingAvailable();
		HAS_SPEECH_RECOGNIZER = ViewUtils.checkVoiceActivity();
		MAP_AVAILABLE = true;

		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new ServerImageDownloader(this))
				.build());

		TealiumHelper.initialize(this);
	}

	private String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "own package not found", e);
			return null;
		}
	}

	/**
	 * Loads images over the network from the server of {@link AppConfig#toServer} when that
	 * setting is given, like every other request of the app.
	 */
	private static class ServerImageDownloader extends BaseImageDownloader {

		ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			return super.getStreamFromNetwork(AppConfig.toServer(imageUri), extra);
		}
	}
}
