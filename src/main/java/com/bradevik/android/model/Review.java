/*
 * Holds a movie critic review as an ordered list of Paragraph texts, filled by the Simple XML
 * reader from inline P elements, from a JSON "p" array or from a Parcel. writeToParcel flattens
 * the paragraphs to a list of strings, and Review(Parcel) rebuilds one Paragraph per string, so
 * the order survives a trip through an Intent.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Critic review of a movie, as a list of paragraphs (the same shape as Synopsis).
 */
@Root(name = "review", strict = false)
public class Review implements Parcelable {

	@ElementList(inline = true, name = "P", required = false)
	public ArrayList<Paragraph> paragraph;

	/**
	 * Starts with an empty list rather than null.
	 */
	public Review() {
		this.paragraph = new ArrayList<Paragraph>();
	}

	public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {

		@Override
		public Review createFromParcel(Parcel source) {

			return new Review(source);
		}

		@Override
		public Review[] newArray(int size) {

			return new Review[size];
		}
	};

	/**
	 * Reads the paragraph texts written by writeToParcel.
	 */
	public Review(Parcel in) {
		this.paragraph = new ArrayList<Paragraph>();
		ArrayList<String> values = new ArrayList<String>();
		in.readStringList(values);
		for (String value : values) {
			Paragraph ppara = new Paragraph();
			ppara.value = value;
			this.paragraph.add(ppara);
		}
	}

	public Review(JSONObject jsonobj) throws JSONException {
		// Without a "p" key, paragraph stays null, unlike with the other constructors;
		// writeToParcel then writes an empty list.
		if (jsonobj.has("p")) {
			this.paragraph = new ArrayList<Paragraph>();
			JSONArray jarray = jsonobj.getJSONArray("p");
			for (int i = 0; i < jarray.length(); i = i + 1) {
				Paragraph ppara = new Paragraph();
				ppara.value = jarray.getString(i);
				this.paragraph.add(ppara);
			}
		}

	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ArrayList<String> values = new ArrayList<String>();
		if (paragraph != null) {
			for (Paragraph ppara : paragraph) {
				values.add(ppara.value);
			}
		}
		dest.writeStringList(values);
	}
}
