/*
 * Holds a screen label and a list of showtime URLs, filled from XML, from JSON or from a Parcel.
 * The list may be null after XML or JSON binding, but getShowtimesUrl creates it on first access.
 * Both parcel methods go through that getter, so they never see null. The parcel layout is the
 * screen string, a count, then that many ShowtimeUrl parcelables.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class for showtime ticketing info. For now it include screen and url for
 * booking a ticket
 */
@Root(name = "showtimeTicketing", strict = false)
public class ShowtimeTicketing implements Parcelable {

    @Element(required = false)
    private String screen;

    @ElementList(inline = true, name = "showtimeUrl", required = false)
    private ArrayList<ShowtimeUrl> showtimeUrl;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public ArrayList<ShowtimeUrl> getShowtimesUrl() {
        if (showtimeUrl == null) {
            showtimeUrl = new ArrayList<ShowtimeUrl>();
        }
        return showtimeUrl;
    }

    public void setShowtimesUrl(ArrayList<ShowtimeUrl> showTimesUrl) {
        this.showtimeUrl = showTimesUrl;
    }

    public ShowtimeTicketing() {
    }

    public ShowtimeTicketing(JSONObject showTimeTicketing) throws JSONException {
        if (showTimeTicketing.has("screen"))
            screen = showTimeTicketing.getString("screen");
        // A present "showtimeUrl" key always yields a non-null list, which is empty if the array
        // is empty. Each element becomes a ShowtimeUrl in array order.
        if (showTimeTicketing.has("showtimeUrl")) {
            showtimeUrl = new ArrayList<ShowtimeUrl>();
            JSONArray showTimeUrlsArray = showTimeTicketing.getJSONArray("showtimeUrl");
            if (showTimeUrlsArray.length() > 0) {
                for (int i = 0, size = showTimeUrlsArray.length(); i < size; i++) {
                    ShowtimeUrl item = new ShowtimeUrl(showTimeUrlsArray.getJSONObject(i));
                    showtimeUrl.add(item);
                }
            }
        }
    }

    public ShowtimeTicketing(Parcel parcel) {
        screen = ParcelUtils.readStringFromParcel(parcel);

        // Reads the count written by writeToParcel and appends each ShowtimeUrl through the
        // getter, which creates the list on the first add. For example, a count of 2 reads two
        // nested parcelables. With a count of 0, the field stays null until it is next accessed.
        int size = parcel.readInt();
        for (int i = 0; i < size; i++) {
            ShowtimeUrl showtimeUrl = (ShowtimeUrl) parcel.readParcelable(ShowtimeUrl.class
                    .getClassLoader());
            getShowtimesUrl().add(showtimeUrl);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeStringToParcel(parcel, screen);

        // An empty list writes a count of 0, the same layout as a null list, because the getter
        // has already replaced null with an empty list.
        if (!getShowtimesUrl().isEmpty()) {
            parcel.writeInt(getShowtimesUrl().size());

            for (int i = 0; i < getShowtimesUrl().size(); i++) {
                parcel.writeParcelable(getShowtimesUrl().get(i), flags);
            }

        } else {
            parcel.writeInt(0);
        }
    }

    public static final Parcelable.Creator<ShowtimeTicketing> CREATOR = new Parcelable.Creator<ShowtimeTicketing>() {
        public ShowtimeTicketing createFromParcel(Parcel in) {
            return new ShowtimeTicketing(in);
        }

        public ShowtimeTicketing[] newArray(int size) {
            return new ShowtimeTicketing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
