/*
 * Holds one user review read from a JSON object, with getters and a UI flag for display code.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public class SPReview {
	public Address address;
	public Contact contact;
	public String cobrand;
	public String date;
	public String lid;
	public String reviewId;
	public String reviewText;
	public String reviewTitle;
	public double rating;
	public String businessName;
	public String user;
	/**
	 * UI-only toggle, false until setActionBar is called.
	 */
	private boolean actionBarVisible = false;

	public SPReview() {
	}

	/**
	 * Maps server keys to fields: listingAddress to address, listingContact to contact, listingId
	 * to lid, review to reviewText, summary to reviewTitle and listingName to businessName; absent
	 * keys leave fields null or, for rating, 0.0. cobrand is never set here.
	 */
	public SPReview(JSONObject reviewObj) throws JSONException {
		if (reviewObj.has("listingAddress")) {
			address = new Address(reviewObj.getJSONObject("listingAddress"));
		}
		if (reviewObj.has("listingContact")) {
			contact = new Contact(reviewObj.getJSONObject("listingContact"));
		}
		if (reviewObj.has("date")) {
			date = reviewObj.getString("date");
		}
		if (reviewObj.has("listingId")) {
			lid = reviewObj.getString("listingId");
		}
		if (reviewObj.has("review")) {
			reviewText = reviewObj.getString("review");
		}
		if (reviewObj.has("summary")) {
			reviewTitle = reviewObj.getString("summary");
		}
		if (reviewObj.has("rating")) {
			// getDouble also accepts a numeric string, so "4.5" becomes 4.5; a non-numeric value
			// throws JSONException.
			rating = reviewObj.getDouble("rating");
		}
		if (reviewObj.has("listingName")) {
			businessName = reviewObj.getString("listingName");
		}
		if (reviewObj.has("reviewId")) {
			reviewId = reviewObj.getString("reviewId");
		}
		if (reviewObj.has("user")) {
			user = reviewObj.getString("user");
		}
	}

	public double getRating() {
		return rating;
	}

	public String getDate() {
		return date;
	}

	public String getBusinessName() {
		return businessName;
	}
	
	public String getReviewTitle() {
		return reviewTitle;
	}
	
	public String getReviewBody() {
		return reviewText;
	}
	
	public String getLid() {
		return lid;
	}
	
	public void setActionBar(boolean set) {
		actionBarVisible = set;
	}
	
	public boolean getActionBar() {
		return actionBarVisible;
	}
	
	public String getReviewId() {
		return reviewId;
	}
}
