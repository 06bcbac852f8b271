package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.ui.activities.MovieSearch;

/**
 * Three-tab sort bar of a MovieSearch activity: 1 in theaters, 2 new releases, 3 theaters. The
 * button in slot i carries tag i + 1; a tap has the host update both of its bars and restart
 * its search.
 */
public class MoviesSortBar extends LinearLayout {

	private static String TAG = "MoviesSortBar";

	private LinearLayout mInternalWrapper;
	private int sortBarNumber = 1;
	/** Icon drawables are looked up by name: "sortbar_" + btnName + "icon". */
	private String[] btnName = { "movies_", "newreleases_", "theaters_" };

	public MoviesSortBar(Context context) {
		super(context);
		initUI();
	}

	public MoviesSortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	private void initUI() {
		mInternalWrapper = new LinearLayout(getContext());
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(param);
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		mInternalWrapper.setWeightSum(btnName.length);
		addView(mInternalWrapper);
		updateSortBar(1);
	}

	public void setSortBar(int numberSortBar) {
		sortBarNumber = numberSortBar;
	}

	public int getSortBar() {
		return sortBarNumber;
	}

	/**
	 * Rebuilds the buttons with the one in slot numberSortBar - 1 drawn as selected ("sortbarx"
	 * background); the others get "sortbar".
	 */
	public void updateSortBar(final int numberSortBar) {

		mInternalWrapper.removeAllViews();

		int normalId = getContext().getResources().getIdentifier("sortbar",
				"drawable", getContext().getPackageName());
		int focusId = getContext().getResources().getIdentifier("sortbarx",
				"drawable", getContext().getPackageName());

		for (int i = 0; i < btnName.length; i++) {
			String btnNameImg = "sortbar" + "_" + btnName[i] + "icon";
			Log.d(TAG, btnNameImg);
			// getIdentifier returns 0 when no drawable has that name, which leaves no image.
			int imgRes = getContext().getResources().getIdentifier(btnNameImg,
					"drawable", getContext().getPackageName());

			ImageView sortButton = new ImageView(getContext());
			sortButton.setBackgroundResource(i == numberSortBar - 1 ? focusId : normalId);
			sortButton.setImageResource(imgRes);
			sortButton.setScaleType(ImageView.ScaleType.CENTER);
			sortButton.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
			sortButton.setTag(i + 1);
			sortButton.setOnClickListener(new ClickListener());
			mInternalWrapper.addView(sortButton);
		}
	}

	/**
	 * The host context must be a MovieSearch.
	 */
	class ClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			Integer btn = (Integer) view.getTag();
			MovieSearch movieSearch = (MovieSearch) getContext();
			movieSearch.update(btn);
			movieSearch.restartSearchTask();
		}
	}

}
