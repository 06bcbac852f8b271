/*
 * Holds a list of SPSubCategory entries. Simple XML fills it from inline subCategory elements, or
 * the JSON constructor fills it from a subCategory array.
 */
package com.bradevik.android.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "subcategories", strict = false)
public class Subcategories {

	@ElementList(entry = "subCategory", inline = true, required = false)
	public List<SPSubCategory> subcategory;

	public Subcategories() {
	}

	public Subcategories(JSONObject jsonobj) throws JSONException {

		if (jsonobj.has("subCategory")) {
			// The list is created whenever the key exists, so an empty array gives an empty list
			// while a missing key leaves it null.
			this.subcategory = new ArrayList<SPSubCategory>();
			JSONArray jarray = jsonobj.getJSONArray("subCategory");
			if (jarray.length() > 0) {
				int numcounts = jarray.length();
				for (int i = 0; i < numcounts; i = i + 1) {
					SPSubCategory spSubcat = new SPSubCategory(jarray.getJSONObject(i));
					this.subcategory.add(spSubcat);
				}
			}
		}

	}

}
