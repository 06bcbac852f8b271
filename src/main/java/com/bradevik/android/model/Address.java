/*
 * Holds one location's name, coordinates, postal parts and time zone id as strings. It is filled
 * by Simple XML from a location element, where unknown elements are ignored because strict is
 * false, or by the JSON constructor, or from a Parcel. The Parcel constructor and writeToParcel
 * move the same nine string fields in the same order, and that order is the parcel format. The
 * locked and deleteconfirm flags live only in memory and are never parcelled, so a copy rebuilt
 * from a parcel has both false. Text formatting is handed to LocationUtils.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.LocationUtils;
import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "location", strict = false)
public class Address implements Parcelable {

    /** The name. */
    @Element(required = false)
    public String name;

    /** The Latitude. */
    @Element(required = false)
    public String latitude;

    /** The Longitude. */
    @Element(required = false)
    public String longitude;

    /** The street. */
    @Element(required = false)
    public String street;

    /** The City. */
    @Element(required = false)
    public String city;

    /** The State. */
    @Element(required = false)
    public String state;

    /** The Zip Code. */
    @Element(required = false)
    public String zip;

    /** The neighborhood. */
    @Element(required = false)
    public String neighborhood;

    /** The time zone id. */
    @Element(required = false)
    public String tzid;

    /**
     * Two in-memory flags that are also reachable through setLock/getLock and setDelete/getDelete;
     * both start false.
     */
    public boolean locked,deleteconfirm;
    
    // Null constructor
    public Address() {
    	
    }
    
    /**
     * Each key is copied only when it is present, so an absent key leaves its field null rather
     * than empty.
     */
    public Address(JSONObject mAddress) throws JSONException {
    	if(mAddress.has("name")) {
			name = mAddress.getString("name");
   	 	}
		if(mAddress.has("latitude")) {
			latitude = mAddress.getString("latitude");
   	 	}
		if(mAddress.has("longitude")) {
			longitude = mAddress.getString("longitude");
   	 	}
		if(mAddress.has("street")) {
			street = mAddress.getString("street");
   	 	}
		if(mAddress.has("city")) {
			city = mAddress.getString("city");
   	 	}
		if(mAddress.has("state")) {
			state = mAddress.getString("state");
   	 	}
		if(mAddress.has("zip")) {
			zip = mAddress.getString("zip");
   	 	}
		if(mAddress.has("neighborhood")) {
			neighborhood = mAddress.getString("neighborhood");
   	 	}
		if(mAddress.has("tzid")) {
			tzid = mAddress.getString("tzid");
   	 	}
		
	}
    
    /**
     * Reads the nine strings in exactly the order writeToParcel wrote them. A field added to one
     * method must go in the same position in the other, or every later field is read from the
     * wrong slot.
     */
    Address(Parcel in) {
        name = ParcelUtils.readStringFromParcel(in);
        latitude = ParcelUtils.readStringFromParcel(in);
        longitude = ParcelUtils.readStringFromParcel(in);
        street = ParcelUtils.readStringFromParcel(in);
        city = ParcelUtils.readStringFromParcel(in);
        state = ParcelUtils.readStringFromParcel(in);
        zip = ParcelUtils.readStringFromParcel(in);
        neighborhood = ParcelUtils.readStringFromParcel(in);
        tzid = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * No file descriptors are parcelled, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeStringToParcel(out, name);
        ParcelUtils.writeStringToParcel(out, latitude);
        ParcelUtils.writeStringToParcel(out, longitude);
        ParcelUtils.writeStringToParcel(out, street);
        ParcelUtils.writeStringToParcel(out, city);
        ParcelUtils.writeStringToParcel(out, state);
        ParcelUtils.writeStringToParcel(out, zip);
        ParcelUtils.writeStringToParcel(out, neighborhood);
        ParcelUtils.writeStringToParcel(out, tzid);
    }

    /**
     * Used by Parcel.readParcelable in BusinessMapData and BusinessDetailMapPhoto to rebuild a
     * nested Address.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Formatting is delegated to LocationUtils, so any text shown for an address follows that
        // helper.
        return LocationUtils.convertAddressToString(this);
    }
    
    public String toStringwozip() {
        return LocationUtils.convertAddresswozipToString(this);
    }
    
    public void setLock(boolean confirm){
   	 locked=confirm;
   }
   public void setDelete(boolean confirm){
   	 deleteconfirm=confirm;
   }
   public boolean getLock(){
   	 return locked;
   }
   public boolean getDelete(){
   	 return deleteconfirm;
   }
}
