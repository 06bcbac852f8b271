/*
 * Builds rows for a list of SPSubCategory items, showing each label with its key in parentheses in
 * a second text view. Rows whose event date has passed are hidden. For items with an event,
 * getView compares the event date with now to decide whether the row is past. The label colour
 * then sets event items apart from plain ones. The row background comes from ViewUtils, using the
 * row's position and the total count.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.SPSubCategory;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class UrgentCategoryListAdapter extends BaseGroupAdapter<SPSubCategory> {

	private static final String TAG = "UrgentCategoryListAdapter";

	public UrgentCategoryListAdapter(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null
				&& (convertView.getTag() instanceof ViewHolder)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.sub_cat_list_item,
					null);

			holder = new ViewHolder();
			holder.catName = (TextView) convertView.findViewById(R.id.cat_name);
			holder.sub_cat_name = (TextView) convertView.findViewById(R.id.sub_cat_name);
			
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
			
			// Items without an event are never past. An event dated today is not past either,
			// because the same-day check skips the day count.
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
			}
			
			// A row with no label is hidden the same way as a past event.
			if (item.label != null && past == false) {
				holder.catName.setVisibility(View.VISIBLE);
				holder.sub_cat_name.setVisibility(View.VISIBLE);
				holder.catName.setText(item.label);
				// The key is wrapped by string concatenation, so a key whose text is x shows as
				// "(x)".
				holder.sub_cat_name.setText("(" + item.key + ")");
				// Event items use the holiday colour, and all others the normal sub-category
				// colour.
				if(item.getEvent() == null){
					holder.catName.setTextColor(getContext().getResources().getColorStateList(R.color.sub_cat_text));
				} else {
					holder.catName.setTextColor(getContext().getResources().getColorStateList(R.color.holiday_sub_cat_text));
				}
			} else {				
				// Both text views are set GONE rather than INVISIBLE, so a hidden row holds no
				// text space.
				holder.sub_cat_name.setVisibility(View.GONE);
				holder.catName.setVisibility(View.GONE);
			}
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
		}
		
		// The background is set from the row position and the item count through ViewUtils, for
		// every row including rows whose item is null.
		ViewUtils.setSubCatBG(convertView, position, getCount());
		return convertView;
	}

	@Override
	public void setGroup(ArrayList<SPSubCategory> items) {
		super.setGroup(items);
	}

	private static class ViewHolder {
		private TextView catName;
		private TextView sub_cat_name;
		private TextView left;
		private TextView right;
		private TextView top;
		private TextView bottom;
	}
}
