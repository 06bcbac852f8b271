/*
 * Holds a person's name parts with getters and setters, filled from JSON or restored from a
 * Parcel. The JSON key middleInitial lands in the field middleInitail, which its accessors and the
 * Parcel code use under that spelling. The Parcel format is four strings in the order firstName,
 * lastName, suffix, middleInitail, written through ParcelUtils and read back in the same order.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NameInfo implements Parcelable {

	public String firstName;

	public String lastName;

	public String suffix;

	public String middleInitail;

	public NameInfo() {

	}
	/**
	 * Absent keys leave their fields null.
	 */
	public NameInfo(JSONObject jsonObject) throws JSONException {
		super();
		if (jsonObject.has("firstName")) {
			firstName = jsonObject.getString("firstName");
		}
		if (jsonObject.has("lastName")) {
			lastName = jsonObject.getString("lastName");
		}
		if (jsonObject.has("suffix")) {
			suffix = jsonObject.getString("suffix");
		}
		if (jsonObject.has("middleInitial")) {
			middleInitail = jsonObject.getString("middleInitial");
		}
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstname) {
		this.firstName = firstname;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastname) {
		this.lastName = lastname;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getMiddleInitail() {
		return middleInitail;
	}

	public void setMiddleInitail(String middleInitail) {
		this.middleInitail = middleInitail;
	}

	/**
	 * Private, so Parcel restores go through CREATOR. The reads must match the order in
	 * writeToParcel, or fields swap; for example, lastName would land in firstName.
	 */
	private NameInfo(Parcel in) {
		firstName = ParcelUtils.readStringFromParcel(in);
		lastName = ParcelUtils.readStringFromParcel(in);
		suffix = ParcelUtils.readStringFromParcel(in);
		middleInitail = ParcelUtils.readStringFromParcel(in);

	}

	public void writeToParcel(Parcel out, int flags) {
		ParcelUtils.writeStringToParcel(out, firstName);
		ParcelUtils.writeStringToParcel(out, lastName);
		ParcelUtils.writeStringToParcel(out, suffix);
		ParcelUtils.writeStringToParcel(out, middleInitail);
	}

	public static final Parcelable.Creator<NameInfo> CREATOR = new Parcelable.Creator<NameInfo>() {
		public NameInfo createFromParcel(Parcel in) {
			return new NameInfo(in);
		}

		public NameInfo[] newArray(int size) {
			return new NameInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
}
