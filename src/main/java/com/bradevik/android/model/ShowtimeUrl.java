/*
 * Pairs a showtime URL's name with its value. These come from the XML name attribute and element
 * text, from a JSON object with "name" and "value" keys, or from a Parcel.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "showtimeUrl", strict = false)
public class ShowtimeUrl implements Parcelable {

    /**
     * Attribute and Text are required by default in Simple XML, so an element missing the name
     * attribute or its text fails to bind.
     */
    @Attribute
    public String name;

    @Text
    public String value;

    public ShowtimeUrl() { }

    public ShowtimeUrl(JSONObject showtimeUrl) throws JSONException {
        if (showtimeUrl.has("name"))
            name = showtimeUrl.getString("name");
        if (showtimeUrl.has("value"))
            value = showtimeUrl.getString("value");
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public ShowtimeUrl(Parcel parcel) {
        name = ParcelUtils.readStringFromParcel(parcel);
        value = ParcelUtils.readStringFromParcel(parcel);
    }

    public static final Parcelable.Creator<ShowtimeUrl> CREATOR = new Parcelable.Creator<ShowtimeUrl>() {
        public ShowtimeUrl createFromParcel(Parcel in) {
            return new ShowtimeUrl(in);
        }

        public ShowtimeUrl[] newArray(int size) {
            return new ShowtimeUrl[size];
        }
    };

    /**
     * Writes name then value, the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeStringToParcel(parcel, name);
        ParcelUtils.writeStringToParcel(parcel, value);
    }
}
