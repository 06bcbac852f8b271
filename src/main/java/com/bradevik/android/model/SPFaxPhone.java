/*
 * Phone or fax number with a display form and a value form, each read from JSON only when its key
 * is present.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SPFaxPhone {
	public String display;

	public String value;

	public SPFaxPhone(JSONObject jObj) throws JSONException{
		if(jObj.has("display")){
			this.display = jObj.getString("display");
		}
		if(jObj.has("value")){
			this.value = jObj.getString("value");
		}
	}
	
}
