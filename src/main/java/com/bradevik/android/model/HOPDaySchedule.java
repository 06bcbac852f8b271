/*
 * Models one day's opening hours. It is filled by Simple XML from a daySchedule element, by the
 * JSON constructor, or from a Parcel. The JSON constructor copies each key only when it is
 * present, so absent keys keep the Java defaults of null, false or 0, and it builds nested
 * Schedule objects from the schedule array. writeToParcel and the Parcel constructor must keep the
 * same field order: today, day, id, the schedule count and items, closed, open24, then
 * specialNotes.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="daySchedule", strict=false)
public class HOPDaySchedule implements Parcelable {

	@Attribute(required=false)
	public String day;
	@Element(required=false)
	public boolean today;
	/**
	 * Carries no Simple XML annotation, so only the JSON and Parcel paths fill it.
	 */
	public String specialNotes;
	@Element(required=false)
	public int id;
	@Element(required=false)
	public boolean closed;
	@Element(required=false)
	public boolean open24;
	@ElementList(required=false, inline=true, name="schedule")
	public ArrayList<Schedule> scheduleList;

	public HOPDaySchedule() {}

	public HOPDaySchedule(JSONObject jsonObject) throws JSONException {
		super();
		if (jsonObject.has("id")) {
			id = jsonObject.getInt("id");
		}

		if (jsonObject.has("day")) {
			day = jsonObject.getString("day");
		}

		if (jsonObject.has("today")) {
			today = jsonObject.getBoolean("today");
		}

		if (jsonObject.has("specialNotes")) {
			specialNotes = jsonObject.getString("specialNotes");
		}

		if (jsonObject.has("closed")) {
			closed = jsonObject.getBoolean("closed");
		}

		if (jsonObject.has("open24")) {
			open24 = jsonObject.getBoolean("open24");
		}

		// A missing schedule key leaves scheduleList null, while an empty array yields an empty
		// list. Each element must be a JSON object, or getJSONObject throws.
		if (jsonObject.has("schedule")) {
			scheduleList = new ArrayList<>();
			JSONArray scheduleArray = jsonObject.getJSONArray("schedule");
			if(scheduleArray.length() > 0) {
				int count = scheduleArray.length();
				for(int i=0; i < count; i++) {
					Schedule schedule = new Schedule(scheduleArray.getJSONObject(i));
					scheduleList.add(schedule);
				}
			}
		}
	}

	/**
	 * Booleans travel as ints, with 1 for true; any other value reads as false. The list is always
	 * rebuilt here, so a null list, written as count 0, comes back as an empty list rather than
	 * null.
	 */
	public HOPDaySchedule(Parcel in) {
		today = in.readInt() == 1 ? true : false;
		day = ParcelUtils.readStringFromParcel(in);
		id = in.readInt();
		scheduleList = new ArrayList<>();
		int scheduleListSize = in.readInt();
		for(int i=0; i<scheduleListSize; i++)
		{
			Schedule schedule = in.readParcelable(Schedule.class.getClassLoader());
			scheduleList.add(schedule);
		}
		closed = in.readInt() == 1 ? true : false;
		open24 = in.readInt() == 1 ? true : false;
		specialNotes = ParcelUtils.readStringFromParcel(in);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(today ? 1 : 0);
		ParcelUtils.writeStringToParcel(dest, day);
		dest.writeInt(id);
		// A null list is written as count 0, so the reader sees no entries.
		if (scheduleList != null) {
			dest.writeInt(scheduleList.size());
			for (int i = 0; i < scheduleList.size(); i++) {
				dest.writeParcelable(scheduleList.get(i), flags);
			}
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(closed ? 1 : 0);
		dest.writeInt(open24 ? 1 : 0);
		ParcelUtils.writeStringToParcel(dest, specialNotes);
	}

	public static final Parcelable.Creator<HOPDaySchedule> CREATOR = new Parcelable.Creator<HOPDaySchedule>() {
		public HOPDaySchedule createFromParcel(Parcel in) {
			return new HOPDaySchedule(in);
		}

		public HOPDaySchedule[] newArray(int size) {
			return new HOPDaySchedule[size];
		}
	};
	
	public String getDayValue(){
		return day;
	}
}
