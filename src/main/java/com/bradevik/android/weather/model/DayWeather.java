/*
 * Holds one day's forecast as strings and a nested Description, filled from XML by Simple XML
 * annotations, from a JSON object, or from a Parcel. The Parcel constructor and writeToParcel must
 * use the same order: day, date, a description flag with the optional nested parcelable, a second
 * int, twelve detail strings, then high and low last. A change to one side needs the same change
 * to the other, or every later field is read out of place.
 */
package com.bradevik.android.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to hold all the weather info for day
 */
@Root(name = "dayWeather", strict = false)
public class DayWeather implements Parcelable {

    /**
     * Every element is optional, and strict = false on the root lets unknown elements pass, so
     * missing or extra XML elements do not fail the parse.
     */
    @Element(required = false)
    public String day;
    @Element(required = false)
    public String date;
    @Element(required = false)
    public Description description;
    @Element(required = false)
    public String high;
    @Element(required = false)
    public String low;
    @Element(required = false)
    public String img;
    @Element(required = false)
    public String uvIndex;
    @Element(required = false)
    public String uvDescription;
    @Element(required = false)
    public String sunrise;
    @Element(required = false)
    public String sunset;
    @Element(required = false)
    public String moonrise;
    @Element(required = false)
    public String moonset;
    @Element(required = false)
    public String moonphase;
    @Element(required = false)
    public String windSpeed;
    @Element(required = false)
    public String windDirection;
    @Element(required = false)
    public String humidity;
    @Element(required = false)
    public String precipitation;

    /**
     * Constructor for dayweather
     */
    public DayWeather() {

        // Starts with an empty Description so an instance built this way has a non-null
        // description.
        description = new Description();
    }

    /**
     * Reads only date, day, description, high, low and img; every other field stays null, and so
     * does description when its key is absent.
     */
    public DayWeather(JSONObject dayWeather) throws JSONException {
        // Each key is checked with has first, so a missing key is skipped instead of making
        // getString throw.
        if (dayWeather.has("date")) {
            this.date = dayWeather.getString("date");
        }
        if (dayWeather.has("day")) {
            this.day = dayWeather.getString("day");
        }
        if (dayWeather.has("description")) {
            Description description = new Description();
            // The single JSON description string is copied into both full and brief; for "Sunny"
            // both hold "Sunny".
            description.full = dayWeather.getString("description");
            description.brief = dayWeather.getString("description");
            this.description = description;
        }
        if (dayWeather.has("high")) {
            this.high = dayWeather.getString("high");
        }
        if (dayWeather.has("low")) {
            this.low = dayWeather.getString("low");
        }
        if (dayWeather.has("img")) {
            this.img = dayWeather.getString("img");
        }
    }


    public DayWeather(Parcel in) {
        day = ParcelUtils.readStringFromParcel(in);
        date = ParcelUtils.readStringFromParcel(in);
        // read the description
        int descriptionCheck = in.readInt();
        // Only a flag of 1 has a nested parcelable after it; with 0, description stays null.
        if (descriptionCheck == 1) {
            description = in.readParcelable(Description.class.getClassLoader());
        }
        // skip the unused flag written after the description
        in.readInt();
        img = ParcelUtils.readStringFromParcel(in);
        uvIndex = ParcelUtils.readStringFromParcel(in);
        uvDescription = ParcelUtils.readStringFromParcel(in);
        sunrise = ParcelUtils.readStringFromParcel(in);
        sunset = ParcelUtils.readStringFromParcel(in);
        moonrise = ParcelUtils.readStringFromParcel(in);
        moonset = ParcelUtils.readStringFromParcel(in);
        moonphase = ParcelUtils.readStringFromParcel(in);
        windSpeed = ParcelUtils.readStringFromParcel(in);
        windDirection = ParcelUtils.readStringFromParcel(in);
        humidity = ParcelUtils.readStringFromParcel(in);
        precipitation = ParcelUtils.readStringFromParcel(in);
        // high and low are read last because writeToParcel writes them last, not in declaration
        // order.
        high = ParcelUtils.readStringFromParcel(in);
        low = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, day);
        ParcelUtils.writeStringToParcel(dest, date);
        // write the nested description
        if (description != null) {
            // The 1/0 flag tells the reader whether a nested parcelable follows, since writing
            // nothing for null would shift every later field.
            dest.writeInt(1);
            dest.writeParcelable(description, flags);
        } else {
            // write only the flag
            dest.writeInt(0);
        }
        // unused flag, always unset
        dest.writeInt(0);
        ParcelUtils.writeStringToParcel(dest, img);
        ParcelUtils.writeStringToParcel(dest, uvIndex);
        ParcelUtils.writeStringToParcel(dest, uvDescription);
        ParcelUtils.writeStringToParcel(dest, sunrise);
        ParcelUtils.writeStringToParcel(dest, sunset);
        ParcelUtils.writeStringToParcel(dest, moonrise);
        ParcelUtils.writeStringToParcel(dest, moonset);
        ParcelUtils.writeStringToParcel(dest, moonphase);
        ParcelUtils.writeStringToParcel(dest, windSpeed);
        ParcelUtils.writeStringToParcel(dest, windDirection);
        ParcelUtils.writeStringToParcel(dest, humidity);
        ParcelUtils.writeStringToParcel(dest, precipitation);
        ParcelUtils.writeStringToParcel(dest, high);
        ParcelUtils.writeStringToParcel(dest, low);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays of them from a Parcel through this static CREATOR,
     * which delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<DayWeather> CREATOR = new Parcelable.Creator<DayWeather>() {
        @Override
        public DayWeather createFromParcel(Parcel in) {
            return new DayWeather(in);
        }

        @Override
        public DayWeather[] newArray(int size) {
            return new DayWeather[size];
        }
    };
}
