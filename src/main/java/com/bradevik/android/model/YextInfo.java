/*
 * Information block with an id, name, description, type and a list of YextSection entries, filled
 * from XML, a JSON object or a Parcel. XML maps description onto desc and collects repeated
 * section elements, and JSON does the same from "description" and a "section" array. The Parcel
 * layout is id, name, desc, type, then an int count and that many sections; the Parcel constructor
 * reads them back in that order.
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
 * strict=false makes Simple XML skip any child element this class does not map.
 */
@Root(name="yextInfo", strict=false)
public class YextInfo implements Parcelable {

	@Element(required=false)
	public String type;
	
	@Element(required=false)
	public String id;
	
	/**
	 * Inline entries: each section element directly under yextInfo becomes one YextSection.
	 */
	@ElementList(required=false, entry="section", inline=true)
	public ArrayList<YextSection> sectionList;
	
	public ArrayList<YextItem> sectionItemList;
	
	@Element(name="description", required=false)
	public String desc;
	
	@Element(required=false)
	public String name;
	
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * The string order here differs from the field declaration order; the Parcel constructor
	 * follows this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, id);
		ParcelUtils.writeStringToParcel(dest, name);
		ParcelUtils.writeStringToParcel(dest, desc);
		ParcelUtils.writeStringToParcel(dest, type);
		
        // Writing count 0 for a null list means the reader always gets a list, empty in that case.
        if(sectionList != null)
        {	
            dest.writeInt(sectionList.size());
            for(int i=0; i<sectionList.size(); i++)
            {
                // Each section is written with its class name, so YextSection must be Parcelable
                // and is resolved on read through its class loader.
                dest.writeParcelable(sectionList.get(i), flags);
            }
        }
        else
        {
            dest.writeInt(0);
        }
		
	}
	
	public static final Parcelable.Creator<YextInfo> CREATOR = new Parcelable.Creator<YextInfo>() {
        public YextInfo createFromParcel(Parcel in) {
            return new YextInfo(in);
        }

        public YextInfo[] newArray(int size) {
            return new YextInfo[size];
        }
    };
    
    public YextInfo(){};
    
    /**
     * Reads id, name, desc, type, then the count and sections, matching writeToParcel step for
     * step.
     */
    public YextInfo(Parcel src) {
    	id = ParcelUtils.readStringFromParcel(src);
    	name = ParcelUtils.readStringFromParcel(src);
    	desc = ParcelUtils.readStringFromParcel(src);
    	type = ParcelUtils.readStringFromParcel(src);
    	
        // Always created, so a parcelled instance never has a null section list.
        sectionList = new ArrayList<YextSection>();
        int vSize = src.readInt();
        for( int i = 0; i < vSize; i++ )
        {
            YextSection vInst = src.readParcelable(YextSection.class.getClassLoader());
            sectionList.add( vInst );
        }
        
    }
    
  //..Json Parser..//	
    public YextInfo(JSONObject json) throws JSONException {
    		// Absent keys leave their fields null.
    		if (json.has("id")) {
    			id = json.getString("id");
    		}
    		
    		if (json.has("name")) {
    			name = json.getString("name");
    		}
    		
    		// The JSON key is description, stored in the desc field, matching the XML element
    		// name.
    		if (json.has("description")) {
    			desc = json.getString("description");
    		}
    		
    		if (json.has("type")) {
    			type = json.getString("type");
    		}
    		
    		// Present but empty arrays give an empty list; a missing key leaves sectionList null.
    		// For example, three objects under "section" yield three YextSection entries in array
    		// order.
    		if (json.has("section")) {
    			sectionList = new ArrayList<YextSection>();
    			
    			JSONArray sectionListJsonArray = json.getJSONArray("section");
    			
    			
    			if ((sectionListJsonArray.length() > 0)) {
    					int sectionListJsonArrayLen = sectionListJsonArray.length();
    					for (int i=0; i<sectionListJsonArrayLen; i++) {
    					  YextSection vYextSection = new YextSection(sectionListJsonArray.getJSONObject(i));
    					  sectionList.add(vYextSection);
    					}
    			}
    		}

    }

}
