package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listings-account profile of a user signed in through a social login ("spUserProfile").
 */
public class SPUserProfile {
	public String email;
	public String userName;
	public String userId;
	public String nickName;
	public Address address;

	/**
	 * Each key is optional (email, username, userId, nickname, address), and missing ones stay
	 * null.
	 */
	public SPUserProfile(JSONObject object) throws JSONException {
		if (object.has("email"))
			email = object.getString("email");

		if (object.has("username"))
			userName = object.getString("username");

		if (object.has("userId"))
			userId = object.getString("userId");

		if (object.has("nickname"))
			nickName = object.getString("nickname");

		if (object.has("address"))
			address = new Address(object.getJSONObject("address"));
	}
}
