/*
 * One choice within a cost, made of four optional strings, filled from XML, a JSON object or a
 * Parcel. The Parcel order is name, price, rangeTo, calorie; the writer and the Parcel constructor
 * must stay in step. YextCost calls the JSON constructor for each element of its option array.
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
 * The root name matches the option entry name YextCost uses for its inline list.
 */
@Root(name="option", strict=false)
public class YextCostOption implements Parcelable {

	@Element(required=false)
	public String name;
	
	@Element(required=false)
	public String price;
	
	@Element(required=false)
	public String rangeTo;
	
	@Element(required=false)
	public String calorie;

	

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * The flags argument is not needed because all four fields are plain strings.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		ParcelUtils.writeStringToParcel(dest, name);
		ParcelUtils.writeStringToParcel(dest, price);
		ParcelUtils.writeStringToParcel(dest, rangeTo);
		ParcelUtils.writeStringToParcel(dest, calorie);
		
	}
	
	/**
	 * YextCost relies on this creator when it reads options back with readParcelable.
	 */
	public static final Parcelable.Creator<YextCostOption> CREATOR = new Parcelable.Creator<YextCostOption>() {
        public YextCostOption createFromParcel(Parcel in) {
            return new YextCostOption(in);
        }

        public YextCostOption[] newArray(int size) {
            return new YextCostOption[size];
        }
    };
    
    /**
     * No-argument form that Simple XML uses when building an option from XML.
     */
    public YextCostOption(){};
    
    /**
     * Reads the four strings in the exact order writeToParcel wrote them.
     */
    public YextCostOption(Parcel src) {
    	name = ParcelUtils.readStringFromParcel(src);
    	price = ParcelUtils.readStringFromParcel(src);
    	rangeTo = ParcelUtils.readStringFromParcel(src);
    	calorie = ParcelUtils.readStringFromParcel(src);
        	
    }
    
  //..Json Parser..//	
    public YextCostOption(JSONObject json) throws JSONException {
    		// Each key is optional; for example, {"name":"Large","price":"4"} sets name and price
    		// and leaves rangeTo and calorie null.
    		if (json.has("name")) {
    			name = json.getString("name");
    		}
    		
    		if (json.has("price")) {
    			price = json.getString("price");
    		}
    		
    		if (json.has("rangeTo")) {
    			rangeTo = json.getString("rangeTo");
    		}
    		
    		if (json.has("calorie")) {
    			calorie = json.getString("calorie");
    		}
    		
    }

}
