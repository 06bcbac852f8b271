/*
 * Three-tab sort bar for best match, distance and rating, built inside an inner horizontal
 * wrapper. updateSortBar(n) rebuilds the buttons and picks each one's background so the selected
 * tab n gets the "sortbarx" drawable while the others get "sortbar" or "sortbardivider". Buttons
 * are tagged 1 to 3; a click first calls the optional accessoryOnClickListener, then asks the
 * hosting BusinessSearch activity to log the tab name, apply the choice and restart the search.
 * The distance tab can be dimmed and made to ignore clicks. The click path casts the context to
 * BusinessSearch.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.activities.BusinessSearch;
import com.bradevik.android.ui.util.ViewUtils;

public class BussinessListingSortBar extends LinearLayout {

	private boolean isRelevancySearch;
	private static String TAG = "BussinessListingSortBar";
	private boolean isDisableDistance = false;

	private LinearLayout mInternalWrapper;
	/**
	 * Only stored and returned; updateSortBar does not read it.
	 */
	private int sortBarNumber = 1;
	private String[] btnName = { "bestmatch_", "distance_", "rating_" };
	/**
	 * Parallel to btnName; the click listener maps tag t to tabName[t - 1].
	 */
	private String[] tabName = { "Best Match", "Distance", "Rating" };
	public View.OnClickListener accessoryOnClickListener;

	public BussinessListingSortBar(Context context) {
		super(context);
		initUI();
	}

	public BussinessListingSortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI() {
		mInternalWrapper = new LinearLayout(getContext());
		ViewUtils.dpToPx(55, getContext());
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(param);
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// The weight sum equals the button count, and each button has weight 1.
		mInternalWrapper.setWeightSum(btnName.length);
		addView(mInternalWrapper);
		// Starts with tab 1, best match, selected.
		updateSortBar(1);
	}

	public void setSortBar(int numberSortBar) {
		sortBarNumber = numberSortBar;
	}

	public int getSortBar() {
		return sortBarNumber;
	}

	public void updateSortBar(final int numberSortBar) {

		mInternalWrapper.removeAllViews();

		for (int i = 0; i < btnName.length; i++) {

			// For example, i = 1 gives "sortbar_distance_icon".
			String btnNameImg = "sortbar" + "_" + btnName[i] + "icon";
			ImageView sortButton = new ImageView(getContext());
			String imgName = "sortbar" + numberSortBar + "_" + btnName[i]
					+ "bkgrd";
			Log.d("In updateSortBar", imgName + "," + btnNameImg);
			int bkgrdImgRes1 = getContext()
					.getResources()
					.getIdentifier("sortbar", "drawable",
							getContext().getPackageName());
			int bkgrdImgRes2 = getContext()
					.getResources()
					.getIdentifier("sortbarx", "drawable",
							getContext().getPackageName());
			int bkgrdImgRes3 = getContext()
					.getResources()
					.getIdentifier("sortbardivider", "drawable",
							getContext().getPackageName());
			int imgRes = getContext().getResources().getIdentifier(btnNameImg,
					"drawable", getContext().getPackageName());
			LayoutParams param = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
					1.0f);
			// The selected tab gets "sortbarx": bar 1 gives x, sortbar, divider; bar 2 gives
			// sortbar, x, sortbar; bar 3 gives sortbar, divider, x. Any other number leaves all
			// three backgrounds unset.
			switch (numberSortBar) {
			case 1:
				if (i == 0) {
					sortButton.setBackgroundResource(bkgrdImgRes2);
				}
				if (i == 1) {
					sortButton.setBackgroundResource(bkgrdImgRes1);
				}
				if (i == 2) {
					sortButton.setBackgroundResource(bkgrdImgRes3);
				}
				break;
			case 2:
				if (i == 0) {
					sortButton.setBackgroundResource(bkgrdImgRes1);
				}
				if (i == 1) {
					sortButton.setBackgroundResource(bkgrdImgRes2);
				}
				if (i == 2) {
					sortButton.setBackgroundResource(bkgrdImgRes1);
				}
				break;
			case 3:
				if (i == 0) {
					sortButton.setBackgroundResource(bkgrdImgRes1);
				}
				if (i == 1) {
					sortButton.setBackgroundResource(bkgrdImgRes3);
				}
				if (i == 2) {
					sortButton.setBackgroundResource(bkgrdImgRes2);
				}
				break;

			}

			Drawable draw = getResources().getDrawable(
					R.drawable.sortbar_bestmatch_icon);
			Log.d(TAG, "drawable height:" + draw.getIntrinsicHeight());
			if (i == 0) {
				sortButton.setId(R.id.best_march_ivw);
			} else if (i == 1) {
				sortButton.setId(R.id.distance_ivw);
				// The flag is read only while building, so dimming shows after the next
				// updateSortBar; alpha 50 of 255 fades the icon.
				if(isDisableDistance) {
					sortButton.setImageAlpha(50);
				}
			} else if (i == 2) {
				sortButton.setId(R.id.rating_ivw);
			}
			sortButton.setImageResource(imgRes);
			sortButton.setTag(i + 1);
			sortButton.setScaleType(ImageView.ScaleType.CENTER);

			ClickListener listener = new ClickListener();
			sortButton.setOnClickListener(listener);
			sortButton.setLayoutParams(param);
			mInternalWrapper.addView(sortButton);
		}
	}

	/**
	 * Does not rebuild the row; clicks see the new value at once, but the dimmed look waits for
	 * the next updateSortBar.
	 */
	public void setDisableDistance(boolean isDisableDistance) {
		this.isDisableDistance = isDisableDistance;
	}

	class ClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			Integer btn = (Integer) view.getTag();
			// Tag 2 is the distance tab; when disabled the click is dropped before any listener or
			// search call.
			if (btn == 2 && isDisableDistance) {
				return;
			}
			// Runs before the activity calls, so an external listener sees the tap first.
			if (null != accessoryOnClickListener) {
				accessoryOnClickListener.onClick(view);
			}
			((BusinessSearch) getContext())
					.trackBusinessTabChange(tabName[btn - 1]);
			((BusinessSearch) getContext()).update(btn);
			((BusinessSearch) getContext()).restartSearchTask();
		}
	}

	public void setRelevancySearch(boolean isRelevancySearch) {
		this.isRelevancySearch = isRelevancySearch;
		// Only true rebuilds, selecting best match; false keeps the current row.
		if (this.isRelevancySearch) {	
			updateSortBar(1);
		} 
	}

}
