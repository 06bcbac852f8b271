/*
 * Reads id, source and offsetY from a JSON object as strings, leaving each null when its key is
 * absent.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FbCover {
	public String id;
	public String source;
	public String offsetY;
	
	
	public FbCover(JSONObject object) throws JSONException{
		if(object.has("id"))
			id = object.getString("id");
		
		if(object.has("source"))
			source = object.getString("source");

		if(object.has("offsetY"))
			offsetY = object.getString("offsetY");
	}
}
