/*
 * Wraps a list of FuelMapData so the whole list can be passed as one Parcelable; the list is
 * written with writeTypedList and read back with readTypedList using FuelMapData.CREATOR, each
 * element following FuelMapData's own parcel order.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FuelMapDataList implements Parcelable {
	
	public List<FuelMapData> mBusinessMap;
	
	public FuelMapDataList(){
		 mBusinessMap = new ArrayList<FuelMapData>();
	}
	/**
	 * The field has no initializer, so a new list is always created here before readTypedList
	 * fills it.
	 */
	public FuelMapDataList(Parcel parcel){
		if (this.mBusinessMap == null) {
			this.mBusinessMap = new ArrayList<FuelMapData>();
        }
		parcel.readTypedList(this.mBusinessMap, FuelMapData.CREATOR);
	}
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(mBusinessMap);

	}
	public static final Creator<FuelMapDataList> CREATOR = new Creator<FuelMapDataList>() {
		@Override
		public FuelMapDataList createFromParcel(Parcel source) {
			return new FuelMapDataList(source);
		}

		@Override
		public FuelMapDataList[] newArray(int size) {
			return new FuelMapDataList[size];
		}
	};

}
