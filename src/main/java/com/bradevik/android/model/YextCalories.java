package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;

/**
 * One calorie entry of three optional strings, filled from XML, from a JSON object or from a
 * Parcel. The Parcel form is type, calorie, rangeTo in that order, and the writer and the Parcel
 * constructor must keep that order.
 */
public class YextCalories implements Parcelable {

	@Element(required=false)
	public String type;
	
	@Element(required=false)
	public String calorie;
	
	@Element(required=false)
	public String rangeTo;
	
	

	/**
	 * Zero flags the content as plain data with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		ParcelUtils.writeStringToParcel(dest, type);
		ParcelUtils.writeStringToParcel(dest, calorie);
		ParcelUtils.writeStringToParcel(dest, rangeTo);
		
	}
	
	/**
	 * Android uses this creator to rebuild instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<YextCalories> CREATOR = new Parcelable.Creator<YextCalories>() {
        public YextCalories createFromParcel(Parcel in) {
            return new YextCalories(in);
        }

        public YextCalories[] newArray(int size) {
            return new YextCalories[size];
        }
    };
    /**
     * No-argument form that Simple XML and callers use to create an empty instance.
     */
    public YextCalories(){};
    /**
     * Reads the three strings in the exact order writeToParcel wrote them; any mismatch shifts
     * values into the wrong fields.
     */
    public YextCalories(Parcel src) {
    	type = ParcelUtils.readStringFromParcel(src);
    	calorie = ParcelUtils.readStringFromParcel(src);
    	rangeTo = ParcelUtils.readStringFromParcel(src);
        	
        
    }
    
  //..Json Parser..//	
    public YextCalories(JSONObject json) throws JSONException {
    	
    		// Each key is read only if present, so a missing key leaves its field null. For
    		// example, {"calorie":"250"} yields calorie "250" and null type and rangeTo.
    		if (json.has("type")) {
    			type = json.getString("type");
    		}
    		
    		if (json.has("calorie")) {
    			calorie = json.getString("calorie");
    		}
    		
    		if (json.has("rangeTo")) {
    			rangeTo = json.getString("rangeTo");
    		}
    		
    }

}
