/*
 * Keyword and location of a search query, read by Simple XML or from a JSON object. In the JSON
 * constructor each field is set only when its key exists, and location is built as an Address from
 * the nested object.
 */
package com.bradevik.android.model;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryComponents", strict=false)
public class QueryComponents {

    @Element(required = false)
    public String keyword;

    @Element(required = false)
    public Address location;

    public QueryComponents() {
    }

    public QueryComponents(JSONObject jObj) throws JSONException {
        if (jObj.has("keyword")) {
            keyword = jObj.getString("keyword");
        }

        if (jObj.has("location")) {
            location = new Address(jObj.getJSONObject("location"));
        }
    }


}
