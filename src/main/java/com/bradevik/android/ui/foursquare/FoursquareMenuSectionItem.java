/*
 * Holds one menu entry's name, optional description and price text, and fills a row from the
 * section item layout for the adapter. The constructor normalises its inputs once. setupView
 * either inflates a new row and caches its three text views in a ViewHolder tag, or reuses a
 * recycled row through that tag, and then writes the stored strings into it.
 */
package com.bradevik.android.ui.foursquare;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.ui.adapters.FoursquareMenuAdapter;
import com.bradevik.android.util.StringUtils;

public class FoursquareMenuSectionItem extends FoursquareMenuTextView {
	
	/*
	 * members needed to build the object
	 */
	protected String mDesc;
	protected String mItem;
	protected String mPrices;
	protected static final int mResourceDesc = R.id.fsq_menu_section_item_desc;
	protected static final int mResourceItem = R.id.fsq_menu_section_item_name;
	protected static final int mResourcePrice = R.id.fsq_menu_section_item_price;

	/**
	 * item must not be null, since the StringBuilder constructor throws on null; desc and prices
	 * may be null or empty.
	 */
	public FoursquareMenuSectionItem(String item, String desc, String[] prices) {
		/*
		 * store item, desc, and prices, store resource
		 */
		mItem = new StringBuilder(item).toString();
		
		if ((desc != null) && (desc.length() > 0)) {
			mDesc = new StringBuilder(desc).toString();
		} else {
			mDesc = "";
		}
		
		// Prices are joined with line breaks under one leading dollar sign: {"5", "7"} becomes
		// "$5", a line break, then "7"; no prices gives "", not "$".
		if ((prices == null) || (prices.length <= 0)) {
			mPrices = "";
		} else {
			StringBuilder builder = new StringBuilder(prices[0]);
			for (int i = 1; i < prices.length; i++) {
				builder.append("\n");
				builder.append(prices[i]);
			}
			mPrices = "$" + builder.toString();
		}
		
		mResource = R.layout.foursquare_menu_section_item	;
	}

	@Override
	public View setupView(LayoutInflater inflater, View view) {
		/*
		 * build the view with the parameters needed
		 */
		// first make the layout
		LinearLayout layout = (LinearLayout) view;
		FoursquareMenuAdapter.ViewHolder holder = null;
		
		// A non-null view is assumed to carry the ViewHolder tag set here, which holds while the
		// adapter recycles rows by view type.
		if (layout == null) {
			holder = new FoursquareMenuAdapter.ViewHolder();
			layout = (LinearLayout) inflater.inflate(mResource, null);
			// get the holder text fields and put information in them
			holder.text = (TextView) layout.findViewById(mResourceItem);
			holder.extra = (TextView) layout.findViewById(mResourcePrice);
			holder.desc = (TextView) layout.findViewById(mResourceDesc);
			layout.setTag(holder);
		} else {
			holder = (FoursquareMenuAdapter.ViewHolder) layout.getTag();
		}
		
		// set information into the objects
		holder.text.setText(mItem);
		holder.extra.setText(mPrices);
		
		// show the description only if it exists
		if (!StringUtils.isEmpty(mDesc)) {
			holder.desc.setText(mDesc);
			holder.desc.setVisibility(View.VISIBLE);
		} else {
			// GONE, so a recycled row that showed a description hides it and takes no space.
			holder.desc.setVisibility(View.GONE);
		}
		
		return layout;
	}
	

	public String getDescription() {
		return mDesc;
	}
	
	public String getText() {
		return mItem;
	}
	
	@Override
	public int getViewType() {
		return 1;
	}

}
