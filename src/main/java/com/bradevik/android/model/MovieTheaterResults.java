/*
 * Wraps the list of movie theater listings, mapped by Simple XML from inline movieTheaterListing
 * elements or parsed from a JSON array of the same name.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="movieTheaterResults", strict=false)
public class MovieTheaterResults {

	@ElementList(required=false, inline=true, name="movieTheaterListing")
	public ArrayList<MovieTheaterListing> movieTheaterListings;

	public MovieTheaterResults(JSONObject jsonObject) throws JSONException {
		super();
		// Without the key the list stays null. A JSONException from any nested listing or movie
		// propagates out of this constructor.
		if (jsonObject.has("movieTheaterListing")) {
			movieTheaterListings = new ArrayList<>();
			JSONArray jsonArray = jsonObject.getJSONArray("movieTheaterListing");
			if(jsonArray.length() > 0) {
				int count = jsonArray.length();
				for(int i=0; i < count; i++) {
					MovieTheaterListing mtl = new MovieTheaterListing(jsonArray.getJSONObject(i));
					movieTheaterListings.add(mtl);
				}
			}
		}
	}
}
