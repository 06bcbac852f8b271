/*
 * Holds current, high and low temperatures as strings, read from a temp XML element whose children
 * are optional and whose unknown children are ignored, and copied through Parcels.
 */
package com.bradevik.android.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Temperature class for weather
 */
@Root(name = "temp", strict = false)
public class Temperature implements Parcelable {

    @Element(required = false)
    public String current;

    @Element(required = false)
    public String high;

    @Element(required = false)
    public String low;

    public Temperature(Parcel in) {
        // The order current, high, low must match writeToParcel exactly, because a Parcel has no
        // field names and values are read back by position.
        current = ParcelUtils.readStringFromParcel(in);
        high = ParcelUtils.readStringFromParcel(in);
        low = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Empty constructor for Simple XML, which fills the fields after creating the instance.
     */
    public Temperature() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, current);
        ParcelUtils.writeStringToParcel(dest, high);
        ParcelUtils.writeStringToParcel(dest, low);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Temperature> CREATOR = new Parcelable.Creator<Temperature>() {

        @Override
        public Temperature createFromParcel(Parcel in) {
            return new Temperature(in);
        }

        @Override
        public Temperature[] newArray(int size) {
            return new Temperature[size];
        }
    };
}
