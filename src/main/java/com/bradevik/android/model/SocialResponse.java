/*
 * Builds a response object from JSON: an optional error list, user type strings and two optional
 * profile objects. A field whose key is absent stays null.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialResponse {

	public ArrayList<String> userType;
	public SPUserProfile spUserProfile;
	public SPFBUserProfile spFbUserProfile;
	public ArrayList<SPError> errorList;

	public SocialResponse() {

	}

	public SocialResponse(JSONObject jsonObject) throws JSONException {

		if (jsonObject.has("error")) {
			JSONArray errorArray = jsonObject.getJSONArray("error");
			// The list is created only for a non-empty array, so a missing key and an empty error
			// array both leave errorList null.
			if (errorArray.length() > 0) {
				errorList = new ArrayList<SPError>();
				for (int i = 0; i < errorArray.length(); i++) {
					SPError spError = new SPError(errorArray.getJSONObject(i));
					errorList.add(spError);
				}
			}
		}

		if (jsonObject.has("userType")) {
			JSONArray userTypeArray = jsonObject.getJSONArray("userType");
			if (userTypeArray.length() > 0) {
				userType = new ArrayList<String>();
				for (int i = 0; i < userTypeArray.length(); i++) {
					userType.add(userTypeArray.getString(i));
				}
			}
		}
		if (jsonObject.has("spUserProfile")) {
			spUserProfile = new SPUserProfile(
					jsonObject.getJSONObject("spUserProfile"));
		}
		// The JSON key spFacebookUserProfile fills spFbUserProfile. getJSONObject throws
		// JSONException when that value is not an object.
		if (jsonObject.has("spFacebookUserProfile")) {
			spFbUserProfile = new SPFBUserProfile(
					jsonObject.getJSONObject("spFacebookUserProfile"));
		}
	}

}
