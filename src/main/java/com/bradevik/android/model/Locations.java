/*
 * Holds address entries, filled by Simple XML from inline location elements or from a JSON
 * location array.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="locations", strict=false)
public class Locations {

	@ElementList(required=false, inline=true, name="location")
	public ArrayList<Address> location;

	/**
	 * Starts with an empty list, so the XML path yields a non-null list even when there are no
	 * location elements.
	 */
	public Locations() {
		location = new ArrayList<>();
	}

	public Locations(JSONObject jsonObject) throws JSONException {
		super();
		// Without a location key the list stays null; with one, each array element must be an
		// object and becomes an Address.
		if (jsonObject.has("location")) {
			JSONArray jsonArray = jsonObject.getJSONArray("location");
			location = new ArrayList<>();
			if(jsonArray.length() > 0) {
				for(int i=0; i < jsonArray.length(); i++) {
					Address address = new Address(jsonArray.getJSONObject(i));
					location.add(address);
				}
			}
		}
	}
}
