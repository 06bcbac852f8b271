package com.bradevik.android.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import org.apache.http.NameValuePair;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for strings, input checks, phone/price/distance formatting, dates and display
 * sizes used all over the app.
 */
public final class StringUtils {

	private static final String TAG = "StringUtils";

	/**
	 * Characters a keyword search box accepts: letters, digits, blanks and the punctuation of
	 * business names and places ("AT&T", "Joe's", "pizza, Dallas TX", "7-Eleven", "d3bug!").
	 * The empty string matches, so a cleared box is valid.
	 */
	public static final String regexSearch = "^[\\p{L}\\p{N}\\s.,'\u2019&\\-!#/()+@:]*$";

	/** Characters of a person's name: letters, blanks, apostrophes, hyphens and periods. */
	public static final String regexSearchPeople = "^[\\p{L}\\s.'\u2019\\-]*$";

	/** A phone number being typed: up to 10 digits. */
	public static final String regexPartialPhone = "^[0-9]{0,10}$";

	/** A zip code being typed: up to 5 digits. */
	public static final String regexPartialZipCode = "^[0-9]{0,5}$";

	/** Format of the dates the backend sends (weather days, event days). */
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	private StringUtils() {
	}

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The string without leading and trailing blanks; null stays null. */
	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** True when s is non-empty and made of the digits 0-9 only. */
	public static boolean isNumber(String s) {
		if (isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when s is a whole number, optionally negative ("123", "-1000004"): the test that tells
	 * a category id from a keyword.
	 */
	public static boolean isNumeric(String s) {
		if (isEmpty(s)) {
			return false;
		}
		return isNumber(s.charAt(0) == '-' ? s.substring(1) : s);
	}

	public static boolean isEmailAddress(String s) {
		return !isEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}

	/** True when the whole input matches regex; null counts as "". */
	public static boolean validSearchString(String regex, String input) {
		return (input == null ? "" : input).matches(regex);
	}

	/** Keeps only the letters and digits of s: "555-123 4567" gives "5551234567". */
	public static String stripNonAlphaNumeric(String s) {
		if (s == null) {
			return null;
		}
		return s.replaceAll("[^A-Za-z0-9]", "");
	}

	/**
	 * Display form of a US phone number: ten digits (or eleven with a leading 1) give
	 * "(800) 555-1212". Anything else is returned as it is.
	 */
	public static String formatPhone(String phone) {
		if (isEmpty(phone)) {
			return phone;
		}
		String digits = phone.replaceAll("[^0-9]", "");
		if (digits.length() == 11 && digits.charAt(0) == '1') {
			digits = digits.substring(1);
		}
		if (digits.length() != 10) {
			return phone;
		}
		return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
	}

	/**
	 * Dialable form of a displayed phone number: keypad letters become digits and separators go,
	 * so "(415) 555-FILM" gives "4155553456".
	 */
	public static String convertTheaterPhone(String phone) {
		if (isEmpty(phone)) {
			return phone;
		}
		return PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(phone));
	}

	/** A price such as "10.5" in US dollars, "$10.50"; text that is no number is returned as is. */
	public static String formatCurrency(String amount) {
		if (isEmpty(amount)) {
			return amount;
		}
		try {
			return NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(amount.trim()));
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/** A number with one decimal, "12.345" gives "12.3"; text that is no number is returned as is. */
	public static String oneDecimalFormat(String number) {
		if (isEmpty(number)) {
			return number;
		}
		try {
			DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
			return format.format(Double.parseDouble(number.trim()));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/** A copy of params without the null pairs and the pairs whose value is null or "". */
	public static List<NameValuePair> stripEmptyNulls(List<? extends NameValuePair> params) {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		if (params == null) {
			return result;
		}
		for (NameValuePair pair : params) {
			if (pair != null && !isEmpty(pair.getValue())) {
				result.add(pair);
			}
		}
		return result;
	}

	/**
	 * Calendar days from start to end, ignoring the time of day: 0 when both are the same day,
	 * negative when end lies before start.
	 */
	public static long daysBetween(Calendar start, Calendar end) {
		Calendar from = startOfDay(start);
		Calendar to = startOfDay(end);
		return Math.round((double) (to.getTimeInMillis() - from.getTimeInMillis()) / MILLIS_PER_DAY);
	}

	public static boolean sameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/** Day of the week of date, 0 for Sunday up to 6 for Saturday. */
	public static int getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Parses a weather day's date ("yyyy-MM-dd"); null when it does not parse. */
	public static Date stringToWeatherDate(String date) {
		return parse(date, SERVER_DATE_FORMAT);
	}

	/** An event day "yyyy-MM-dd" as "Jan 5"; a day that does not parse is returned as is. */
	public static String getFormattedDate(String eventDay) {
		Date date = parse(eventDay, SERVER_DATE_FORMAT);
		if (date == null) {
			return eventDay;
		}
		return new SimpleDateFormat("MMM d", Locale.US).format(date);
	}

	/** An event time "HH:mm" (or "HH:mm:ss") as "7:30 PM"; a time that does not parse is returned as is. */
	public static String getFormattedTime(String eventTime) {
		if (isEmpty(eventTime)) {
			return eventTime;
		}
		String time = eventTime.length() > 5 ? eventTime.substring(0, 5) : eventTime;
		Date date = parse(time, "HH:mm");
		if (date == null) {
			return eventTime;
		}
		return new SimpleDateFormat("h:mm a", Locale.US).format(date);
	}

	/** Short weekday name of an event day "yyyy-MM-dd", such as "Mon"; "" when it does not parse. */
	public static String getDay(String eventDay) {
		Date date = parse(eventDay, SERVER_DATE_FORMAT);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("EEE", Locale.US).format(date);
	}

	/** Width of the display in pixels. */
	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Height of the display in pixels. */
	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Pixels to density-independent pixels, rounded. */
	public static int px2dip(Context context, float px) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (px / metrics.density + 0.5f);
	}

	private static Calendar startOfDay(Calendar cal) {
		Calendar day = (Calendar) cal.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static Date parse(String text, String pattern) {
		if (isEmpty(text)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		try {
			return format.parse(text.trim());
		} catch (ParseException e) {
			Log.d(TAG, "cannot parse " + text + " as " + pattern);
			return null;
		}
	}
}
