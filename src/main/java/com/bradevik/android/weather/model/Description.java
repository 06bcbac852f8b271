/*
 * Holds a short and a full weather description, mapped from optional XML elements named brief and
 * full, and carried through Parcels.
 */
package com.bradevik.android.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Description class for weather
 */
@Root(strict = false, name = "description")
public class Description implements Parcelable {

    @Element(required = false)
    public String brief;
    @Element(required = false)
    public String full;

    public Description(Parcel in) {

        // Reads brief then full, the order writeToParcel writes them; swapping one side would swap
        // the two values.
        brief = ParcelUtils.readStringFromParcel(in);
        full = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Used by Simple XML and by DayWeather, which create an empty instance and fill its fields
     * afterwards.
     */
    public Description() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeStringToParcel(dest, brief);
        ParcelUtils.writeStringToParcel(dest, full);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Description> CREATOR = new Creator<Description>() {

        @Override
        public Description createFromParcel(Parcel in) {
            return new Description(in);
        }

        @Override
        public Description[] newArray(int size) {
            return new Description[size];
        }
    };
}
