/*
 * Fills navigation drawer rows with an icon, a label and a highlight image, and marks one row as
 * selected. setHighlight stores a one-based cell number that getView compares against position
 * plus one. The selected row gets a visible highlight, bold gold text and a left inset. Every
 * other row is reset to plain white text with no inset and no animation, so recycled views lose
 * any earlier selection styling.
 */
package com.bradevik.android.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.model.NavBarCell;

import java.util.ArrayList;

public class NavBarCellAdapter extends BaseGroupAdapter<NavBarCell> {

	private static String TAG = "NavBarCellAdapter";

	private boolean isFirstRun = true;

	/**
	 * One-based selected cell. With positions starting at 0, a value of 0 selects no row.
	 */
	private int highLight;

	public NavBarCellAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;

		if (contentView != null && contentView.getTag() instanceof ViewHolder)
			holder = (ViewHolder) contentView.getTag();
		else {
			holder = new ViewHolder();
			contentView = getInflater().inflate(R.layout.navbar_list_cell, null);
			holder.icon = (ImageView) contentView.findViewById(R.id.nav_category_btn);
			holder.name = (TextView) contentView.findViewById(R.id.category_name);
			holder.highlight = (ImageView) contentView.findViewById(R.id.highlight_circle);
			contentView.setTag(holder);
		}

		NavBarCell item = getItem(position);

		if (item != null) {
			holder.icon.setImageDrawable(item.image);
			holder.name.setText(item.text);
			holder.highlight.setImageDrawable(item.highLight);

			// the highlight index is one-based
			int cellNumber = position + 1;
			if (cellNumber == highLight) {
				holder.highlight.setVisibility(View.VISIBLE);
				String highLighting = "FFC52B";
				// 0xFFC52B is 16762155, and subtracting 16777216 gives -15061. As a 32-bit int
				// that is 0xFFFFC52B, an opaque color with RGB FFC52B.
				int convertedInt = Integer.parseInt(highLighting, 16) - 16777216;
				holder.name.setTypeface(Typeface.DEFAULT_BOLD);
				holder.name.setTextColor(convertedInt);
				// The 16-pixel left padding shifts the selected label. The else branch puts it
				// back to zero.
				holder.name.setPadding(16, 0, 0, 0);
			} else {
				// Clears every selected-state change, including any running label animation,
				// because this view may have been the highlighted row before recycling.
				holder.highlight.setVisibility(View.GONE);
				holder.name.setTextColor(Color.WHITE);
				holder.name.setTypeface(Typeface.DEFAULT);
				holder.name.clearAnimation();
				holder.name.setPadding(0, 0, 0, 0);
				if (position == 0 && cellNumber != highLight)
					holder.name.setPadding(0, 0, 0, 0);
				if (position == 7 && cellNumber != highLight)
					holder.name.setPadding(0, 0, 0, 0);

			}
		}
		return contentView;
	}

	@Override
	public void setGroup(ArrayList<NavBarCell> group) {
		super.setGroup(group);
	}

	public void setIsFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	public void setHighlight(int highlightPosition) {
		this.highLight = highlightPosition;
	}

	public int getHighLight() {
		return highLight;
	}

	/**
	 * Sets up the given animation in place: linear timing, a 100 ms duration, and an end state
	 * that stays after it finishes.
	 */
	public void createInterpolator(TranslateAnimation ta) {
		ta.setInterpolator(new LinearInterpolator());
		ta.setFillAfter(true);
		ta.setDuration(100);
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView highlight;
	}

}
