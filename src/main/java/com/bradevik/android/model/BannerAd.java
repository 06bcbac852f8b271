/*
 * Models one advertisement: its identifiers, display text, phone numbers, click targets, a nested
 * Address and UserReviews. It is filled either by Simple XML from a bannerAd element, where
 * clickUrl and phoneClickUrl map to clickURL and phoneClickURL, or by the JSON constructor, which
 * Businesses calls for its single bannerAd object.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The model class for advertisement.
 */
@Root(name = "bannerAd", strict = false)
public class BannerAd {

    /** The company Id. */
    @Element(required = false)
    public String companyId;

    /** The account Id. */
    @Element(required = false)
    public String accountId;

    /** The campagin Id. */
    @Element(required = false)
    public String campaignId;

    /** The name. */
    @Element(required = false)
    public String name;

    /** The Line 1. */
    @Element(required = false)
    public String line1;

    /** The type. */
    @Element(required = false)
    public String type;

    /** The phone number. */
    @Element(required = false)
    public String phone;

    /** The track phone number. */
    @Element(required = false)
    public String trackPhone;

    /** The clickUrl. */
    @Element(name = "clickURL", required = false)
    public String clickUrl;

    /** The phone clickUrl. */
    @Element(name = "phoneClickURL", required = false)
    public String phoneClickUrl;

    /** The address. */
    @Element(required = false)
    public Address address;

    /** The user reviews. */
    @Element(name = "userReviews", required = false)
    public UserReviews userReviews;
    
    public BannerAd() {

	}
	
	/**
	 * Every key is optional, and an absent key leaves its field null. phone, trackPhone, clickURL
	 * and phoneClickURL are not used as plain strings: each value is turned into text, re-parsed
	 * as a JSON object, and only its display or value member is kept, with an empty string when
	 * that member is missing. For example, phone {"display":"555-0100"} gives "555-0100", while {}
	 * gives "". A value that does not parse as a JSON object throws JSONException out of the
	 * constructor.
	 */
	public BannerAd(JSONObject mBannerAd) throws JSONException {
		 if(mBannerAd.has("name")) {
			 name = mBannerAd.getString("name");
			 }
	   	 	if(mBannerAd.has("line1")) {
	   	 		line1 = mBannerAd.getString("line1");
	   	 	}
	   	 	if(mBannerAd.has("phone")) {
	   	 		JSONObject mObj = new JSONObject(mBannerAd.getString("phone"));
	   	 		phone = mObj.optString("display", "");
	   	 	}
	   	 	if(mBannerAd.has("trackPhone")) {
	   	 		JSONObject mObj = new JSONObject(mBannerAd.getString("trackPhone"));
	   	 		trackPhone = mObj.optString("display", "");
	   	 	}
	   	 	if(mBannerAd.has("clickURL")) {
	   	 		JSONObject mObj = new JSONObject(mBannerAd.getString("clickURL"));
	   	 		clickUrl = mObj.optString("value", "");
	   	 	}
	   	 	if(mBannerAd.has("phoneClickURL")) {
	   	 		JSONObject mObj = new JSONObject(mBannerAd.getString("phoneClickURL"));
	   	 		phoneClickUrl = mObj.optString("value", "");
	   	 	}
	   	 	if(mBannerAd.has("accountId")) {
	   	 		accountId = mBannerAd.getString("accountId");
	   	 	}
	   	 	if(mBannerAd.has("campaignId")) {
	   	 		campaignId = mBannerAd.getString("campaignId");
	   	 	}
	   	 	if(mBannerAd.has("companyId")) {
	   	 		companyId = mBannerAd.getString("companyId");
	   	 	}
	   	 	// address and userReviews must already be JSON objects here, because getJSONObject is
	   	 	// used instead of re-parsing a string.
	   	 	if(mBannerAd.has("address")) {
	   	 		address = new Address(mBannerAd.getJSONObject("address"));
	   	 	}
	   	 	if(mBannerAd.has("type")) {
	   	 		type = mBannerAd.getString("type");
	   	 	}
	   	 	if(mBannerAd.has("userReviews")) {
	   	 		userReviews = new UserReviews(mBannerAd.getJSONObject("userReviews"));
	   	 	}
 
	}

}
