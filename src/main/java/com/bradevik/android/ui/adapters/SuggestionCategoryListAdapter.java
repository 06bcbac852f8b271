/*
 * Supplies category suggestions to the base suggestion adapter, using each CategoryListing's name
 * as the suggestion text.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;

import com.bradevik.android.model.Address;
import com.bradevik.android.model.CategoryListing;

import java.util.ArrayList;

public class SuggestionCategoryListAdapter extends BaseSuggestionListAdapter<CategoryListing> {

	private static final String TAG = "SuggestionCategoryListAdapter";

	public SuggestionCategoryListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getSuggestion(int index) {
		String result = null;
		CategoryListing item = getItem(index);
		if(item != null){
			result = item.getName();
		}
		return result;	
	}

	@Override
	public void setGroup(ArrayList<CategoryListing> items) {
		super.setGroup(items);
	}

	@Override
	protected Address getAddressSuggestion(int index) {
		// Category entries carry no Address, so this always returns null.
		return null;
	}
}
