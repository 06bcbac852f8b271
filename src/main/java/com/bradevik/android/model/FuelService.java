/*
 * Holds one named station service and its value. XML maps name from an attribute and value from
 * the element text, JSON reads same-named keys, and the Parcel holds name then value. Equality and
 * hash use only the name, so two services with the same name but different values are equal,
 * including in a Set or in List.contains.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.EqualsUtil;
import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "service", strict = false)
public class FuelService implements Parcelable {
    @Attribute(required = false)
    private String name;

    @Text(required = false)
    private String value;

    public FuelService() {

    }

    public FuelService(JSONObject object) throws JSONException {
        if (object.has("value")) {
            this.value = object.getString("value");
        }
        if (object.has("name")) {
            this.name = object.getString("name");
        }
    }

    /**
     * Private, so unparcelling goes only through CREATOR, which FuelListing passes to
     * createTypedArrayList.
     */
    private FuelService(Parcel in) {
        this.name = ParcelUtils.readStringFromParcel(in);
        this.value = ParcelUtils.readStringFromParcel(in);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FuelService)) return false;
        FuelService that = (FuelService) o;
        return EqualsUtil.areEqual(this.name, that.name);
    }

    @Override
    public int hashCode() {
        // Matches equals, which ignores value; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, this.name);
        ParcelUtils.writeStringToParcel(dest, this.value);
    }

    public static final Creator<FuelService> CREATOR = new Creator<FuelService>() {
        public FuelService createFromParcel(Parcel source) {
            return new FuelService(source);
        }

        public FuelService[] newArray(int size) {
            return new FuelService[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
