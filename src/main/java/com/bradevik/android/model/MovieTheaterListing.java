/*
 * Groups a genre with its movies and theaters. They are mapped by Simple XML from inline movie and
 * theater elements, or built from JSON, where each array element is handed to the Movie or Theater
 * JSON constructor.
 */
package com.bradevik.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="movieTheaterListing", strict=false)
public class MovieTheaterListing {

	@Element(required=false)
	public String genre;
	@ElementList(required=false, inline=true, name="movie")
	public ArrayList<Movie> movie;
	@ElementList(required=false, inline=true, name="theater")
	public ArrayList<Theater> theater;

	public MovieTheaterListing(JSONObject jsonObject) throws JSONException {
		super();
		if (jsonObject.has("genre")) {
			genre = jsonObject.getString("genre");
		}

		// A missing key leaves movie null, and an empty array gives an empty list. A non-object
		// element makes getJSONObject throw, which abandons the whole listing.
		if (jsonObject.has("movie")) {
			movie = new ArrayList<>();
			JSONArray jsonArray = jsonObject.getJSONArray("movie");
			if(jsonArray.length() > 0) {
				int count = jsonArray.length();
				for(int i=0; i < count; i++) {
					Movie mov = new Movie(jsonArray.getJSONObject(i));
					movie.add(mov);
				}
			}
		}

		// Follows the same rules as the movie list, applied to theater.
		if (jsonObject.has("theater")) {
			theater = new ArrayList<>();
			JSONArray jsonArray = jsonObject.getJSONArray("theater");
			if(jsonArray.length() > 0) {
				int count = jsonArray.length();
				for(int i=0; i < count; i++) {
					Theater theat = new Theater(jsonArray.getJSONObject(i));
					theater.add(theat);
				}
			}
		}
	}
}
