/*
 * Groups a named section with its list of items. It can be bound from XML through Simple XML,
 * using a non-strict <section> root with inline <item> children, built from JSON, or passed
 * through a Parcel. The JSON constructor turns each element of the "item" array into an item
 * through the item's JSON constructor. In a Parcel the section writes its name, description and
 * item count, then each item through writeParcelable, and the Parcel constructor reads them back
 * in that order.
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

@Root(strict=false, name="section")
public class YextSection implements Parcelable {

	@Element(required=false) public String name;
	@Element(required=false, name="description") public String desc;
	@ElementList(required=false, inline=true, entry="item") public ArrayList<YextItem> itemList;
	
	public YextSection() {}
	
	/**
	 * A missing key leaves its field null. An "item" array element that is not a JSON object makes
	 * org.json throw JSONException.
	 */
	public YextSection(JSONObject jObj) throws JSONException {
		if (jObj.has("name")) name = jObj.getString("name");
		if (jObj.has("description")) desc = jObj.getString("description");
		if (jObj.has("item")) {
			itemList = new ArrayList<YextItem>();
			JSONArray jArr = jObj.getJSONArray("item");
			if (jArr.length() > 0) {
				int arrLen = jArr.length();
				for (int i = 0 ; i < arrLen ; i++) {
					YextItem item = new YextItem(jArr.getJSONObject(i));
					itemList.add(item);
				}
			}
		}
		
	}
	
	// Parcelable methods:
	
	public YextSection(Parcel in){
		name = ParcelUtils.readStringFromParcel(in);
		desc = ParcelUtils.readStringFromParcel(in);
		// The list is always created here, so a section written with a null list comes back with
		// an empty one.
		itemList = new ArrayList<YextItem>();
		int numItems = in.readInt();
		for (int i = 0; i < numItems; i++) {
			// Each item is read with the item class's loader, mirroring writeParcelable in
			// writeToParcel.
			YextItem item = in.readParcelable(YextItem.class.getClassLoader());
			itemList.add(item);
		}
	}
	
	public static final Parcelable.Creator<YextSection> CREATOR = new Parcelable.Creator<YextSection>() {
		@Override
		public YextSection createFromParcel(Parcel in) {
			return new YextSection(in);
		}
		@Override
		public YextSection[] newArray(int size) {
			return new YextSection[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, name);
		ParcelUtils.writeStringToParcel(dest, desc);
		// write list:
		if (itemList != null) {
			dest.writeInt(itemList.size());
			for (int i = 0; i < itemList.size(); i++) {
				dest.writeParcelable(itemList.get(i), flags);
			}
		} else {
			dest.writeInt(0);
		}
	}
	 
}
