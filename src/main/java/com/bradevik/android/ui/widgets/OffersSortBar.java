/*
 * Draws a row of five equal-width image buttons, one per fieldName entry, and lets a tapped
 * button's position drive the hosting Offers activity. updateSortBar(type) clears the wrapper and
 * rebuilds all five buttons. It loads each image by a drawable name built at run time and gives
 * each button a background that depends on which type (1 to 5) is highlighted. A tap reports the
 * matching bkgrndName entry to TrackingHelper and passes the 1-based position to Offers.update
 * before restarting the search. The listener itself does not redraw the bar.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevik.android.omniture.TrackingHelper;
import com.bradevik.android.ui.activities.Offers;

public class OffersSortBar extends LinearLayout {
	
	protected LinearLayout mInternalWrapper;
	/**
	 * fieldName and bkgrndName are indexed together, and their shared length of five sets the
	 * number of buttons and the tag range 1 to 5.
	 */
	protected static String[] fieldName = {"offers_all", "offers_food", "offers_auto", "offers_home", "offers_health"};
    protected static String[] bkgrndName = {"alloffers", "food", "auto", "home", "health"};
	private static String TAG = "OffersSortBar";

	private int sortBarNumber = 1;
	
	public OffersSortBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public OffersSortBar(Context context) {
		super(context);
		initUI();
	}
	
	
	protected void initUI() {

        mInternalWrapper = new LinearLayout(getContext());
		mInternalWrapper.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mInternalWrapper.setClickable(true);
		mInternalWrapper.setOrientation(HORIZONTAL);
		mInternalWrapper.setGravity(Gravity.CENTER);
		addView(mInternalWrapper);
        updateSortBar(1);

	}

	public void updateSortBar(int type) {
		mInternalWrapper.removeAllViews();
        for(int i=0;i<fieldName.length;i++) {

        		
        		StringBuilder name = new StringBuilder();
        		name.append("sortbar");
        		name.append("_");
	            name.append(fieldName[i]);
	        	// The drawable is looked up by name: fieldName[1] gives sortbar_offers_food.
	        	// getIdentifier returns 0 when no drawable of that name exists.
	        	int id =
	            getContext().getResources().getIdentifier(name.toString(), "drawable", getContext().getPackageName());

                // Width 0 with weight 1 splits the row evenly among the five buttons; the height
                // follows the image.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LayoutParams.WRAP_CONTENT,1.0f);
        		View sortButton;
        		sortButton = new ImageView(getContext());
        		((ImageView)sortButton).setImageResource(id);
                Log.d(TAG, name.toString());


                // All three background ids are looked up on every pass of the loop; a missing name
                // yields 0.
                int normalId =
                        getContext().getResources().getIdentifier("sortbar", "drawable", getContext().getPackageName());

                int focusId =
                        getContext().getResources().getIdentifier("sortbarx", "drawable", getContext().getPackageName());

                int dividerId =
                        getContext().getResources().getIdentifier("sortbardivider", "drawable", getContext().getPackageName());

                // Each case gives the focus background to button number type (1-based) and a
                // normal or divider background to the rest. For type 3, buttons 1 and 4 get
                // normal, 2 and 5 get divider, and 3 gets focus. A type outside 1 to 5 leaves
                // every button without a background.
                switch(type){

                    case 1:{
                            if (i==0)
                                sortButton.setBackgroundResource(focusId);
                            if (i==1)
                                sortButton.setBackgroundResource(normalId);
                            if (i==2 || i==3 || i==4){
                                sortButton.setBackgroundResource(dividerId);
                            }
                            break;
                    }
	            	case 2:{
                        if (i==0)
                            sortButton.setBackgroundResource(normalId);
                        if (i==1)
                            sortButton.setBackgroundResource(focusId);
                        if (i==2 || i==3 || i==4){
                            sortButton.setBackgroundResource(dividerId);
                        }
                        break;
                    }
	            	case 3:{
                        if (i==0 || i==3)
                            sortButton.setBackgroundResource(normalId);
                        if (i==1 || i==4)
                            sortButton.setBackgroundResource(dividerId);
                        if (i==2)
                            sortButton.setBackgroundResource(focusId);
	                	break;
	            	}
	            	case 4:{
                        if (i==0 || i==1 || i==2)
                            sortButton.setBackgroundResource(dividerId);
                        if (i==4)
                            sortButton.setBackgroundResource(normalId);
                        if (i==3)
                            sortButton.setBackgroundResource(focusId);
	                	break;
	            	}
	            	case 5:{
                        if (i==0 || i==1 || i==2 || i==3)
                            sortButton.setBackgroundResource(dividerId);
                        if (i==4)
                            sortButton.setBackgroundResource(focusId);
	                	break;
	            	}                
                }
        		sortButton.setLayoutParams(params);
	            // The tag is the 1-based position that both the tracking lookup and Offers.update
	            // receive.
	            sortButton.setTag(Integer.valueOf(i + 1));
	            sortButton.setOnClickListener(new ClickListener());
	            mInternalWrapper.addView(sortButton);
        }



	}
	
	public void setSortBar(int flag) { this.sortBarNumber = flag; }
	public int getSortBar() { return this.sortBarNumber; }

	/**
	 * bkgrndName[sortBarType-1] maps tag 1 to alloffers and tag 5 to health. getContext() must be
	 * an Offers activity, or the cast throws ClassCastException.
	 */
	class ClickListener implements OnClickListener {
		public void onClick(View view) {
			Integer sortBarType = (Integer) view.getTag();

			TrackingHelper.trackScrollHorizontalMenuDeals(OffersSortBar.bkgrndName[sortBarType-1]);
			
			//refresh the offers activity
			Offers offers = ((Offers) getContext());
			offers.update(sortBarType);
			offers.restartSearchTask();
		}
	}

}
