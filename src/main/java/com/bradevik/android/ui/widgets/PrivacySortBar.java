/*
 * A two-tab bar for privacy and terms that marks the chosen tab by its background. Each call to
 * updateSortBar(pos) rebuilds both ImageViews. The tab at pos gets the drawable named "sortbarx"
 * and the other tab gets "sortbar", e.g. pos 2 gives privacy "sortbar" and terms "sortbarx". A tap
 * stores the tab number before the bar is rebuilt and then calls setlayout() on the hosting
 * PrivacyPolicyHome, so the view's context must be that activity.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.activities.PrivacyPolicyHome;

public class PrivacySortBar extends LinearLayout {
	private static String TAG = PrivacySortBar.class.getSimpleName();
	private int sortBarNumber = 1;
	protected static String[] fieldName = { "privacy", "terms" };
	protected static String[] bkgrnd = { "tab1_", "tab2_" };
    protected LinearLayout mInternalWrapper;

	public PrivacySortBar(Context context) {
		super(context);
		initUI();
	}

	public PrivacySortBar(Context context, AttributeSet attrset) {
		super(context, attrset);
		
		initUI();
	}

	protected void initUI() {
		
		mInternalWrapper = new LinearLayout(getContext());
		
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(params2);
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER);
		addView(mInternalWrapper);
		
		updateSortBar(1);
	}

	public void updateSortBar(int pos) {
		
		
		// Clears the previous tabs so that each call leaves exactly the tabs in fieldName.
		mInternalWrapper.removeAllViews();
		
		for (int j = 0; j < fieldName.length; j++) {
			int bg = 0;
			Log.d(TAG, "sortbar" + pos + "_" + bkgrnd[j] + "bkgrd" + "," + "sortbar" + "_" + fieldName[j]);

			// Looked up by name at runtime; a missing drawable gives id 0.
			bg = getContext().getResources().getIdentifier("sortbar" + "_" + fieldName[j], "drawable", getContext().getPackageName());
			int sortbar = getContext().getResources().getIdentifier("sortbar", "drawable", getContext().getPackageName());
			int sortbarx = getContext().getResources().getIdentifier("sortbarx", "drawable", getContext().getPackageName());


			// Equal widths by weight; the height follows the content, unlike the computed height
			// in PeopleSortBar.
			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,(float) 1.0);

			ImageView tview = new ImageView(getContext());

			tview.setImageResource(bg);
			// For any pos other than 1 or 2, neither tab gets a background.
			switch (pos) {
			case 1:
				if (j == 0)
					tview.setBackgroundResource(sortbarx);
				if (j == 1)
					tview.setBackgroundResource(sortbar);
				break;
			case 2:
				if (j == 0)
					tview.setBackgroundResource(sortbar);
				if (j == 1)
					tview.setBackgroundResource(sortbarx);
				break;
			}

			if (j == 0)
				tview.setId(R.id.privacy_ivw);
			else if (j == 1)
				tview.setId(R.id.termofuse_ivw);
			tview.setLayoutParams(params);
			// The one-based tab number that ClickListener reads back.
			tview.setTag(j + 1);
			tview.setOnClickListener(new ClickListener());
			mInternalWrapper.addView(tview);
		}
	}

	public void setSortBar(int o) {
		sortBarNumber = o;
	}

	public int  getSortBar() {
		return sortBarNumber;
	}

	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			// Stored before setlayout() is called, so the host can read the new value through
			// getSortBar().
			setSortBar(position);
			updateSortBar(position);
			((PrivacyPolicyHome)getContext()).setlayout();
		}
	}

}
