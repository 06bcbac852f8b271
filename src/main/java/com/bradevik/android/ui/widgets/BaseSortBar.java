/*
 * Abstract horizontal sort bar that builds one ImageView per entry of the shared
 * SortBarView.fieldName array, picking drawables by composing resource names at run time. Both
 * constructors run initUI, which first asks the subclass to fill SortBarView through
 * setSortBarView and then adds an inner horizontal wrapper that holds the buttons.
 * initializeSortBar clears and rebuilds the buttons for a given bar number. setRelevancySearch
 * stores the flag and, when true, rebuilds with bar 1 so the first slot shows the best-match icon.
 * sortBarNumber is only stored and returned.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.model.SortBarView;

abstract public class BaseSortBar extends LinearLayout {
	private static String TAG = "BaseSortBar";
	protected String[] fieldName = { "distance_", "rating_", "offers_" };
	protected String[] btnName = { "gasdistance_", "gasprice_", "gasfilter_" };

	protected LinearLayout mInternalWrapper;
	private int sortBarNumber;

	protected boolean isRelevancySearch;

	public BaseSortBar(Context context) {
		super(context);
		initUI();
	}

	public BaseSortBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		initUI();
	}
	
	/**
	 * Called from initUI before mInternalWrapper is created, so implementations must not touch the
	 * wrapper.
	 */
	abstract public void setSortBarView();

	protected void initUI() {
		setSortBarView();
		
		mInternalWrapper = new LinearLayout(getContext());
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(param);
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		addView(mInternalWrapper);
	}

	public void setSortBar(int numberSortBar) {
		sortBarNumber = numberSortBar;
	}

	public int getSortBar() {
		return sortBarNumber;
	}


	public void initializeSortBar(final int numberSortBar) {

		// Clears earlier buttons so repeated calls replace the row instead of appending to it.
		mInternalWrapper.removeAllViews();
		if (SortBarView.iconName != null) {
			for (int i = 0; i < SortBarView.iconName.length; i++) {
				Log.d(TAG, "icon name:" + SortBarView.iconName[i] + "," + SortBarView.fieldName[i]);
			}
		}
		if (SortBarView.fieldName != null) {
			for (int i = 0; i < SortBarView.fieldName.length; i++) {
				// For example, numberSortBar 2 and field "rating_" give "sortbar2_rating_bkgrd".
				String imgName = "sortbar" + numberSortBar + "_" + SortBarView.fieldName[i] + "bkgrd";
				// relevancy search shows the best match icon in the first slot
				String btnNameImg;
				if (i == 0 && isRelevancySearch) {
					btnNameImg = "sortbar" + "_" + "bestmatch_" + "icon";
				} else {
					// iconName is indexed with the same i, so it must be at least as long as
					// fieldName.
					btnNameImg = "sortbar" + "_" + SortBarView.iconName[i] + "icon";
				}
				ImageView sortButton = new ImageView(getContext());
				Log.d(TAG, imgName + "," + btnNameImg);
				// getIdentifier returns 0 when no drawable has that name.
				int bkgrdImgRes = getContext().getResources().getIdentifier(imgName, "drawable",
						getContext().getPackageName());
				int imgRes = getContext().getResources().getIdentifier(btnNameImg, "drawable",
						getContext().getPackageName());
				// Zero width with weight 1 makes every button take an equal share of the row.
				LayoutParams param = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				sortButton.setBackgroundResource(bkgrdImgRes);
				sortButton.setImageResource(imgRes);
				sortButton.setLayoutParams(param);
				// Tags are 1-based, so the first button carries 1.
				sortButton.setTag(i + 1);
				mInternalWrapper.addView(sortButton);
			}
		}
	}
	
	public void setRelevancySearch(boolean isRelevancySearch) {
		this.isRelevancySearch = isRelevancySearch;
		// Only true triggers a rebuild; false leaves the current buttons until initializeSortBar
		// is called again.
		if (this.isRelevancySearch) {	
			initializeSortBar(1);
		}
	}

}
