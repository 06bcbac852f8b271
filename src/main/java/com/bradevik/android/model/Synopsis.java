/*
 * Models a synopsis as a list of Paragraph objects. Simple XML fills the list from inline P
 * elements; the JSON constructor fills it from a p array of strings.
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

@Root(name = "synopsis", strict = false)
public class Synopsis implements Parcelable {

	@ElementList(inline = true, name = "P", required = false)
	public ArrayList<Paragraph> paragraph;

	/**
	 * Starting with an empty list keeps paragraph non-null for objects built this way.
	 */
	public Synopsis() {
		this.paragraph = new ArrayList<Paragraph>();
	}

	public static final Parcelable.Creator<Synopsis> CREATOR = new Parcelable.Creator<Synopsis>() {

		@Override
		public Synopsis createFromParcel(Parcel source) {

			return new Synopsis(source);
		}

		@Override
		public Synopsis[] newArray(int size) {

			return new Synopsis[size];
		}
	};

	public Synopsis(Parcel in) {

	}

	public Synopsis(JSONObject jsonobj) throws JSONException {
		if (jsonobj.has("p")) {
			// The JSON key is lowercase p while the XML element name is P; a missing key leaves
			// paragraph null.
			this.paragraph = new ArrayList<Paragraph>();
			JSONArray jarray = jsonobj.getJSONArray("p");
			if (jarray.length() > 0) {
				int numcounts = jarray.length();
				for (int i = 0; i < numcounts; i = i + 1) {
					Paragraph ppara = new Paragraph();
					// Each array element becomes one paragraph's value, e.g. ["A","B"] yields two
					// Paragraphs with values A and B.
					ppara.value = jarray.getString(i).toString();
					this.paragraph.add(ppara);
				}
			}
		}

	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
