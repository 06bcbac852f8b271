package com.bradevik.android.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradevik.android.Backend;
import com.bradevik.android.BradevikHttpApi;
import com.bradevik.android.Constants;
import com.bradevik.android.model.BusinessListing;
import com.bradevik.android.model.HOPDaySchedule;
import com.bradevik.android.model.Schedule;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule the detail page's hours rest on: a listing's "open now" status and today's day. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

	/**
	 * An overnight range, a closed day, shorter weekend hours and a 24-hour listing: the status
	 * says OPEN exactly when the listing's hours of today, or an overnight range of yesterday,
	 * hold the present time of its time zone, and only today's day is marked.
	 */
	@Test
	public void openNowFollowsTheWeeklyHours() throws Exception {
		Backend.start();
		BradevikHttpApi api = BradevikHttpApi.getInstance(Constants.getinstance());
		for (String lid : new String[] { "100102", "100104", "100105", "100109" }) {
			BusinessListing listing = api.lidSearch(lid, null, null, false, null).businesses.businessListing.get(0);
			ZonedDateTime now = ZonedDateTime.now(ZoneId.of(listing.address.tzid));
			List<HOPDaySchedule> days = listing.hourOfOperation.daySchedule;
			int today = now.getDayOfWeek().getValue();
			for (HOPDaySchedule day : days) {
				assertEquals(lid + " " + day.day, day.id == today, day.today);
			}
			int minute = now.getHour() * 60 + now.getMinute();
			boolean open = opensAt(days.get(today - 1), minute) || opensAt(days.get((today + 5) % 7), minute + 24 * 60);
			assertTrue(lid + ": " + listing.operationStatus, listing.operationStatus.startsWith(open ? "OPEN" : "CLOSED"));
		}
	}

	/** Whether one of the day's ranges holds the minute counted from that day's midnight. */
	private static boolean opensAt(HOPDaySchedule day, int minute) {
		if (day.open24) {
			return minute < 24 * 60;
		}
		if (day.closed || day.scheduleList == null) {
			return false;
		}
		for (Schedule range : day.scheduleList) {
			int start = LocalTime.parse(range.startTime, CLOCK).toSecondOfDay() / 60;
			int end = LocalTime.parse(range.endTime, CLOCK).toSecondOfDay() / 60;
			if (end <= start) {
				end += 24 * 60;
			}
			if (start <= minute && minute < end) {
				return true;
			}
		}
		return false;
	}
}
