/*
 * Caches subcategory lists by category name in one shared INSTANCE. The map is created lazily on
 * the first setSubCategories call.
 */
package com.bradevik.android.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SubCategoryData {
	public static final SubCategoryData INSTANCE = new SubCategoryData();
	
	private HashMap<String, ArrayList<SubCategory>> categories;
	
	public ArrayList<SubCategory> getSubCategories(String category) {
		if (categories != null && categories.containsKey(category)) {
			return categories.get(category);
		} else {
			// An unknown category gets a new empty list on each call, so anything added to it is
			// not stored.
			return new ArrayList<SubCategory>();
		}
	}
	
	public void setSubCategories(String category, ArrayList<SubCategory> subCategories) {
		if (categories == null) {
			categories = new HashMap<String, ArrayList<SubCategory>>();
		}
		categories.put(category, subCategories);
	}

}
