/*
 * Holds lists of SPBusiness, SPPeople and SPReview entries and implements Parcelable through a
 * CREATOR that calls the private Parcel constructor.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.parsers.SPBusiness;
import com.bradevik.android.parsers.SPPeople;
import com.bradevik.android.parsers.SPReview;

import java.util.ArrayList;

public class MySPListing implements Parcelable {

	public ArrayList<SPBusiness> businesses;
	public ArrayList<SPPeople> people;
	public ArrayList<SPReview> userReviews;

	/**
	 * Creates all three lists empty, so callers can add entries straight away.
	 */
	public MySPListing() {
		businesses = new ArrayList<SPBusiness>();
		people = new ArrayList<SPPeople>();
		userReviews = new ArrayList<SPReview>();

	}

	private MySPListing(Parcel in) {

	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}

	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<MySPListing> CREATOR = new Parcelable.Creator<MySPListing>() {
		public MySPListing createFromParcel(Parcel in) {
			return new MySPListing(in);
		}

		public MySPListing[] newArray(int size) {
			return new MySPListing[size];
		}
	};

}
