package com.bradevik.android.ui.util;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows listings on the app's JavaScript map page (assets/www/googleMapApiForNativeForAndroid.html)
 * in a WebView. The page is loaded with the map values in its query string, and its onload script
 * draws them through its own loadMap(height, lat, lng, zoom, markers) or, with a "you are here"
 * position, loadMapWithMyLocation(height, lat, lng, zoom, myLat, myLng, markers). Tapping a marker
 * opens "businessid:&lt;lid&gt;/:&lt;index&gt;", which the calling activity's WebViewClient handles.
 */
public class SimpleJSGoogleMapUtils {

	private static final String MAP_PAGE_URL = "file:///android_asset/www/googleMapApiForNativeForAndroid.html";

	/**
	 * @param height      map height in pixels, 0 for the whole WebView
	 * @param zoom        map zoom level
	 * @param markersJson JSON array of {"name","address","latitude","longitude"[,"lid"]} objects
	 */
	public static void loadGoogleMap(WebView webView, int height, double lat, double lng, int zoom,
			String markersJson) {
		loadMapPage(webView, "height=" + height + "&lat=" + lat + "&lng=" + lng + "&zoom=" + zoom
				+ "&markers=" + encode(markersJson));
	}

	/**
	 * As the 6-argument form, with the user's own position marked at myLat/myLng.
	 */
	public static void loadGoogleMap(WebView webView, int height, double lat, double lng, int zoom,
			double myLat, double myLng, String markersJson) {
		loadMapPage(webView, "height=" + height + "&lat=" + lat + "&lng=" + lng + "&zoom=" + zoom
				+ "&myLat=" + myLat + "&myLng=" + myLng + "&markers=" + encode(markersJson));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private static void loadMapPage(WebView webView, String query) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(MAP_PAGE_URL + "?" + query);
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
			throw new IllegalStateException(e);
		}
	}
}
