/*
 * Models one user review, filled by Simple XML from a userReview element or by the JSON
 * constructor, and it can be parcelled. JSON alone fills userType and the owner response list. The
 * Parcel layout covers only the seven XML-bound fields: reviewId, rating, then user, partner,
 * summary, review and date.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "userReview", strict = false)
public class UserReview implements Parcelable {
	public static final int DEFAULT_RATING = -1;

	// xml fields
	@Element(name = "reviewId", required = false)
	private int mReviewId;
	/**
	 * A missing rating leaves the primitive default 0.0, on both the XML and the JSON path.
	 */
	@Element(name = "rating", required = false)
	public double mRating;
	@Element(name = "user", required = false)
	public String mUser;
	@Element(name = "partner", required = false)
	private String mPartner;
	@Element(name = "summary", required = false)
	public String mSummary;
	@Element(name = "review", required = false)
	public String mReview;
	@Element(name = "date", required = false)
	public String mDate;
	
	// JSON fields
	public String userType;
	public List<ResponseReview> responseReviewList;

	public UserReview() {
	}

	/**
	 * Copies each key that is present; missing keys leave strings null and numbers at 0. getInt
	 * and getDouble accept numeric strings such as "4" but throw JSONException for non-numeric
	 * text.
	 */
	public UserReview(JSONObject json) throws JSONException {
		if (json.has("user")) {
			mUser = json.getString("user");
		}
		if (json.has("reviewId")) {
			mReviewId = json.getInt("reviewId");
		}
		if (json.has("rating")) {
			mRating = json.getDouble("rating");
		}
		if (json.has("partner")) {
			mPartner = json.getString("partner");
		}
		if (json.has("summary")) {
			mSummary = json.getString("summary");
		}
		if (json.has("review")) {
			mReview = json.getString("review");
		}
		if (json.has("date")) {
			mDate = json.getString("date");
		}
		if (json.has("userType")) {
			userType = json.optString("userType", "");
		}
		if (json.has("ownerResponse")) {
			// The list is created whenever ownerResponse exists, so an empty array gives an empty
			// list while a missing key leaves it null.
			responseReviewList = new ArrayList<ResponseReview>();
			JSONArray jarray = json.getJSONArray("ownerResponse");
			if (jarray.length() > 0) {
				int numcounts = jarray.length();
				for (int i = 0; i < numcounts; i = i + 1) {
					ResponseReview spResponseReview = new ResponseReview(
							jarray.getJSONObject(i));
					this.responseReviewList.add(spResponseReview);
				}
			}
		}
	}

	/**
	 * Mirrors writeToParcel: two primitives, then five strings. userType and responseReviewList
	 * are not in the Parcel, so a rebuilt review has them null.
	 */
	public UserReview(Parcel in) {
		this.mReviewId = in.readInt();
		this.mRating = in.readDouble();
		this.mUser = ParcelUtils.readStringFromParcel(in);
		this.mPartner = ParcelUtils.readStringFromParcel(in);
		this.mSummary = ParcelUtils.readStringFromParcel(in);
		this.mReview = ParcelUtils.readStringFromParcel(in);
		this.mDate = ParcelUtils.readStringFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The primitives carry no presence marker, so an unset review round-trips as reviewId 0
		// and rating 0.0.
		dest.writeInt(this.mReviewId);
		dest.writeDouble(this.mRating);
		ParcelUtils.writeStringToParcel(dest, this.mUser);
		ParcelUtils.writeStringToParcel(dest, this.mPartner);
		ParcelUtils.writeStringToParcel(dest, this.mSummary);
		ParcelUtils.writeStringToParcel(dest, this.mReview);
		ParcelUtils.writeStringToParcel(dest, this.mDate);
	}

	public static final Parcelable.Creator<UserReview> CREATOR = new Parcelable.Creator<UserReview>() {

		@Override
		public UserReview createFromParcel(Parcel source) {
			return new UserReview(source);
		}

		@Override
		public UserReview[] newArray(int size) {
			return new UserReview[size];
		}
	};
}
