/*
 * Keeps one day's opening hours, with a time string split on a hyphen into a start part and an end
 * part.
 */
package com.bradevik.android.model;

import android.util.Log;

public class DayOperationHours {

	public String day;
	public boolean closed;
	public String time;
	public String fromHour;
	public String toHour;
	public boolean open24Hours;

	private static String TAG = "DayOperationHours";

	public DayOperationHours(String day) {
		this.day = day;
	}

	public String getStartTime() {
		Log.d(TAG, time);
		// time must be set before either getter runs; "9:00-17:00" gives start "9:00" and end
		// "17:00", and with no hyphen the end is null.
		String[] tOArray = time.split("-");
		if (tOArray.length > 0)
			return tOArray[0];
		else
			return null;
	}

	public String getEndTime() {
		String[] tOArray = time.split("-");
		if (tOArray.length > 1)
			return tOArray[1];
		else
			return null;
	}
}
