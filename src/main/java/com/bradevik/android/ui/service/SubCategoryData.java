/*
 * Keeps one shared INSTANCE that maps category strings to sub-category lists; a category that was
 * never set reads back as a fresh empty list.
 */
package com.bradevik.android.ui.service;

import com.bradevik.android.model.SubCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class SubCategoryData {
	
	public static final SubCategoryData INSTANCE = new SubCategoryData();
	private HashMap<String, ArrayList<SubCategory>> categories;
	
	public ArrayList<SubCategory>getSubCategories(String category) {
		if (categories != null && categories.containsKey(category)) {
			return categories.get(category);
		} else {
			return new ArrayList<SubCategory>();
		}
	}

	public void setSubCategories(String category, ArrayList<SubCategory> subCategories ) {
		// The map is created on the first set, and setting a category again replaces its earlier
		// list.
		if (categories == null) {
			categories = new HashMap<String, ArrayList<SubCategory>>();
		}
		categories.put(category, subCategories);
	}
	
}
