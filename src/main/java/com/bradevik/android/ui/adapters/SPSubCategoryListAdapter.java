/*
 * Builds rows of the sub-category list from SPSubCategory items, reusing row views through a
 * ViewHolder stored in each view's tag. getView decides the label's visibility and colour. Items
 * with no category id and no keyword that are reserved are styled specially. Reserved means a
 * "Most Popular" or "By Genre" label, or any item carrying an event, and events that have passed
 * are hidden. For each non-null item the four frame views are hidden, and every row's background
 * is set transparent.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class SPSubCategoryListAdapter extends BaseGroupAdapter<SPSubCategory> {

	private static final String TAG = "SubCategoryListAdapter";
	private Context context;
	
	public SPSubCategoryListAdapter(Context ctx) {
		super(ctx);
		context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only when its tag is this adapter's ViewHolder. Otherwise a
		// fresh row is inflated, and its child views are looked up once and cached in the tag.
		if (convertView != null
				&& (convertView.getTag() instanceof ViewHolder)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.sub_cat_list_item,
					null);

			holder = new ViewHolder();
			holder.catName = (TextView) convertView.findViewById(R.id.cat_name);
			holder.deleteConfirm = (ImageButton) convertView
					.findViewById(R.id.delete_cat);
			holder.left = (TextView) convertView.findViewById(R.id.left_frame);
			holder.right = (TextView) convertView
					.findViewById(R.id.right_frame);
			holder.top = (TextView) convertView.findViewById(R.id.top_frame);
			holder.bottom = (TextView) convertView
					.findViewById(R.id.bottom_frame);
			convertView.setTag(holder);
		}

		SPSubCategory item = getItem(position);
		if (item != null) {
			if (item.label != null) {
				holder.catName.setVisibility(View.VISIBLE);
				holder.catName.setText(item.label);
				
				// reservedWord is evaluated last, and only after the label null check above, so
				// its equalsIgnoreCase calls always have a label to test.
				if(TextUtils.isEmpty(item.categoryId) && TextUtils.isEmpty(item.getKeyword()) && reservedWord(item)){					
					// Stays false for an event dated the same day as now, so today's events keep
					// showing.
					boolean past = false;
					
					if(item.getEvent() != null){
						if (item.getEvent() != null) {
							Calendar endDate = Calendar.getInstance();
							Calendar startDate = Calendar.getInstance();
							endDate.setTime(item.getEvent().getEventDate());
							
							// An event on a different day is past when it is today or earlier
							if (!StringUtils.sameDay(startDate, endDate)) {
								long differenceInDays = StringUtils.daysBetween(startDate, endDate);
								Log.d(TAG, "differenceInDays : " + differenceInDays);
								if (differenceInDays <= 0) {
									past = true;
								}
							}
						}
						
						// Upcoming events get the holiday colour; past ones are set GONE, so they
						// take no space in the row.
						if (!past) {
							holder.catName.setVisibility(View.VISIBLE);
							holder.catName.setTextColor(getContext().getResources().getColorStateList(R.color.holiday_sub_cat_text));
						} else {
							holder.catName.setVisibility(View.GONE);
						}
					} else {
						// A reserved label with no event, such as "Most Popular", is drawn in
						// white.
						holder.catName.setTextColor(Color.WHITE);
					}					
				} else {
					// An item with a category id or keyword, or with a label that is not reserved,
					// uses the normal sub-category colour.
					holder.catName.setTextColor(getContext().getResources().getColorStateList(R.color.sub_cat_text));
				}
			} else if (item.blankLine) {
				// Blank-line items keep their row height: the text is set but made INVISIBLE
				// rather than GONE.
				holder.catName.setText("Blank Line");
				holder.catName.setVisibility(View.INVISIBLE);
			}
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
		}

		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}
	
	private boolean reservedWord(SPSubCategory sp){
		return (sp.label.equalsIgnoreCase("Most Popular") || sp.label.equalsIgnoreCase("By Genre") || (sp.getEvent() != null));
	}

	@Override
	public void setGroup(ArrayList<SPSubCategory> items) {
		super.setGroup(items);
	}

	private static class ViewHolder {
		private TextView catName;
		private ImageButton deleteConfirm;
		private TextView left;
		private TextView right;
		private TextView top;
		private TextView bottom;
	}
}
