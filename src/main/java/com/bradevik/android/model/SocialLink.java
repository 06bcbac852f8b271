/*
 * Binds a social link from a socialLink XML element, reusing the name and value fields of
 * UrlElement. It also carries those two strings through an Android Parcel.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.simpleframework.xml.Root;

@Root(name = "socialLink")
public class SocialLink extends UrlElement implements Parcelable {

	public SocialLink() {
	}

	public static final Parcelable.Creator<SocialLink> CREATOR = new Parcelable.Creator<SocialLink>() {

		@Override
		public SocialLink createFromParcel(Parcel source) {
			return new SocialLink(source);
		}

		@Override
		public SocialLink[] newArray(int size) {
			return new SocialLink[size];
		}

	};

	/**
	 * Reads name before value, the same order writeToParcel writes them, so the two strings never
	 * swap.
	 */
	public SocialLink(Parcel in) {
		this.name = ParcelUtils.readStringFromParcel(in);
		this.value = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, this.name);
		ParcelUtils.writeStringToParcel(dest, this.value);
	}
}
