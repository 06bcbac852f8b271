package com.bradevik.android;

import android.os.Build;

/**
 * The host of the current server environment and the platform flags.
 */
public final class Constants {

	/** Provider name of the locations the app builds itself (from a typed or stored address). */
	public static final String CONSTRUCTED_LOCATION_PROVIDER = "CONSTRUCTED_LOCATION_PROVIDER";

	public static final boolean SUPPORTS_GINGERBREAD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

	public static final boolean SUPPORTS_HONEYCOMB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	private static final String HOST = "listings.example";

	private Constants() {
	}

	/**
	 * Host of the current environment: m.listings.example in production, m-cfit., m-ppt. or m-pm.
	 * otherwise, as the app's own URLs are built.
	 */
	public static String getinstance() {
		if (AppConfig.isProduction()) {
			return "m." + HOST;
		}
		if (AppConfig.isCfit()) {
			return "m-cfit." + HOST;
		}
		if (AppConfig.isPpt()) {
			return "m-ppt." + HOST;
		}
		return "m-pm." + HOST;
	}

	/** Base URL of the photo API; callers append "lid/ugc.json" or "lid/photoId/report.json". */
	public static String getServerUrlPhoto() {
		return "https://" + getinstance() + "/1/api/photos/";
	}
}
