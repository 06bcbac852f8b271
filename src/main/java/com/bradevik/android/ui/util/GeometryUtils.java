/*
 * Computes the great-circle distance in miles between two Address coordinates that are stored as
 * strings. calculateDistance parses them and calls calculateGreatCircleDistanceMile, which
 * converts degrees to radians, applies the haversine formula, turns the central angle back into
 * degrees and multiplies by miles per degree, truncating to four decimals. distanceInMiles formats
 * that result to one decimal and adds a " mi" suffix.
 */
package com.bradevik.android.ui.util;

import android.util.Log;

import com.bradevik.android.model.Address;
import com.bradevik.android.util.StringUtils;

public class GeometryUtils {

	private static final String TAG = "GeometryUtil";

	private static final double DEGREES_PER_RADIAN = 180.0 / Math.PI;

	private static final double MILES_PER_DEGREE = 69.04522520889567;

	private static final double PI = Math.PI;

	private static final double RADIANS_PER_DEGREE = Math.PI / 180.0;

	private static final double EARTH_RADIUS_MILE = 3956; // earth's radius in miles

	public static String distanceInMiles(Address from, Address to) {
		return StringUtils.oneDecimalFormat(String.valueOf(calculateDistance(from, to))) + " mi";
	}

	public static double calculateDistance(Address addr1, Address addr2) {

		double distance = 0;

		// A coordinate that Double.valueOf cannot parse throws NumberFormatException, which is
		// logged here and leaves the result at 0.
		try {
			if (addr1 == null || addr2 == null || StringUtils.isEmpty(addr1.latitude)
					|| StringUtils.isEmpty(addr1.latitude) || StringUtils.isEmpty(addr2.longitude)
					|| StringUtils.isEmpty(addr2.longitude)) {
				// Null addresses or empty coordinate strings give a distance of 0 rather than an
				// error.
				return 0;
			} else {

				distance = calculateGreatCircleDistanceMile(Double.valueOf(addr1.latitude),
						Double.valueOf(addr1.longitude), Double.valueOf(addr2.latitude),
						Double.valueOf(addr2.longitude));

			}

		} catch (Exception e) {
			Log.e(TAG, "Error calculating distance ", e);
		}

		return distance;
	}

	/**
	 * calculateGreatCircleDistanceMile
	 * 
	 * @param lat1 double
	 * @param lon1 double
	 * @param lat2 double
	 * @param lon2 double
	 * @return double, truncated to four decimal places
	 */
	public static double calculateGreatCircleDistanceMile(double lat1, double lon1, double lat2, double lon2) {
		// The int cast truncates toward zero, so 12.34567 miles becomes 123456 and then 12.3456.
		int scaled = (int) (convertDegreeToMile(calculateGreatCircleDistanceDegree(lat1, lon1, lat2, lon2)) * 10000.0D);
		return (double) scaled / 10000.0D;
	}

	private static double convertDegreeToRadian(double degrees) {
		return degrees * RADIANS_PER_DEGREE;
	}

	public static double convertDegreeToMile(double degrees) {
		return degrees * MILES_PER_DEGREE;
	}

	private static double convertRadianToDegree(double radians) {
		return radians * DEGREES_PER_RADIAN;
	}

	/**
	 * calculateGreatCircleDistanceDegree
	 * 
	 * @param lat1 double
	 * @param lon1 double
	 * @param lat2 double
	 * @param lon2 double
	 * @return double
	 */
	private static double calculateGreatCircleDistanceDegree(double lat1, double lon1, double lat2, double lon2) {
		lat1 = convertDegreeToRadian(lat1);
		lon1 = convertDegreeToRadian(lon1);
		lat2 = convertDegreeToRadian(lat2);
		lon2 = convertDegreeToRadian(lon2);
		double radianDistance = calculateRadianDistance2(lat1, lon1, lat2, lon2);
		return convertRadianToDegree(radianDistance);
	}

	private static double calculateRadianDistance2(double lat1, double lon1, double lat2, double lon2) {

		double latDiff = lat2 - lat1;
		double lonDiff = lon2 - lon1;
		// Taking absolute values lets the wrap checks below work whichever point lies further east
		// or north.
		lonDiff = lonDiff < 0.0D ? -lonDiff : lonDiff;
		latDiff = latDiff < 0.0D ? -latDiff : latDiff;
		// Differences over pi go the short way round: longitudes 170 and -170 differ by 340
		// degrees, which is treated as 20.
		if (lonDiff > PI) {
			lonDiff = 6.283185307179586D - lonDiff;
		}

		if (latDiff > PI) {
			latDiff = 6.283185307179586D - latDiff;
		}

		double sinLat = Math.sin(latDiff / 2.0D);
		double sinLon = Math.sin(lonDiff / 2.0D);
		sinLat *= sinLat;
		sinLon *= sinLon;
		double haversine = sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon;
		// Rounding can push the haversine slightly above 1; that case returns pi, which keeps asin
		// inside its domain.
		return Math.sqrt(haversine) > 1.0D ? PI : 2.0D * Math.asin(Math.sqrt(haversine));
	}

}
