/*
 * Holds a list of BusinessDetail entries. They are read from inline detail elements in XML, from a
 * JSON detail array, or from a Parcel. The Parcel format is an int count followed by that many
 * parcelable entries; writeToParcel writes it and the Parcel constructor reads it back in the same
 * order.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="moreInfo", strict=false)
public class MoreInfo implements Parcelable {

	@ElementList(required=false, inline=true, name="detail")
	public ArrayList<BusinessDetail> businessDetails;

	public MoreInfo() {
		businessDetails = new ArrayList<>();
	}

	/**
	 * Always creates the list, so count 0 restores an empty list. Each entry is read with
	 * BusinessDetail's class loader so that its CREATOR can be found.
	 */
	public MoreInfo(Parcel in)
	{
		businessDetails = new ArrayList<>();
		int total = in.readInt();
		for(int i=0; i<total; i++)
		{
			BusinessDetail business = in.readParcelable(BusinessDetail.class.getClassLoader());
			businessDetails.add(business);
		}

	}

	public MoreInfo(JSONObject jsonObject) throws JSONException {
		super();
		// A missing detail key leaves the list null, whereas the other two constructors always
		// create it.
		if (jsonObject.has("detail")) {
			businessDetails = new ArrayList<>();
			JSONArray jsonArray = jsonObject.getJSONArray("detail");
			if(jsonArray.length() > 0) {
				int count = jsonArray.length();
				for(int i=0; i < count; i++) {
					BusinessDetail detail = new BusinessDetail(jsonArray.getJSONObject(i));
					businessDetails.add(detail);
				}
			}
		}
	}

	public void writeToParcel(Parcel out, int flags) {

		// A null list is written as count 0, so the reader sees no entries.
		if (businessDetails != null) {
			out.writeInt(businessDetails.size());
			for (int i = 0; i < businessDetails.size(); i++) {
				out.writeParcelable(businessDetails.get(i), flags);
			}
		} else {
			out.writeInt(0);
		}
	}

	public static final Parcelable.Creator<MoreInfo> CREATOR = new Parcelable.Creator<MoreInfo>()
	{
		public MoreInfo createFromParcel(Parcel in)
		{
			return new MoreInfo(in);
		}

		public MoreInfo[] newArray(int size)
		{
			return new MoreInfo[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}
}
