/*
 * Models a review summary (average rating, approximate count, top positive and top negative review
 * text) plus a list of UserReview entries. Simple XML, the JSON constructor or a Parcel can fill
 * it. The Parcel layout is the rating, a review count, that many nested reviews, the approximate
 * count, then the two top-review strings. The Parcel constructor and writeToParcel must keep that
 * order.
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

@Root(name = "userReviews", strict = false)
public class UserReviews implements Parcelable {

	@Element(name = "userRating", required = false)
	public double mRating;
	@Element(name = "approximateCount", required = false)
	public int mApproxCount;
	@Element(name = "topPositiveReview", required = false)
	public String topPositiveReview;
	@Element(name = "topNegativeReview", required = false)
	public String topNegativeReview;

	@ElementList(inline = true, name = "userReview", required = false)
	public ArrayList<UserReview> userReviews;

	/**
	 * Starting with an empty list means a newly constructed object never has a null userReviews.
	 */
	public UserReviews() {
		userReviews = new ArrayList<UserReview>();
	}

	public UserReviews(Parcel in) {
		this.mRating = in.readDouble();
		this.userReviews = new ArrayList<UserReview>();
		// The count prefix says how many nested reviews follow. A null list was written as 0, so
		// it comes back as an empty list rather than null.
		int reviewCount = in.readInt();
		for (int i = 0; i < reviewCount; i++) {
			UserReview userReview = in.readParcelable(UserReview.class
					.getClassLoader());
			this.userReviews.add(userReview);
		}
		this.mApproxCount = in.readInt();
		// Read with plain readString to match the writeString calls on the write side; a null
		// string round-trips as null.
		this.topPositiveReview = in.readString();
		this.topNegativeReview = in.readString();
	}

	public UserReviews(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("userRating")) {
			// optDouble falls back to 0 when the value cannot be read as a number, while getInt
			// below throws JSONException instead.
			this.mRating = jsonObject.optDouble("userRating", 0);
		}
		if (jsonObject.has("approximateCount")) {
			this.mApproxCount = jsonObject.getInt("approximateCount");
		}
		if (jsonObject.has("topPositiveReview")) {
			this.topPositiveReview = jsonObject.getString("topPositiveReview");
		}
		if (jsonObject.has("topNegativeReview")) {
			this.topNegativeReview = jsonObject.getString("topNegativeReview");
		}
		if (jsonObject.has("userReview")) {
			// The list is created whenever the key exists, so an empty array gives an empty list
			// while a missing key leaves the list from this constructor null.
			this.userReviews = new ArrayList<UserReview>();
			JSONArray jarray = jsonObject.getJSONArray("userReview");
			if (jarray.length() > 0) {
				int numcount = jarray.length();
				for (int i = 0; i < numcount; i = i + 1) {
					UserReview spUserReview = new UserReview(jarray
							.getJSONObject(i));
					this.userReviews.add(spUserReview);
				}
			}
		}
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.mRating);
		if (this.userReviews != null) {
			dest.writeInt(this.userReviews.size());
			for (int i = 0; i < this.userReviews.size(); i++) {
				// writeParcelable records each review's class name before its fields, which is why
				// the reader passes UserReview's class loader to find its CREATOR.
				dest.writeParcelable(this.userReviews.get(i), flags);
			}
		} else {
			dest.writeInt(0);
		}
		dest.writeInt(this.mApproxCount);
		dest.writeString(this.topPositiveReview);
		dest.writeString(this.topNegativeReview);
	}

	public static final Parcelable.Creator<UserReviews> CREATOR = new Parcelable.Creator<UserReviews>() {

		@Override
		public UserReviews createFromParcel(Parcel source) {

			return new UserReviews(source);
		}

		@Override
		public UserReviews[] newArray(int size) {

			return new UserReviews[size];
		}
	};
}
