/*
 * Holds one listing item that can be filled from XML through Simple XML annotations, from a JSON
 * object, or from a Parcel, and can be written back to a Parcel. The XML binding is lenient: the
 * root is non-strict and every element is optional, so missing tags leave fields null. The Parcel
 * constructor and writeToParcel share one fixed layout: nine strings, four count-prefixed string
 * lists, two flag-prefixed nested objects, then itemType, sectionName, sectionDesc and isOpen. Any
 * field added must go into both methods at the same position. The last four fields travel only
 * through the Parcel, and neither XML nor JSON sets them.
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

@Root(strict=false, name="item")
public class YextItem implements Parcelable {

	// all possible yext item fields:
	
	@Element(required=false) public String name;
	/**
	 * Bound to the <description> element and the "description" JSON key, not to a tag named desc.
	 */
	@Element(required=false, name="description") public String desc;
	@Element(required=false) public String url;
	@Element(required=false) public String title;
	@Element(required=false) public String id;
	@Element(required=false) public String type;
	@Element(required=false) public String eventStart;
	@Element(required=false) public String eventEnd;
	/**
	 * Bound to the <video> element and the "video" JSON key.
	 */
	@Element(required=false, name="video") public String videoUrl;
	/**
	 * Inline lists read repeated sibling elements directly under <item> with no wrapper element,
	 * so two <photo> tags give a two-entry list. The other three lists work the same way with
	 * their own entry names.
	 */
	@ElementList(required=false, inline=true, entry="photo") public ArrayList<String> photoUrlList;
	@ElementList(required=false, inline=true, entry="education") public ArrayList<String> eduList;
	@ElementList(required=false, inline=true, entry="certification") public ArrayList<String> certList;
	@ElementList(required=false, inline=true, entry="service") public ArrayList<String> srvcList;
	/**
	 * Nested objects are parsed through their own annotations, and an absent element leaves them
	 * null.
	 */
	@Element(required=false, name="cost") public YextCost cost;
	@Element(required=false) public YextCalories calories;
	
	// custom parcelable fields (made public for ease of use):
	
	public int itemType = 1;
	public String sectionName;
	public String sectionDesc;
	public boolean isOpen;
	
	public YextItem() {}
	
	/**
	 * Copies only the keys that are present, so a missing key leaves its field null. Array
	 * elements are turned into text with toString, so a number 5 in "education" becomes "5". An
	 * array that is present but empty still yields an empty, non-null list. org.json throws
	 * JSONException when a present key holds the wrong kind of value, such as a string where an
	 * array or object is expected.
	 */
	public YextItem(JSONObject jObj) throws JSONException {
		if (jObj.has("name")) name = jObj.getString("name");
		if (jObj.has("description")) desc = jObj.getString("description");
		if (jObj.has("url")) url = jObj.getString("url");
		if (jObj.has("title")) title = jObj.getString("title");
		if (jObj.has("id")) id = jObj.getString("id");
		if (jObj.has("type")) type = jObj.getString("type");
		if (jObj.has("eventStart")) eventStart = jObj.getString("eventStart");
		if (jObj.has("eventEnd")) eventEnd = jObj.getString("eventEnd");
		if (jObj.has("video")) videoUrl = jObj.getString("video");
		if (jObj.has("photo")) {
			photoUrlList = new ArrayList<String>();
			JSONArray jArr = jObj.getJSONArray("photo");
			if (jArr.length() > 0) {
				int arrLen = jArr.length();
				for (int i = 0 ; i < arrLen ; i++) {
					String photo = jArr.get(i).toString();
					photoUrlList.add(photo);
				}
			}
		}
		// education
		if (jObj.has("education")) {
			eduList = new ArrayList<String>();
			JSONArray jArr = jObj.getJSONArray("education");
			if (jArr.length() > 0) {
				int arrLen = jArr.length();
				for (int i = 0 ; i < arrLen ; i++) {
					String tempStr = jArr.get(i).toString();
					eduList.add(tempStr);
				}
			}
		}
		// certification
		if (jObj.has("certification")) {
			certList = new ArrayList<String>();
			JSONArray jArr = jObj.getJSONArray("certification");
			if (jArr.length() > 0) {
				int arrLen = jArr.length();
				for (int i = 0 ; i < arrLen ; i++) {
					String tempStr = jArr.get(i).toString();
					certList.add(tempStr);
				}
			}
		}
		// service
		if (jObj.has("service")) {
			srvcList = new ArrayList<String>();
			JSONArray jArr = jObj.getJSONArray("service");
			if (jArr.length() > 0) {
				int arrLen = jArr.length();
				for (int i = 0 ; i < arrLen ; i++) {
					String tempStr = jArr.get(i).toString();
					srvcList.add(tempStr);
				}
			}
		}
		//cost
		if (jObj.has("cost")) {
			// The nested object is parsed by YextCost's own JSON constructor, and calories below
			// does the same with YextCalories.
			cost = new YextCost(jObj.getJSONObject("cost"));
		}
		//calories
		if (jObj.has("calories")) {
			calories = new YextCalories(jObj.getJSONObject("calories"));
		}
	}

	// Parcelable methods:
	
	public YextItem(Parcel in){
		// Reads fields in exactly the order writeToParcel writes them; reordering either side
		// shifts every later value.
		name = ParcelUtils.readStringFromParcel(in);
		desc = ParcelUtils.readStringFromParcel(in);
		url = ParcelUtils.readStringFromParcel(in);
		title = ParcelUtils.readStringFromParcel(in);
		id = ParcelUtils.readStringFromParcel(in);
		type = ParcelUtils.readStringFromParcel(in);
		eventStart = ParcelUtils.readStringFromParcel(in);
		eventEnd = ParcelUtils.readStringFromParcel(in);
		videoUrl = ParcelUtils.readStringFromParcel(in);
		// lists:
		int numPhotoUrls = in.readInt();
		// A count of 0 skips creating the list, so a list that was empty when written comes back
		// null, the same as one that was null.
		if (numPhotoUrls > 0) {
			if (photoUrlList == null) {
				photoUrlList = new ArrayList<String>();
			}
			for (int i = 0; i < numPhotoUrls; i++) {
				String s = ParcelUtils.readStringFromParcel(in);
				photoUrlList.add(s);
			}
		}
		// education
		int numEduItems = in.readInt();
		if (numEduItems >= 1) {
			if (eduList == null) {
				eduList = new ArrayList<String>();
			}
			for (int i = 0; i < numEduItems; i++) {
				String s = ParcelUtils.readStringFromParcel(in);
				eduList.add(s);
			}
		}
		// certification
		int numCertItems = in.readInt();
		if (numCertItems >= 1) {
			if (certList == null) {
				certList = new ArrayList<String>();
			}
			for (int i = 0; i < numCertItems; i++) {
				String s = ParcelUtils.readStringFromParcel(in);
				certList.add(s);
			}
		}
		// service
		int numSrvcItems = in.readInt();
		if (numSrvcItems >= 1) {
			if (srvcList == null) {
				srvcList = new ArrayList<String>();
			}
			for (int i = 0; i < numSrvcItems; i++) {
				String s = ParcelUtils.readStringFromParcel(in);
				srvcList.add(s);
			}
		}

		// custom nested classes:

		if (in.readInt() == 1) {
			cost = in.readParcelable(YextCost.class.getClassLoader());
		}
		if (in.readInt() == 1) {
			calories = in.readParcelable(YextCalories.class.getClassLoader());
		}

		// custom fields:
		
		itemType = ParcelUtils.readIntFromPracel(in);
		// These trailing custom fields must stay after the nested objects to match the tail of
		// writeToParcel.
		sectionName = ParcelUtils.readStringFromParcel(in);
		sectionDesc = ParcelUtils.readStringFromParcel(in);
		// isOpen travels as an int: 1 reads as true and any other value as false.
		isOpen = in.readInt() == 1;

	}
	
	/**
	 * Android calls the creator to rebuild items from a Parcel. It delegates to the Parcel
	 * constructor, and newArray supplies an empty array of the requested size.
	 */
	public static final Parcelable.Creator<YextItem> CREATOR = new Parcelable.Creator<YextItem>() {

		@Override
		public YextItem createFromParcel(Parcel in) {
			return new YextItem(in);
		}

		@Override
		public YextItem[] newArray(int size) {
			return new YextItem[size];
		}
	};

	/**
	 * 0 declares that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the layout that the Parcel constructor reads. For a photo list of two URLs it writes
	 * 2 and then two strings, while a null list writes just 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, name);
		ParcelUtils.writeStringToParcel(dest, desc);
		ParcelUtils.writeStringToParcel(dest, url);
		ParcelUtils.writeStringToParcel(dest, title);
		ParcelUtils.writeStringToParcel(dest, id);
		ParcelUtils.writeStringToParcel(dest, type);
		ParcelUtils.writeStringToParcel(dest, eventStart);
		ParcelUtils.writeStringToParcel(dest, eventEnd);
		ParcelUtils.writeStringToParcel(dest, videoUrl);
		// lists (count first, as the parcel constructor expects):
		if (photoUrlList != null) {
			dest.writeInt(photoUrlList.size());
			for (String url : photoUrlList) {
				ParcelUtils.writeStringToParcel(dest, url);
			}
		} else {
			// Null and empty lists both become 0, so the reader cannot tell them apart.
			dest.writeInt(0);
		}
		// education:
		if (eduList != null) {
			dest.writeInt(eduList.size());
			for (String entry : eduList) {
				ParcelUtils.writeStringToParcel(dest, entry);
			}
		} else {
			dest.writeInt(0);
		}
		// certification:
		if (certList != null) {
			dest.writeInt(certList.size());
			for (String entry : certList) {
				ParcelUtils.writeStringToParcel(dest, entry);
			}
		} else {
			dest.writeInt(0);
		}
		// services:
		if (srvcList != null) {
			dest.writeInt(srvcList.size());
			for (String entry : srvcList) {
				ParcelUtils.writeStringToParcel(dest, entry);
			}
		} else {
			dest.writeInt(0);
		}

		// custom nested classes:

		if (cost != null) {
			// The 1 flag tells the reader that a parcelable follows; without it a null cost could
			// not be read back.
			dest.writeInt(1);
			dest.writeParcelable(cost, flags);
		} else {
			dest.writeInt(0);
		}
		if (calories != null) {
			dest.writeInt(1);
			dest.writeParcelable(calories, flags);
		} else {
			dest.writeInt(0);
		}

		// custom fields:
		
		ParcelUtils.writeIntToParcel(dest, itemType);
		ParcelUtils.writeStringToParcel(dest, sectionName);
		ParcelUtils.writeStringToParcel(dest, sectionDesc);
		dest.writeInt(isOpen ? 1 : 0);
	}

}
