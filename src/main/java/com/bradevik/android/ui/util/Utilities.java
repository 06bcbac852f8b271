package com.bradevik.android.ui.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bradevik.android.Constants;
import com.bradevik.android.ui.BradevikApplication;
import com.bradevik.android.ui.BradevikPreferences;

import java.util.List;

/**
 * Assorted helpers: the web views' cookies on the app's own site, the app-in-background test,
 * movie/theater keyword matching, query-string decoding, the fuel price band and click URLs.
 */
public class Utilities {

	private static final String LOGIN_COOKIE = "userLoginCookie";

	/** Name of the string array with the movie sub-categories, entries "Name::id". */
	private static final String MOVIES_SUB_CATEGORIES = "movies_refresh";

	/** Sets the cookie name=value on the app's site for the web views. */
	public static void setCookie(String name, String value) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(getSiteUrl(), name + "=" + value);
		flushCookies();
	}

	/** Value of the cookie name on the app's site, or null when there is none. */
	public static String getCookie(String name) {
		String cookies = CookieManager.getInstance().getCookie(getSiteUrl());
		if (TextUtils.isEmpty(cookies)) {
			return null;
		}
		for (String cookie : cookies.split(";")) {
			String[] nameAndValue = cookie.trim().split("=", 2);
			if (nameAndValue[0].equals(name)) {
				return nameAndValue.length > 1 ? nameAndValue[1] : "";
			}
		}
		return null;
	}

	/** Removes every cookie of the web views (on sign-out). */
	@SuppressWarnings("deprecation")
	public static void clearCookies() {
		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeAllCookies(null);
		} else {
			cookieManager.removeAllCookie();
		}
		flushCookies();
	}

	/**
	 * Gives the web views the signed-in user: sets the login cookie from the stored consumer id
	 * when there is one.
	 */
	public static void syncWebLogin() {
		String userId = BradevikPreferences.getConsumerId();
		if (!TextUtils.isEmpty(userId)) {
			setCookie(LOGIN_COOKIE, userId);
		}
	}

	/**
	 * True when the task on top of the device's activity stack belongs to another app, i.e. this
	 * app has just been sent to the background.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isApplicationSentToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when term, ignoring case and outer blanks, is one of the strings of the array
	 * resource arrayResId (for instance R.array.match_theaters_loc).
	 */
	public static boolean isSearchKeywordMatch(String term, int arrayResId) {
		if (TextUtils.isEmpty(term)) {
			return false;
		}
		String[] words = BradevikApplication.APPLICATION_CONTEXT.getResources().getStringArray(arrayResId);
		String trimmed = term.trim();
		for (String word : words) {
			if (trimmed.equalsIgnoreCase(word.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The id of the movie sub-category named key (ignoring case), from the "Name::id" entries of
	 * the movie sub-category array; null when key names none.
	 */
	public static String moviesSubCategoryIdSearch(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		Context context = BradevikApplication.APPLICATION_CONTEXT;
		Resources res = context.getResources();
		int arrayId = res.getIdentifier(MOVIES_SUB_CATEGORIES, "array", context.getPackageName());
		if (arrayId == 0) {
			return null;
		}
		for (String entry : res.getStringArray(arrayId)) {
			String[] nameAndId = entry.split("::", 2);
			if (nameAndId.length == 2 && nameAndId[0].trim().equalsIgnoreCase(key.trim())
					&& !TextUtils.isEmpty(nameAndId[1])) {
				return nameAndId[1];
			}
		}
		return null;
	}

	/**
	 * Decodes a query string "a=b&c=d" into a Bundle of strings. A null query gives an empty
	 * Bundle.
	 */
	public static Bundle decodeUrl(String query) {
		Bundle params = new Bundle();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] nameAndValue = pair.split("=", 2);
				if (nameAndValue.length == 2) {
					params.putString(Uri.decode(nameAndValue[0]), Uri.decode(nameAndValue[1]));
				}
			}
		}
		return params;
	}

	/**
	 * Band of price within lowest..highest: 1 in the cheapest third, 2 in the middle third, 3 in
	 * the dearest third, and 4 (shown grey) when there is no price or no range.
	 */
	public static int calculatePriceRange(double price, float lowest, float highest) {
		if (price <= 0 || highest < lowest) {
			return 4;
		}
		if (highest == lowest) {
			return 1;
		}
		double position = (price - lowest) / (highest - lowest);
		if (position < 1.0 / 3.0) {
			return 1;
		} else if (position < 2.0 / 3.0) {
			return 2;
		}
		return 3;
	}

	/**
	 * The page a click-tracking URL leads to: its LOC parameter (the listing's page), or the URL
	 * itself when it has none.
	 */
	public static String parseSeoUrl(String clickUrl) {
		if (TextUtils.isEmpty(clickUrl)) {
			return clickUrl;
		}
		String page = Uri.parse(clickUrl).getQueryParameter("LOC");
		return TextUtils.isEmpty(page) ? clickUrl : page;
	}

	private static String getSiteUrl() {
		return "https://" + Constants.getinstance();
	}

	@SuppressWarnings("deprecation")
	private static void flushCookies() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().flush();
		} else {
			CookieSyncManager.createInstance(BradevikApplication.APPLICATION_CONTEXT).sync();
		}
	}
}
