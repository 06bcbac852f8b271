package com.bradevik.android.googlemap;

/**
 * One marker of a Google Static Maps image: its colour and position, in the "markers=" syntax
 * ("color:0xRRGGBB|lat,lng").
 */
public class MarkerBuilder {

	private Integer mColor;
	private double mLatitude;
	private double mLongitude;

	public MarkerBuilder() {
	}

	/** Marker colour as an ARGB int (the alpha is dropped). */
	public MarkerBuilder color(int argb) {
		mColor = argb;
		return this;
	}

	public MarkerBuilder position(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
		return this;
	}

	/** The marker's value for the "markers" parameter, not URL-encoded. */
	public String build() {
		StringBuilder marker = new StringBuilder();
		if (mColor != null) {
			marker.append(String.format("color:0x%06X|", mColor & 0xFFFFFF));
		}
		marker.append(mLatitude).append(',').append(mLongitude);
		return marker.toString();
	}
}
