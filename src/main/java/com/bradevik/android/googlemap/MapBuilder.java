package com.bradevik.android.googlemap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fluent builder of a Google Static Maps image URL (centre, size, zoom, client, channel and
 * markers). The result is signed with {@link com.bradevik.android.util.UrlSigner} before use.
 */
public class MapBuilder {

	private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap";

	private double mLatitude;
	private double mLongitude;
	private int mWidth;
	private int mHeight;
	private int mZoom;
	private String mClient;
	private String mChannel;
	private final List<MarkerBuilder> mMarkers = new ArrayList<MarkerBuilder>();

	public MapBuilder() {
	}

	public MapBuilder center(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
		return this;
	}

	/** Image size in pixels. */
	public MapBuilder dimensions(int width, int height) {
		mWidth = width;
		mHeight = height;
		return this;
	}

	public MapBuilder zoom(int zoom) {
		mZoom = zoom;
		return this;
	}

	public void setClient(String client) {
		mClient = client;
	}

	public void setChannel(String channel) {
		mChannel = channel;
	}

	public MapBuilder addMarker(MarkerBuilder marker) {
		mMarkers.add(marker);
		return this;
	}

	/** The map URL, parameters URL-encoded, without a signature. */
	public String build() {
		StringBuilder url = new StringBuilder(STATIC_MAP_URL)
				.append("?center=").append(encode(mLatitude + "," + mLongitude))
				.append("&zoom=").append(mZoom)
				.append("&size=").append(mWidth).append('x').append(mHeight);
		for (MarkerBuilder marker : mMarkers) {
			url.append("&markers=").append(encode(marker.build()));
		}
		if (mClient != null) {
			url.append("&client=").append(encode(mClient));
		}
		if (mChannel != null) {
			url.append("&channel=").append(encode(mChannel));
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}
}
