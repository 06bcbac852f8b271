/*
 * Error key and message, read by Simple XML or from a JSON object; in the JSON constructor each is
 * set only when its key exists and otherwise stays null.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="error",strict=false)
public class SPError {

    
    @Element(required=false)
    public String message;

    @Element(required=false)
    public String key;

    public SPError(JSONObject jObj) throws JSONException{
        if(jObj.has("key")){
            this.key = jObj.getString("key");
        }

        if(jObj.has("message")){
            this.message = jObj.getString("message");
        }
    }

    public SPError() {

	}

}
