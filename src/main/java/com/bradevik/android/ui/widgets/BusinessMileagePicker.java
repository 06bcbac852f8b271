/*
 * Row of eight distance buttons whose images and mile values come from two parallel arrays matched
 * by index. initUI builds the wrapper and preselects index 4, which is 20. Each click reads the
 * button's tag as an index, passes that distance to the hosting BusinessSearch activity, rebuilds
 * the row with the new selection highlighted, updates the mileage text, hides and reshows the
 * accessory layout, and restarts the search. The click path casts the context to BusinessSearch,
 * so the view must live in that activity.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.activities.BusinessSearch;

public class BusinessMileagePicker extends LinearLayout {
	private static String TAG = "BusinessMileagePicker";
	private LinearLayout mInternalWrapper;
	private String[] imageName = { "mileageselector_1", 
			"mileageselector_2",
			"mileageselector_5", 
			"mileageselector_10", 
			"mileageselector_20",
			"mileageselector_30", 
			"mileageselector_40", 
			"mileageselector_50" };
	/**
	 * Parallel to imageName: index 3 is "mileageselector_10" and 10.
	 */
	private int[] distance = {1,2,5,10,20,30,40,50};
	
	public BusinessMileagePicker(Context context) {
		super(context);
		initUI();
	}
	
	public BusinessMileagePicker(Context context, AttributeSet attrs) {
		super(context,attrs);
		initUI();
	}
	
	private void initUI() {
		mInternalWrapper = new LinearLayout(getContext());
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		mInternalWrapper.setLayoutParams(param);
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(LinearLayout.HORIZONTAL);		
		addView(mInternalWrapper);
		// Index 4 preselects 20.
		updateMileagePicker(4);
	}
	
	private void updateMileagePicker(int indexOfChoice){
		// The row is rebuilt on every selection, so every button and listener is recreated.
		mInternalWrapper.removeAllViews();
		for (int i = 0; i < imageName.length; i++) {

			ImageView mileageButton = new ImageView(getContext());
			mileageButton.setBackgroundResource(getContext().getResources().getIdentifier(imageName[i], "drawable",
					getContext().getPackageName()));
			// The tag is the array index used by the click listener to look up distance.
			mileageButton.setTag(i);
			if(i==0)
			{
				mileageButton.setId(R.id.mile1_ivw);
			}
			else if(i==1)
			{
				mileageButton.setId(R.id.mile2_ivw);
			}
			else if(i==2)
			{
				mileageButton.setId(R.id.mile5_ivw);
			}
			else if(i==3)
			{
				mileageButton.setId(R.id.mile10_ivw);
			}
			else if(i==4)
			{
				mileageButton.setId(R.id.mile20_ivw);
			}
			else if(i==5)
			{
				mileageButton.setId(R.id.mile30_ivw);
			}
			else if(i==6)
			{
				mileageButton.setId(R.id.mile40_ivw);
			}
			else if(i==7)
			{
				mileageButton.setId(R.id.mile50_ivw);
			}
			// Only the chosen index gets the selector drawable, stretched over the button.
			if(i==indexOfChoice){
				mileageButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sortbarselector));
				mileageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			mileageButton.setOnClickListener(new MileageClickListener());
			mInternalWrapper.addView(mileageButton);
			// Layout params are non-null here only because addView has just given the button
			// default params; weight 1 then shares the leftover width equally.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mileageButton.getLayoutParams();
            lp.weight = 1f;
		}
	}
	
	class MileageClickListener implements OnClickListener{
		
		@Override
		public void onClick(View v) {
			// For example, a tap on tag 3 sets distance 10 and highlights the fourth button.
			Integer tag = (Integer)v.getTag();
			((BusinessSearch)getContext()).setDistance(distance[tag]);
			updateMileagePicker(tag);
			((BusinessSearch)getContext()).setMileageButtonText(distance[tag]);
			((BusinessSearch)getContext()).hideAccessoryLayout();
			((BusinessSearch)getContext()).showAccessoryLayout();
			((BusinessSearch)getContext()).restartSearchTask();
		}
	}
}
