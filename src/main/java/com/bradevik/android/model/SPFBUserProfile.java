package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook profile of a user signed in through Facebook ("spFacebookUserProfile").
 */
public class SPFBUserProfile {
	public FbCover cover;

	/**
	 * cover is optional and stays null without it.
	 */
	public SPFBUserProfile(JSONObject object) throws JSONException {
		if (object.has("cover"))
			cover = new FbCover(object.getJSONObject("cover"));
	}
}
