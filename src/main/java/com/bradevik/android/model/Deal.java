/*
 * Holds one deal's id, title, links, description, dates, disclaimer, offer code and image URL. It
 * is filled by Simple XML binding, from a JSON object or from an Android Parcel. The JSON
 * constructor copies each key that is present as a string and leaves the others null. The Parcel
 * order does not follow the field order below: id, description, disclaimer, offerCode, endDate,
 * startDate, title, url, imgUrl, then src.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model class of Deal
 */
@Root(name = "deal", strict=false)
public class Deal implements Parcelable {

	@Element(required = false)
	public String id;

	/**
	 * Unlike every other field, title has no required false, so Simple XML fails to bind a deal
	 * element that has no title element.
	 */
	@Element
	public String title;

	@Element(required = false)
	public String url;

	@Element(required = false)
	public String src;

	@Element(required = false)
	public String description;

	@Element(required = false)
	public String startDate;

	@Element(required = false)
	public String endDate;

	@Element(required = false)
	public String disclaimer;

	@Element(required = false)
	public String offerCode;

	@Element(required = false)
	public String imgUrl;

	public Deal() {

	}

	/**
	 * Keys that are absent leave their fields null; a present key is read with getString, which
	 * gives its value as text.
	 */
	public Deal(JSONObject deal) throws JSONException {
		if (deal.has("id"))
			id = deal.getString("id");

		if (deal.has("title"))
			title = deal.getString("title");

		if (deal.has("description"))
			description = deal.getString("description");

		if (deal.has("disclaimer"))
			disclaimer = deal.getString("disclaimer");

		if (deal.has("startDate"))
			startDate = deal.getString("startDate");

		if (deal.has("endDate"))
			endDate = deal.getString("endDate");

		if (deal.has("src"))
			src = deal.getString("src");

		if (deal.has("offerCode"))
			offerCode = deal.getString("offerCode");

		if (deal.has("url"))
			url = deal.getString("url");

		if (deal.has("imgUrl"))
			imgUrl = deal.getString("imgUrl");

	}

	/**
	 * Must read in writeToParcel's exact order; because every field is a String, a mismatch would
	 * not fail but would silently move values into the wrong fields.
	 */
	public Deal(Parcel in) {
		id = ParcelUtils.readStringFromParcel(in);
		description = ParcelUtils.readStringFromParcel(in);
		disclaimer = ParcelUtils.readStringFromParcel(in);
		offerCode = ParcelUtils.readStringFromParcel(in);
		endDate = ParcelUtils.readStringFromParcel(in);
		startDate = ParcelUtils.readStringFromParcel(in);
		title = ParcelUtils.readStringFromParcel(in);
		url = ParcelUtils.readStringFromParcel(in);
		imgUrl = ParcelUtils.readStringFromParcel(in);
		src = ParcelUtils.readStringFromParcel(in);
	}

	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, id);
		ParcelUtils.writeStringToParcel(dest, description);
		ParcelUtils.writeStringToParcel(dest, disclaimer);
		ParcelUtils.writeStringToParcel(dest, offerCode);
		ParcelUtils.writeStringToParcel(dest, endDate);
		ParcelUtils.writeStringToParcel(dest, startDate);
		ParcelUtils.writeStringToParcel(dest, title);
		ParcelUtils.writeStringToParcel(dest, url);
		ParcelUtils.writeStringToParcel(dest, imgUrl);
		ParcelUtils.writeStringToParcel(dest, src);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this creator to rebuild a Deal through the Parcel constructor, for example when
	 * a Deal is passed in an Intent or Bundle.
	 */
	public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
		public Deal createFromParcel(Parcel in) {
			return new Deal(in);
		}

		public Deal[] newArray(int size) {
			return new Deal[size];
		}
	};

}
