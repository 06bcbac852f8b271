/*
 * Carries a movie's start and end times as raw strings, read from XML or JSON and passed between
 * Android components as a Parcelable.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to keep data of movie schedule
 */
@Root(name = "schedule", strict = false)
public class Schedule implements Parcelable {

    /* Time the movie starts */
    @Element(required = false)
    public String startTime;

    /* Time the movie ends */
    @Element(required = false)
    public String endTime;

    // Parcelable stuff
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor, which reads startTime then endTime;
        // swapping either side swaps the two values after a round trip.
        ParcelUtils.writeStringToParcel(parcel, startTime);
        ParcelUtils.writeStringToParcel(parcel, endTime);
    }

    public Schedule() {}

    /**
     * Only keys that are present are copied, so a missing key leaves that time null.
     */
    public Schedule(JSONObject schedule) throws JSONException {
        if (schedule.has("startTime"))
            startTime = schedule.getString("startTime");
        if (schedule.has("endTime"))
            endTime = schedule.getString("endTime");
    }

    public Schedule(Parcel parcel) {
        startTime = ParcelUtils.readStringFromParcel(parcel);
        endTime = ParcelUtils.readStringFromParcel(parcel);
    }

    /**
     * Android uses this static CREATOR to rebuild Schedule objects and arrays from a Parcel, and
     * it must keep this exact name.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
