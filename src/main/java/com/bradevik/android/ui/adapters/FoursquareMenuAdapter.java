/*
 * Shows a flat list of menu entries in which section headers and section items are mixed in order,
 * and lets a text filter narrow that list. Each entry builds its own row through setupView and
 * reports its own view type, so the adapter only looks entries up. The constructor keeps an
 * unfiltered copy in mItems and a displayed copy in mFiltered. getItem reads mFiltered, and the
 * filter replaces both mFiltered and the adapter's own list with its results.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.ui.foursquare.FoursquareMenuSectionHeader;
import com.bradevik.android.ui.foursquare.FoursquareMenuSectionItem;
import com.bradevik.android.ui.foursquare.FoursquareMenuTextView;

import java.util.ArrayList;

public class FoursquareMenuAdapter extends ArrayAdapter<FoursquareMenuTextView> {
	@SuppressWarnings("unused")
	private static final String TAG = "FoursquareMenuAdapter";
	
	private Filter mFilter;
	private ArrayList<FoursquareMenuTextView> mItems;
	private ArrayList<FoursquareMenuTextView> mFiltered;
	private Context mContext;
	
	public FoursquareMenuAdapter(Context context, int textViewResourceId, ArrayList<FoursquareMenuTextView> objects) {
		super(context, textViewResourceId, objects);
		mContext = context;
		// Both lists are copies, so later changes to the caller's list do not affect filtering.
		mItems = new ArrayList<FoursquareMenuTextView>(objects);
		// Other lists for filter use
		mFiltered = new ArrayList<FoursquareMenuTextView>(objects);
		
	}
	
	 @Override
	public FoursquareMenuTextView getItem(int pos) {
	     return mFiltered.get(pos);
	 }

	// View holder for ListView rows
	public static class ViewHolder {
		public ImageView image;
		public TextView text;
		public TextView desc;
		public TextView extra;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		return getItem(position).setupView(inflater, convertView);
	}

	@Override
	public int getViewTypeCount() {
		// Every entry's getViewType must fall between 0 and 2, because the list sizes its view
		// recycling pools from this count.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}
	
	private class FoursquareMenuFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			String query = constraint.toString().toLowerCase();
			if (query == null || query.length() == 0) {
				// No query. Show everything.
				synchronized (mItems) {
					results.values = mItems;
					results.count = mItems.size();
				}
			} else {
				// Search using query
				ArrayList<FoursquareMenuSectionItem> filtered = new ArrayList<FoursquareMenuSectionItem>();
				// Matching is case-insensitive on an item's text or description. Matches are
				// buffered in filtered and flushed into showSection, preceded by their section
				// header, when the next header appears; entries that are neither headers nor
				// section items are left out. For example, [H1, apple, bread, H2, apple pie] with
				// query "apple" gives [H1, apple, H2, apple pie], and a header with no matches is
				// not shown.
				ArrayList<FoursquareMenuTextView> showSection = new ArrayList<FoursquareMenuTextView>();
				// A placeholder header with empty text, used if matches come before any real
				// header.
				FoursquareMenuSectionHeader previousSectionHeader = new FoursquareMenuSectionHeader("");
				synchronized (mItems) {
					for (FoursquareMenuTextView item: mItems) {
						boolean isSectionItem = (item instanceof FoursquareMenuSectionItem);
						if (isSectionItem) {
							FoursquareMenuSectionItem sectionItem = (FoursquareMenuSectionItem) item;
							if (sectionItem.getText().toLowerCase().contains(query)) {
								filtered.add(sectionItem);
							} else if (sectionItem.getDescription().toLowerCase().contains(query)) {
								filtered.add(sectionItem);
							}
						} else {
							// Check to see if we need new sub section
							boolean isSectionHeader = (item instanceof FoursquareMenuSectionHeader);
							if (isSectionHeader) {
								ArrayList<FoursquareMenuTextView> subSection = new ArrayList<FoursquareMenuTextView>();
								
								// Check to see if we need to add the previous
								// section header
								if (filtered.size() > 0) {
									subSection.add(previousSectionHeader);
									subSection.addAll(filtered);
									filtered = new ArrayList<FoursquareMenuSectionItem>();
									showSection.addAll(subSection);
								}
								FoursquareMenuSectionHeader header = (FoursquareMenuSectionHeader) item;
								previousSectionHeader = header;
							}
						}	
					}
				}
				// Add matches of the last section, which has no following header
				if (filtered.size() > 0) {
					showSection.add(previousSectionHeader);
					showSection.addAll(filtered);
				}
				// With no match at all, values stays null and count stays 0, so publishing the
				// result empties the list.
				if (showSection.size() > 0) {
					results.values = showSection;
					results.count = showSection.size();
				}
			}
			return results;
		}

		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Takes the result list as the new mFiltered and rebuilds the adapter's own list from
			// it, so getItem and getCount read the same entries. After an empty query, mFiltered
			// refers to mItems itself.
			mFiltered = (ArrayList<FoursquareMenuTextView>) results.values;
			notifyDataSetChanged();
			clear();
			if (mFiltered != null) {
				for (FoursquareMenuTextView item: mFiltered) {
					add(item);
				}
			}
			notifyDataSetInvalidated();
		}
	}
	
	@Override
	public Filter getFilter() {
		// A single filter instance is created on first use and then reused.
		if (mFilter == null) {
			mFilter = new FoursquareMenuFilter();
		}
		return mFilter;
	}
}
