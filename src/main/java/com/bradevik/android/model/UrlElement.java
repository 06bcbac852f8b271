/*
 * Holds a name attribute and a text value bound by Simple XML. It carries both strings through an
 * Android Parcel, name first, using ParcelUtils; SocialLink extends this class and keeps the same
 * layout.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class UrlElement implements Parcelable {

	@Attribute(required=false)
	public String name;
	@Text(required=false)
	public String value;

	public UrlElement() {
	}

	/**
	 * Reads in the order writeToParcel writes; reversing one side would swap name and value.
	 */
	public UrlElement(Parcel in) {
		this.name = ParcelUtils.readStringFromParcel(in);
		this.value = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, this.name);
		ParcelUtils.writeStringToParcel(dest, this.value);
	}

	public static final Parcelable.Creator<UrlElement> CREATOR = new Parcelable.Creator<UrlElement>() {

		@Override
		public UrlElement createFromParcel(Parcel source) {
			return new UrlElement(source);
		}

		@Override
		public UrlElement[] newArray(int size) {
			return new UrlElement[size];
		}

	};

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
