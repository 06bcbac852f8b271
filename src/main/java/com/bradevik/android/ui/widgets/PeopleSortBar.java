/*
 * A two-tab sort bar that picks between name search and reverse lookup. initUI adds a horizontal
 * wrapper and draws it with tab 1 selected. updateSortBar(pos) throws away both tab ImageViews and
 * rebuilds them, choosing each image from pos. A tap rebuilds the bar, records the tab number and
 * tells the hosting PeopleSearchHome to switch mode, so the view's context must be that activity.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.activities.PeopleSearchHome;

public class PeopleSortBar extends LinearLayout {
	private static String TAG = PeopleSortBar.class.getSimpleName();
	/**
	 * Changed only through setSortBar, which taps also use; updateSortBar leaves it alone, so the
	 * initial draw at 1 matches this default.
	 */
	private int sortBarNumber = 1;
	
	/**
	 * The length of fieldName sets the number of tabs; bkgrnd is indexed with the same j, so it
	 * needs at least as many entries.
	 */
	protected static String[] fieldName = { "people_namesearch", "people_reverselookup" };
	protected static String[] bkgrnd = { "tab1_", "tab2_" };
    protected LinearLayout mInternalWrapper;

	public PeopleSortBar(Context context) {
		super(context);
		initUI();
	}

	public PeopleSortBar(Context context, AttributeSet attrset) {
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
		
		
		// Clearing first keeps repeated calls from stacking extra tabs.
		mInternalWrapper.removeAllViews();
		
		for (int j = 0; j < fieldName.length; j++) {
			int bg = 0;
			Log.d(TAG, "sortbar" + pos + "_" + bkgrnd[j] + "bkgrd" + "," + "sortbar" + "_" + fieldName[j]);

			// getIdentifier yields 0 when no drawable has that name. This image is replaced below
			// for pos 1 or 2 and stays only for any other pos.
			bg = getContext().getResources().getIdentifier("sortbar" + "_" + fieldName[j], "drawable", getContext().getPackageName());
			int sortbar = getContext().getResources().getIdentifier("sortbar", "drawable", getContext().getPackageName());
			int sortbarx = getContext().getResources().getIdentifier("sortbarx", "drawable", getContext().getPackageName());

			WindowManager w = (WindowManager) getContext().getSystemService("window");
			int display_width = w.getDefaultDisplay().getWidth();
			int display_height = w.getDefaultDisplay().getHeight();


			/*****Calculating the sortbar height for all resolutions*****/
			Drawable d1 = getContext().getResources().getDrawable(R.drawable.search_people_home_sortbar1_namesearch);
			// Scales the drawable's aspect ratio to half the display width, one half per tab;
			// multiplying before dividing keeps integer precision, e.g. width 720 with a 360x60
			// drawable gives 720*60/2/360 = 60.
			int height = ( display_width * d1.getIntrinsicHeight()/2) /d1.getIntrinsicWidth();
			Log.e(TAG, "viewHeight="+height);


			// Zero width with weight 1 gives every tab an equal share of the wrapper.
			LayoutParams params = new LayoutParams(0, height,(float) 1.0);

			ImageView tview = new ImageView(getContext());

			tview.setImageResource(bg);
			switch (pos) {
			case 1:
				if (j == 0)
					tview.setImageResource(R.drawable.search_people_home_sortbar1_namesearch);
				if (j == 1)
					tview.setImageResource(R.drawable.search_people_home_sortbar1_reverselookup);
				break;
			case 2:
				if (j == 0)
					tview.setImageResource(R.drawable.search_people_home_sortbar2_namesearch);
				if (j == 1)
					tview.setImageResource(R.drawable.search_people_home_sortbar2_reverselookup);
				break;
			}

			if (j == 0)
				tview.setId(R.id.name_search_ivw);
			else if (j == 1)
				tview.setId(R.id.reverse_lookup_ivw);
			// FIT_XY stretches the image to the computed box, so the aspect ratio is kept only by
			// the height above.
			tview.setScaleType(ImageView.ScaleType.FIT_XY);
			tview.setLayoutParams(params);
			// The one-based tab number that ClickListener reads back as an Integer.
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

	/**
	 * Rebuilds before storing the number; tags are only ever 1 or 2, so one of the host calls
	 * always runs.
	 */
	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			updateSortBar(position);
			setSortBar(position);
			if(position == 2){
				((PeopleSearchHome)getContext()).changeToRevSearch(); 
			}
			else if(position == 1){
				((PeopleSearchHome)getContext()).changeToNameSearch();
			}
		}
	}

}
