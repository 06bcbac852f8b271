/*
 * Turns a JSON response into one CSGListing by reading two optional sections. spUserProfile
 * supplies the account fields plus address and contact, and spFacebookUserProfile supplies the
 * social profile fields. Any JSONException is caught and printed, and the listing filled so far is
 * returned, so callers get a partly filled object instead of an exception.
 */
package com.bradevik.android.parsers;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.CSGListing;
import com.bradevik.android.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

public class SPFacebookResponseParser {
	public static CSGListing parse(JSONObject _spFacebookJSONObject) {
		CSGListing sPFacebookUserProfile = null;

		try {
			// Created before any key is read, so a null input, or one with neither section, still
			// yields an empty listing rather than null.
			sPFacebookUserProfile = new CSGListing();
			if (_spFacebookJSONObject != null
					&& _spFacebookJSONObject.has("spUserProfile")
					&& _spFacebookJSONObject.getJSONObject("spUserProfile") != null) {
				JSONObject mspUserProfile = _spFacebookJSONObject
						.getJSONObject("spUserProfile");
				if (mspUserProfile.has("email")) {
					sPFacebookUserProfile.setEmail(mspUserProfile
							.getString("email"));
				}
				if (mspUserProfile.has("username")) {
					sPFacebookUserProfile.mUserName = mspUserProfile
							.getString("username");
				}
				if (mspUserProfile.has("password")) {
					sPFacebookUserProfile.setPassword(mspUserProfile
							.getString("password"));
				}
				if (mspUserProfile.has("userId")) {
					sPFacebookUserProfile.setUserId(mspUserProfile
							.getString("userId"));
				}
				if (mspUserProfile.has("nickname")) {
					sPFacebookUserProfile.setNickname(mspUserProfile
							.getString("nickname"));
				}

				// getJSONObject throws instead of returning null when the value is not an object,
				// and that ends parsing through the catch below.
				if (mspUserProfile.has("address")
						&& mspUserProfile.getJSONObject("address") != null) {
					sPFacebookUserProfile.address = new Address(mspUserProfile
							.getJSONObject("address"));
				}
				if (mspUserProfile.has("contact")
						&& mspUserProfile.getJSONObject("contact") != null) {
					sPFacebookUserProfile.mContact = new Contact(mspUserProfile
							.getJSONObject("contact"));
				}
			}

			// This section is read after spUserProfile, so when both carry userId, the value set
			// here replaces the earlier one.
			if (_spFacebookJSONObject != null
					&& _spFacebookJSONObject.has("spFacebookUserProfile")
					&& _spFacebookJSONObject
							.getJSONObject("spFacebookUserProfile") != null) {

				JSONObject mFBUserProfile = _spFacebookJSONObject
						.getJSONObject("spFacebookUserProfile");
				if (mFBUserProfile.has("userId")) {
					sPFacebookUserProfile.setUserId(mFBUserProfile
							.getString("userId"));
				}
				// A cover object without a source key throws here. The catch then returns the
				// listing without link, name, firstName, lastName, id or gender.
				if (mFBUserProfile.has("cover")) {
					JSONObject mFBCoverJsonObject = mFBUserProfile
							.getJSONObject("cover");
					sPFacebookUserProfile.setImageUrl(mFBCoverJsonObject
							.getString("source"));
				}
				if (mFBUserProfile.has("link")) {
					sPFacebookUserProfile.mProfileUrl = mFBUserProfile
							.getString("link");
				}
				if (mFBUserProfile.has("name")) {
					sPFacebookUserProfile.mFbName = mFBUserProfile
							.getString("name");
				}
				if (mFBUserProfile.has("firstName")) {
					sPFacebookUserProfile.mFbFirstName = mFBUserProfile
							.getString("firstName");
				}
				if (mFBUserProfile.has("lastName")) {
					sPFacebookUserProfile.mFbLastName = mFBUserProfile
							.getString("lastName");
				}
				if (mFBUserProfile.has("id")) {
					sPFacebookUserProfile.mFbId = mFBUserProfile
							.getString("id");
				}
				if (mFBUserProfile.has("gender")) {
					sPFacebookUserProfile.mFbGender = mFBUserProfile
							.getString("gender");
				}
			}

		} catch (JSONException e) {
			// Only JSONException is caught; other runtime exceptions reach the caller.
			e.printStackTrace();
		}
		return sPFacebookUserProfile;
	}
}
