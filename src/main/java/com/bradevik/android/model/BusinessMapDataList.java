/*
 * Wraps a list of BusinessMapData so the whole list can be parcelled as one object, using
 * Android's typed-list calls on each side.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusinessMapDataList implements Parcelable {

    /** The list of business map data. */
    public List<BusinessMapData> mBusinessMap;

   
    /**
     * Starts with an empty, mutable list for callers to add to.
     */
    public BusinessMapDataList() {

        mBusinessMap = new ArrayList<BusinessMapData>();
    }

    /**
     * readTypedList rebuilds each element with BusinessMapData.CREATOR and must read exactly what
     * writeTypedList wrote in writeToParcel.
     */
    public BusinessMapDataList(Parcel in) {
        if (mBusinessMap == null) {
            mBusinessMap = new ArrayList<BusinessMapData>();
        }
        in.readTypedList(mBusinessMap, BusinessMapData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mBusinessMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BusinessMapDataList> CREATOR = new Parcelable.Creator<BusinessMapDataList>() {
        public BusinessMapDataList createFromParcel(Parcel in) {
            return new BusinessMapDataList(in);
        }

        public BusinessMapDataList[] newArray(int size) {
            return new BusinessMapDataList[size];
        }
    };
}
