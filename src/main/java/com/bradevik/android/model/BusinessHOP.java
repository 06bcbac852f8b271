/*
 * Holds a business's opening hours as a holiday flag and a list of HOPDaySchedule entries, one per
 * daySchedule element. Simple XML fills it from an hoursOfOperation element whose daySchedule
 * elements are inline. The JSON constructor fills it from a daySchedule array. The Parcel
 * constructor reads the layout that writeToParcel produces: a count, that many day schedules, and
 * then the holiday flag as 1 or 0.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "hoursOfOperation", strict = false)
public class BusinessHOP implements Parcelable {
	
	/** The isHoliday. */
    @Element(required = false)
    public boolean isHoliday;

    /** List of HOPDaySchedule. */
    @ElementList(inline = true, name = "daySchedule", required = false)
    public ArrayList<HOPDaySchedule> daySchedule;

    /** Null Constructor */
    public BusinessHOP() {

    }

	/** Constructor */
    public BusinessHOP(JSONObject mHOP) throws JSONException {
        // Without a daySchedule key the list stays null. isHoliday is never read from JSON, so it
        // stays false.
        if(mHOP.has("daySchedule")) {
        	daySchedule = new ArrayList<HOPDaySchedule>();
        	JSONArray array = mHOP.getJSONArray("daySchedule");
        	if (array.length() > 0) {
				for (int i = 0, length = array.length(); i < length; i++) {
					HOPDaySchedule mDS = new HOPDaySchedule(array.getJSONObject(i));
					daySchedule.add(mDS);
				}
			}    
	 	}
	}
    
     /**
      * Always creates the list, so a null list written as count 0 comes back as an empty list. The
      * holiday int is read after the schedules because writeToParcel writes it last.
      */
     public BusinessHOP(Parcel in) {
        daySchedule = new ArrayList<HOPDaySchedule>();
        int len = in.readInt();
        for(int i = 0; i < len; i++) {
            HOPDaySchedule mItem = in.readParcelable(HOPDaySchedule.class.getClassLoader());
            daySchedule.add(mItem);
        }
        int mHoliday = in.readInt();
        isHoliday = (mHoliday == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if(daySchedule != null) {
            out.writeInt(daySchedule.size());
            for(int i=0; i< daySchedule.size();i++){
                out.writeParcelable(daySchedule.get(i), flags);
            }
        } else {
            out.writeInt(0);
        }
        out.writeInt((isHoliday ? 1 : 0));
    }

    public static final Parcelable.Creator<BusinessHOP> CREATOR = new Parcelable.Creator<BusinessHOP>() {
        public BusinessHOP createFromParcel(Parcel in) {
            return new BusinessHOP(in);
        }

        public BusinessHOP[] newArray(int size) {
            return new BusinessHOP[size];
        }
    };
}
