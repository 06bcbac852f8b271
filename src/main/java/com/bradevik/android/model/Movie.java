/*
 * Describes one film with credits, ratings, links, trailers, a synopsis, a review and ticketing
 * data. It is built by Simple XML, by the JSON constructor, or from a Parcel. The JSON path maps
 * keys such as mpaaRating and starRating onto differently named fields, and it unwraps several
 * link fields from nested objects through their value key. writeToParcel and the Parcel
 * constructor share a fixed sequence of strings and one double, with each nested parcelable
 * preceded by a 1 or 0 presence flag.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="movie", strict=false)
public class Movie implements Parcelable {

	@Element(required=false)
	public String id;
	@Element(required=false)
	public String title;
	@Element(required=false)
	public String poster;
	@Element(required=false)
	public String hiPoster;
	@Element(required=false)
	public String mpaa_rating;
	@Element(required=false)
	public String advisory;
	@Element(required=false)
	public String genre;
	@Element(required=false)
	public String starring;
	@Element(required=false)
	public String writer;
	@Element(required=false)
	public String producer;
	@Element(required=false)
	public String director;
	@Element(required=false)
	public String runtime;
	@Element(required=false)
	public String website;
	@Element(required=false)
	public String release_date;
	/**
	 * Stays 0.0 when no rating is given.
	 */
	@Element(required=false)
	public double star_rating;
	@Element(required=false)
	public String theaterurl;
	@Element(required=false)
	public String moreinfourl;
	@Element(required=false)
	public String ticketsurl;
	@Element(required=false)
	public String showtimes;
	@Element(required=false)
	public Synopsis synopsis;
	@Element(required=false)
	public String trailer;
	@Element(required=false)
	public String trailerHigh;
	@Element(required=false)
	public String trailerMed;
	@Element(required=false)
	public String trailerLow;
	@Element(required=false)
	public boolean newarrival;
	@Element(required=false)
	public Review review;
	@Element(required=false)
	public ShowtimeTicketing showtimeTicketing;

	/**
	 * Creates review up front for the XML path, so it is non-null even without a review element.
	 * The JSON and Parcel constructors do not call this one, so there review stays null unless it
	 * is supplied.
	 */
	public Movie() {
		review = new Review();
	}

	public Movie(JSONObject jsonObject) throws JSONException {
		super();
		// Reused scratch object for each field whose value is wrapped in a nested object.
		JSONObject childJsonObject;

		if (jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if (jsonObject.has("title")) {
			title = jsonObject.getString("title");
		}

		// getString yields the value as text, which must parse as a JSON object; its value key is
		// then read. For example, {"poster":{"value":"a.jpg"}} gives a.jpg and {"poster":{}} gives
		// an empty string. Text that is not a JSON object makes the JSONObject constructor throw
		// JSONException, which ends the whole Movie.
		if (jsonObject.has("poster")) {
			childJsonObject = new JSONObject(jsonObject.getString("poster"));
			poster = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("mpaaRating")) {
			mpaa_rating = jsonObject.getString("mpaaRating");
		}

		if (jsonObject.has("advisory")) {
			advisory = jsonObject.getString("advisory");
		}

		if (jsonObject.has("genre")) {
			genre = jsonObject.getString("genre");
		}

		if (jsonObject.has("starring")) {
			starring = jsonObject.getString("starring");
		}

		if (jsonObject.has("writer")) {
			writer = jsonObject.getString("writer");
		}

		if (jsonObject.has("producer")) {
			producer = jsonObject.getString("producer");
		}

		if (jsonObject.has("director")) {
			director = jsonObject.getString("director");
		}

		if (jsonObject.has("runtime")) {
			runtime = jsonObject.getString("runtime");
		}

		if (jsonObject.has("website")) {
			// Uses the same unwrapping as poster, so an object without a value key gives an empty
			// string rather than null.
			childJsonObject = new JSONObject(jsonObject.getString("website"));
			website = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("releaseDate")) {
			release_date = jsonObject.getString("releaseDate");
		}

		if (jsonObject.has("starRating")) {
			// getDouble also accepts a numeric string such as "4.5"; other text throws
			// JSONException.
			star_rating = jsonObject.getDouble("starRating");
		}

		if (jsonObject.has("theaterurl")) {
			childJsonObject = new JSONObject(jsonObject.getString("theaterurl"));
			theaterurl = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("moreinfourl")) {
			childJsonObject = new JSONObject(jsonObject.getString("moreinfourl"));
			moreinfourl = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("ticketsurl")) {
			childJsonObject = new JSONObject(jsonObject.getString("ticketsurl"));
			ticketsurl = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("showtimes")) {
			showtimes = jsonObject.getString("showtimes");
		}

		// Unlike the wrapped link fields, this one needs a real JSON object, which is handed to
		// ShowtimeTicketing to parse.
		if (jsonObject.has("showtimeTicketing")) {
			showtimeTicketing = new ShowtimeTicketing(jsonObject.getJSONObject("showtimeTicketing"));
		}

		if (jsonObject.has("trailer")) {
			childJsonObject = new JSONObject(jsonObject.getString("trailer"));
			trailer = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("trailerHigh")) {
			childJsonObject = new JSONObject(jsonObject.getString("trailerHigh"));
			trailerHigh = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("trailerMed")) {
			childJsonObject = new JSONObject(jsonObject.getString("trailerMed"));
			trailerMed = childJsonObject.optString("value", "");
		}

		if (jsonObject.has("trailerLow")) {
			childJsonObject = new JSONObject(jsonObject.getString("trailerLow"));
			trailerLow = childJsonObject.optString("value", "");
		}

		// getBoolean also accepts the strings true and false; any other value throws
		// JSONException.
		if (jsonObject.has("newarrival")) {
			newarrival = jsonObject.getBoolean("newarrival");
		}

		if (jsonObject.has("synopsis")) {
			synopsis = new Synopsis(jsonObject.getJSONObject("synopsis"));
		}

		if (jsonObject.has("review")) {
			review = new Review(jsonObject.getJSONObject("review"));
		}
	}

	/**
	 * Must read in exactly the order writeToParcel writes, because one misplaced read shifts every
	 * later field. When a presence flag is 0, the nested object is not read and stays null,
	 * including review, which this constructor does not pre-create.
	 */
	public Movie(Parcel in) {
		id = ParcelUtils.readStringFromParcel(in);
		title = ParcelUtils.readStringFromParcel(in);
		poster = ParcelUtils.readStringFromParcel(in);
		hiPoster = ParcelUtils.readStringFromParcel(in);
		mpaa_rating = ParcelUtils.readStringFromParcel(in);
		advisory = ParcelUtils.readStringFromParcel(in);
		genre = ParcelUtils.readStringFromParcel(in);
		starring = ParcelUtils.readStringFromParcel(in);
		writer = ParcelUtils.readStringFromParcel(in);
		producer = ParcelUtils.readStringFromParcel(in);
		director = ParcelUtils.readStringFromParcel(in);
		runtime = ParcelUtils.readStringFromParcel(in);
		website = ParcelUtils.readStringFromParcel(in);
		release_date = ParcelUtils.readStringFromParcel(in);
		star_rating = in.readDouble();
		theaterurl = ParcelUtils.readStringFromParcel(in);
		moreinfourl = ParcelUtils.readStringFromParcel(in);
		ticketsurl = ParcelUtils.readStringFromParcel(in);
		showtimes = ParcelUtils.readStringFromParcel(in);
		// A flag of 1 means a Synopsis parcelable follows.
		if(in.readInt()==1)
			synopsis = in.readParcelable(Synopsis.class.getClassLoader());
		trailer = ParcelUtils.readStringFromParcel(in);
		trailerHigh = ParcelUtils.readStringFromParcel(in);
		trailerMed = ParcelUtils.readStringFromParcel(in);
		trailerLow = ParcelUtils.readStringFromParcel(in);
		if(in.readInt()==1)
			review = in.readParcelable(Review.class.getClassLoader());
		newarrival = in.readInt() == 1 ? true : false;
		if(in.readInt()==1)
			showtimeTicketing = in.readParcelable(ShowtimeTicketing.class.getClassLoader());
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes each nested object as flag 1 plus the parcelable, or as flag 0 alone when it is null.
	 * For example, with only review set, the flags for synopsis, review and showtimeTicketing are
	 * 0, 1, 0.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeStringToParcel(dest, id);
		ParcelUtils.writeStringToParcel(dest, title);
		ParcelUtils.writeStringToParcel(dest, poster);
		ParcelUtils.writeStringToParcel(dest, hiPoster);
		ParcelUtils.writeStringToParcel(dest, mpaa_rating);
		ParcelUtils.writeStringToParcel(dest, advisory);
		ParcelUtils.writeStringToParcel(dest, genre);
		ParcelUtils.writeStringToParcel(dest, starring);
		ParcelUtils.writeStringToParcel(dest, writer);
		ParcelUtils.writeStringToParcel(dest, producer);
		ParcelUtils.writeStringToParcel(dest, director);
		ParcelUtils.writeStringToParcel(dest, runtime);
		ParcelUtils.writeStringToParcel(dest, website);
		ParcelUtils.writeStringToParcel(dest, release_date);
		dest.writeDouble(star_rating);
		ParcelUtils.writeStringToParcel(dest, theaterurl);
		ParcelUtils.writeStringToParcel(dest, moreinfourl);
		ParcelUtils.writeStringToParcel(dest, ticketsurl);
		ParcelUtils.writeStringToParcel(dest, showtimes);
		if (synopsis != null) {
			dest.writeInt(1);
			dest.writeParcelable(synopsis, flags);
		}else {
			dest.writeInt(0);	
		}
		ParcelUtils.writeStringToParcel(dest, trailer);
		ParcelUtils.writeStringToParcel(dest, trailerHigh);
		ParcelUtils.writeStringToParcel(dest, trailerMed);
		ParcelUtils.writeStringToParcel(dest, trailerLow);
		if (review != null) {
			dest.writeInt(1);
			dest.writeParcelable(review, flags);
		}else {
			dest.writeInt(0);	
		}
		// Stored as 1 or 0 and matched by the == 1 test on read.
		dest.writeInt(newarrival ? 1 : 0);
		if (showtimeTicketing != null) {
			dest.writeInt(1);
			dest.writeParcelable(showtimeTicketing, flags);
		}else {
			dest.writeInt(0);	
		}
	}

	/**
	 * Android uses this to rebuild Movie instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
		public Movie createFromParcel(Parcel in) {
			return new Movie(in);
		}

		public Movie[] newArray(int size) {
			return new Movie[size];
		}
	};
}
