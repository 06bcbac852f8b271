/*
 * Caches sub-category lists per category string in one shared INSTANCE; setSubCategories stores or
 * replaces a list, and getSubCategories returns it or a new empty list.
 */
package com.bradevik.android.ui.service;

import com.bradevik.android.model.SPSubCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class SPSubCategoryData {
	
	public static final SPSubCategoryData INSTANCE = new SPSubCategoryData();
	private HashMap<String, ArrayList<SPSubCategory>> categories;
	
	public ArrayList<SPSubCategory>getSubCategories(String category) {
		// The map stays null until the first set; a category stored with a null list still returns
		// null here.
		if (categories != null && categories.containsKey(category)) {
			return categories.get(category);
		} else {
			return new ArrayList<SPSubCategory>();
		}
	}

	public void setSubCategories(String category, ArrayList<SPSubCategory> subCategories ) {
		if (categories == null) {
			categories = new HashMap<String, ArrayList<SPSubCategory>>();
		}
		categories.put(category, subCategories);
	}
	
}
