/*
 * Builds one row per YextInfo group. Each row shows the group name followed by the total number of
 * items across the group's sections, with a fixed right-arrow icon. Every row gets the same
 * padding, a hidden separator, and full-width, 42dp-high layout params, all set on each bind.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.YextInfo;
import com.bradevik.android.ui.util.ViewUtils;
import com.bradevik.android.util.StringUtils;

public class YextProductAdapter extends BaseGroupAdapter<YextInfo> {

	private static class ViewHolder {
		ImageView groupBtn;
		TextView groupName;
		TextView groupSeparator;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater().inflate(R.layout.exapandable_group_layout, null);
			holder = new ViewHolder();
			holder.groupBtn = (ImageView) convertView.findViewById(R.id.group_btn);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupSeparator = (TextView) convertView.findViewById(R.id.group_separator);
			convertView.setTag(holder);
		}
		YextInfo group = getItem(position);
		holder.groupSeparator.setVisibility(View.GONE);
		if (group != null) {
			StringBuilder groupName = new StringBuilder();
			if (!StringUtils.isEmpty(group.name)) {
				groupName.append(group.name);
			}

			// Sums item list sizes over the sections, skipping null sections and null or empty
			// lists. Sections holding 2 items, null and 3 items give "Name (5) "; a group with no
			// sections still shows " (0) ".
			int count = 0;
			if(group.sectionList!=null && group.sectionList.size()>0){
				
				for (int i = 0; i < group.sectionList.size(); i++) {
					if (group.sectionList.get(i) != null && group.sectionList.get(i).itemList != null && group.sectionList.get(i).itemList.size() >0) {
						count = count + group.sectionList.get(i).itemList.size();
					}
				}
			}

			groupName.append(" (" + count + ") ");

			holder.groupName.setText(groupName.toString());
			holder.groupBtn.setImageResource(R.drawable.arrow_blue_right);

			// Converted from dp with the adapter's context, so the 35dp left and 5dp right padding
			// scale with screen density.
			int paddingLeft = ViewUtils.dpToPx(35, context);
			int paddingRight = ViewUtils.dpToPx(5, context);
			holder.groupName.setPadding(paddingLeft, 0, paddingRight, 0);
		}

		// Applied even when the group is null, and it replaces any params the row had.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(42, context));
		(convertView).setLayoutParams(rlp);

		return convertView;
	}

	public YextProductAdapter(Context context) {
		super(context);
	}
}
