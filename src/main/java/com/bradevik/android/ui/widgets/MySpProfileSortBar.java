/*
 * Draws a bar of three equal-width image buttons inside an inner horizontal LinearLayout and
 * redraws all three whenever one is tapped. updateSortBar(type) empties the wrapper and rebuilds
 * the buttons, choosing the image set numbered by type (1 to 3) and sizing each button from the
 * screen width and one reference drawable. Each button carries its 1-based position as its tag.
 * The click listener feeds that tag back into updateSortBar and setSortBar, then asks the hosting
 * MySpHub activity to restart its search.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.R;
import com.bradevik.android.ui.activities.MySpHub;

public class MySpProfileSortBar extends LinearLayout {
	
	protected LinearLayout mInternalWrapper;
	private static String TAG = "MySpProfileSortBar";
    private String[] bkgrndName = {"distance_", "rating_", "offers_"};
    private String[] btnName = {"businesses", "people", "reviews"};
	/**
	 * Starts at 1 to match the first image set drawn by initUI; the click listener sets it to the
	 * tapped button's position.
	 */
	private int sortBarNumber = 1;
	
	public MySpProfileSortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public MySpProfileSortBar(Context context) {
		super(context);
		initUI();
	}
	
	public void setSortBar(int flag) { this.sortBarNumber = flag; }
	public int getSortBar() { return this.sortBarNumber; }

	private void initUI() {

        mInternalWrapper = new LinearLayout(getContext());
		mInternalWrapper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER);
		addView(mInternalWrapper);
        // The wrapper has to be added before this call, because updateSortBar clears and refills
        // it.
        updateSortBar(1);
	}

	private void updateSortBar(int type) {
		// Removing the old buttons first keeps the wrapper at three children across repeated
		// calls.
		mInternalWrapper.removeAllViews();
        for(int i=0;i<btnName.length;i++) {
            String prefix = bkgrndName[i];
        	StringBuilder name = new StringBuilder();
        	name.append("sortbar_mysp");
        	name.append("_");
            name.append(btnName[i]);
        	View sortButton;
        	sortButton = new ImageView(getContext());
            WindowManager mWindowsManager;
            
            Log.d("In updateSortBar", "sortbar"+type+"_"+prefix+"bkgrd"+","+name);

            int normalId =
                getContext().getResources().getIdentifier("sortbar", "drawable", getContext().getPackageName());

            int focusId =
            getContext().getResources().getIdentifier("sortbarx", "drawable", getContext().getPackageName());

            int dividerId =
                getContext().getResources().getIdentifier("sortbardivider", "drawable", getContext().getPackageName());
            
            int id =
            getContext().getResources().getIdentifier(name.toString(), "drawable", getContext().getPackageName());
            
            mWindowsManager =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int nWidth = mWindowsManager.getDefaultDisplay().getWidth();
            int nHeight = mWindowsManager.getDefaultDisplay().getHeight();
            
            Resources res = getContext().getResources();
			// The height always comes from this one drawable, whatever type is being drawn, so
			// every image set is sized to its proportions.
			Drawable image = res.getDrawable(R.drawable.sortbar1_businesses);
			int heightOrig = image.getIntrinsicHeight(); 
			int widthOrig = image.getIntrinsicWidth();
			
			// each of the three buttons takes a third of the screen width, keeping the image's aspect ratio
			int viewHeight;
			// Multiplying before dividing limits integer truncation: a 720 px wide screen and a
			// 240x60 image give (720*60/3)/240 = 60 px.
			viewHeight = (nWidth * heightOrig / 3) / widthOrig;
			Log.e(TAG, "viewHeight=" + viewHeight);
            
            // Width 0 with weight 1 lets the wrapper split its width evenly among the three
            // buttons, while the height is fixed to the computed value.
            LayoutParams params = new LayoutParams(
                    0,
                    viewHeight,
                    1f);

            
            // type picks the image set and i picks the button within it; a type outside 1 to 3
            // matches no case, and the button is added with no image.
            switch (type) {
				case 1: {
					if (i==0)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar1_businesses);
					if (i==1)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar1_people);
					if (i==2)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar1_reviews);
					break;
				}
				case 2: {
					if (i==0)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar2_businesses);
					if (i==1)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar2_people);
					if (i==2)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar2_reviews);					
					break;
				}
				case 3: {
					if (i==0)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar3_businesses);
					if (i==1)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar3_people);
					if (i==2)
						((ImageView)sortButton).setImageResource(R.drawable.sortbar3_reviews);
					break;
				}
            }

            // Ids depend only on position, so each rebuild gives the new buttons the same ids the
            // removed ones had.
            if (i == 0 ) {
            	sortButton.setId(R.id.saved_business_ivw);
            } else if (i ==1 ) {
            	sortButton.setId(R.id.saved_people_ivw);
            } else if ( i ==2 ){
            	sortButton.setId(R.id.saved_reviews_ivw);
            }

            ((ImageView)sortButton).setScaleType(ImageView.ScaleType.FIT_XY);
            sortButton.setLayoutParams(params);
            // The 1-based tag equals the type number of the image set it selects: tapping the
            // third button redraws the bar with the sortbar3 images.
            sortButton.setTag(Integer.valueOf(i + 1));
            sortButton.setOnClickListener(new ClickListener());
            mInternalWrapper.addView(sortButton);
        }

	}

	/**
	 * getContext() is cast to MySpHub, so a tap throws ClassCastException unless the bar lives in
	 * that activity. The bar is redrawn and the number stored before restartSearchTask runs.
	 */
	class ClickListener implements OnClickListener {
		public void onClick(View view) {
			Integer sortBarType = (Integer) view.getTag();
			updateSortBar(sortBarType);
			setSortBar(sortBarType);
			
			//refresh the mysp activity
			MySpHub mysp = ((MySpHub) getContext());
			mysp.restartSearchTask();
		}
	}

}
