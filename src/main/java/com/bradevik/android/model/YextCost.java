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

/**
 * A priced cost entry: five optional strings plus a list of YextCostOption choices, filled from
 * XML, JSON or a Parcel. XML takes options from repeated option elements, and JSON takes them from
 * an "option" array, each element becoming a YextCostOption. The Parcel layout is type, price,
 * unit, note, rangeTo, then an int count followed by that many options. The reading side rebuilds
 * exactly that sequence.
 */
public class YextCost implements Parcelable {

	@Element(required=false)
	public String type;
	
	@Element(required=false)
	public String price;
		
	@Element(required=false)
	public String unit;
	
	@Element(required=false)
	public String note;
	
	@Element(required=false)
	public String rangeTo;
	
	/**
	 * Inline entries: each option element directly under the cost element becomes one
	 * YextCostOption.
	 */
	@ElementList(required=false, entry="option", inline=true)
	public ArrayList<YextCostOption> optionList;
	

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, type);
		ParcelUtils.writeStringToParcel(dest, price);
		ParcelUtils.writeStringToParcel(dest, unit);
		ParcelUtils.writeStringToParcel(dest, note);
		ParcelUtils.writeStringToParcel(dest, rangeTo);
		
        // The count goes first so the reader knows how many options follow. A null list is written
        // as count 0, so after a round trip it comes back as an empty list, not null.
        if(optionList != null)
        {	
            dest.writeInt(optionList.size());
            for(int i=0; i<optionList.size(); i++)
            {
                // writeParcelable also records the class name, which is why the reader passes a
                // class loader.
                dest.writeParcelable(optionList.get(i), flags);
            }
        }
        else
        {
            dest.writeInt(0);
        }
		
	}
	
	public static final Parcelable.Creator<YextCost> CREATOR = new Parcelable.Creator<YextCost>() {
        public YextCost createFromParcel(Parcel in) {
            return new YextCost(in);
        }

        public YextCost[] newArray(int size) {
            return new YextCost[size];
        }
    };
    
    public YextCost(){};
    
    /**
     * Strings are read in the same order writeToParcel wrote them, then the option count and the
     * options themselves.
     */
    public YextCost(Parcel src) {
    	type = ParcelUtils.readStringFromParcel(src);
    	price = ParcelUtils.readStringFromParcel(src);
    	unit = ParcelUtils.readStringFromParcel(src);
    	note = ParcelUtils.readStringFromParcel(src);
    	rangeTo = ParcelUtils.readStringFromParcel(src);
    	
        // The list is always created here, even for a count of zero.
        optionList = new ArrayList<YextCostOption>();
        int vSize = src.readInt();
        for( int i = 0; i < vSize; i++ )
        {
            // The class loader of YextCostOption lets the Parcel resolve the class name written
            // with each entry.
            YextCostOption vInst = src.readParcelable(YextCostOption.class.getClassLoader());
            optionList.add( vInst );
        }
        
    }
    
  //..Json Parser..//	
    public YextCost(JSONObject json) throws JSONException {
    		
    	// Absent keys leave their fields null.
    	if (json.has("type")) {
			type = json.getString("type");
		}
    	
    	if (json.has("price")) {
			price = json.getString("price");
		}
    	
    	if (json.has("unit")) {
			unit = json.getString("unit");
		}
    	
    	if (json.has("note")) {
			note = json.getString("note");
		}
    	
    	if (json.has("rangeTo")) {
			rangeTo = json.getString("rangeTo");
		}
    	
    	// The list is created whenever the key exists, so an empty array gives an empty list,
    	// while a missing key leaves it null. For example, two objects under "option" produce two
    	// YextCostOption entries in array order.
    	if (json.has("option")) {
    		optionList = new ArrayList<YextCostOption>();
			
			JSONArray optionListJsonArray = json.getJSONArray("option");
			
			
			if ((optionListJsonArray.length() > 0)) {
					int optionListJsonArrayLen = optionListJsonArray.length();
					for (int i=0; i<optionListJsonArrayLen; i++) {
					  YextCostOption vYextCostOption = new YextCostOption(optionListJsonArray.getJSONObject(i));
					  optionList.add(vYextCostOption);
					}
			}
		}

    }
}
