/*
 * Supplies plain string suggestions, where each item is its own suggestion text.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;

import com.bradevik.android.model.Address;

import java.util.ArrayList;

public class SuggestionSearchListAdapter extends BaseSuggestionListAdapter<String> {

	private static final String TAG = "SuggestionSearchListAdapter";

	public SuggestionSearchListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	protected String getSuggestion(int index) {
		return getItem(index);
	}

	@Override
	public void setGroup(ArrayList<String> items) {
		super.setGroup(items);
	}

	@Override
	protected Address getAddressSuggestion(int index) {
		// Plain search strings have no Address, so this always returns null.
		return null;
	}
}
