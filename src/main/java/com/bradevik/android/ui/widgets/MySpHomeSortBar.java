package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.ui.activities.MySpHome;

/**
 * Two tabs of the account screen: 1 sign in, 2 register. The selected tab gets the sortbarx
 * background, the other sortbar. A tap switches the MySpHome host to that form.
 */
public class MySpHomeSortBar extends LinearLayout {
	private static String TAG = MySpHomeSortBar.class.getSimpleName();
	private int sortBarNumber = 1;
	/** Tab images are looked up by name: "sortbar_mysp_" + fieldName. */
	protected static String[] fieldName = { "signin", "join" };
	protected LinearLayout mInternalWrapper;

	public MySpHomeSortBar(Context context) {
		super(context);
		initUI();
	}

	public MySpHomeSortBar(Context context, AttributeSet attrset) {
		super(context, attrset);
		initUI();
	}

	protected void initUI() {

		mInternalWrapper = new LinearLayout(getContext());

		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(params2);
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER);
		addView(mInternalWrapper);

		updateSortBar(1);
	}

	public void updateSortBar(int pos) {

		mInternalWrapper.removeAllViews();

		int sortbar = getContext().getResources().getIdentifier("sortbar", "drawable", getContext().getPackageName());
		int sortbarx = getContext().getResources().getIdentifier("sortbarx", "drawable", getContext().getPackageName());

		for (int j = 0; j < fieldName.length; j++) {
			Log.d(TAG, "sortbar_mysp_" + fieldName[j]);
			// The id is 0 when no such drawable exists, which leaves the tab without an image.
			int bg = getContext().getResources().getIdentifier("sortbar_mysp_" + fieldName[j], "drawable", getContext().getPackageName());

			LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, (float) 1.0);

			ImageView tview = new ImageView(getContext());
			tview.setImageResource(bg);
			tview.setBackgroundResource(j == pos - 1 ? sortbarx : sortbar);
			tview.setLayoutParams(params);
			tview.setTag(j + 1);
			tview.setOnClickListener(new ClickListener());
			mInternalWrapper.addView(tview);
		}
	}

	public void setSortBar(int o) {
		sortBarNumber = o;
	}

	public int getSortBar() {
		return sortBarNumber;
	}

	/**
	 * The host context must be a MySpHome. The tab is stored before the host clears the other
	 * tab's fields, which reads it.
	 */
	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			MySpHome mySpHome = (MySpHome) getContext();
			if (position == 2) {
				mySpHome.updateRegister();
			} else {
				mySpHome.updateLogin();
			}
			updateSortBar(position);
			setSortBar(position);
			mySpHome.clearPrevTabData();
		}
	}

}
