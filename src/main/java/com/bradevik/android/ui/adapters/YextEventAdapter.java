/*
 * Binds YextItem events to rows that show a date header, the event name and a time range.
 * getDateNTime splits the start and end strings at the first "T" into day and time parts. The
 * header shows the formatted start date with the weekday in plain type. The time line shows dates
 * only when start and end fall on different days. Missing parts leave the matching text empty.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.YextItem;
import com.bradevik.android.util.StringUtils;

public class YextEventAdapter extends BaseGroupAdapter<YextItem> {
	private static String TAG = YextEventAdapter.class.getSimpleName();

	private static class ViewHolder {
		TextView sectionHeader;
		TextView eventName;
		TextView eventTime;
	};

	/**
	 * Holds the day and time halves of one timestamp string; either stays null when its part is
	 * absent.
	 */
	class EventData {
		String eventDay;
		String eventTime;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {

			convertView = getInflater().inflate(R.layout.yext_event_list_cell_layout, null);
			holder = new ViewHolder();
			holder.sectionHeader = (TextView) convertView.findViewById(R.id.section_header);
			holder.eventName = (TextView) convertView.findViewById(R.id.event_name);
			holder.eventTime = (TextView) convertView.findViewById(R.id.event_time);
			convertView.setTag(holder);
		}
		YextItem yextItem = getItem(position);
		if (yextItem != null) {
			SpannableStringBuilder text = new SpannableStringBuilder();
			EventData startData = null;
			if (!StringUtils.isEmpty(yextItem.eventStart)) {
				startData = getDateNTime(yextItem.eventStart);
				if (!StringUtils.isEmpty(startData.eventDay)) {
					if (!StringUtils.isEmpty(startData.eventDay)) {
						text.append(StringUtils.getFormattedDate(startData.eventDay));
						String day = StringUtils.getDay(startData.eventDay);
						if (!StringUtils.isEmpty(day)) {
							text.append(" (" + day + ")");
							// The span ends day.length() + 2 characters before the end, so it
							// covers the formatted date and the space after it: a 10-character
							// date plus " (Mon)" makes 16 characters, and the first 11 are bold.
							text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length() - day.length() - 2, 0);
							holder.sectionHeader.setTypeface(null, Typeface.NORMAL);
						} else {
							holder.sectionHeader.setTypeface(null, Typeface.BOLD);
						}

						holder.sectionHeader.setText(text);
					}
				} else {
					holder.sectionHeader.setText("");
				}

			} else {
				holder.sectionHeader.setText("");
			}

			if (!StringUtils.isEmpty(yextItem.name)) {
				holder.eventName.setText(yextItem.name);
			} else {
				holder.eventName.setText("");
			}

			EventData endData = null;
			if (!StringUtils.isEmpty(yextItem.eventEnd)) {
				endData = getDateNTime(yextItem.eventEnd);
			}

			StringBuilder time = new StringBuilder();
			boolean isDayEqual = false;
			if (startData != null && !StringUtils.isEmpty(startData.eventDay)) {
				if (endData != null && !StringUtils.isEmpty(endData.eventDay)) {
					// Days are compared as raw strings, ignoring case, before any formatting.
					if (startData.eventDay.equalsIgnoreCase(endData.eventDay)) {
						isDayEqual = true;
					}
				}
			}
			// On the same day only the times appear, giving " S -  E" with a leading space from
			// each part. On different days each time is preceded by its formatted date. A start
			// without a time part adds nothing, and " - " is added only after start text.
			if (startData != null && !StringUtils.isEmpty(startData.eventTime)) {

				if (!isDayEqual) {
					time.append(StringUtils.getFormattedDate(startData.eventDay));
				}
				time.append(" " + StringUtils.getFormattedTime(startData.eventTime));

			}
			if (endData != null && !StringUtils.isEmpty(endData.eventTime)) {
				if (time.length() > 0) {
					time.append(" - ");
				}
				if (!isDayEqual) {
					time.append(StringUtils.getFormattedDate(endData.eventDay));
				}
				time.append(" " + StringUtils.getFormattedTime(endData.eventTime));
			}

			if (time.length() > 0) {
				holder.eventTime.setText(time);
			} else {
				holder.eventTime.setText("");
			}

		}

		return convertView;
	}

	public YextEventAdapter(Context context) {
		super(context);
	}

	/**
	 * Splits at the first "T": "xTy" gives day "x" and time "y", and "xT" gives day "x" with a
	 * null time. A string with no "T" leaves both null, so the header is cleared.
	 */
	private EventData getDateNTime(String dateTime) {
		int dateTimeSeparatorPosition = dateTime.indexOf("T");

		EventData eventData = new EventData();
		if (dateTimeSeparatorPosition != -1) {
			eventData.eventDay = dateTime.substring(0, dateTimeSeparatorPosition);
			if (dateTime.length() > dateTimeSeparatorPosition + 1) {
				eventData.eventTime = dateTime.substring(dateTimeSeparatorPosition + 1, dateTime.length());
			}
		}
		return eventData;
	}

}
