/*
 * Holds the optional text field of a JSON object in serializable form.
 */
package com.bradevik.android.ui.widgets;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PText implements Serializable{
	
	public String text;

	public PText(JSONObject json) throws JSONException {
        // When the key is absent, text stays null instead of getString throwing.
        if(json.has("text")){
        	this.text = json.getString("text");
        }
	}

}
