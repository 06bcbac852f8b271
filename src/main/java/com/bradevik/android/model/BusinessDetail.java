/*
 * Holds one name/value pair. In XML the name comes from the detail element's name attribute and
 * the value from its text, as in <detail name="x">y</detail>. It can also be built from a JSON
 * object with name and value keys, or from a Parcel.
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

/**
 * The model class for storing a named business detail.
 */
@Root(name = "detail", strict = false)
public class BusinessDetail implements Parcelable {

    /** The name. */
    @Attribute
    public String name;

    /** The value. */
    @Text
    public String value;

    /**
     * Both keys are optional, and a missing one leaves its field null.
     */
    public BusinessDetail(JSONObject mBusinessDetail) throws JSONException {
    	if(mBusinessDetail.has("name")) {
			 name = mBusinessDetail.getString("name");
   	 	}
   	 	if(mBusinessDetail.has("value")) {
   	 		value = mBusinessDetail.getString("value");
   	 	}
	}

	public BusinessDetail() {
		
	}
	
    /**
     * Reads name and then value, the order writeToParcel writes them; the two methods must stay in
     * step.
     */
    public BusinessDetail(Parcel in) {
        name = ParcelUtils.readStringFromParcel(in);
        value = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, name);
        ParcelUtils.writeStringToParcel(out, value);
    }

    public static final Parcelable.Creator<BusinessDetail> CREATOR = new Parcelable.Creator<BusinessDetail>() {
        public BusinessDetail createFromParcel(Parcel in) {
            return new BusinessDetail(in);
        }

        public BusinessDetail[] newArray(int size) {
            return new BusinessDetail[size];
        }
    };

}
