/*
 * Builds rows of a category list from CategoryListing items, reusing each row's child views
 * through a ViewHolder kept in the view's tag. Only items with a name are filled in. The name is
 * shown in the sub-category colour when the item has an id and in white when it does not, and the
 * four frame views are hidden. Every row gets a transparent background.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.CategoryListing;

import java.util.ArrayList;

public class SubCategoryListAdapter extends BaseGroupAdapter<CategoryListing> {

	private static final String TAG = "SubCategoryListAdapter";

	public SubCategoryListAdapter(Context ctx) {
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

		CategoryListing item = getItem(position);
		if (item != null && item.getName() != null) {
				holder.catName.setText(item.getName());
				// A null or empty id selects white, for example a listing that has a name but no
				// id. A non-empty id selects the sub_cat_text colour state list.
				if(!TextUtils.isEmpty(item.getId())){
					holder.catName.setTextColor(getContext().getResources().getColorStateList(R.color.sub_cat_text));
				} else {
					holder.catName.setTextColor(Color.WHITE);
				}
			holder.left.setVisibility(View.GONE);
			holder.right.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
		}

		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}

	@Override
	public void setGroup(ArrayList<CategoryListing> items) {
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
